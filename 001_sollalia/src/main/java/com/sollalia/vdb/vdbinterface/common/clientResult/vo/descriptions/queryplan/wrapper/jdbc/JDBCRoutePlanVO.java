/*
 * Describes one route of a routed wrapper plan for a JDBC source. It holds the statement text and
 * its parameters, the target URI and database name, the user and access interface, the connection
 * time, a cache flag, extra statement info and a trace URL string. It is filled through setters
 * and read through getters, and accept hands it to an ExecutionPlanVisitor.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.jdbc;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.route.AbstractRoutePlanVO;

import java.util.List;

public class JDBCRoutePlanVO extends AbstractRoutePlanVO {

	private static final long serialVersionUID = -2983563412815398717L;
	private String SQLSentence;
	/**
	 * A raw list of statement parameters, kept by reference with no copy.
	 */
	private List parameters;
	private String DBUri;
	/**
	 * A primitive long, so it reads 0 when never set, and this class does not fix its unit.
	 */
	private long connectionTime;
	/**
	 * Defaults to false until set.
	 */
	private boolean cachedStatus;
	private String userName;
	private String accessInterface;
	private String SQLSentenceInfo;
	private String externalTraceUrl;
	private String databaseName;
	
	/**
	 * Returns the literal 1 rather than a WrapperPlanVO constant, so do not compare it against
	 * JDBC_WRAPPER_PLAN, which is 3, or read it as DF_WRAPPER_PLAN.
	 */
	@Override
	public int getType() {
		return 1;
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
	
	public String getUserName() {
		return this.userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public String getAccessInterface() {
		return this.accessInterface;
	}
	
	public void setAccessInterface(String accessInterface) {
		this.accessInterface = accessInterface;
	}
	
	public String getSQLSentenceInfo() {
		return this.SQLSentenceInfo;
	}
	
	public void setSQLSentenceInfo(String SQLSentenceInfo) {
		this.SQLSentenceInfo = SQLSentenceInfo;
	}
	
	public String getExternalTraceUrl() {
		return this.externalTraceUrl;
	}
	
	public void setExternalTraceUrl(String externalTraceUrl) {
		this.externalTraceUrl = externalTraceUrl;
	}
	
	public String getDatabaseName() {
		return this.databaseName;
	}
	
	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}
	
	/**
	 * Passing this makes the visitor's overload matching this route class run.
	 */
	@Override
	public void accept(ExecutionPlanVisitor visitor) {
		visitor.visite(this);

	}

}
