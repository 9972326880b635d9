/*
 * Holds one route of a SAP BW wrapper plan as a serializable value: the system name, the XMLA
 * endpoint, the language, the user and the MDX sentence sent. getType returns the SAPBW_ROUTE_PLAN
 * code, and accept dispatches to the visitor overload for SAP BW routes.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.sapbw;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.route.AbstractRoutePlanVO;

/**
 * Route of a SAP BW wrapper plan: the XMLA connection and the MDX sentence sent.
 */
public class SAPBWRoutePlanVO extends AbstractRoutePlanVO {

    private static final long serialVersionUID = -752939128301664290L;

    private String systemName;
    private String xmlaUri;
    private String language;
    private String userName;
    private String mdxSentence;

    @Override
    public int getType() {
        return SAPBW_ROUTE_PLAN;
    }

    public String getSystemName() { return this.systemName; }
    public String getXmlaUri() { return this.xmlaUri; }
    public String getLanguage() { return this.language; }
    public String getUserName() { return this.userName; }
    public String getMdxSentence() { return this.mdxSentence; }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
