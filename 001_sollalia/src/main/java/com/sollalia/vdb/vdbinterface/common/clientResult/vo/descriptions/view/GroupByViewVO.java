/*
 * Describes a group-by view over one base table. It holds the grouping expressions, the projected
 * fields, a field-to-field map, and an optional HAVING condition with a flag that marks it valid.
 * Fields judged invalid are kept in their own lists beside the valid ones rather than being
 * removed. The setters store the caller's lists and map by reference. The base table can only be
 * set by building a new wrapper from a name, type and database.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GroupByViewVO extends ViewVO {
	

	protected static final long serialVersionUID = 3977575888164369974L;
	
	
	//Fields
	private ViewWrapperVO _baseTable = null;
	private List<FunctionParameterVO> _groupByFields = null;
	private List<ProjectFunctionVO> _projectFields = null;
	
	/**
	 * Field-to-field pairs supplied by the caller; toString prints them through
	 * PrintUtils.printMap.
	 */
	private Map<FieldVO, FieldVO> _groupByMap = null;
	
	private ConditionVO havingCondition;
	/**
	 * Defaults to true, so a view whose condition was never checked reports the condition as
	 * valid.
	 */
	private boolean validCondition = true;
	
	//Extra fields
	private List<FunctionParameterVO> _invalidGroupByFields;
	/**
	 * toString prints neither of the two invalid lists nor validCondition.
	 */
	private List<ProjectFunctionVO> _invalidProjectFields;
	
	//Getters/setters
	
	public void setGroupByFields(List<FunctionParameterVO> groupByFields){
		_groupByFields = groupByFields;
	}
	
	public List<FunctionParameterVO> getGroupByFields(){		 
		return _groupByFields;
	}
	
	public void setInvalidGroupByFields(List<FunctionParameterVO> invalidGroupByFields){
		_invalidGroupByFields = invalidGroupByFields;
	}
	
	public List<ProjectFunctionVO> getInvalidProjectFields() {
		return _invalidProjectFields;
	}

	public List<ProjectFunctionVO> getProjectFields() {
		return _projectFields;
	}
	
	public void setProjectFields(List<ProjectFunctionVO> projectFields) {
		this._projectFields = projectFields;
	}

	public void setInvalidProjectFields(
			List<ProjectFunctionVO> invalidProjectFields) {
		_invalidProjectFields = invalidProjectFields;
	}

	public List<FunctionParameterVO> getInvalidGroupByFields(){
		return _invalidGroupByFields;
	}
	
	public void setGroupByMap(Map<FieldVO,FieldVO> groupByMap){
		_groupByMap=groupByMap;
	}
	
	/**
	 * Returns the map of group-by fields.
	 */
	public Map<FieldVO, FieldVO> getGroupByMap(){
		return _groupByMap;
	}


	//Table methods
	@Override
	public List<ViewWrapperVO> getBaseTableWrappers() {
		List<ViewWrapperVO> list = new LinkedList<>();
		// With no base table set, the list is empty rather than holding null.
		if(_baseTable!=null){
			list.add(_baseTable);
		}
		
		return list;
	}
	
	public void setBaseTableWrapper(String name, ViewWrapperVO.ViewType viewType, String databaseName) {
		// Replaces any earlier base table with a new wrapper.
		_baseTable = new ViewWrapperVO(name, viewType, databaseName);
	}

	public ViewWrapperVO getBaseTableWrapper() {
		return _baseTable;
	}
	
	@Override
	public String getType() {
		return ViewWrapperVO.ViewType.GROUPBY.name();
	}
	
	@Override
	public ViewWrapperVO.ViewType getViewType() {
		return ViewWrapperVO.ViewType.GROUPBY;
	}

	@Override
	public List<ViewWrapperVO> getSubViewWrapperNames() {
		final List<ViewWrapperVO> list = new ArrayList<>();
		// Unlike getBaseTableWrappers, this adds the wrapper even when it is null, so the list
		// always has exactly one element.
		list.add(getBaseTableWrapper());
		return list;
	}
	/**
	 * @deprecated use {@link #getSubViewWrapperNames()} instead
	 * @return list of names
	 */
	@Deprecated	
	public List<String> getSubViewNames() {
		final List<String> list = new LinkedList<>();
		// Calls getName on the base wrapper, so the base table must be set before this method is
		// used.
		list.add(getBaseTableWrapper().getName());
		return list;
	}

	public ConditionVO getHavingCondition() {
		return havingCondition;
	}

	public void setHavingCondition(ConditionVO havingCondition) {
		this.havingCondition = havingCondition;
	}

	public boolean isValidCondition() {
		return validCondition;
	}

	public void setValidCondition(boolean validCondition) {
		this.validCondition = validCondition;
	}

	
	
	@Override
	public String toString() {
	    
		// A null having condition prints as "none". The lists and the map are printed through
		// PrintUtils with a space separator.
		return "GROUPBY view " + "\n"
	    	+ super.toString() + "\n"
	    	+ "base table: '" + _baseTable +"'"+ "\n"
	    	+ "group by fields: " + PrintUtils.printList(this._groupByFields," ") +"\n"
	    	+ "project fields: " + PrintUtils.printList(this._projectFields," ") +"\n"
	    	+ "having condition: " + (this.havingCondition==null? "none": havingCondition.toString()) + "\n"
	    	+ "map: " + PrintUtils.printMap(this._groupByMap," ") + "\n";
	}
}
