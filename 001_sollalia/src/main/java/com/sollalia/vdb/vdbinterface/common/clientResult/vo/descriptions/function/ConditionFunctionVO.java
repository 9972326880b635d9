/*
 * A function node that wraps a ConditionVO. Its copy holds a copy of the condition plus the name,
 * parameters, notation and modifier that cloneValues takes over.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;

public class ConditionFunctionVO extends FunctionVO {
	
	protected static final long serialVersionUID = -7936364036959273831L; 
	
	private ConditionVO condition = null;
	
	public ConditionFunctionVO(ConditionVO condition) {
		super();
		this.condition = condition;
	}

	public ConditionVO getCondition() {
		return condition;
	}
	
	@Override
	public FunctionParameterVO copy(){
		ConditionFunctionVO newFunction = new ConditionFunctionVO((ConditionVO)this.condition.copy());
		this.cloneValues(newFunction);
		return newFunction;
	}
}
