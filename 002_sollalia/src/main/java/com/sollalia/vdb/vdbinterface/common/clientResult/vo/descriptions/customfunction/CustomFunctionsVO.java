/*
 * Groups the VDB's custom functions into two lists, condition functions and aggregate functions,
 * and prints both under their own headings. Each list starts empty, and its setter replaces it
 * with the list passed in, which is then shared rather than copied.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.customfunction;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Container of existing functions in the VDB
 *
 */
public class CustomFunctionsVO extends VDBObject{

	protected static final long serialVersionUID = 6963848372126762240L;


	private List<CustomFunctionVO> conditionFunctions = new ArrayList<CustomFunctionVO>();

	private List<CustomFunctionVO> aggregateFunctions = new ArrayList<CustomFunctionVO>();


	public CustomFunctionsVO() {
		super();
	}

	/***
	 * @param conditionFunctions The conditionFunctions to set.
	 */
	public void setConditionFunctions(List<CustomFunctionVO> conditionFunctions) {
		this.conditionFunctions = conditionFunctions;
	}

	/**
	 * @return Returns the conditionFunctions.
	 */
	public List<CustomFunctionVO> getConditionFunctions() {
		return conditionFunctions;
	}

	/**
	 * @param aggregateFunctions The aggregateFunctions to set.
	 */
	public void setAggregateFunctions(List<CustomFunctionVO> aggregateFunctions) {
		this.aggregateFunctions = aggregateFunctions;
	}

	/**
	 * @return Returns the aggregateFunctions.
	 */
	public List<CustomFunctionVO> getAggregateFunctions() {
		return aggregateFunctions;
	}

	@Override
	public String toString() {
		// Each list goes through PrintUtils.printList with PrintUtils.LINE passed in. The "\n\n"
		// before the aggregate heading leaves a blank line between the two blocks.
		String toReturn = "Condition Functions: \n";
		toReturn += PrintUtils.printList(conditionFunctions, PrintUtils.LINE);
		toReturn += "\n\nAggregate Functions: \n";
		toReturn += PrintUtils.printList(aggregateFunctions, PrintUtils.LINE);
		return toReturn;
	}

}
