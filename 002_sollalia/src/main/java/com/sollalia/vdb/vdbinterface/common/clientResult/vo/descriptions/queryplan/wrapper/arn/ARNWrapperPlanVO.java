/*
 * Routed wrapper plan for ARN sources. It inherits the route-plan list and the success and error
 * counters, adds a handler name, and reports its kind as ARN_WRAPPER_PLAN.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.arn;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.RoutedWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.WrapperPlanVO;

public class ARNWrapperPlanVO extends RoutedWrapperPlanVO {

    protected static final long serialVersionUID = 2436035093768233462L;
    
    private String handlerName;

    public int getType() {
	return WrapperPlanVO.ARN_WRAPPER_PLAN;
    }

    /**
     * Double dispatch: the compile-time type of this selects the visitor's ARNWrapperPlanVO
     * overload.
     */
    public void accept(ExecutionPlanVisitor visitor) {
	visitor.visite(this);
    }

    public void setHandlerName(String handlerName) {
	this.handlerName = handlerName;
	
    }
    
    public String getHandlerName() {
	return handlerName;
    }

}
