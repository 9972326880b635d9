package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlfunction;

import com.sollalia.shaded.org.apache.commons.collections4.iterators.ArrayIterator;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This VO contains information about a VQL function, either a condition function or an aggregation function.
 * 
 *
 */
public class VQLFunctionVO extends VDBObject {

	protected static final long serialVersionUID = 7075124156018051690L;
	
	/**
	 * Whether the function is internal.
	 */
	private boolean internalFunction = false;
	/**
	 * The class that implements this function.
	 */
	private String implClassName;
	/**
	 * The number of arguments of this function. This can be either a number or a range of the form <code>x..y</code>.
	 */
	private String arity;
	/**
	 * An indication of the type of the parameters
	 */
	private String paramsType;
	/**
	 * An example on how to use this function
	 */
	private String syntax;
	/**
	 * The main name of the function.
	 */
	private String mainAlias;
	/**
	 * The list of the rest of the names the function has.
	 */
	private List<String> otherAliases;
	/**
	 * The flag pointed if the VQLFunction belongs to an Analytic type
	 */
	private boolean analytic;
	private boolean hidden;
	
	public String getImplClassName() {
		return implClassName;
	}

	public void setImplClassName(String implClassName) {
		this.implClassName = implClassName;
	}

	public String getArity() {
		return arity;
	}

	public void setArity(String arity) {
		this.arity = arity;
	}

	public String getParamsType() {
		return paramsType;
	}

	public void setParamsType(String paramsType) {
		this.paramsType = paramsType;
	}

	public String getSyntax() {
		return syntax;
	}
	
	public void setSyntax(String syntax) {
		this.syntax = syntax;
	}

	public String getMainAlias() {
		return mainAlias;
	}
	
	public void setMainAlias(String mainAlias) {
		this.mainAlias = mainAlias;
	}

	/**
	 * Null until setOtherAliases is called, since the constructor does not initialise it.
	 */
	public List<String> getOtherAliases() {
		return otherAliases;
	}

	public void setOtherAliases(List<String> otherAliases) {
		this.otherAliases = otherAliases;
	}
	
	/**
	 * The supported types and number of input and output parameters.
	 */
	private List<VQLFunctionSignatureVO> signatures;

	/**
	 * Constructor.
	 */
	public VQLFunctionVO () {
		// Signatures start as an empty list, but setSignatures stores whatever list it gets,
		// including null.
		this.signatures = new ArrayList<VQLFunctionSignatureVO>();
	}

	public void setSignatures(List<VQLFunctionSignatureVO> signatures) {
		this.signatures = signatures;
	}
	
	public List<VQLFunctionSignatureVO> getSignatures() {
		return this.signatures;
	}

	/**
	 * Return the indication about if the VQL function belongs to an internal feature
	 * 
	 * @return
	 */
	public boolean isInternalFunction() {
		return internalFunction;
	}

	/**
	 * Set the indication about if the VQL function belongs to an internal feature
	 * @param internalFunction
	 */
	public void setInternalFunction(boolean internalFunction) {
		this.internalFunction = internalFunction;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setAnalytic(boolean analytic) {
		this.analytic = analytic;
	}

	public boolean isAnalytic() {
		return analytic;
	}
	
	/**
	 * Prints each '#'-separated part of the syntax on its own line.
	 */
	@Override
	public String toString() {
		StringBuilder strB = new StringBuilder();
		// A null syntax is treated as empty, so it prints as an empty string.
		// StringUtils.split also drops empty parts: "a##b" and "#a#b#" both print as a and b on two
		// lines.
		Iterator <String> iterator = new ArrayIterator<String>(StringUtils.split(StringUtils.defaultString(this.syntax),'#'));
		while(iterator.hasNext()){
			strB.append(iterator.next());
			// A newline goes only between parts, so the result never ends with one.
			if(iterator.hasNext()){
				strB.append("\n");
			}
		}
		return strB.toString();
	}
	
}
