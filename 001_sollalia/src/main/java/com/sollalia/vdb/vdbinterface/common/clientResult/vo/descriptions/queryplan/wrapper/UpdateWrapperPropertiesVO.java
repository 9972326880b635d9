/*
 * Holds the parts of an update operation (a condition, lists of names and values, and a sub-select
 * function) as a serializable wrapper-properties value handed to a WrapperPropertiesVisitor
 * through accept.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SubSelectFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.WrapperPropertiesVisitor;

import java.util.List;

public class UpdateWrapperPropertiesVO extends WrapperPropertiesVO {

	private static final long serialVersionUID = 2103344560898034438L;
	private ConditionVO condition;
	/**
	 * Unlike the insert properties, names and values here are raw lists, so the compiler does not
	 * fix their element types.
	 */
	private List names;
	private List values;
	private SubSelectFunctionVO subSelectFunctionVO;
	
	public ConditionVO getCondition() {
		return condition;
	}
	
	public void setCondition(ConditionVO condition) {
		this.condition = condition;
	}
	
	public List getNames() {
		return names;
	}
	
	public void setNames(List names) {
		this.names = names;
	}
	
	public List getValues() {
		return values;
	}
	
	public void setValues(List values) {
		this.values = values;
	}
	
	public SubSelectFunctionVO getSubSelectFunctionVO() {
		return subSelectFunctionVO;
	}

	/**
	 * The parameter name differs from the field, but the argument is stored unchanged in
	 * subSelectFunctionVO.
	 */
	public void setSubSelectFunctionVO(SubSelectFunctionVO subSelectFunction) {
		this.subSelectFunctionVO = subSelectFunction;
	}
	
	/**
	 * Passing this lets the compiler pick the visite overload matching this class, so visitors
	 * need no type tests.
	 */
	public void accept(WrapperPropertiesVisitor visitor) {
		visitor.visite(this);

	}

}
