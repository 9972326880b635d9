/*
 * Concrete routed wrapper plan whose getType returns DF_WRAPPER_PLAN and whose accept calls the
 * ExecutionPlanVisitor with itself, while route plans and counters come unchanged from
 * RoutedWrapperPlanVO and the class is final.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.df;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.RoutedWrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.WrapperPlanVO;

public final class DFWrapperPlanVO extends RoutedWrapperPlanVO {

	private static final long serialVersionUID = -3622230293932957797L;

	public DFWrapperPlanVO() {
		super();
	}

	public int getType() {
		return WrapperPlanVO.DF_WRAPPER_PLAN;
	}

	public void accept(ExecutionPlanVisitor visitor) {
		visitor.visite(this);

	}

}
