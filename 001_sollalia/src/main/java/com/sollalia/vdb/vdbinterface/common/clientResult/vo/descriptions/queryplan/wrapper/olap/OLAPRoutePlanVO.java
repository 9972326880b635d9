/*
 * Holds one route of an OLAP wrapper plan as a serializable value. It records the resource URI,
 * the XMLA endpoint, the user and server names, the client and tenant IDs, and the MDX sentence
 * that was sent, together with the connection time and a cached-status flag. getType returns the
 * OLAP_ROUTE_PLAN code, and accept sends the object to the visitor overload for OLAP routes.
 */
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
    public String getXmlaUri() { return this.xmlaUri; }
    public String getUserName() { return this.userName; }
    public String getServerName() { return this.serverName; }
    public String getClientID() { return this.clientID; }
    public String getTenantID() { return this.tenantID; }
    public String getMdxSentence() { return this.mdxSentence; }
    public long getConnectionTime() { return this.connectionTime; }
    public boolean isCachedStatus() { return this.cachedStatus; }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        // Like the other route classes, this method must be declared here so that visite(this)
        // binds to the overload for OLAPRoutePlanVO.
        visitor.visite(this);
    }
}
