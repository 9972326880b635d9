/*
 * Holds one route of a SAP ERP wrapper plan as a serializable value. It records the connection
 * settings: host or message-server data, system name and number, client, language, user, router
 * string and SNC partner and quality of protection. getType returns the SAPERP_ROUTE_PLAN code,
 * and accept dispatches to the matching visitor overload.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.saperp;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.route.AbstractRoutePlanVO;

/**
 * Route of a SAP ERP wrapper plan: the connection used. Optional connection data may be null.
 */
public class SAPERPRoutePlanVO extends AbstractRoutePlanVO {

    private static final long serialVersionUID = 6447035432101947791L;

    private String hostName;
    private String systemName;
    private String systemNumber;
    private String msgHostName;
    private String msgHostService;
    private String sid;
    private String group;
    private String clientID;
    private String language;
    private String userName;
    private String saprouter;
    private String sncPartnerName;
    /**
     * Integer rather than int, so the absence of a value can be null. Assigning it to an int
     * without a check throws NullPointerException.
     */
    private Integer sncQop;

    @Override
    public int getType() {
        return SAPERP_ROUTE_PLAN;
    }

    public String getHostName() { return this.hostName; }
    public String getSystemName() { return this.systemName; }
    public String getSystemNumber() { return this.systemNumber; }
    public String getMsgHostName() { return this.msgHostName; }
    public String getMsgHostService() { return this.msgHostService; }
    public String getSid() { return this.sid; }
    public String getGroup() { return this.group; }
    public String getClientID() { return this.clientID; }
    public String getLanguage() { return this.language; }
    public String getUserName() { return this.userName; }
    public String getSaprouter() { return this.saprouter; }
    public String getSncPartnerName() { return this.sncPartnerName; }
    public Integer getSncQop() { return this.sncQop; }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
