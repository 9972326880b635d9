package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.customfunction;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.iterators.ArrayIterator;
import org.apache.commons.lang.StringUtils;

/**
 * VO class that contains information for the GCFV
 *
 */
public class CustomFunctionVO extends VDBObject {

	protected static final long serialVersionUID = 7075124156018051690L;

	private boolean internalFunction=false;

	private String implClassName;

	private String arity;

	private String paramsType;

	private String syntax;

	private String mainAlias;
	
	private boolean hidden;

	/**
	 * Has no initial value, unlike signatures, so it stays null until set.
	 */
	private List<String> otherAliases;

	/**
	 * Holds one entry per overload. It starts empty, but setSignatures can replace it with null.
	 */
	private List<CustomFunctionSignatureVO> signatures = new ArrayList<CustomFunctionSignatureVO>();


	public String getImplClassName() {
		return this.implClassName;
	}

	/**
	 * @param implClassName
	 *            The implClassName to set.
	 */
	public void setImplClassName(String implClassName) {
		this.implClassName = implClassName;
	}

	/**
	 * @return Returns the arity.
	 */
	public String getArity() {
		return this.arity;
	}

	/**
	 * @param arity
	 *            The arity to set.
	 */
	public void setArity(String arity) {
		this.arity = arity;
	}

	/**
	 * @return Returns the paramsType.
	 */
	public String getParamsType() {
		return this.paramsType;
	}

	/**
	 * @param paramsType
	 *            The paramsType to set.
	 */
	public void setParamsType(String paramsType) {
		this.paramsType = paramsType;
	}

	/**
	 * @return Returns the syntax.
	 */
	public String getSyntax() {
		return this.syntax;
	}

	/**
	 * @param syntax
	 *            The syntax to set.
	 */
	public void setSyntax(String syntax) {
		this.syntax = syntax;
	}

	/**
	 * @return Returns the mainAlias.
	 */
	public String getMainAlias() {
		return this.mainAlias;
	}

	/**
	 * @param mainAlias
	 *            The mainAlias to set.
	 */
	public void setMainAlias(String mainAlias) {
		this.mainAlias = mainAlias;
	}

	/**
	 * @return Returns the otherAliases.
	 */
	public List<String> getOtherAliases() {
		return this.otherAliases;
	}

	/**
	 * @param otherAliases
	 *            The otherAliases to set.
	 */
	public void setOtherAliases(List<String> otherAliases) {
		this.otherAliases = otherAliases;
	}

	public void setSignatures(List<CustomFunctionSignatureVO> signatures) {
		this.signatures = signatures;
	}

	public List<CustomFunctionSignatureVO> getSignatures() {
		return signatures;
	}

	public boolean isInternalFunction() {
		return internalFunction;
	}

	public void setInternalFunction(boolean isInternalFunction) {
		this.internalFunction = isInternalFunction;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean isHidden) {
		this.hidden = isHidden;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		// The syntax holds one or more forms separated by '#', and each form goes on its own line.
		// For example, "f(x)#f(x, y)" prints "f(x)", then PrintUtils.LINE, then "f(x, y)".
		// StringUtils.split drops empty pieces, so "a##b" gives two lines. A null syntax makes
		// it print an empty string.
		Iterator it = new ArrayIterator(StringUtils.split(StringUtils.defaultString(syntax), '#'));
		while(it.hasNext()) {
			String s = (String)it.next();

			sb.append(s);
			// The separator goes only between forms, so a single form prints with no line break
			// after it.
			if(it.hasNext()) {
				sb.append(PrintUtils.LINE);
			}
		}

		return sb.toString();

	}
}
