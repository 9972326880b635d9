/*
 * Wraps a list of literal values as one literal that reports the ARRAYLITERAL type code and
 * dispatches to the visitor's visite overload for arrays.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.FunctionVisitor;

import java.util.LinkedList;
import java.util.List;

public class ArrayLiteralVO extends LiteralVO {

	protected static final long serialVersionUID = 3904679366670432312L;

	private List<LiteralVO> values;

	public ArrayLiteralVO(List<LiteralVO> values) {
		super();
		this.values = values;
	}

	@Override
	public int getType() {
		return FunctionParameterVO.ARRAYLITERAL;
	}

	@Override
	public void accept(FunctionVisitor visitor) {
		visitor.visite(this);
	}

	public List<LiteralVO> getValues() {
		return values;
	}
	
	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ArrayLiteralVO) {
			ArrayLiteralVO anotherObject = (ArrayLiteralVO) obj;
			// Equality compares the rendered text of both arrays, so two arrays whose elements
			// render the same are equal even if they were built differently.
			return this.toString().equals(anotherObject.toString());
		}
		return false;
	}

	@Override
	public LiteralVO copy() {
		List<LiteralVO> values = new LinkedList<LiteralVO>();
		for (LiteralVO value : getValues()) {
			// Each element is copied through its own copy, which gives the new array independent
			// elements in the same order.
			values.add(value.copy());
		}
		return new ArrayLiteralVO(values);
	}
	
}
