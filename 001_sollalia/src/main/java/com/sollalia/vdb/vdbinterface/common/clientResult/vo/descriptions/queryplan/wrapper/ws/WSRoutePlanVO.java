/*
 * Holds one route of a web service wrapper plan, carrying only the WSDL URI. getType returns the
 * WS_ROUTE_PLAN code, and accept dispatches to the visitor overload for web service routes.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.ws;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.route.AbstractRoutePlanVO;

/**
 * Route of a web service wrapper plan: the WSDL the call was made against.
 */
public class WSRoutePlanVO extends AbstractRoutePlanVO {

    private static final long serialVersionUID = -4506113591808064437L;

    private String wsdlURI;

    @Override
    public int getType() {
        return WS_ROUTE_PLAN;
    }

    public String getWsdlURI() { return this.wsdlURI; }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
