package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class QueryExecutionPlanVO extends VDBObject {

	protected static final long serialVersionUID = 3257290210265280560L;

	/**
	 * Typically will be a LinkedHashMap, if the order of the insertion wants to be preserved
	 */
	
	private HashMap <String, List<ViewExecutionPlanVO>> viewPlans = new LinkedHashMap<String, List<ViewExecutionPlanVO>>();
	
	/**
	 * Add the information about the execution plan of a view, related to a query.
	 * @param viewName The name of the view involved in the written query.
	 * @param plans The list of plans that views (related or not to the queried view) have.
	 */
	public void addViewPlans(String viewName, List<ViewExecutionPlanVO> plans){
		
		// The map keeps insertion order. A repeated viewName replaces the earlier plans but keeps
		// its original position.
		this.viewPlans.put(viewName, plans);
	}
       
	/**
	 * Get the names of the views related to the query.
	 * @return A set of the query view related names.
	 */
	public Set <String> getViewNames(){
		
		// This is a live view of the map's keys: later adds and removeViewPlans calls change it.
		return this.viewPlans.keySet();
	}
	
	/**
	 * Get the list of plans of one of the related views.
	 * @param viewName The name of the view to get the plans.
	 * @return The plans of the view.
	 */
	public List<ViewExecutionPlanVO> getViewPlans(String viewName){
		
		return this.viewPlans.get(viewName); 
	}
	
	/** Valid for Debug */
	@Override
	public String toString(){
		
		return this.viewPlans.toString();
	}
        
        public QueryExecutionPlanVO surfaceCopy() {
            QueryExecutionPlanVO copy = new QueryExecutionPlanVO();
            for (String key : viewPlans.keySet()) {
                List<ViewExecutionPlanVO> viewPlan = viewPlans.get(key);
                // Each list is copied, so adding or removing plans on the copy leaves the original
                // alone. The ViewExecutionPlanVO elements are shared, and a null list value throws
                // here.
                copy.viewPlans.put(key, new ArrayList(viewPlan));
            }
            return copy;
        }
        
        public void removeViewPlans(String viewName) {
            this.viewPlans.remove(viewName);
        }

}
