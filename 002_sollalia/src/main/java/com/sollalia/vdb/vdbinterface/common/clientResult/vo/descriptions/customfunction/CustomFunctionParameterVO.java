/*
 * Serializable value object for one custom function parameter: its position and type held as
 * strings, plus a flag for non-aggregate fields that defaults to false, with a short text form
 * from toString.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.customfunction;

import java.io.Serializable;

public class CustomFunctionParameterVO implements Serializable{

	protected static final long serialVersionUID = 4699500858642243673L;

	private String position;

	private String parameterType;

	private boolean nonAggregateField=false;

	public String getPosition() {
		return this.position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getParameterType() {
		return this.parameterType;
	}

	public void setParameterType(String parameterType) {
		this.parameterType = parameterType;
	}

	public boolean isNonAggregateField() {
		return nonAggregateField;
	}

	public void setNonAggregateField(boolean nonAggregateField) {
		this.nonAggregateField = nonAggregateField;
	}

	@Override
	public String toString() {
		// Only non-null parts are appended, so type "int" and position "1" give "Parameter type:
		// int position: 1", while both null give just "Parameter".
		String string = "Parameter";

		if (this.parameterType != null) {
			string += " type: " + parameterType;
		}

		if (this.position != null) {
			string += " position: " + position;
		}

		return string;

	}
}
