/*
 * Describes a leaf route in an execution plan that sends an MDX statement to a SAP BW system
 * through BAPI. It holds connection settings (host, client, system number and name, message
 * server, group, router, language, and SNC options) plus the statement itself. It also inherits
 * the data source name and database from AbstractRoutePlanVO. Each setter stores its value as
 * given and each getter returns it unchanged, so the object is a plain carrier filled before
 * visiting.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.sapbwbapi;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.route.AbstractRoutePlanVO;

/**
 * The parent returns null for getSubExecutionPlans, so this route is always a leaf of the plan
 * tree.
 */
public class SAPBWBapiRoutePlanVO extends AbstractRoutePlanVO {

	private static final long serialVersionUID = -2143979233195030334L;

	private String hostName;
	private String userName;
	/**
	 * Holds the MDX statement text sent over this route, as set by the caller.
	 */
	private String mdxSentence;
	private String clientID;
	private String systemNumber;
	private String systemName;
	private String msgHostName;
	private String msgHostService;
	private String sid;
	private String group;
	private String saprouter;
	private String language;

	/**
	 * The SNC fields start null, which marks them as unset. sncQop is an Integer so that null can
	 * mean "not configured", distinct from 0.
	 */
	private String sncPartnerName = null;
	private String sncMyName = null;
	private Integer sncQop = null;

	/**
	 * Leaves every field null until its setter is called.
	 */
	public SAPBWBapiRoutePlanVO() {
    }

	public String getHostName() {
		return hostName;
	}

	public void setHostName(final String hostName) {
		this.hostName = hostName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(final String userName) {
		this.userName = userName;
	}

	public String getMdxSentence() {
		return mdxSentence;
	}

	public void setMdxSentence(final String mdxSentence) {
		this.mdxSentence = mdxSentence;
	}

	public String getClientID() {
		return clientID;
	}

	public void setClientID(final String clientID) {
		this.clientID = clientID;
	}

	public String getSystemNumber() {
		return systemNumber;
	}

	public void setSystemNumber(final String systemNumber) {
		this.systemNumber = systemNumber;
	}

	public String getSystemName() {
		return systemName;
	}

	public void setSystemName(final String systemName) {
		this.systemName = systemName;
	}

	public String getMsgHostService() {
		return msgHostService;
	}

	public void setMsgHostService(final String msgHostService) {
		this.msgHostService = msgHostService;
	}

	public String getMsgHostName() {
		return msgHostName;
	}

	public void setMsgHostName(final String msgHostName) {
		this.msgHostName = msgHostName;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(final String group) {
		this.group = group;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(final String sid) {
		this.sid = sid;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(final String language) {
		this.language = language;
	}

	public String getSaprouter() {
		return saprouter;
	}

	public void setSaprouter(final String saprouter) {
		this.saprouter = saprouter;
	}

	public String getSncPartnerName() {
		return sncPartnerName;
	}

	public void setSncPartnerName(final String sncPartnerName) {
		this.sncPartnerName = sncPartnerName;
	}

	public String getSncMyName() {
		return sncMyName;
	}

	public void setSncMyName(final String sncMyName) {
		this.sncMyName = sncMyName;
	}

	public Integer getSncQop() {
		return sncQop;
	}

	public void setSncQop(final Integer sncQop) {
		this.sncQop = sncQop;
	}

    @Override
    public int getType() {
        // Returns the route-plan constant 11 from AbstractRoutePlanVO. This numbering is separate
        // from the wrapper codes, so the matching wrapper plan returns 17 while this route returns
        // 11.
        return SAPBW_BAPI_ROUTE_PLAN;
    }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        // Dispatches with this class as the static type so the route-specific visite overload is
        // chosen.
        visitor.visite(this);
    }
}
