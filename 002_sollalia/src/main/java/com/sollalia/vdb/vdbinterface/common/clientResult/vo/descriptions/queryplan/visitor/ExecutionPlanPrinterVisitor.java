/*
 * Turns a tree of execution-plan value objects into indented text, with one visite overload per
 * plan, wrapper, route or wrapper-properties type. Each visite writes its text into the result
 * field, and getResult returns it. Relational plan visits share getPrefix, which writes the header
 * and common properties, and getSufix, which writes child plans, an optional cache block and the
 * closing parenthesis. Child plans are printed by a new visitor one tab deeper. Wrapper visits
 * reuse this instance for their properties and routes, changing indent and overwriting result as
 * they go, so their steps must run in the order shown.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitorException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.StoredProcedurePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.BaseAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.CacheAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.DataMovementAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.DeleteAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.FlattenAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.GroupByAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.IDUAccessPlanVO;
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
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.UnionAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.UpdateAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.VDBAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.VirtualAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.VirtualCacheAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.VoidExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.DeleteWrapperPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.InsertWrapperPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.RoutedWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.SelectWrapperPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.UpdateWrapperPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.WrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.arn.ARNRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.arn.ARNWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.df.DFWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.essbase.EssbaseRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.essbase.EssbaseWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.gs.GSRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.gs.GSWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.html.HTMLWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.jdbc.JDBCRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.jdbc.JDBCWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.json.JSONWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.ldap.LDAPRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.ldap.LDAPWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.my.MyWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.odbc.ODBCWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.olap.OLAPRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.olap.OLAPWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.route.AbstractRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.route.RoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.sapbw.SAPBWRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.sapbw.SAPBWWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.sapbwbapi.SAPBWBapiRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.sapbwbapi.SAPBWBapiWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.saperp.SAPERPRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.saperp.SAPERPWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.ws.WSRoutePlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.ws.WSWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.xml.XMLWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang.StringUtils;

public class ExecutionPlanPrinterVisitor implements ExecutionPlanVisitor, WrapperPropertiesVisitor {

    /**
     * English day and month abbreviations, day of month, 24-hour time, then milliseconds, time
     * zone and year. Two timestamps within the same second therefore still print differently.
     */
    private static final String DATE_PATTERN = "EEE MMM d HH:mm:ss SSS z yyyy";
    
    /**
     * Built once per instance in the private constructor and used for every timestamp this visitor
     * prints, including cache storage times and optimisation start and end times. Child visitors
     * build their own.
     */
    private DateFormat   dateFormat;
    /**
     * "#.00" always keeps two decimals and drops a leading zero: a plan cost of 12.5 prints as
     * 12.50 and 0.5 prints as .50.
     */
    private DecimalFormat costFormat;

    /**
     * Tab-only prefix for the header line of the node being printed. Properties go one tab deeper
     * and the closing parenthesis comes back to this depth. The wrapper getPrefix and
     * wrapperRoutes rewrite it during a visit.
     */
    String         indent;
    /**
     * Text of the most recent visite call on this instance, not an accumulation. Nested property
     * and route visits on the same instance overwrite it, so it must be copied before the next
     * visit starts, as getPrefix and wrapperRoutes do.
     */
    String         result;
    /**
     * When true, names starting with an underscore print as "-", and timestamps, connection times
     * and cached-connection flags print as "-" instead of their values.
     */
    boolean        masked;
    /**
     * When true, times, row counts, the completed flag, tuple counters, memory details and
     * connection details are left out. Name, state and errors are still printed.
     */
    boolean        brief;

    /**
     * Top-level visitor with no indent. brief selects the shortened output.
     */
    public ExecutionPlanPrinterVisitor(boolean masked, boolean brief) {
        this("", masked, brief);
    }

    /**
     * Top-level visitor with full statistics. masked chooses whether sensitive values are hidden.
     */
    public ExecutionPlanPrinterVisitor(boolean masked) {
        this("", masked, false);
    }

    /**
     * Top-level visitor with neither masking nor brief output.
     */
    public ExecutionPlanPrinterVisitor() {
        this("", false, false);
    }

    /**
     * Every constructor ends here. The private form lets the child printers start a visitor at a
     * deeper indent while keeping the same masked and brief flags.
     */
    private ExecutionPlanPrinterVisitor(String indent, boolean masked, boolean brief) {
        this.indent = indent;
        this.masked = masked;
        this.brief = brief;
        this.dateFormat = new SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH);
        this.costFormat = new DecimalFormat("#.00");
    }

    /**
     * Null until the first visite call. After that it holds only the text of the node visited
     * last.
     */
    public String getResult() {
        return this.result;
    }

    /**
     * Only plan type 3 carries a join kind, so only that type reads it. Every other type passes -1
     * and gets its plain label.
     */
    public static String getVDBAccessPlanTypeToString(VDBAccessPlanVO vo) {
        int joinType = -1;
        // type 3 is a join plan
        if (vo.getType() == 3) {
            // Every plan reporting type 3 must be a JoinAccessPlanVO, or this cast throws
            // ClassCastException.
            joinType = ((JoinAccessPlanVO) vo).getJoinType();
        }
        return getVDBAccessPlanTypeToString(vo.getType(), joinType);
    }

    /**
     * Always passes -1 as the join kind, so type 3 yields " JOIN" with a leading space and no kind
     * before it.
     */
    @Deprecated
    public static String getVDBAccessPlanTypeToString(int type) {
        return getVDBAccessPlanTypeToString(type, -1);
    }

    /**
     * Maps the numeric plan type to the label getPrefix prints before " PLAN (". Unknown codes
     * return null, and StringBuffer.append prints a null String as the text "null" rather than
     * throwing.
     */
    public static String getVDBAccessPlanTypeToString(int type, int joinType) {
        switch (type) {
            case 0:
                return "PROJECTION";
            case 1:
                return "SELECTION";
            case 2:
                return "UNION";
            case 12:
                return "MINUS";
            case 3:
                // With no join kind the label is just " JOIN". With one, the kind's text from
                // ViewExecutionPlanVO comes first, separated by the space already inside " JOIN".
                String joinStr = joinType != -1 ? ViewExecutionPlanVO.getStringJoinType(joinType) : "";
                return joinStr + " JOIN";
            case 15:
                return "SEMIJOIN";
            case 11:
                return "INTERSECTION";
            case 4:
                return "GROUPBY";
            case 5:
                return "FLATTEN";
            case 6:
                return "BASE";
            case 7:
                return "VIRTUAL";
            case 13:
                return "INTERFACE";
            // Codes 8 and 14 both print as CACHE, so the header alone does not tell them apart.
            case 8:
                return "CACHE";
            case 14:
                return "CACHE";
            case 10:
                return "STORED_PROCEDURE";
            case 16:
                return "DATA_MOVEMENT";
            case 17:
                return "VOID";
            // Callers append this null directly, so an unmapped type shows up in the text as "null
            // PLAN (".
            default:
                return null;
        }
    }

    /**
     * Labels for insert, update and delete plans. This numbering is separate from the relational
     * one: 0 is BASE here but PROJECTION there.
     */
    public static String getIDUAccessPlanTypeToString(int type) {
        switch (type) {
            case 0:
                return "BASE";
            case 2:
                return "SELECTION";
            case 1:
                return "PROJECTION";
            // -1 is a valid code here and prints VIEW.
            case -1:
                return "VIEW";
            default:
                return null;
        }
    }

    /**
     * Labels printed before " WRAPPER (" by the wrapper getPrefix. These codes differ from the
     * route codes: JDBC is 3 here but 1 in getRoutePlanTypeToString.
     */
    public static String getWrapperPlanTypeToString(int type) {
        switch (type) {
            case 1:
                return "DF";
            case 3:
                return "JDBC";
            case 11:
                return "JSON";
            case 4:
                return "ODBC";
            case 6:
                return "WS";
            case 5:
                return "ITP";
            case 2:
                return "XML";
            case 7:
                return "CUSTOM";
            case 8:
                return "VDB";
            case 9:
                return "ARN";
            case 10:
                return "GS";
            case 12:
                return "LDAP";
            case 13:
                return "SAPERP";
            case 14:
                return "SAPBW";
            case 15:
                return "OLAP";
            case 16:
                return "ESSBASE";
            case 17:
                return "SAPBWBAPI";
            default:
                return null;
        }
    }

    /**
     * Supplies the text after "state = " in getPropertiesString. Codes outside 0 to 19 return null
     * and print as "null".
     */
    public static String getStateString(int state) {
        switch (state) {
            case 0:
                return "OK";
            case 1:
                return "ERROR";
            case 2:
                return "THREAD_TIMEOUT";
            case 3:
                return "INIT";
            case 4:
                return "WITHOUT_RESULT";
            case 5:
                return "NO_CREATED_ACCESS";
            case 6:
                return "TOO_MANY_WORKS_TIMEOUT";
            case 7:
                return "PROCESSING";
            case 8:
                return "PARSE_ERROR";
            case 9:
                return "INVALID_ROUTE";
            case 10:
                return "INTERRUPTED_CONNECTION";
            case 11:
                return "CONNECTION_ERROR";
            case 12:
                return "STOPPED";
            case 13:
                return "QUERY_TIMEOUT";
            case 14:
                return "LICENSE_QUERY_TIMEOUT";
            case 15:
                return "ROW_LIMIT_REACHED";
            case 16:
                return "INTERFACE_NOT_IMPLEMENTED";
            case 17:
                return "ENOUGH_ROWS_RETRIEVED";
            case 18:
                return "INCOMPATIBLE_QUERY_VIEW";
            case 19:
                return "CACHE_LOAD_ERROR";
            default:
                return null;
        }
    }

    /**
     * Labels a route header. A route of type 0 takes its label from the route object it holds, so
     * the text is whatever that object's getType returns.
     */
    public static String getRoutePlanTypeToString(AbstractRoutePlanVO vo) {
        switch (vo.getType()) {
            case 1:
                return "JDBC";
            case 2:
                return "VDB";
            case 4:
                return "ARN";
            case 3:
                return "WS";
            case 5:
                return "GS";
            case 6:
                return "LDAP";
            case 7:
                return "SAPERP";
            case 8:
                return "SAPBW";
            case 9:
                return "OLAP";
            case 10:
                return "ESSBASE";
            case 11:
                return "SAPBWBAPI";
            case 0:
                // Type 0 requires a RoutePlanVO; the cast throws for any other subclass that
                // reports this code.
                return ((RoutePlanVO) vo).getRoute().getType();
            default:
                return null;
        }
    }

    // ------------------------
    // ExecutionPlanVisitor
    // ------------------------

    @Override
    public void visite(BaseAccessPlanVO vo) {
        // Base plans add nothing between prefix and suffix. Their text is header, common
        // properties, child plans, cache block and closing parenthesis.
        StringBuffer sb = new StringBuffer();
        sb.append(this.getPrefix(vo, this.indent));
        sb.append(this.getSufix(vo, this.indent));
        this.result = sb.toString();
    }

    @Override
    public void visite(CacheAccessPlanVO vo) {
        StringBuffer sb = new StringBuffer();
        // These lines sit one tab below the header, the same depth as the lines getPrefix writes,
        // so they read as part of the same block.
        String indentProp = "\n\t" + this.indent;
        sb.append(this.getPrefix(vo, this.indent));
        // Cache details must come after getPrefix and before getSufix, because getSufix emits the
        // children and closes the parenthesis.
        sb.append(indentProp).append("DBUri = ").append(vo.getDBURI());
        sb.append(indentProp).append("SQLSentence = ").append(vo.getSQLSentence());
        sb.append(indentProp).append("parameters = ").append(vo.getParameters());
        sb.append(this.getSufix(vo, this.indent));
        this.result = sb.toString();
    }

    @Override
    public void visite(FlattenAccessPlanVO vo) {
        StringBuffer sb = new StringBuffer();
        sb.append(this.getPrefix(vo, this.indent));
        String indentProp = "\n\t" + this.indent;
        // The newline is written once here. When an alias exists it brings its own trailing
        // newline, so flattenedField still starts on a fresh line in both cases.
        sb.append(indentProp);
        if (vo.getSubViewAlias() != null) {
            sb.append("subviewAlias = ").append(vo.getSubViewAlias()).append(indentProp);
        }
        sb.append("flattenedField = ").append(vo.getFlattenedField());
        sb.append(this.getSufix(vo, this.indent));
        this.result = sb.toString();
    }

    @Override
    public void visite(GroupByAccessPlanVO vo) {
        StringBuffer sb = new StringBuffer();
        sb.append(this.getPrefix(vo, this.indent));
        String indentProp = "\n\t" + this.indent;
        sb.append(indentProp).append("group by fields = ").append(vo.getGroupByFields());
        sb.append(indentProp).append("projectedFields = ").append(vo.getProjectedFields());
        sb.append(indentProp).append("havingCondition = ");
        // A null having condition prints "none" rather than "null".
        if (vo.getHavingCondition() != null) {
            sb.append(vo.getHavingCondition());
        } else {
            sb.append("none");
        }

        // Strategy 0 is left out entirely. Any other value is turned into text by
        // ViewExecutionPlanVO.
        if (vo.getStrategy() != 0) {
            sb.append(indentProp)
              .append("executionStrategy = ")
              .append(ViewExecutionPlanVO.getStringExecutionStrategy(vo.getStrategy()));
        }

        sb.append(this.getSufix(vo, this.indent));
        this.result = sb.toString();
    }

    @Override
    public void visite(JoinAccessPlanVO vo) {

        StringBuffer sb = new StringBuffer();

        sb.append(this.getPrefix(vo, this.indent));

        String indentProp = "\n\t" + this.indent;
        // The method text also depends on the nested parallel number, which ViewExecutionPlanVO
        // folds into the same label.
        sb.append(indentProp)
          .append("type = ")
          .append(ViewExecutionPlanVO.getStringMethodType(vo.getJoinMethod(), vo.getNestedParallelNumber()));

        if (vo.getStrategy() != 0) {
            sb.append(indentProp)
              .append("executionStrategy = ")
              .append(ViewExecutionPlanVO.getStringExecutionStrategy(vo.getStrategy()));
        }

        // getFstJoinFields must be non-null, since size is called on it unconditionally. "none"
        // prints only when there are neither field lists nor a free condition; when both exist,
        // the fields print first and then the condition.
        if ((vo.getFstJoinFields().size() == 0) && (vo.getJoinCondition() == null)) {
            sb.append(indentProp).append("joinCondition = none");
        } else {
            // sndJoinFields and joinOperators print only when fstJoinFields is non-empty, whatever
            // they contain themselves.
            if (vo.getFstJoinFields().size() != 0) {
                sb.append(indentProp).append("fstJoinFields = ").append(vo.getFstJoinFields());
                sb.append(indentProp).append("sndJoinFields = ").append(vo.getSndJoinFields());
                sb.append(indentProp).append("joinOperators = ").append(vo.getJoinOperators());
            }
            if (vo.getJoinCondition() != null) {
                sb.append(indentProp).append("joinCondition = ").append(vo.getJoinCondition());
            }
        }

        // join method 3: ordered inputs on both sides
        if (3 == vo.getJoinMethod()) {
            sb.append(indentProp).append("fstOrderByFields = ").append(vo.getFstOrderByFields());
            sb.append(indentProp).append("sndOrderByFields = ").append(vo.getSndOrderByFields());
        }

        // join method 1: one additional sub plan per outer row
        if (1 == vo.getJoinMethod()) {
            // The total counts both outcomes: 4 correct and 1 erroneous sub plan print
            // additionalSubPlans = 5 and additionalErroneousSubPlans = 1.
            sb.append(indentProp).append("additionalSubPlans = ").append(vo.getNumCorrectSubPlans() + vo.getNumErrorSubPlans());
            sb.append(indentProp).append("additionalErroneousSubPlans = ").append(vo.getNumErrorSubPlans());
        }

        sb.append(this.getSufix(vo, this.indent));

        this.result = sb.toString();
    }

    @Override
    public void visite(SubQueryAccessPlanVO vo) {
        StringBuffer sb = new StringBuffer();

        sb.append(this.getPrefix(vo, this.indent));

        String indentProp = "\n\t" + this.indent;

        // Concatenation inside append turns a null type into "subQueryType = null" rather than
        // failing.
        sb.append(indentProp).append("subQueryType = " + vo.getSubQueryType());
        sb.append(indentProp).append("max1row = " + vo.isMax1Row());
        // A null condition becomes "none"; otherwise its toString is used.
        final String subQueryCond = vo.getSubQueryCondition() != null ? vo.getSubQueryCondition().toString() : "none"; 
        sb.append(indentProp).append("subQueryCondition = " + subQueryCond);

        // This and the other optional lists print only when non-null and non-empty, so an empty
        // list leaves no line instead of "[]".
        if (vo.getNoSubQueryConditions() != null && vo.getNoSubQueryConditions().size() > 0) {
            sb.append(indentProp).append("noSubQueryCondition = " + vo.getNoSubQueryConditions());
        }

        if (vo.getNoSubQueryORConditions() != null && vo.getNoSubQueryORConditions().size() > 0) {
            sb.append(indentProp).append("noSubQueryORCondition = " + vo.getNoSubQueryORConditions());
        }

        if (vo.getProbe() != null) {
            sb.append(indentProp).append("probe = " + vo.getProbe());
        }

        // The internal probe prints only when equals reports it differs from probe. A non-null
        // internal probe with a null probe still prints, because equals against null is false.
        if (vo.getInternalProbe() != null && !vo.getInternalProbe().equals(vo.getProbe())) {
            sb.append(indentProp).append("internalProbe = " + vo.getInternalProbe());
        }

        if (vo.getProbeDependency() != null) {
            sb.append(indentProp).append("probeDependency = " + vo.getProbeDependency());
        }

        if (vo.getProbeORDependencies() != null && vo.getProbeORDependencies().size() > 0) {
            sb.append(indentProp).append("probeOrDependencies = " + vo.getProbeORDependencies());
        }

        if (vo.getAndDependecy() != null) {
            sb.append(indentProp).append("andDependency = " + vo.getAndDependecy());
        }

        if (vo.getOrDependencies() != null && vo.getOrDependencies().size() > 0) {
            sb.append(indentProp).append("orDependencies = " + vo.getOrDependencies());
        }

        // Same method text as in the join visit, but labelled joinType here.
        sb.append(indentProp)
          .append("joinType = ")
          .append(ViewExecutionPlanVO.getStringMethodType(vo.getJoinMethod(), vo.getNestedParallelNumber()));

        // Same rules as for joins: fstJoinFields must be non-null, and "none" prints only when
        // both the field lists and the condition are absent.
        if ((vo.getFstJoinFields().size() == 0) && (vo.getJoinCondition() == null)) {
            sb.append(indentProp).append("joinCondition = none");
        } else {
            if (vo.getFstJoinFields().size() != 0) {
                sb.append(indentProp).append("fstJoinFields = ").append(vo.getFstJoinFields());
                sb.append(indentProp).append("sndJoinFields = ").append(vo.getSndJoinFields());
                sb.append(indentProp).append("joinOperators = ").append(vo.getJoinOperators());
            }
            if (vo.getJoinCondition() != null) {
                sb.append(indentProp).append("joinCondition = ").append(vo.getJoinCondition());
            }
        }

        // The ordered-input fields and sub-plan counters below follow the same join-method rules
        // as the join visit above.
        if (3 == vo.getJoinMethod()) {
            sb.append(indentProp).append("fstOrderByFields = ").append(vo.getFstOrderByFields());
            sb.append(indentProp).append("sndOrderByFields = ").append(vo.getSndOrderByFields());
        }

        if (1 == vo.getJoinMethod()) {
            sb.append(indentProp).append("additionalSubPlans = ").append(vo.getNumCorrectSubPlans() + vo.getNumErrorSubPlans());
            sb.append(indentProp).append("additionalErroneousSubPlans = ").append(vo.getNumErrorSubPlans());
        }

        sb.append(this.getSufix(vo, this.indent));

        this.result = sb.toString();

    }

   
    /**
     * Projection adds a single line with the projected fields between the shared prefix and
     * suffix.
     */
    @Override
    public void visite(ProjectionAccessPlanVO vo) {
        StringBuffer sb = new StringBuffer();
        sb.append(this.getPrefix(vo, this.indent));
        sb.append("\n\t" + this.indent).append("projectedFields = ").append(vo.getProjectedFields());
        sb.append(this.getSufix(vo, this.indent));
        this.result = sb.toString();
    }

    /**
     * Selection adds its condition as one line; a null condition prints as "null".
     */
    @Override
    public void visite(SelectionAccessPlanVO vo) {
        StringBuffer sb = new StringBuffer();
        sb.append(this.getPrefix(vo, this.indent));
        sb.append("\n\t" + this.indent).append("selectCondition = ").append(vo.getSelectCondition());
        sb.append(this.getSufix(vo, this.indent));
        this.result = sb.toString();
    }

    /**
     * Union plans carry no extra properties. Their inputs appear only as child plans printed by
     * getSufix.
     */
    @Override
    public void visite(UnionAccessPlanVO vo) {
        StringBuffer sb = new StringBuffer();
        sb.append(this.getPrefix(vo, this.indent));
        sb.append(this.getSufix(vo, this.indent));
        this.result = sb.toString();
    }

    /**
     * Like union, intersection output is the shared prefix and suffix only.
     */
    @Override
    public void visite(IntersectionAccessPlanVO vo) {
        StringBuffer sb = new StringBuffer();
        sb.append(this.getPrefix(vo, this.indent));
        sb.append(this.getSufix(vo, this.indent));
        this.result = sb.toString();
    }

    /**
     * Minus output is also prefix and suffix only.
     */
    @Override
    public void visite(MinusAccessPlanVO vo) {
        StringBuffer sb = new StringBuffer();
        sb.append(this.getPrefix(vo, this.indent));
        sb.append(this.getSufix(vo, this.indent));
        this.result = sb.toString();
    }

    /**
     * Interface plans add nothing of their own. The StringBuilder behaves like the StringBuffer
     * used elsewhere because the buffer never leaves the method.
     */
    @Override
    public void visite(InterfaceAccessPlanVO vo) {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getPrefix(vo, this.indent));
        sb.append(this.getSufix(vo, this.indent));
        this.result = sb.toString();
    }

    /**
     * Virtual plans add their view type under the common properties.
     */
    @Override
    public void visite(VirtualAccessPlanVO vo) {
        StringBuffer sb = new StringBuffer();
        sb.append(this.getPrefix(vo, this.indent));
        sb.append("\n\t" + this.indent).append("viewType = ").append(vo.getViewType());
        sb.append(this.getSufix(vo, this.indent));
        this.result = sb.toString();
    }

    /**
     * Same layout as virtual plans: one viewType line.
     */
    @Override
    public void visite(VirtualCacheAccessPlanVO vo) {
        StringBuffer sb = new StringBuffer();
        sb.append(this.getPrefix(vo, this.indent));
        sb.append("\n\t" + this.indent).append("viewType = ").append(vo.getViewType());
        sb.append(this.getSufix(vo, this.indent));
        this.result = sb.toString();
    }

    /**
     * These access plans print no procedure inputs; input values are printed only by the
     * StoredProcedurePlanVO visit.
     */
    @Override
    public void visite(StoredProcedureAccessPlanVO vo) {
        StringBuffer sb = new StringBuffer();
        sb.append(this.getPrefix(vo, this.indent));
        sb.append(this.getSufix(vo, this.indent));
        this.result = sb.toString();
    }

   
    @Override
    public void visite(DataMovementAccessPlanVO vo) {
        StringBuffer sb = new StringBuffer();
        sb.append(this.getPrefix(vo, this.indent));
        // Same one-tab-deeper depth as the other visits, spelled here as indent plus a tab after a
        // bare newline.
        String extendedIndent = this.indent + "\t";
        sb.append("\n" + extendedIndent).append("temporal table name = ").append(vo.getTempTableName());
        sb.append(this.getSufix(vo, this.indent));
        this.result = sb.toString();
    }

    /**
     * Writes the properties every plan shares, each on a new line starting with the given indent,
     * with no trailing newline. Callers pass their header indent plus one tab so these lines nest
     * under the header. Relational, wrapper, route, insert/update/delete, stored-procedure and
     * top-level plans all use it.
     */
    public String getPropertiesString(ExecutionPlanVO vo, String indent) {
        StringBuffer sb = new StringBuffer();
        String newLine = "\n" + indent;

        sb.append(newLine).append("name = ");
        // getName must be non-null, since startsWith is called on it. With masked set, a name like
        // "_tmp" prints as "-" while "orders" still prints in full.
        if (this.masked && vo.getName().startsWith("_")) {
            sb.append("-");
        } else {
            sb.append(vo.getName());
        }
        // Brief output drops all three times and numRows. Masked output keeps the lines but shows
        // "-".
        if (!brief) {
            sb.append(newLine).append("startTime = ");
            // A missing time and a masked time both print "-", so the text does not reveal which
            // case applied.
            if ((vo.getStartTime() != null) && !masked) {
                sb.append(this.dateFormat.format(vo.getStartTime()));
            } else {
                sb.append("-");
            }
            sb.append(newLine).append("endTime = ");
            if ((vo.getEndTime() != null) && !masked) {
                sb.append(this.dateFormat.format(vo.getEndTime()));
            } else {
                sb.append("-");
            }
            sb.append(newLine).append("responseTime = ");
            // responseTime goes through the same date pattern as the start and end times, so it
            // prints as a timestamp.
            if ((vo.getResponseTime() != null) && !masked) {
                sb.append(this.dateFormat.format(vo.getResponseTime()));
            } else {
                sb.append("-");
            }
            sb.append(newLine).append("numRows = ").append(vo.getNumOfTuples());
        }
        // State prints even in brief mode; an unknown code prints "null".
        sb.append(newLine).append("state = ").append(getStateString(vo.getState()));
        if (!brief) {
            sb.append(newLine).append("completed = ").append(vo.isCompleted());
        }
        // Error lines appear whenever the messages are set, in brief and masked modes too.
        if (vo.getErrorMessage() != null) {
            sb.append(newLine).append("exception = ").append(vo.getErrorMessage());
        }
        if (vo.getDetailErrorMessage() != null) {
        	sb.append(newLine).append("exception detail = ").append(vo.getDetailErrorMessage());
        }
        return sb.toString();
    }

    /**
     * Opens a relational plan node: header at the given indent, then common and relational
     * properties one tab deeper. The parenthesis stays open; callers append type-specific lines
     * and then getSufix to close it. With indent "" the text starts "SELECTION PLAN (" followed by
     * "\n\tname = ...".
     */
    public String getPrefix(VDBAccessPlanVO vo, String indent) {
        StringBuffer sb = new StringBuffer();
        String extendedIndent = indent + "\t";
        String newLine = "\n" + extendedIndent;
        // The header starts with the indent itself, while property lines start with a newline. The
        // node's text therefore begins without a newline, and callers insert one between siblings.
        sb.append(indent).append(getVDBAccessPlanTypeToString(vo));
        sb.append(" PLAN (");
        sb.append(this.getPropertiesString(vo, extendedIndent));
        sb.append(newLine).append("fields = ").append(vo.getFields());
        sb.append(newLine).append("search conditions = ").append(vo.getSearchConditions());
        sb.append(newLine).append("filter conditions = ").append(vo.getFilterConditions());
        // orderByFields is the only relational list skipped when null. fields and both condition
        // lists always print, as "null" if absent.
        if (null != vo.getOrderByFields()) {
            sb.append(newLine).append("orderByFields = ").append(vo.getOrderByFields());
        }
        sb.append(newLine).append("ordered = ").append(vo.isOrdered());
        // Tuple counters, swapping and memory details are statistics and vanish in brief mode.
        if (!brief) {
            sb.append(newLine).append("numOfFilteredTuples = ").append(vo.getNumOfFilteredTuples());
            sb.append(newLine).append("numOfDuplicatedTuples = ").append(vo.getNumOfDuplicatedTuples());
            sb.append(newLine).append("numOfSwappedTuples = ").append(vo.getNumOfSwappedTuples());
            sb.append(newLine).append("swapping = ").append(vo.isSwapping());
            // memory limit state: 0 = not set, 2 = reached
            if (vo.getMemoryLimit() != 0) {
                // Any non-zero value other than 2 prints memoryLimitReached = false.
                sb.append(newLine).append("memoryLimitReached = ").append(vo.getMemoryLimit() == 2);
            }
            // Zero or negative sizes leave the line out. Positive byte counts are turned into text
            // by PrintUtils.bytesToStr.
            if (vo.getAdjustedSwapMaxSize() > 0) {
                sb.append(newLine).append("adjustedSwapMaxSize = ").append(PrintUtils.bytesToStr(vo.getAdjustedSwapMaxSize()));
            }
        }
        // Printed in both brief and full output whenever a reason is recorded.
        if (null != vo.getNoDelegationCause()) {
            sb.append(newLine).append("noDelegationCause = ").append(vo.getNoDelegationCause());
        }

        return sb.toString();
    }

    /**
     * Closes a relational plan node in this order: child plans one tab deeper, an optional cache
     * block, then a newline, the indent and ")". The indent must be the one given to getPrefix so
     * the parentheses line up.
     */
    public String getSufix(VDBAccessPlanVO vo, String indent) {

        StringBuffer subplans = new StringBuffer();
        // A null or empty child list prints no children, and null entries inside the list are
        // skipped.
        if ((null != vo.getSubExecutionPlans()) && (vo.getSubExecutionPlans().size() > 0)) {
            String extendedIndent = indent + "\t";
            // One child visitor serves every child. Each accept replaces its result, so the text
            // is copied right after each call.
            ExecutionPlanPrinterVisitor visitor = new ExecutionPlanPrinterVisitor(extendedIndent, this.masked, this.brief);
            Iterator<ExecutionPlanVO> iter = vo.getSubExecutionPlans().iterator();
            ExecutionPlanVO subPlan;
            while (iter.hasNext()) {
                subPlan = iter.next();
                if (null != subPlan) {
                    subPlan.accept(visitor);
                    subplans.append("\n");
                    subplans.append(visitor.getResult());
                }
            }
        }

        StringBuffer cacheprocesses = new StringBuffer();
        // The cache block appears only when a status is set and is not exactly "OFF". Its header
        // sits one tab below the node's indent and its lines two tabs below.
        if ((null != vo.getCacheStatus()) && (!"OFF".equals(vo.getCacheStatus()))) {

            cacheprocesses.append("\n\t").append(indent).append("CACHE PROCESS(");

                cacheprocesses.append("\n\t\t").append(indent).append("cacheMode = ").append(vo.getCacheStatus());
                // Any value other than the exact text "No exception", including null, prints as
                // cacheException.
                if (!"No exception".equals(vo.getCacheException())){
                    cacheprocesses.append("\n\t\t").append(indent).append("cacheException = ").append(vo.getCacheException());
                }
                if (vo.getCacheNumOfReceivedRows() != null) {
                    cacheprocesses.append("\n\t\t").append(indent).append("numOfReceivedRows = ").append(vo.getCacheNumOfReceivedRows());
                }
                if (vo.getCacheNumOfInsertedRows() != null) {
                    cacheprocesses.append("\n\t\t").append(indent).append("numOfInsertedRows = ")
                            .append(vo.getCacheNumOfInsertedRows());
                }
                if (vo.getCacheSqlViewName() != null) {
					cacheprocesses.append("\n\t\t").append(indent).append("sqlViewName = ")
							.append(vo.getCacheSqlViewName());
                }
                // Pattern and storage details print only when the exception field equals "No
                // exception", so a reported or null exception hides them.
                if ("No exception".equals(vo.getCacheException())){
                    if (vo.getQueryPatternState() != null) {
                        cacheprocesses.append("\n\t\t").append(indent).append("queryPatternState = ")
                                .append(vo.getQueryPatternState());
                    }
                    if (vo.getQueryPatternId() != null) {
                        cacheprocesses.append("\n\t\t").append(indent).append("queryPatternId = ")
                                .append(vo.getQueryPatternId());
                    }
                    if (vo.getStartQueryPatternStorageTime() != null) {
                        cacheprocesses
                                .append("\n\t\t")
                                .append(indent)
                                .append("startQueryPatternStorageTime = ")
                                .append(this.dateFormat.format(vo.getStartQueryPatternStorageTime()));
                    }
                    if (vo.getEndQueryPatternStorageTime() != null) {
                        cacheprocesses
                                .append("\n\t\t")
                                .append(indent)
                                .append("EndQueryPatternStorageTime = ")
                                .append(this.dateFormat.format(vo.getEndQueryPatternStorageTime()));
                    }
                    if (vo.getStartCacheResultMetadataStorageTime() != null) {
                        cacheprocesses
                                .append("\n\t\t")
                                .append(indent)
                                .append("startResultMetadataStorageTime = ")
                                .append(this.dateFormat.format(vo.getStartCacheResultMetadataStorageTime()));
                    }
                    if (vo.getEndCacheResultMetadataStorageTime() != null) {
                        cacheprocesses
                                .append("\n\t\t")
                                .append(indent)
                                .append("endResultMetadataStorageTime = ")
                                .append(this.dateFormat.format(vo.getEndCacheResultMetadataStorageTime()));
                    }
                    if (vo.getStartDataStorageTime() != null) {
                        cacheprocesses.append("\n\t\t").append(indent).append("startDataStorageTime = ")
                                .append(this.dateFormat.format(vo.getStartDataStorageTime()));
                    }
                    if (vo.getEndDataStorageTime() != null) {
                        cacheprocesses.append("\n\t\t").append(indent).append("endDataStorageTime = ")
                                .append(this.dateFormat.format(vo.getEndDataStorageTime()));
                    }
                }
                cacheprocesses.append("\n\t").append(indent).append(")");
        }
        // Order fixes the layout: children first, cache block next, closing parenthesis last at
        // the node's own indent.
        StringBuffer sb = new StringBuffer();
        sb.append(subplans);
        sb.append(cacheprocesses);
        sb.append("\n").append(indent).append(")");
        return sb.toString();
    }

    /**
     * Closes an insert, update or delete plan: each child one tab deeper, then ")" at the given
     * indent. The child list and its entries are used without null checks, and no cache block is
     * printed.
     */
    public String getSufix(IDUAccessPlanVO vo, String indent) {
        StringBuffer sb = new StringBuffer();

        if (vo.getSubExecutionPlans().size() > 0) {
            String extendedIndent = indent + "\t";
            // A single child visitor at one more tab prints every child; its result is copied
            // after each accept.
            ExecutionPlanPrinterVisitor visitor = new ExecutionPlanPrinterVisitor(extendedIndent, this.masked, this.brief);
            Iterator<ExecutionPlanVO> iter = vo.getSubExecutionPlans().iterator();
            ExecutionPlanVO subPlan;
            while (iter.hasNext()) {
                subPlan = iter.next();
                subPlan.accept(visitor);
                sb.append("\n");
                sb.append(visitor.getResult());
            }
        }
        sb.append("\n").append(indent).append(")");
        return sb.toString();
    }

    /**
     * Opens a wrapper node and appends the wrapper's properties text. The shared indent is set
     * first because the properties visits read this.indent. this.result is read right after that
     * visit writes it; the caller's own result replaces it later.
     */
    public String getPrefix(WrapperPlanVO vo, String indent) {
        StringBuffer sb = new StringBuffer();

        // An unknown wrapper code prints as "null WRAPPER (".
        sb.append(indent).append(getWrapperPlanTypeToString(vo.getType())).append(" WRAPPER (");
        sb.append(this.getPropertiesString(vo, indent + "\t"));

        this.indent = indent;
        // The properties visits in this class write their lines at this.indent plus one tab, the
        // same depth as the common properties above.
        vo.getProperties().accept(this);
        sb.append(this.result);

        return sb.toString();
    }

    /**
     * Ends a wrapper block with the caller's own indent, so ")" lines up under the header; for
     * indent "\t" it returns "\n\t)".
     */
    private static String closeBlock(String currentIndent) {
        return "\n" + currentIndent + ")";
    }

    /**
     * Prints the sub-plan counters and then every route, all at the given indent, which callers
     * set to the wrapper indent plus a tab. Routes are visited on this same instance, so the
     * shared indent is swapped in for them and restored at the end.
     */
    private String wrapperRoutes(RoutedWrapperPlanVO vo, String indent) {
        final StringBuffer sb = new StringBuffer();
        final String lastIndent = this.indent;
        this.indent = indent;
        final String newLine = "\n" + indent;
        // Example: 3 correct and 2 erroneous routed sub plans print additionalSubPlans = 5 and
        // additionalErroneousSubPlans = 2.
        sb.append(newLine).append("additionalSubPlans = ").append(vo.getNumCorrectSubPlans() + vo.getNumErrorSubPlans());
        sb.append(newLine).append("additionalErroneousSubPlans = ").append(vo.getNumErrorSubPlans());
        Iterator<AbstractRoutePlanVO> iter = vo.getRoutePlans().iterator();
        AbstractRoutePlanVO rt;
        while (iter.hasNext()) {
            sb.append("\n");
            rt = iter.next();
            // Each route visit prints its header at this.indent and stores its text in result,
            // which is copied here before the next route overwrites it. getRoutePlans must be
            // non-null; an empty list leaves only the counter lines.
            rt.accept(this);
            sb.append(this.getResult());
        }
        // After the restore, the caller's closeBlock(this.indent) puts ")" at the wrapper's own
        // depth rather than one tab deeper.
        this.indent = lastIndent;

        return sb.toString();
    }

    /**
     * Layout shared by most wrapper kinds: prefix with properties, counters and routes one tab
     * deeper, then the closing parenthesis.
     */
    @Override
    public void visite(DFWrapperPlanVO vo) {
        StringBuffer sb = new StringBuffer();

        sb.append(this.getPrefix(vo, this.indent));
        sb.append(this.wrapperRoutes(vo, this.indent + "\t"));
        sb.append(closeBlock(this.indent));

        this.result = sb.toString();
    }

    @Override
    public void visite(HTMLWrapperPlanVO vo) {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getPrefix(vo, this.indent));

        final String extendedIndent = this.indent + "\t";

        // Parse statistics and trace errors are statistics and print only in full mode, before the
        // routes.
        if (!this.brief) {
            sb.append("\n").append(extendedIndent).append("numOfNonParseTuples = ")
                .append(vo.getNumOfNonParseTuples());
            sb.append(formatTraceErrors(vo.getTraceErrors(), extendedIndent));
        }
        sb.append(this.wrapperRoutes(vo, extendedIndent));
        sb.append(closeBlock(this.indent));

        this.result = sb.toString();
    }

    /**
     * Prints a raw list through PrinterValueVOVisitor by wrapping it in an ArrayVO, so its entries
     * are formatted like other printed values. The visitor's checked exception is rethrown
     * unchecked with the same message and cause, which aborts the whole print.
     */
    private static String formatTraceErrors(final List traceErrors, final String indent) {
        final StringBuilder sb = new StringBuilder();

        sb.append("\n").append(indent).append("traceErrors = ");
        final PrinterValueVOVisitor visitor = new PrinterValueVOVisitor(indent);
        final ArrayVO array = new ArrayVO();
        array.setValues(traceErrors);
        try {
            array.accept(visitor);
            sb.append(visitor.getResult());
        } catch (final ValueVOVisitorException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }

        return sb.toString();
    }

    /**
     * JDBC wrappers print only the shared wrapper parts; statement details appear in their routes.
     */
    @Override
    public void visite(JDBCWrapperPlanVO vo) {
        StringBuffer sb = new StringBuffer();

        sb.append(this.getPrefix(vo, this.indent));
        sb.append(this.wrapperRoutes(vo, this.indent + "\t"));
        sb.append(closeBlock(this.indent));

        this.result = sb.toString();
    }

    /**
     * Same routed-wrapper layout as the other wrappers.
     */
    @Override
    public void visite(LDAPWrapperPlanVO vo) {
        StringBuffer sb = new StringBuffer();
        sb.append(this.getPrefix(vo, this.indent));
        sb.append(this.wrapperRoutes(vo, this.indent + "\t"));
        sb.append(closeBlock(this.indent));
        this.result = sb.toString();
    }

    /**
     * This wrapper kind prints no routes. It prints two maps instead, each through formatMap at
     * one tab below the header.
     */
    @Override
    public void visite(MyWrapperPlanVO vo) {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.getPrefix(vo, this.indent));

        final String extendedIndent = this.indent + "\t";
        final String newLine = "\n" + extendedIndent;

        // formatMap gets the property indent, so entries nest one tab deeper than "parameters ="
        // and the closing brace lines up with that label.
        sb.append(newLine).append("parameters = ").append(formatMap(vo.getParameters(), extendedIndent));
        sb.append(newLine).append("traceInfo = ").append(formatMap(vo.getCustomInfo(), extendedIndent));
        sb.append(closeBlock(this.indent));

        this.result = sb.toString();
    }

    /**
     * Prints a map as a brace block with one entry per line one tab deeper; extra lines of a value
     * continue two tabs deeper. Null or empty maps print "{}". With currentIndent "\t" and entry a
     * = "x\ny", the text is "{\n\t\ta = x\n\t\t\ty\n\t}".
     */
    private static String formatMap(final Map<?,?> m, final String currentIndent) {
        final StringBuilder sb = new StringBuilder();

        sb.append("{");
        // MapUtils.isNotEmpty treats null like an empty map, so neither case reaches the loop.
        if (MapUtils.isNotEmpty(m)) {
            final String extendedIndent = currentIndent + "\t";
            final String valueIndent = "\n" + extendedIndent + "\t";
            for (Map.Entry<?,?> entry : m.entrySet()) {
                final String value;
                if (entry.getValue() == null) {
                    value = "null";
                } else {
                    // "\r\n" is first reduced to "\n", so each line break is indented once and no
                    // carriage return is left before the indent. Null values print as "null".
                    value = StringUtils.replace(StringUtils.replace(entry.getValue().toString(), "\r\n", "\n"), "\n", valueIndent);
                }
                sb.append("\n").append(extendedIndent).append(entry.getKey()).append(" = ").append(value);
            }
            // The closing brace goes on its own line only when entries were printed.
            sb.append("\n" + currentIndent);
        }
        sb.append("}");

        return sb.toString();
    }

    /**
     * Uses the JDBC wrapper visit for the layout; the header label still comes from this plan's
     * own getType.
     */
    @Override
    public void visite(ODBCWrapperPlanVO vo) {
        this.visite((JDBCWrapperPlanVO) vo);
    }

    /**
     * Before the routes, prints the web-service name, operation and parameters at the property
     * indent.
     */
    @Override
    public void visite(WSWrapperPlanVO vo) {
        StringBuffer sb = new StringBuffer();
        sb.append(this.getPrefix(vo, this.indent));
        String extendedIndent = this.indent + "\t";
        String newLine = "\n" + extendedIndent;

        sb.append(newLine).append("WS name = ").append(vo.getWebServiceName());
        sb.append(newLine).append("operation name = ").append(vo.getOperationName());
        sb.append(newLine).append("parameters = ").append(vo.getParameters());
        sb.append(this.wrapperRoutes(vo, this.indent + "\t"));
        sb.append(closeBlock(this.indent));

        this.result = sb.toString();
    }

    /**
     * Prints a stored procedure node: common properties and input values, with no child plans. The
     * closing parenthesis returns to the header's indent.
     */
    @Override
    public void visite(StoredProcedurePlanVO vo) {
        StringBuffer sb = new StringBuffer();

        String extendedIndent = this.indent + "\t";

        sb.append(this.indent).append("STORED PROCEDURE (");
        sb.append(this.getPropertiesString(vo, extendedIndent));
        // The literal tab after the indent gives the same depth as extendedIndent.
        sb.append("\n").append(this.indent).append("\tinputValues = ").append(vo.getInputValues());
        sb.append("\n").append(this.indent).append(")");

        this.result = sb.toString();
    }

    /**
     * Same routed-wrapper layout.
     */
    @Override
    public void visite(XMLWrapperPlanVO vo) {
        StringBuffer sb = new StringBuffer();
        sb.append(this.getPrefix(vo, this.indent));
        sb.append(this.wrapperRoutes(vo, this.indent + "\t"));
        sb.append(closeBlock(this.indent));

        this.result = sb.toString();
    }

    /**
     * Same routed-wrapper layout.
     */
    @Override
    public void visite(JSONWrapperPlanVO vo) {
        StringBuffer sb = new StringBuffer();
        sb.append(this.getPrefix(vo, this.indent));
        sb.append(this.wrapperRoutes(vo, this.indent + "\t"));
        sb.append(closeBlock(this.indent));
        this.result = sb.toString();
    }

    /**
     * Same routed-wrapper layout.
     */
    @Override
    public void visite(ARNWrapperPlanVO vo) {
        StringBuffer sb = new StringBuffer();
        sb.append(this.getPrefix(vo, this.indent));
        sb.append(this.wrapperRoutes(vo, this.indent + "\t"));
        sb.append(closeBlock(this.indent));
        this.result = sb.toString();
    }

    /**
     * Same routed-wrapper layout.
     */
    @Override
    public void visite(SAPERPWrapperPlanVO vo) {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.getPrefix(vo, this.indent));
        sb.append(this.wrapperRoutes(vo, this.indent + "\t"));
        sb.append(closeBlock(this.indent));

        this.result = sb.toString();
    }
    
    /**
     * Same routed-wrapper layout.
     */
    @Override
    public void visite(SAPBWWrapperPlanVO vo) {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.getPrefix(vo, this.indent));
        sb.append(this.wrapperRoutes(vo, this.indent + "\t"));
        sb.append(closeBlock(this.indent));

        this.result = sb.toString();
    }

    /**
     * Same routed-wrapper layout.
     */
    @Override
    public void visite(SAPBWBapiWrapperPlanVO vo) {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.getPrefix(vo, this.indent));
        sb.append(this.wrapperRoutes(vo, this.indent + "\t"));
        sb.append(closeBlock(this.indent));

        this.result = sb.toString();
    }
   
    /**
     * A route prints its header at this.indent, which wrapperRoutes has set to the wrapper's
     * indent plus one tab, and its details one tab below that.
     */
    @Override
    public void visite(GSRoutePlanVO vo) {
        StringBuffer sb = new StringBuffer();
        sb.append(this.indent).append(getRoutePlanTypeToString(vo)).append(" ROUTE (");
        String extendedIndent = this.indent + "\t";
        String newLine = "\n" + extendedIndent;
        sb.append(this.getPropertiesString(vo, extendedIndent));
        sb.append(newLine).append("GSURI = ").append(vo.getGSURI());
        sb.append(newLine).append("query  = ");
        // A null query prints as two single quotes, the same as an empty query, so the two cannot
        // be told apart.
        if (vo.getQuery() != null) {
            sb.append("'" + vo.getQuery() + "'");
        } else {
            sb.append("''");
        }
        sb.append("\n").append(this.indent).append(")");
        this.result = sb.toString();
    }
   
    

    /**
     * Same routed-wrapper layout.
     */
    @Override
    public void visite(GSWrapperPlanVO vo) {
        StringBuffer sb = new StringBuffer();
        sb.append(this.getPrefix(vo, this.indent));
        sb.append(this.wrapperRoutes(vo, this.indent + "\t"));
        sb.append(closeBlock(this.indent));
        this.result = sb.toString();

    }

    @Override
    public void visite(SAPBWBapiRoutePlanVO vo) {
        final StringBuffer sb = new StringBuffer();                 
        
        sb.append(this.indent).append(getRoutePlanTypeToString(vo)).append(" ROUTE (");
        final String currentIndent = this.indent + "\t";
        final String newLine = "\n" + currentIndent;
        
        sb.append(this.getPropertiesString(vo, currentIndent));
        // Connection settings checked here print only when non-null, while system name, client ID
        // and user always print. A null statement at the end shows as "-".
        if (null != vo.getSaprouter()) {
            sb.append(newLine).append("SAP Router = ").append(vo.getSaprouter());
        }
        if (null != vo.getHostName()) {
            sb.append(newLine).append("SAP HOST = ").append(vo.getHostName());
        }
        sb.append(newLine).append("System Name = ").append(vo.getSystemName());
        if (null != vo.getSystemNumber()) {
            sb.append(newLine).append("System Number = ").append(vo.getSystemNumber());
        }
        if (null != vo.getMsgHostName()) {
            sb.append(newLine).append("Message Host = ").append(vo.getMsgHostName());
        }
        if (null != vo.getMsgHostService()) {
            sb.append(newLine).append("Message Service = ").append(vo.getMsgHostService());
        }
        if (null != vo.getSid()) {
            sb.append(newLine).append("SID = ").append(vo.getSid());
        }
        if (null != vo.getGroup()) {
            sb.append(newLine).append("Group = ").append(vo.getGroup());
        }
        sb.append(newLine).append("Client ID = ").append(vo.getClientID());
        if (null != vo.getLanguage()) {
            sb.append(newLine).append("Language = ").append(vo.getLanguage());
        }
        sb.append(newLine).append("User = ").append(vo.getUserName());
        if (null != vo.getSncPartnerName()) {
            sb.append(newLine).append("SNC Partner name = ").append(vo.getSncPartnerName());
        }
        if (null != vo.getSncQop()) {
            sb.append(newLine).append("SNC Security level = ").append(vo.getSncQop());
        }
        sb.append(newLine).append("MDXSentence = ").append( vo.getMdxSentence() != null? vo.getMdxSentence() : "-");
        sb.append("\n").append(this.indent).append(")");
        this.result = sb.toString();
    }

    /**
     * Every field prints unconditionally; only a null statement is replaced by "-".
     */
    @Override
    public void visite(SAPBWRoutePlanVO vo) {
        final StringBuffer sb = new StringBuffer();                 
        
        sb.append(this.indent).append(getRoutePlanTypeToString(vo)).append(" ROUTE (");
        final String currentIndent = this.indent + "\t";
        final String newLine = "\n" + currentIndent;
        
        sb.append(this.getPropertiesString(vo, currentIndent));
        sb.append(newLine).append("System Name  = ").append(vo.getSystemName());       
        sb.append(newLine).append("XMLA URI = ").append(vo.getXmlaUri());
        sb.append(newLine).append("Language = ").append(vo.getLanguage());
        sb.append(newLine).append("User = ").append(vo.getUserName());        
        sb.append(newLine).append("MDXSentence = ").append( vo.getMdxSentence() != null? vo.getMdxSentence() : "-");
        sb.append("\n").append(this.indent).append(")");
        
        this.result = sb.toString();
    }
    
    /**
     * Same routed-wrapper layout.
     */
    @Override
    public void visite(OLAPWrapperPlanVO vo) {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getPrefix(vo, this.indent));
        sb.append(this.wrapperRoutes(vo, this.indent + "\t"));
        sb.append(closeBlock(this.indent));
        this.result = sb.toString();
    }

    @Override
    public void visite(OLAPRoutePlanVO vo) {
        StringBuffer sb = new StringBuffer();

        sb.append(this.indent).append(getRoutePlanTypeToString(vo)).append(" ROUTE (");

        String extendedIndent = this.indent + "\t";
        String newLine = "\n" + extendedIndent;

        sb.append(this.getPropertiesString(vo, extendedIndent));
        sb.append(newLine).append("XMLA URI = ").append(vo.getXmlaUri());
        sb.append(newLine).append("User = ").append(vo.getUserName());
        // A null statement prints as empty text here, where two other routes print "-".
        sb.append(newLine).append("MDXSentence = ").append( vo.getMdxSentence() != null ? vo.getMdxSentence() : "");

        // Connection time and the cached flag vanish in brief mode and show as "-" when masked.
        if (!brief) {
            sb.append(newLine).append("connectionTime = ");
            if (!masked) {
                sb.append(vo.getConnectionTime());
            } else {
                sb.append("-");
            }
            sb.append(newLine).append("cachedConnection = ");
            if (!masked) {
                sb.append(vo.isCachedStatus());
            } else {
                sb.append("-");
            }
        }
        sb.append("\n").append(this.indent).append(")");
        this.result = sb.toString();
    }
    
    /**
     * The header label comes from the held route's own type via getRoutePlanTypeToString, and the
     * route object itself prints through its toString.
     */
    @Override
    public void visite(RoutePlanVO vo) {
        StringBuffer sb = new StringBuffer();

        sb.append(this.indent);
        sb.append(getRoutePlanTypeToString(vo)).append(" ROUTE (");

        String extendedIndent = this.indent + "\t";
        String newLine = "\n" + extendedIndent;

        sb.append(this.getPropertiesString(vo, extendedIndent));
        sb.append(newLine).append("invalidTuples = ").append(vo.getNumOfInvalidTuples());
        sb.append(newLine).append("numRoute = ").append(vo.getNumOfRoute());
        sb.append(newLine).append("route = ").append(vo.getRoute());
        sb.append("\n").append(this.indent).append(")");
        this.result = sb.toString();

    }

    @Override
    public void visite(JDBCRoutePlanVO vo) {
        StringBuffer sb = new StringBuffer();

        sb.append(this.indent).append(getRoutePlanTypeToString(vo)).append(" ROUTE (");

        String extendedIndent = this.indent + "\t";
        String newLine = "\n" + extendedIndent;

        sb.append(getPropertiesString(vo, extendedIndent));
        // A null statement or null statement info prints as empty text, while absent parameters,
        // DBUri or userName print as "null".
        sb.append(newLine).append("SQLSentence = ").append(vo.getSQLSentence() != null ? vo.getSQLSentence() : "");
        sb.append(newLine).append("parameters = ").append(vo.getParameters());
        sb.append(newLine).append("SQLSentence info =").append(vo.getSQLSentenceInfo() != null ? vo.getSQLSentenceInfo() : "");
        sb.append(newLine).append("DBUri = ").append(vo.getDBUri());
        sb.append(newLine).append("userName = ").append(vo.getUserName());
        // Same rule as the other connection-based routes: omitted in brief mode, "-" when masked.
        if (!brief) {
            sb.append(newLine).append("connectionTime = ");
            if (!masked) {
                sb.append(vo.getConnectionTime());
            } else {
                sb.append("-");
            }
            sb.append(newLine).append("cachedConnection = ");
            if (!masked) {
                sb.append(vo.isCachedStatus());
            } else {
                sb.append("-");
            }
        }
        sb.append("\n").append(this.indent).append(")");
        this.result = sb.toString();
    }
   
    @Override
    public void visite(LDAPRoutePlanVO vo) {
        StringBuffer sb = new StringBuffer();

        sb.append(this.indent).append(getRoutePlanTypeToString(vo)).append(" ROUTE (");

        String extendedIndent = this.indent + "\t";
        String newLine = "\n" + extendedIndent;

        sb.append(this.getPropertiesString(vo, extendedIndent));
        sb.append(newLine).append("LDAP URI = ").append(vo.getLDAPUri());

        sb.append(newLine).append("use paging = ").append(vo.isUsePaging());
        // Page size prints only when paging is on, so with paging off the next line is the user
        // name.
        if (vo.isUsePaging()) {
            sb.append(newLine).append("max page size = ").append(vo.getPageSize());
        }

        sb.append(newLine).append("userName = ").append(vo.getUserName());
        sb.append(newLine).append("filter = ").append(vo.getLdapFilter());
        sb.append(newLine).append("recursive search = ").append(vo.getRecursiveSearch());
        sb.append(newLine).append("projected attributes = ").append(vo.getLdapProjectedValues());

        // Same masked and brief handling, but the flag is labelled cachedStatus here rather than
        // cachedConnection.
        if (!this.brief) {
            sb.append(newLine).append("connectionTime = ");
            if (!this.masked) {
                sb.append(vo.getConnectionTime());
            } else {
                sb.append("-");
            }
            sb.append(newLine).append("cachedStatus = ");
            if (!this.masked) {
                sb.append(vo.isCachedStatus());
            } else {
                sb.append("-");
            }
        }
        sb.append("\n").append(this.indent).append(")");
        this.result = sb.toString();
    }

    @Override
    public void visite(SAPERPRoutePlanVO vo) {
        final StringBuilder sb = new StringBuilder();

        // Same optional-field rules as the route above, with different labels and no statement
        // line.
        sb.append(this.indent).append(getRoutePlanTypeToString(vo)).append(" ROUTE (");
        final String currentIndent = this.indent + "\t";
        final String newLine = "\n" + currentIndent;

        sb.append(this.getPropertiesString(vo, currentIndent));
        if (null != vo.getSaprouter()) {
            sb.append(newLine).append("SAP Router = ").append(vo.getSaprouter());
        }
        if (null != vo.getHostName()) {
            sb.append(newLine).append("SAPERP HOST = ").append(vo.getHostName());
        }
        sb.append(newLine).append("systemName = ").append(vo.getSystemName());
        if (null != vo.getSystemNumber()) {
            sb.append(newLine).append("System Number = ").append(vo.getSystemNumber());
        }
        if (null != vo.getMsgHostName()) {
            sb.append(newLine).append("Message Host = ").append(vo.getMsgHostName());
        }
        if (null != vo.getMsgHostService()) {
            sb.append(newLine).append("Message Service = ").append(vo.getMsgHostService());
        }
        if (null != vo.getSid()) {
            sb.append(newLine).append("SID = ").append(vo.getSid());
        }
        if (null != vo.getGroup()) {
            sb.append(newLine).append("Group = ").append(vo.getGroup());
        }
        sb.append(newLine).append("clientID = ").append(vo.getClientID());
        if (null != vo.getLanguage()) {
            sb.append(newLine).append("Language = ").append(vo.getLanguage());
        }
        sb.append(newLine).append("userName = ").append(vo.getUserName());
        if (null != vo.getSncPartnerName()) {
            sb.append(newLine).append("SNC Partner name = ").append(vo.getSncPartnerName());
        }
        if (null != vo.getSncQop()) {
            sb.append(newLine).append("SNC Security level = ").append(vo.getSncQop());
        }
        sb.append("\n").append(this.indent).append(")");
        this.result = sb.toString();
    }

    @Override
    public void visite(WSRoutePlanVO vo) {
        StringBuffer sb = new StringBuffer();

        // Besides the common properties this route adds only its WSDL URI.
        sb.append(this.indent).append(getRoutePlanTypeToString(vo)).append(" ROUTE (");
        String extendedIndent = this.indent + "\t";
        String newLine = "\n" + extendedIndent;

        sb.append(this.getPropertiesString(vo, extendedIndent));
        sb.append(newLine).append("wsdlURI = ").append(vo.getWsdlURI());
        sb.append("\n").append(this.indent).append(")");
        this.result = sb.toString();

    }

    @Override
    public void visite(ARNRoutePlanVO vo) {
        StringBuffer sb = new StringBuffer();
        // Query quoting works as in the route above: null and empty both print as two single
        // quotes.
        sb.append(this.indent).append(getRoutePlanTypeToString(vo)).append(" ROUTE (");
        String extendedIndent = this.indent + "\t";
        String newLine = "\n" + extendedIndent;
        sb.append(this.getPropertiesString(vo, extendedIndent));
        sb.append(newLine).append("arnURI = ").append(vo.getArnURI());
        sb.append(newLine).append("query  = ");
        if (vo.getQuery() != null) {
            sb.append("'" + vo.getQuery() + "'");
        } else {
            sb.append("''");
        }
        sb.append("\n").append(this.indent).append(")");
        this.result = sb.toString();
    }

    /**
     * Insert plans write their own header instead of using getPrefix, then names and values from
     * the column map, then close through the insert/update/delete getSufix.
     */
    @Override
    public void visite(InsertAccessPlanVO vo) {
        StringBuffer sb = new StringBuffer();

        String extendedIndent = this.indent + "\t";
        String newLine = "\n" + extendedIndent;

        // The header uses the insert/update/delete labels, so type -1 prints "VIEW PLAN (".
        sb.append(this.indent).append(getIDUAccessPlanTypeToString(vo.getType()));
        sb.append(" PLAN (");
        sb.append(this.getPropertiesString(vo, extendedIndent));
        sb.append(newLine).append("names = ").append(vo.getColumnValueMap().keySet());
        sb.append(newLine).append("values = ").append(vo.getColumnValueMap().values());
        sb.append(this.getSufix(vo, this.indent));
        this.result = sb.toString();

    }

    /**
     * Same as insert, with the update condition added after names and values.
     */
    @Override
    public void visite(UpdateAccessPlanVO vo) {
        StringBuffer sb = new StringBuffer();

        String extendedIndent = this.indent + "\t";
        String newLine = "\n" + extendedIndent;

        sb.append(this.indent).append(getIDUAccessPlanTypeToString(vo.getType()));
        sb.append(" PLAN (");
        sb.append(this.getPropertiesString(vo, extendedIndent));
        sb.append(newLine).append("names = ").append(vo.getColumnValueMap().keySet());
        sb.append(newLine).append("values = ").append(vo.getColumnValueMap().values());
        sb.append(newLine).append("condition = ").append(vo.getCondition());
        sb.append(this.getSufix(vo, this.indent));
        this.result = sb.toString();

    }

    /**
     * Delete prints only its condition between header and children.
     */
    @Override
    public void visite(DeleteAccessPlanVO vo) {
        StringBuffer sb = new StringBuffer();

        String extendedIndent = this.indent + "\t";
        String newLine = "\n" + extendedIndent;

        sb.append(this.indent).append(getIDUAccessPlanTypeToString(vo.getType()));
        sb.append(" PLAN (");
        sb.append(this.getPropertiesString(vo, extendedIndent));
        sb.append(newLine).append("condition = ").append(vo.getCondition());
        sb.append(this.getSufix(vo, this.indent));
        this.result = sb.toString();

    }

    /**
     * Properties visits return only lines, each starting with a newline at this.indent plus one
     * tab. They add no header or parenthesis because the wrapper getPrefix places them inside the
     * wrapper block.
     */
    @Override
    public void visite(SelectWrapperPropertiesVO vo) {
        StringBuffer sb = new StringBuffer();

        String extendedIndent = this.indent + "\t";
        String newLine = "\n" + extendedIndent;
        sb.append(newLine).append("searchConditions = ").append(vo.getSearchConditions());
        sb.append(newLine).append("orderByFields = ").append(vo.getOrderByFields());
        sb.append(newLine).append("projectedFields = ").append(vo.getProjectedFields());
        this.result = sb.toString();

    }

    /**
     * Names and values print as two separate lines.
     */
    @Override
    public void visite(InsertWrapperPropertiesVO vo) {
        StringBuffer sb = new StringBuffer();
        String extendedIndent = this.indent + "\t";
        String newLine = "\n" + extendedIndent;

        sb.append(newLine).append("names = ").append(vo.getNames());
        sb.append(newLine).append("values = ").append(vo.getValues());
        this.result = sb.toString();

    }

    /**
     * Like the insert properties, with the update condition added.
     */
    @Override
    public void visite(UpdateWrapperPropertiesVO vo) {
        StringBuffer sb = new StringBuffer();
        String extendedIndent = this.indent + "\t";
        String newLine = "\n" + extendedIndent;
        sb.append(newLine).append("names = ").append(vo.getNames());
        sb.append(newLine).append("values = ").append(vo.getValues());
        sb.append(newLine).append("condition = ").append(vo.getCondition());
        this.result = sb.toString();
    }

    /**
     * Only the condition is printed.
     */
    @Override
    public void visite(DeleteWrapperPropertiesVO vo) {
        StringBuffer sb = new StringBuffer();

        String extendedIndent = this.indent + "\t";
        sb.append("\n" + extendedIndent).append("condition = ").append(vo.getCondition());
        this.result = sb.toString();

    }

    @Override
    public void visite(EssbaseRoutePlanVO vo) {
        final StringBuilder sb = new StringBuilder();

        // Every field prints unconditionally, so a null statement prints as "null".
        sb.append(this.indent).append(getRoutePlanTypeToString(vo)).append(" ROUTE (");
        final String currentIndent = this.indent + "\t";
        final String newLine = "\n" + currentIndent;

        sb.append(this.getPropertiesString(vo, currentIndent));
        sb.append(newLine).append("databaseVersion = ").append(vo.getDatabaseVersion());
        sb.append(newLine).append("uri = ").append(vo.getUri());
        sb.append(newLine).append("userName = ").append(vo.getUserName());
        sb.append(newLine).append("mdxSentence = ").append(vo.getMdxSentence());
        sb.append("\n").append(this.indent).append(")");

        this.result = sb.toString();
    }

    /**
     * Same routed-wrapper layout.
     */
    @Override
    public void visite(EssbaseWrapperPlanVO vo) {
        final StringBuilder sb = new StringBuilder();

        sb.append(this.getPrefix(vo, this.indent));
        sb.append(this.wrapperRoutes(vo, this.indent + "\t"));
        sb.append(closeBlock(this.indent));

        this.result = sb.toString();
    }

    @Override
    public void visite(InsertIntoExecutionPlanVO vo) {
        StringBuffer sb = new StringBuffer();
        
        final String extendedIndent = this.indent + "\t";
        // The header is written without the current indent. Children print one tab deeper and the
        // closing parenthesis at this.indent. getSubExecutionPlans must be non-null.
        sb.append("INSERT INTO PLAN (");
        sb.append(this.getPropertiesString(vo, extendedIndent));

        if (vo.getSubExecutionPlans().size() > 0) {
            final ExecutionPlanPrinterVisitor visitor = 
                new ExecutionPlanPrinterVisitor(extendedIndent, this.masked, this.brief);
            for (ExecutionPlanVO subPlan : vo.getSubExecutionPlans()) {
                subPlan.accept(visitor);
                sb.append("\n");
                sb.append(visitor.getResult());
            }
        }
        sb.append("\n").append(this.indent).append(")");
        this.result = sb.toString();
    }

    
    @Override
    public void visite(SelectIntoExecutionPlanVO vo) {
        StringBuffer sb = new StringBuffer();
        
        final String extendedIndent = this.indent + "\t";
        // Same layout and preconditions as the insert-into plan above.
        sb.append("SELECT INTO PLAN (");
        sb.append(this.getPropertiesString(vo, extendedIndent));

        if (vo.getSubExecutionPlans().size() > 0) {
            final ExecutionPlanPrinterVisitor visitor = 
                new ExecutionPlanPrinterVisitor(extendedIndent, this.masked, this.brief);
            for (ExecutionPlanVO subPlan : vo.getSubExecutionPlans()) {
                subPlan.accept(visitor);
                sb.append("\n");
                sb.append(visitor.getResult());
            }
        }
        sb.append("\n").append(this.indent).append(")");
        this.result = sb.toString();
    }
    
    
    /**
     * Prints only a fixed label, with no properties, indent or closing parenthesis.
     */
    @Override
    public void visite(VoidExecutionPlanVO vo) {
        StringBuffer sb = new StringBuffer();
        sb.append("VOID PLAN ");
        this.result = sb.toString();
    }
    
    /**
     * Prints the top-level query node: common properties and waiting time, optional static and
     * cost optimisation groups, then every child one tab deeper. Each optimisation group nests its
     * lines one more tab inside a named parenthesised block.
     */
    public void visite(QueryAccessPlanVO vo) {
        StringBuffer sb = new StringBuffer();
        
        
        final String extendedIndent = this.indent + "\t";
        sb.append("EXECUTION PLAN (");
        sb.append(this.getPropertiesString(vo, extendedIndent));
            
            //query access plan
        sb.append("\n").append(extendedIndent).append("waitingTime = ")
                        .append(vo.getWaitingTime());
        // With zero active data movements the line is left out.
        if (vo.getNumActiveDatamovements() > 0) { 
            sb.append("\n").append(extendedIndent).append("numActiveDataMovements = ")
                            .append(vo.getNumActiveDatamovements());
        }
        
        if (vo.isSimplificationActive()) {
            sb.append("\n").append(extendedIndent).append("STATIC OPTIMIZATION (");
            sb.append("\n\t").append(extendedIndent).append("staticOptimized = ").append(vo.wasSimplified());
            
            // Elapsed milliseconds print only when both ends are known: start at 1200 ms and end
            // at 1500 ms print 300. A missing end shows as "-" in the lines below.
            if (vo.getSimplificationEnd() != null && vo.getSimplificationStart() != null) {
                sb.append("\n\t").append(extendedIndent).append("staticOptimizationTime = ")
                    .append(vo.getSimplificationEnd().getTime() - vo.getSimplificationStart().getTime());
            }
            sb.append("\n\t").append(extendedIndent).append("staticOptimizationStart = ")
                    .append(vo.getSimplificationStart() != null ? this.dateFormat.format(vo.getSimplificationStart()) : "-");
            sb.append("\n\t").append(extendedIndent).append("staticOptimizationEnd = ")
                    .append(vo.getSimplificationEnd() != null ? this.dateFormat.format(vo.getSimplificationEnd()) : "-");
            sb.append("\n").append(extendedIndent).append(")");
        }
        
        if (vo.hasCostInformation()) {
            sb.append("\n").append(extendedIndent).append("COST OPTIMIZATION (");
            sb.append("\n\t").append(extendedIndent).append("costOptimized = ").append(vo.isCostOptimized());
            if (vo.isCostOptimized()) {
                // Cost, time and timestamps print only for cost-optimised plans, and then both
                // timestamps must be non-null for the date format.
                sb.append("\n\t").append(extendedIndent).append("queryCost = ").append((this.costFormat.format(vo.getPlanCost())));
                sb.append("\n\t").append(extendedIndent).append("costOptimizationTime = ").append(vo.getCostOptimizationMillis());
                sb.append("\n\t").append(extendedIndent).append("costOptimizationStart = ")
                    .append(this.dateFormat.format(vo.getCostOptimizationStart()));
                sb.append("\n\t").append(extendedIndent).append("costOptimizationEnd = ")
                    .append(this.dateFormat.format(vo.getCostOptimizationEnd()));
            }
            // Messages print whenever present, even when cost optimisation did not run.
            if (vo.getCostOptimizationErrorMsgs() != null) {
                sb.append("\n\t").append(extendedIndent).append("costOptimizationMessages = ")
                        .append(vo.getCostOptimizationErrorMsgs());
            }
            sb.append("\n").append(extendedIndent).append(")");
        }
        
        //end query access plan
          
        if (vo.getSubExecutionPlans().size() > 0) {
            final ExecutionPlanPrinterVisitor visitor = 
                new ExecutionPlanPrinterVisitor(extendedIndent, this.masked, this.brief);
            for (ExecutionPlanVO subPlan : vo.getSubExecutionPlans()) {
                subPlan.accept(visitor);
                sb.append("\n");
                sb.append(visitor.getResult());
            }
        }
        // Closes at the node's own indent; the bare indent here is the same field as this.indent.
        sb.append("\n").append(indent).append(")");
        
        this.result = sb.toString();
    }
}
