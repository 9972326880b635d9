/*
 * Holds one parameter's name, description, mandatory and environment-dependent flags, and a type
 * object. It tells whether that type is the login, password or pass-through credentials check
 * type.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.type.MyWrapperParameterTypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.type.MyWrapperParameterTypeVOFactory;

import java.io.Serializable;

/**
 * Information about a parameter of a class
 */
public class MyWrapperParameterVO implements Serializable {

	private static final long serialVersionUID = 1475475926443698902L;
	
	protected String paramName = null;
	protected String description = null;
	protected boolean mandatory = false;
	/**
	 * The parameter value will be defined by the user or not.
	 */
	protected boolean envDependent = false;
	/**
	 * Compared by identity in the is* methods, so those checks are true only when this is the very
	 * object the factory returns.
	 */
	protected MyWrapperParameterTypeVO typeVO;

	
	public String getParamName() {
		return paramName;
	}

	public void setParamName(final String paramName) {
		this.paramName = paramName;
	}

	public boolean getMandatory() {
		return this.mandatory;
	}

	public void setMandatory(final boolean mandatory) {
		this.mandatory = mandatory;
	}
	
	public boolean getEnvDependent() {
		return this.envDependent;
	}

	public void setEnvDependent(final boolean envDependent) {
		this.envDependent = envDependent;
	}
	

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}
	
	public MyWrapperParameterTypeVO getTypeVO() {
		return typeVO;
	}
	
	public void setTypeVO(final MyWrapperParameterTypeVO typeVO) {
		this.typeVO = typeVO;
	}

	public boolean isLogin() {
		// Uses == rather than equals, so a type object that is equal but a different instance
		// yields false.
		return typeVO == MyWrapperParameterTypeVOFactory.loginType();
	}
	
	public boolean isPassword() {
		return typeVO == MyWrapperParameterTypeVOFactory.passwordType();
	}
	
	public boolean isPassThroughCredentialsCheck() {
		return typeVO == MyWrapperParameterTypeVOFactory.passThroughCredentialsCheckType();
	}
	

	@Override
	public String toString() {
		// Builds the name, then "OBL" or "OPC" for mandatory, then "DEP" or "IND" for environment
		// dependence, then the type and the quoted description. For example, a mandatory,
		// independent parameter host prints as host OBL IND, then the type, a colon and the
		// description in quotes. Null fields appear as null.
		StringBuilder sb = new StringBuilder();
		sb.append(this.paramName).append(' ');
		sb.append(this.mandatory ? "OBL" : "OPC").append(' ');
		sb.append(this.envDependent ? "DEP" : "IND").append(' ');
		sb.append(this.typeVO).append(": \"");
		sb.append(this.description).append('"');
		
		return sb.toString();
	}

}
