/*
 * A function node for a case expression whose conditional flag is fixed at construction. copy
 * passes the flag to a new instance and lets cloneValues copy name, parameters, notation and
 * modifier.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

public class CaseFunctionVO extends FunctionVO {
	
	protected static final long serialVersionUID = 5331997819595032519L;

	private boolean conditional = false;
	
	public CaseFunctionVO(boolean conditional) {
		super();
		this.conditional = conditional;
	}
	
	public boolean isConditional() {
		return conditional;
	}

	@Override
	public FunctionParameterVO copy() {
		CaseFunctionVO caseFunction = new CaseFunctionVO(this.conditional);
		super.cloneValues(caseFunction);
		return caseFunction;
	}
}
