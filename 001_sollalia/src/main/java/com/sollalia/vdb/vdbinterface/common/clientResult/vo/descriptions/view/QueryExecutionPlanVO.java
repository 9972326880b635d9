package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * This will contain a map containing an entry for each view that appears in the
 * original query: the key is the name of the view and it maps to a list of
 * ViewExecutionPlanVO objects obtained from the execution plan of the query,
 * which describe the execution plans of each occurrence of this view in the
 * original query
 */
public class QueryExecutionPlanVO extends VDBObject
{

    //--------------------------------------------------------------------------
    // Variables
    //--------------------------------------------------------------------------

    protected static final long serialVersionUID = 3257290210265280560L;

    /**
     * Declared as HashMap but built as LinkedHashMap, so view names keep insertion order in
     * getViewNames, toString and surfaceCopy.
     */
    private HashMap<ElementReferenceVO, List<ViewExecutionPlanVO>> viewPlansMap;

    //--------------------------------------------------------------------------
    // Constructors
    //--------------------------------------------------------------------------

    public QueryExecutionPlanVO()
    {
        this.viewPlansMap = new LinkedHashMap<ElementReferenceVO, List<ViewExecutionPlanVO>>();
    }

    //--------------------------------------------------------------------------
    // Setter and Getter
    //--------------------------------------------------------------------------

    public void addViewPlans(ElementReferenceVO viewName, List<ViewExecutionPlanVO> viewPlans)
    {
        // Plans already stored for the same view are replaced, not merged.
        this.viewPlansMap.put(viewName, viewPlans);
    }

    public Set<ElementReferenceVO> getViewNames()
    {
        // This is the map's live key set, so removing a name from it also removes that view's
        // plans.
        return this.viewPlansMap.keySet();
    }

    public List<ViewExecutionPlanVO> getViewPlans(ElementReferenceVO viewName)
    {
        // Returns null for a view that has no entry.
        return this.viewPlansMap.get(viewName);
    }
    
    @Override
    public String toString(){
    	return this.viewPlansMap.toString();
    }
    
    public QueryExecutionPlanVO surfaceCopy() {
    	// Each plan list is copied into a new ArrayList, so adding or removing plans in the copy
    	// leaves this object untouched. The ViewExecutionPlanVO objects themselves are shared, and
    	// a null plan list makes the ArrayList constructor throw.
    	QueryExecutionPlanVO copy =  new QueryExecutionPlanVO();
    	for (ElementReferenceVO viewName : this.viewPlansMap.keySet()) {
    		List<ViewExecutionPlanVO> plans = this.viewPlansMap.get(viewName);
    		// performing a shallow copy of the ExecutionPlans
    		copy.viewPlansMap.put(viewName, new ArrayList<ViewExecutionPlanVO>(plans));
    	}
		return copy;	
	}
    
    public void removeViewPlans(ElementReferenceVO viewName) {
        this.viewPlansMap.remove(viewName);
      }
}
