/*
 * Holds the pieces of a window-function clause: the partition expressions, the ordered fields, and
 * an optional frame. It also keeps two flags, one marking a within-group function and one marking
 * whether an OVER clause is present. copy() deep-copies the two lists and the frame, copying each
 * element through its own copy().
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;

import java.io.Serializable;
import java.util.LinkedList;

public class OverClauseVO implements Serializable {

    protected static final long serialVersionUID = -9048103051436327221L;
    /**
     * Elements are OrderByFieldVO entries, so each carries a sort code along with its expression.
     */
    LinkedList<OrderByFieldVO>groupByClause=null;
    LinkedList<FunctionParameterVO> queryPartitionClause = null; 
	WindowClauseVO window=null;
	boolean withinGroupFunction=false;
	/**
	 * A boxed value rather than a primitive, so it can be null; isWithOverClause reads null as
	 * true.
	 */
	Boolean withOverClause=true; 
    
	/**
	 * Stores the given lists and window as they are, without copying them, so later changes made
	 * by the caller show through.
	 */
	public OverClauseVO(LinkedList<FunctionParameterVO> queryPartitionClause,LinkedList<OrderByFieldVO>groupByClause, WindowClauseVO window) {
		this.queryPartitionClause = queryPartitionClause; 
		this.groupByClause=groupByClause;
		this.window=window;
	}
	
	
	public boolean isWithinGroupFunction() {
		return withinGroupFunction;
	}
	public void setWithinGroupFunction(boolean withinGroupFunction) {
		this.withinGroupFunction = withinGroupFunction;
	}

	public LinkedList<OrderByFieldVO> getGroupByClause() {
		return groupByClause;
	}
	public void setGroupByClause(LinkedList<OrderByFieldVO> groupByClause) {
		this.groupByClause = groupByClause;
	}

	public LinkedList<FunctionParameterVO> getQueryPartitionClause() {
		return queryPartitionClause;
	}
	public void setQueryPartitionClause(LinkedList<FunctionParameterVO> queryPartitionClause) {
		this.queryPartitionClause = queryPartitionClause;
	}

	
    public WindowClauseVO getWindow() {
		return window;
	}

	public void setWindow(WindowClauseVO window) {
		this.window = window;
	}
	
	
	/**
	 * Returns the stored flag, or true when the field is null.
	 */
	public boolean isWithOverClause() {
		if (withOverClause != null) {
			return withOverClause.booleanValue();
		}
		return true;
	}
	public void setWithOverClause(boolean withOverClause) {
		this.withOverClause = Boolean.valueOf(withOverClause);
	}
	
	/**
	 * Null or empty lists come back as new empty lists rather than null, so the copy never holds
	 * null for either list.
	 */
	public OverClauseVO copy(){
	    LinkedList<FunctionParameterVO> copyPartitionClause = new LinkedList<FunctionParameterVO>();
	    if(CollectionUtils.isNotEmpty(queryPartitionClause)) {
	        for (FunctionParameterVO functionParameterVO : queryPartitionClause) {
	            copyPartitionClause.add(functionParameterVO.copy());
            }
        }
	    
	    LinkedList<OrderByFieldVO> copyGroupByClause = new LinkedList<OrderByFieldVO>();
	    if(CollectionUtils.isNotEmpty(groupByClause)){
	        for (OrderByFieldVO orderByFieldVO : groupByClause) {
	            // Field entries are rebuilt through the FieldVO constructor with the copy cast
	            // back to FieldVO; every other expression is copied generically. Each copied entry
	            // keeps the original sort code.
	            if(orderByFieldVO.isFieldName()){
	                copyGroupByClause.add(new OrderByFieldVO((FieldVO)orderByFieldVO.getFieldVO().copy(), orderByFieldVO.getSortOrder()));
	            }else{
	                copyGroupByClause.add(new OrderByFieldVO(orderByFieldVO.getExpressionVO().copy(), orderByFieldVO.getSortOrder()));
	            }
            }
	    }
	    	    
	    // A missing frame stays null in the copy.
	    WindowClauseVO windowClause = null;
	    if(window!=null){
	        windowClause = window.copy();
	    }	    
	    return new OverClauseVO(copyPartitionClause, copyGroupByClause, windowClause);
	}


}
