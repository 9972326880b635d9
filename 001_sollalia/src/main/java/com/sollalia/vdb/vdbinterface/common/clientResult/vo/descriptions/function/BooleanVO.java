/*
 * A literal that holds a boolean as its string value and is tagged with the BOOLEAN type code.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.FunctionVisitor;

public class BooleanVO extends SimpleLiteralVO {
	
	protected static final long serialVersionUID = 4049072726859984952L;

	public BooleanVO(String value) {
		super(value);
	}
	
	@Override
	public int getType() {
		return FunctionParameterVO.BOOLEAN;
	}

	@Override
	public LiteralVO copy() {
		BooleanVO copy = new BooleanVO(getValue());
		if (getName() != null) {
			// The name is copied only when present; a null name stays unset on the copy.
			copy.setName(new String(getName()));
		}
		return copy;
	}

	@Override
	public void accept(FunctionVisitor visitor) {
		visitor.visite(this);
		
	}
}
