/*
 * A named function call whose arguments are a list of parameter slots, each slot a
 * FunctionParameterValueVO holding expression nodes, plus a modifier code and an infix flag.
 * cloneValues performs the deep copy that copy and the subclasses share: a subclass creates its
 * own instance and then calls it.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.FunctionVisitor;

import java.util.LinkedList;
import java.util.List;

public class FunctionVO extends FunctionParameterVO {

	public static final int MODIFIER_NONE = 0;
	
	public static final int MODIFIER_ALL = 1;
	
	public static final int MODIFIER_DISTINCT = 2;
	
	public static final int MODIFIER_ANY = 3;
	
	protected static final long serialVersionUID = 4049920480423064881L;

	private int modifier = MODIFIER_NONE;	
	
	private List<FunctionParameterValueVO> parameters = null;
	
	private boolean infixNotation = false;
	
	public FunctionVO() {
		// Only this constructor creates an empty list; the others store the given list, which may
		// be null.
		parameters = new LinkedList<FunctionParameterValueVO>();
	}
	
	public FunctionVO(String name,
			List<FunctionParameterValueVO> parameters) {
		this.setName(name);
		this.parameters = parameters;
	}
	
	public FunctionVO(String name,
			List<FunctionParameterValueVO> parameters, boolean infixNotation) {
		this.setName(name);
		this.parameters = parameters;
		this.infixNotation = infixNotation;
	}
		
	@Override
	public int getType() {
		return FunctionParameterVO.FUNCTION;
	}	
	
	public List<FunctionParameterValueVO> getParameters() {
		return this.parameters;
	}
	
	public void setParameters(List<FunctionParameterValueVO> parameters) {
		this.parameters = parameters;
	}
	
	public void addParameter(FunctionParameterValueVO parameter){
		this.parameters.add(parameter);
	}
	
	public boolean isInfixNotation() {
		return infixNotation;
	}
	
	public void setInfixNotation(boolean infixNotation) {
		this.infixNotation = infixNotation;
	}
	
	public int getModifier() {
		return modifier;
	}
	
	public void setModifier(int modifier) {
		this.modifier = modifier;
	}
	
	@Override
	public void accept(FunctionVisitor visitor) {
		visitor.visite(this);
		
	}

	@Override
	public FunctionParameterVO copy(){
		FunctionVO newFunction = new FunctionVO();
		this.cloneValues(newFunction);
		return newFunction;
	}
	
	/**
	 * Copies two levels deep: each slot becomes a new FunctionParameterValueVO and each node in it
	 * is copied through its own copy, so f(a, b) yields two new slots holding copies of a and b. A
	 * null parameter list or slot list stays null.
	 */
	protected void cloneValues(FunctionVO newFunction) {
		List<FunctionParameterValueVO> parametersClone = null;
		if (this.getParameters() != null) {
			parametersClone = new LinkedList<FunctionParameterValueVO>();
			for (FunctionParameterValueVO paramValue : this.getParameters()) {
				List<FunctionParameterVO> paramValues = null;
				if (paramValue.getValues() != null) {
					paramValues = new LinkedList<FunctionParameterVO>();
					for (FunctionParameterVO param : paramValue.getValues()) {
						paramValues.add(param.copy());
					}
				}
				parametersClone.add(new FunctionParameterValueVO(paramValues));
			}
		}
		// These four setters overwrite whatever the target held before the call.
		newFunction.setName(this.getName());
		newFunction.setParameters(parametersClone);
		newFunction.setInfixNotation(this.isInfixNotation());
		newFunction.setModifier(this.getModifier());
	}
}
