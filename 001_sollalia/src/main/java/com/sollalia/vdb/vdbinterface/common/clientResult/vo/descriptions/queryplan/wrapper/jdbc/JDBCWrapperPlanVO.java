/*
 * Routed wrapper plan for a JDBC source. Besides the route plan list inherited from
 * RoutedWrapperPlanVO, it holds its own statement text, parameters, URI, connection time and cache
 * flag. getType reports JDBC_WRAPPER_PLAN and accept dispatches to an ExecutionPlanVisitor.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.jdbc;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.RoutedWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.WrapperPlanVO;

import java.util.List;

public class JDBCWrapperPlanVO extends RoutedWrapperPlanVO {

	private static final long serialVersionUID = 6133165070071073844L;
	/**
	 * These fields share names with those of JDBCRoutePlanVO but are separate, so setting them
	 * here changes no route plan in the list.
	 */
	private String SQLSentence;
	private List parameters;
	private String DBUri;
	/**
	 * Zero and false are the values until set, since both are primitives.
	 */
	private long connectionTime;
	private boolean cachedStatus;
	
	public JDBCWrapperPlanVO() {
		super();
	}

	public int getType() {
		return WrapperPlanVO.JDBC_WRAPPER_PLAN;
	}

	public boolean isCachedStatus() {
		return this.cachedStatus;
	}

	public void setCachedStatus(boolean cachedStatus) {
		this.cachedStatus = cachedStatus;
		
	}
	
	public long getConnectionTime() {
		return this.connectionTime;
	}

	public void setConnectionTime(long connectionTime) {
		this.connectionTime = connectionTime;
	}

	public String getDBUri() {
		return this.DBUri;
	}

	public void setDBUri(String DBUri) {
		this.DBUri = DBUri;
		
	}
	
	public List getParameters() {
		return this.parameters;
	}

	public void setParameters(List parameters) {
		this.parameters = parameters;
	}

	public String getSQLSentence() {
		return this.SQLSentence;
	}

	public void setSQLSentence(String SQLSentence) {
		this.SQLSentence = SQLSentence;
		
	}

	public void accept(ExecutionPlanVisitor visitor) {
		visitor.visite(this);

	}

}
