/*
 * Base for wrapper plans whose work is split into route sub-plans. It keeps one list of
 * AbstractRoutePlanVO entries, exposes that same list as the plan's sub-execution plans, and holds
 * two counters named for correct and error sub-plans. The counters are set by callers and are not
 * derived from the list. Subclasses add only their type code and visitor hook.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.route.AbstractRoutePlanVO;

import java.util.LinkedList;
import java.util.List;

public abstract class RoutedWrapperPlanVO extends WrapperPlanVO {

	private static final long serialVersionUID = 7596426045942854169L;
	private List routePlans;
	private int numCorrectSubPlans;
	private int numErrorSubPlans;
	
	public RoutedWrapperPlanVO() {
		super();
		// Starting with an empty list lets addRoutePlan work without a prior setRoutePlans call.
		this.routePlans = new LinkedList();
		this.numCorrectSubPlans = 0;
		this.numErrorSubPlans = 0 ;
	}

	public List<AbstractRoutePlanVO> getRoutePlans() {
		return this.routePlans;
	}
	
	public void addRoutePlan(AbstractRoutePlanVO routePlan) {
		this.routePlans.add(routePlan);
				
	}

	/**
	 * This replaces the list outright, and a null argument makes a later addRoutePlan throw
	 * NullPointerException.
	 */
	public void setRoutePlans(List routePlans) {
		this.routePlans = routePlans;
		
	}
	
	/**
	 * Returns the same list instance as getRoutePlans, so through ExecutionPlanVO the route plans
	 * are this node's sub-plans.
	 */
	@Override
	public List getSubExecutionPlans() {
		return this.routePlans;
	}

	public int getNumCorrectSubPlans() {
		return numCorrectSubPlans;
	}

	public void setNumCorrectSubPlans(int numCorrectSubPlans) {
		this.numCorrectSubPlans = numCorrectSubPlans;
	}

	public int getNumErrorSubPlans() {
		return numErrorSubPlans;
	}

	public void setNumErrorSubPlans(int numErrorSubPlans) {
		this.numErrorSubPlans = numErrorSubPlans;
	}

}
