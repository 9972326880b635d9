/*
 * Holds one route of an Essbase wrapper plan as a serializable value: the database version, the
 * server URI, the user name and the MDX sentence that was sent. getType returns the
 * ESSBASE_ROUTE_PLAN code reached through AbstractRoutePlanVO, and accept sends the object to the
 * visitor overload for Essbase routes.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.essbase;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.route.AbstractRoutePlanVO;

/**
 * Route of an Essbase wrapper plan: the server and the MDX sentence sent.
 */
public class EssbaseRoutePlanVO extends AbstractRoutePlanVO {

    private static final long serialVersionUID = 5713986113327003870L;

    private String databaseVersion;
    private String uri;
    private String userName;
    private String mdxSentence;

    @Override
    public int getType() {
        return ESSBASE_ROUTE_PLAN;
    }

    public String getDatabaseVersion() { return this.databaseVersion; }
    public String getUri() { return this.uri; }
    public String getUserName() { return this.userName; }
    public String getMdxSentence() { return this.mdxSentence; }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        // The overload of visite is picked at compile time from the static type of this, which is
        // why each route class repeats this method instead of inheriting it.
        visitor.visite(this);
    }
}
