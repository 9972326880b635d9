/*
 * Collects an ordered list of data-movement plans for each view reference. addDataMovementsByView
 * creates a view's list the first time that view is seen and can pre-size it with null slots. It
 * then either fills a given slot or appends the plan, so callers can place plans by position or in
 * arrival order.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.util.CompactNullsList;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DataMovementExecutionPlan extends VDBObject{

	
	protected static final long serialVersionUID = -5740210834886621841L;
	
	/**
	 * Each list is created by addDataMovementsByView on first use. The getter and setter hand this
	 * map over by reference rather than as a copy.
	 */
	protected Map<ElementReferenceVO,List<ViewDataMovementExecutionPlan>> dataMovementsByView = new HashMap<>();
	
	/**
	 * @return the dataMovementsByView
	 */
	public Map<ElementReferenceVO,List<ViewDataMovementExecutionPlan>> getDataMovementsByView(){
		return dataMovementsByView;
	}

	/**
	 * @param dataMovementsByView
	 *            the dataMovementsByView to set
	 */
	public void setDataMovementsByView(Map<ElementReferenceVO,List<ViewDataMovementExecutionPlan>> dataMovementsByView) {
		this.dataMovementsByView = dataMovementsByView;
	}
	
	/*************************************************************************************************
	 * 
	 * @param viewRef
	 * @param viewMoves
	 * @param isNotFilter
	 * @param absolutePosition
	 * @param nullElems
	 */
	public void addDataMovementsByView(ElementReferenceVO viewRef, ViewDataMovementExecutionPlan viewMoves, 
			boolean  isNotFilter, Integer absolutePosition, Integer nullElems){
		
		List<ViewDataMovementExecutionPlan> movements = dataMovementsByView.get(viewRef);
		// nullElems is read only in this branch, when the list is first created; later calls for
		// the same view ignore it.
		if (movements == null){
			
			if (isNotFilter){
				movements = new CompactNullsList<ViewDataMovementExecutionPlan>();
				if (nullElems != null){
					
					((CompactNullsList<ViewDataMovementExecutionPlan>) movements).addNullValues(nullElems);
				}
			} else{

				movements = new LinkedList<>();
				if (nullElems != null){
					// Arrays.asList over a new array of length nullElems yields that many null
					// entries; for example, nullElems=3 gives [null, null, null].
					movements.addAll(Arrays.asList(new ViewDataMovementExecutionPlan[nullElems])); 
				}				
			}
			
			dataMovementsByView.put(viewRef, movements);
		}
		
		// set replaces an existing slot, so absolutePosition must be below the list size. In the
		// LinkedList case with three null slots, position 1 gives [null, viewMoves, null]. With no
		// position the plan is appended after any null slots.
		if (absolutePosition != null){
			movements.set(absolutePosition, viewMoves);
		} else{
			movements.add(viewMoves);
		}
	}


	
}
