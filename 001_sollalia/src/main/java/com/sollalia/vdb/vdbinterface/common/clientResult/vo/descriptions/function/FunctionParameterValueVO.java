/*
 * Holds the list of expression nodes that fills one parameter slot of a FunctionVO, and dispatches
 * itself to the visitor as a whole.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.FunctionVisitor;

import java.util.LinkedList;
import java.util.List;

public final class FunctionParameterValueVO extends VDBObject {

	protected static final long serialVersionUID = 3616732673125660977L;

	private List<FunctionParameterVO> values = new LinkedList<FunctionParameterVO>();

	public FunctionParameterValueVO() {
	}

	public FunctionParameterValueVO(List<FunctionParameterVO> values){
		// The given list is stored as it is, not copied, and it may be null, because cloneValues
		// passes null for a slot that has no list.
		this.values = values;
	}

	public List<FunctionParameterVO> getValues() {
		return this.values;
	}

	public void setValues(List<FunctionParameterVO> values) {
		this.values = values;
	}

	public void addValue(FunctionParameterVO value) {
		this.values.add(value);
	}
	
	public void accept(FunctionVisitor visitor) {
		visitor.visite(this);
	}

}
