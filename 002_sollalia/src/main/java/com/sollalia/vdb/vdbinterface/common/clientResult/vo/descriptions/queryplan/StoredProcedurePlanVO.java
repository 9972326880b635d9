/*
 * Execution plan for a stored procedure call. It keeps the call's input values as a raw list and
 * sends visitors to their visite method for this type; it reports no sub-plans.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.List;

public class StoredProcedurePlanVO extends ExecutionPlanVO {
	
	protected static final long serialVersionUID = 4419512686480764994L;
    private List inputValues;

		
	/**
	 * @return the inputValues
	 */
	public List getInputValues() {
		return inputValues;
	}
	
	/**
	 * @param inputValues the inputValues to set
	 */
	public void setInputValues(List inputValues) {
		this.inputValues = inputValues;
	}

	public void accept(ExecutionPlanVisitor executionPlanVisitor) {
		// Passes itself with its concrete static type, so the visitor's visite method for this
		// plan type is the one chosen.
		executionPlanVisitor.visite(this);		
	}

	public List getSubExecutionPlans() {
		// Returns null rather than an empty list, so code that walks sub-plans must check for null
		// before iterating.
		return null;
	}

	
	
}
