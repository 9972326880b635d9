/*
 * Declares one visite overload per query plan value-object class, so code that walks a plan tree
 * can handle each kind of node differently without instanceof checks. A plan's accept method calls
 * visitor.visite(this), as VirtualCacheAccessPlanVO.accept does, and Java picks the overload from
 * the compile-time type of this. Nothing here walks children; any descent, for example through
 * getSubExecutionPlans, is up to the implementation. Every method is abstract, so each
 * implementing class must provide all of them, and adding a plan class here makes every
 * implementation fail to compile until it adds the new overload.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.StoredProcedurePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.BaseAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.CacheAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.CreateRemoteTableExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.CreateSummaryViewExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.DataMovementAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.DeleteAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.FlattenAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.GroupByAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.InsertAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.InsertIntoExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.InterfaceAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.IntersectionAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.JoinAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.MinusAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.ProjectionAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.QueryAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.SelectIntoExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.SelectionAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.StoredProcedureAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.SubQueryAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.SummaryAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.SummaryRecommendationsPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.UnionAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.UpdateAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.VirtualAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.VirtualCacheAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.VoidExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.embeddedmpp.MPPExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.embeddedmpp.MPPStagePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.df.DFWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.essbase.EssbaseRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.essbase.EssbaseWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.html.HTMLWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.jdbc.JDBCRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.jdbc.JDBCWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.json.JSONWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.ldap.LDAPRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.ldap.LDAPWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.mongodb.MongoDBRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.mongodb.MongoDBWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.my.MyWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.odbc.ODBCWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.olap.OLAPRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.olap.OLAPWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.route.RoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.salesforce.SalesforceWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.sapbw.SAPBWRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.sapbw.SAPBWWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.sapbwbapi.SAPBWBapiRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.sapbwbapi.SAPBWBapiWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.saperp.SAPERPRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.saperp.SAPERPWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.ws.WSRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.ws.WSWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.xml.XMLWrapperPlanVO;

/**
 * When a plan class matches more than one overload through inheritance, Java chooses the one with
 * the most specific parameter type. A plan class whose accept passes this with no matching
 * overload at all does not compile.
 */
public interface ExecutionPlanVisitor {
	
	/**
	 * Every overload returns void, so any result a visitor builds, such as text or a count, has to
	 * be gathered in the visitor's own state and read after accept returns.
	 */
	public void visite(BaseAccessPlanVO plan);
	
	public void visite(SummaryAccessPlanVO plan);
	
	public void visite(CacheAccessPlanVO plan);

	public void visite(FlattenAccessPlanVO plan);

	public void visite(GroupByAccessPlanVO plan);
	
	public void visite(JoinAccessPlanVO plan);
	
	public void visite(SubQueryAccessPlanVO plan);
	
	public void visite(ProjectionAccessPlanVO plan);
	
	public void visite(SelectionAccessPlanVO plan);

	public void visite(UnionAccessPlanVO plan);
	
	public void visite(IntersectionAccessPlanVO plan);
	
	public void visite(MinusAccessPlanVO plan);
	
	public void visite(InterfaceAccessPlanVO plan);
	
	public void visite(VirtualAccessPlanVO plan);

	/**
	 * VirtualCacheAccessPlanVO.accept lands here; its wrapper plan is reached only if the
	 * implementation itself calls getWrapperPlan or getSubExecutionPlans and then passes the child
	 * to accept.
	 */
	public void visite(VirtualCacheAccessPlanVO plan);

    public void visite (StoredProcedureAccessPlanVO plan);
	
	public void visite(DataMovementAccessPlanVO plan);
	
	/**
	 * From here the overloads take wrapper plan classes from the df, html, jdbc, my, odbc, ws,
	 * xml, json and ldap packages; more wrapper overloads appear further down next to their route
	 * plans.
	 */
	public void visite(DFWrapperPlanVO plan);
	
	public void visite(HTMLWrapperPlanVO plan);
	
	public void visite(JDBCWrapperPlanVO plan);
	
	public void visite(MyWrapperPlanVO plan);
	
	public void visite(ODBCWrapperPlanVO plan);
	
	public void visite(WSWrapperPlanVO plan);

	public void visite(XMLWrapperPlanVO plan);

	public void visite(JSONWrapperPlanVO plan);
	
	public void visite(LDAPWrapperPlanVO plan);

    /**
     * Route plan overloads are spread through the rest of the interface: RoutePlanVO from the
     * route package and several route classes from individual wrapper packages each get their own
     * method.
     */
    public void visite(LDAPRoutePlanVO plan);

    /**
     * StoredProcedurePlanVO comes from the queryplan package itself and is a different class from
     * StoredProcedureAccessPlanVO above, so each has a separate overload.
     */
    public void visite(StoredProcedurePlanVO plan);

    public void visite(RoutePlanVO plan);

    public void visite(JDBCRoutePlanVO plan);

    public void visite(WSRoutePlanVO plan);

	public void visite(InsertAccessPlanVO plan);
	
	public void visite(UpdateAccessPlanVO plan);
	
	public void visite(DeleteAccessPlanVO plan);
	
    /**
     * SAPERP, SAPBW and SAPBWBapi each come as a wrapper class and a route class, and an
     * implementation must handle both members of each pair.
     */
    public void visite(SAPERPWrapperPlanVO plan);

	public void visite(SAPERPRoutePlanVO plan);
	
    public void visite(SAPBWWrapperPlanVO plan);

	public void visite(SAPBWRoutePlanVO plan);
	
	public void visite(SAPBWBapiWrapperPlanVO plan);
	
	public void visite(SAPBWBapiRoutePlanVO plan);

    public void visite(SalesforceWrapperPlanVO plan);

    public void visite(OLAPWrapperPlanVO plan);

    public void visite(OLAPRoutePlanVO plan);

    public void visite(EssbaseRoutePlanVO plan);

    public void visite(EssbaseWrapperPlanVO plan);

    /**
     * These take the vdb classes named with ExecutionPlanVO plus SummaryRecommendationsPlanVO,
     * which are not AccessPlanVO classes but still need their own overloads.
     */
    public void visite(InsertIntoExecutionPlanVO plan);

    public void visite(SelectIntoExecutionPlanVO plan);

    public void visite(CreateRemoteTableExecutionPlanVO plan);

    public void visite(CreateSummaryViewExecutionPlanVO plan);

    public void visite(SummaryRecommendationsPlanVO plan);

    /**
     * VoidExecutionPlanVO still needs a method; an implementation with nothing to do for it can
     * leave the body empty.
     */
    public void visite(VoidExecutionPlanVO plan);
    
    public void visite(QueryAccessPlanVO plan);

    public void visite(MongoDBWrapperPlanVO plan);

    public void visite(MongoDBRoutePlanVO plan);

    /**
     * Both classes come from the embeddedmpp subpackage, and MPPStagePlanVO has its own overload
     * separate from MPPExecutionPlanVO.
     */
    public void visite(MPPExecutionPlanVO plan);

    public void visite(MPPStagePlanVO plan);
	
}
