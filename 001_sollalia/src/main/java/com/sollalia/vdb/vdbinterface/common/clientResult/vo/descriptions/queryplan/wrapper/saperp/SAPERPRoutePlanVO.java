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
    private Integer sncQop;

    @Override
    public int getType() {
        return SAPERP_ROUTE_PLAN;
    }

    public String getHostName() { return this.hostName; }
    public void setHostName(String hostName) { this.hostName = hostName; }

    public String getSystemName() { return this.systemName; }
    public void setSystemName(String systemName) { this.systemName = systemName; }

    public String getSystemNumber() { return this.systemNumber; }
    public void setSystemNumber(String systemNumber) { this.systemNumber = systemNumber; }

    public String getMsgHostName() { return this.msgHostName; }
    public void setMsgHostName(String msgHostName) { this.msgHostName = msgHostName; }

    public String getMsgHostService() { return this.msgHostService; }
    public void setMsgHostService(String msgHostService) { this.msgHostService = msgHostService; }

    public String getSid() { return this.sid; }
    public void setSid(String sid) { this.sid = sid; }

    public String getGroup() { return this.group; }
    public void setGroup(String group) { this.group = group; }

    public String getClientID() { return this.clientID; }
    public void setClientID(String clientID) { this.clientID = clientID; }

    public String getLanguage() { return this.language; }
    public void setLanguage(String language) { this.language = language; }

    public String getUserName() { return this.userName; }
    public void setUserName(String userName) { this.userName = userName; }

    public String getSaprouter() { return this.saprouter; }
    public void setSaprouter(String saprouter) { this.saprouter = saprouter; }

    public String getSncPartnerName() { return this.sncPartnerName; }
    public void setSncPartnerName(String sncPartnerName) { this.sncPartnerName = sncPartnerName; }

    public Integer getSncQop() { return this.sncQop; }
    public void setSncQop(Integer sncQop) { this.sncQop = sncQop; }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
