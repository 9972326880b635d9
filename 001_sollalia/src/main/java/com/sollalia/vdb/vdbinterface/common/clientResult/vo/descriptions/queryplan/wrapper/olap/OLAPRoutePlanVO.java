package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.olap;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.route.AbstractRoutePlanVO;

/**
 * Route of an OLAP wrapper plan: the XMLA connection and the MDX sentence sent.
 */
public class OLAPRoutePlanVO extends AbstractRoutePlanVO {

    private static final long serialVersionUID = 2270414385913316805L;

    private String resourceURI;
    private String xmlaUri;
    private String userName;
    private String serverName;
    private String clientID;
    private String tenantID;
    private String mdxSentence;
    private long connectionTime;
    private boolean cachedStatus;

    @Override
    public int getType() {
        return OLAP_ROUTE_PLAN;
    }

    public String getResourceURI() { return this.resourceURI; }
    public void setResourceURI(String resourceURI) { this.resourceURI = resourceURI; }

    public String getXmlaUri() { return this.xmlaUri; }
    public void setXmlaUri(String xmlaUri) { this.xmlaUri = xmlaUri; }

    public String getUserName() { return this.userName; }
    public void setUserName(String userName) { this.userName = userName; }

    public String getServerName() { return this.serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }

    public String getClientID() { return this.clientID; }
    public void setClientID(String clientID) { this.clientID = clientID; }

    public String getTenantID() { return this.tenantID; }
    public void setTenantID(String tenantID) { this.tenantID = tenantID; }

    public String getMdxSentence() { return this.mdxSentence; }
    public void setMdxSentence(String mdxSentence) { this.mdxSentence = mdxSentence; }

    public long getConnectionTime() { return this.connectionTime; }
    public void setConnectionTime(long connectionTime) { this.connectionTime = connectionTime; }

    public boolean isCachedStatus() { return this.cachedStatus; }
    public void setCachedStatus(boolean cachedStatus) { this.cachedStatus = cachedStatus; }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
