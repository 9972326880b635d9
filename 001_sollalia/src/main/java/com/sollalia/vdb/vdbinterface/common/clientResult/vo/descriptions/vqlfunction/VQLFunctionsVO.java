/*
 * Groups VQL function descriptions into two separate lists, one for condition functions and one
 * for aggregate functions. The constructor starts both lists empty, so the getters return a list
 * rather than null until a setter replaces it. Each setter keeps the list reference it is given,
 * so the caller and this object then hold the same list. toString prints both lists under their
 * own headings.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlfunction;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This VO contains information about VQL functions, both condition functions and aggregation functions.
 * 
 */
public class VQLFunctionsVO extends VDBObject {

	protected static final long serialVersionUID = 6963848372126762240L;
	private List<VQLFunctionVO> conditionFunctions;
	private List<VQLFunctionVO> aggregateFunctions;

	/**
	 * Constructor. 
	 */
	public VQLFunctionsVO() {
		this.conditionFunctions = new ArrayList<VQLFunctionVO>();
		this.aggregateFunctions = new ArrayList<VQLFunctionVO>();
	}

	public void setConditionFunctions(List<VQLFunctionVO> functions) {
		this.conditionFunctions = functions;
	}
	
	public List<VQLFunctionVO> getConditionFunctions() {
		return this.conditionFunctions;
	}

	public void setAggregateFunctions(List<VQLFunctionVO> functions) {
		this.aggregateFunctions = functions;
	}
	
	/**
	 * 
	 * @return List<VQLFunctionVO>
	 */
	public List<VQLFunctionVO> getAggregateFunctions() {
		return this.aggregateFunctions;
	}

	@Override
	public String toString() {
		// PrintUtils.printList is given a newline as separator. The sections come out as
		// "Condition Functions: ", a newline, the condition entries, then a blank line and
		// "Aggregate Functions: " followed by the aggregate entries.
		String result = "Condition Functions: \n" + 
			PrintUtils.printList(conditionFunctions, "\n");
		
		result += "\n\nAggregate Functions: \n" + 
			PrintUtils.printList(aggregateFunctions, "\n");
		
		return result;
	}

}
