/*
 * Describes one view plan as a view name reference plus a list of join plans. copy is a partial
 * deep copy: the new plan shares the same view name object but gets a new list holding a copy of
 * each join plan, in the same order.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Represents the view plan.
 */
public class SearchMethodViewPlanVO extends VDBObject implements ICloneable<SearchMethodViewPlanVO> {

	protected static final long serialVersionUID = -2624779032669231833L;
	private ElementReferenceVO viewName;
	/**
	 * Null until setJoinPlans is called. copy expects it to be set and to hold only
	 * JoinSearchMethodPlanVO elements, because it iterates without a null check and casts each
	 * element.
	 */
	private LinkedList joinPlans;
	
	
	public LinkedList getJoinPlans() {
		return joinPlans;
	}
	public void setJoinPlans(LinkedList joinPlans) {
		this.joinPlans = joinPlans;
	}
	public ElementReferenceVO getViewName() {
		return viewName;
	}
	public void setViewName(ElementReferenceVO viewName) {
		this.viewName = viewName;
	}
	
	
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(" viewName: '").append(viewName).append("'\n");
		buffer.append(" joinPlans: '").append(joinPlans).append("'\n");
		
		return buffer.toString();
	}


	/* (non-Javadoc)
	 * @see com.sollalia.util.clone.ICloneable#copy()
	 */
	@Override
	public SearchMethodViewPlanVO copy() {
		
		SearchMethodViewPlanVO copy = new SearchMethodViewPlanVO();
		
		copy.setViewName(this.viewName);
		
		LinkedList cpJoinPlans = new LinkedList();
		for (Iterator iter = this.getJoinPlans().iterator(); iter.hasNext();) {
			JoinSearchMethodPlanVO element = (JoinSearchMethodPlanVO) iter.next();
			cpJoinPlans.add(element.copy());
		}
		
		copy.setJoinPlans(cpJoinPlans);		
		
		return copy;

	}
	
}
