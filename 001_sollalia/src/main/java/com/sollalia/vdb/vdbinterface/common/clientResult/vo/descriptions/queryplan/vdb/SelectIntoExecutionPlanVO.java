/*
 * Execution plan node that holds at most one child plan, set by setSubExecutionPlan, reports it
 * through getSubExecutionPlans to code walking the plan tree, and passes itself to a visitor in
 * accept.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.LinkedList;
import java.util.List;

public class SelectIntoExecutionPlanVO extends ExecutionPlanVO {

	/**
	 * Sub execution plan
	 */
	private ExecutionPlanVO subExecutionPlan;

	protected static final long serialVersionUID = -8525384721208296578L;

	@Override
	public void accept(ExecutionPlanVisitor visitor) {
		visitor.visite(this);
	}

	@Override
	public List<ExecutionPlanVO> getSubExecutionPlans() {
		final List<ExecutionPlanVO> execPlans = new LinkedList<ExecutionPlanVO>();

		// With no child set the result is an empty list, not null, so callers can iterate without
		// checks.
		if (this.subExecutionPlan != null)
			execPlans.add(this.subExecutionPlan);

		return execPlans;
	}

	public void setSubExecutionPlan(ExecutionPlanVO subExecutionPlan) {
		this.subExecutionPlan = subExecutionPlan;
	}

}
