/*
 * Pairs one ViewExecutionPlanVO with a preferred flag for a join search method; copy builds a new
 * instance whose plan comes from the plan's own copy method.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * 
 * VO class related to alternative join's search method property of the search options.
 *
 */
public class JoinSearchMethodPlanVO extends VDBObject {


	protected static final long serialVersionUID = 3888046415056622476L;
	protected ViewExecutionPlanVO viewExecutionPlan;
	protected boolean preferred;
	
	
	public ViewExecutionPlanVO getViewExecutionPlan() {
		return viewExecutionPlan;
	}
	
	public void setViewExecutionPlan(ViewExecutionPlanVO executionPlan) {
		this.viewExecutionPlan = executionPlan;
	}
	
	public boolean isPreferred() {
		return preferred;
	}
	
	public void setPreferred(boolean preferred) {
		this.preferred = preferred;
	}
	
	public Object copy() {
		final JoinSearchMethodPlanVO vo = new JoinSearchMethodPlanVO();
		// The plan's copy decides what is shared: an InmutableViewExecutionPlanVO returns itself,
		// so cached plans stay shared between copies; a null plan makes this line throw
		// NullPointerException.
		vo.setViewExecutionPlan((ViewExecutionPlanVO)this.viewExecutionPlan.copy());
		vo.setPreferred(preferred);
		return vo;
	}
	
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("\n\t");
		// A null plan is printed as the text null.
		result.append(viewExecutionPlan);
		result.append(" (preferred: ").append(preferred).append(")");
		
		return result.toString();
	}

}
