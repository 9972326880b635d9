/*
 * Concrete routed wrapper plan that reports ESSBASE_WRAPPER_PLAN from getType, dispatches itself
 * to an ExecutionPlanVisitor and adds no fields. It uses the implicit no-argument constructor,
 * which still runs RoutedWrapperPlanVO's setup of the empty route list.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.essbase;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.RoutedWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.WrapperPlanVO;

public class EssbaseWrapperPlanVO extends RoutedWrapperPlanVO {

	private static final long serialVersionUID = -1431447807281331778L;

	@Override
	public int getType() {
		return WrapperPlanVO.ESSBASE_WRAPPER_PLAN;
	}

	@Override
	public void accept(ExecutionPlanVisitor visitor) {
		visitor.visite(this);
	}

}
