/*
 * A literal that holds a number as its string text and is tagged with the NUMBER type code. copy
 * carries the text and any name over to a new instance.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.FunctionVisitor;

public class NumberVO extends SimpleLiteralVO {
	
	protected static final long serialVersionUID = 3257288032699757111L;

	public NumberVO(String value) {
		super(value);
	}

	@Override
	public int getType() {
		return FunctionParameterVO.NUMBER;
	}

	@Override
	public LiteralVO copy() {
		NumberVO copy = new NumberVO(getValue());
		if (getName() != null) {
			copy.setName(new String(getName()));
		}
		return copy;
	}

	@Override
	public void accept(FunctionVisitor visitor) {
		visitor.visite(this);
		
	}
}
