/*
 * Holds an ordered list of view plans and a minimum cost. copy rebuilds the list by copying each
 * plan in order and carries the cost over, and toString prints both.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Represents a list of plans that the search method has
 */
public class SearchMethodViewPlanListVO extends VDBObject  {

	
	protected static final long serialVersionUID = 7354253447193253735L;
	
	/**
	 * Starts as an empty list so addViewPlan works on a new instance; setViewPlans can replace it,
	 * including with null.
	 */
	private LinkedList viewPlans = new LinkedList();
	private long minimumCost;
	
	public long getMinimumCost() {
		return minimumCost;
	}

	public void setMinimumCost(long minimumCost) {
		this.minimumCost = minimumCost;
	}
	
	public LinkedList getViewPlans() {
		return viewPlans;
	}

	public void setViewPlans(LinkedList viewPlans) {
		this.viewPlans = viewPlans;
	}


	public void addViewPlan(SearchMethodViewPlanVO viewPlan){
		viewPlans.add(viewPlan);
	}	
	

	
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(" viewPlans: ").append(this.viewPlans).append("\n");
		buffer.append(" minimumCost: ").append(this.getMinimumCost());
		
		return buffer.toString();
	}
	
	
	public Object copy() {
		
		
		SearchMethodViewPlanListVO copy = new SearchMethodViewPlanListVO();
		
		
		// The list can be null after setViewPlans(null); in that case the copy keeps its own empty
		// list.
		if (this.getViewPlans() != null) {
			Iterator iter = this.getViewPlans().iterator();
			while (iter.hasNext()) {
				SearchMethodViewPlanVO element = (SearchMethodViewPlanVO)iter.next();
				copy.addViewPlan(element.copy());
			}
		}
		
		copy.setMinimumCost(getMinimumCost());
		
		return copy;
		
	}

}
