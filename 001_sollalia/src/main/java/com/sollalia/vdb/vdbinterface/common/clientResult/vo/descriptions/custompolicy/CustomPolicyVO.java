/*
 * Holds a named custom policy with its list of parameter objects. It prints as the name followed
 * by the parameters in parentheses, and instances are ordered by name.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.custompolicy;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.List;

public class CustomPolicyVO extends VDBObject implements Comparable<CustomPolicyVO> {

	private static final long serialVersionUID = 4640262153259057982L;
	
	private List<CustomPolicyParameterVO> params;

	
	public CustomPolicyVO(String policyName, List<CustomPolicyParameterVO> params) {
		super();
		// The list reference is stored as given, not copied.
		this.params = params;
		setName(policyName);
	}


	/**
	 * @return the params
	 */
	public List<CustomPolicyParameterVO> getParams() {
		return params;
	}


	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder output = new StringBuilder(getName());
		output.append(" (");
		// join uses each parameter's toString, so a policy p with parameters a and b prints as "p
		// (a, b)".
		output.append(StringUtils.join(params, ", "));
		output.append(')');
		return output.toString();
	}


	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(CustomPolicyVO otherPolicyVO) {
		// Only names are compared, case-sensitively, so two policies with the same name but
		// different parameters compare as 0. A null name on either side throws
		// NullPointerException.
		return this.getName().compareTo(otherPolicyVO.getName());
	}
	
}
