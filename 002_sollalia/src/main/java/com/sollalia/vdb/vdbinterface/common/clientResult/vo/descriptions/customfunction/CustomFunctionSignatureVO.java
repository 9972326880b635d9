/*
 * Serializable value object for one custom function signature, pairing a return type with an
 * ordered list of parameter objects, which toString prints after "Input:".
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.customfunction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomFunctionSignatureVO implements Serializable{

	protected static final long serialVersionUID = 6694782767089304071L;

	private String returnType = null;

	/**
	 * Starts empty rather than null. The getter returns this same list, so callers may fill it in
	 * place.
	 */
	private List<CustomFunctionParameterVO> parameters = new ArrayList<CustomFunctionParameterVO>();

	public CustomFunctionSignatureVO() {
		super();
	}

	public String getReturnType() {
		return returnType;
	}

	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}

	public List<CustomFunctionParameterVO> getParameters() {
		return parameters;
	}

	public void setParameters(List<CustomFunctionParameterVO> list) {
		this.parameters = list;
	}


	@Override
	public String toString() {
		return "Input:" + parameters + " Return: " + returnType;
	}


}
