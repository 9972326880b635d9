/*
 * Describes the plan of a web service wrapper, adding to RoutedWrapperPlanVO the service name, the
 * operation invoked and its parameters. getType returns the WS_WRAPPER_PLAN code, and accept
 * dispatches to the matching visitor overload.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.ws;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.RoutedWrapperPlanVO;

import java.util.List;

/**
 * Plan of a web service wrapper: the operation invoked and its parameters.
 */
public class WSWrapperPlanVO extends RoutedWrapperPlanVO {

    private static final long serialVersionUID = 3929712733521497714L;

    private String webServiceName;
    private String operationName;
    /**
     * A raw List, so element types go unchecked, and readers must cast each element.
     */
    private List parameters;

    @Override
    public int getType() {
        return WS_WRAPPER_PLAN;
    }

    public String getWebServiceName() { return this.webServiceName; }
    public String getOperationName() { return this.operationName; }
    public List getParameters() { return this.parameters; }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
