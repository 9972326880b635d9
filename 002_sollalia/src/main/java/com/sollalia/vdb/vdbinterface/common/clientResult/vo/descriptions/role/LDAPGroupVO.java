/*
 * A named group with an optional description; the name is stored through the inherited setName.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.io.Serializable;

public class LDAPGroupVO extends VDBObject implements Serializable {

	protected static final long serialVersionUID = -8367073693737892236L;


	private String groupDescription = null;
	
	public LDAPGroupVO(String groupName, String description) {
		super();
		this.groupDescription = description;
		setName(groupName);
	}

	public String getGroupDescription() {
		return this.groupDescription;
	}
	
	public void setGroupDescription(String description) {
		this.groupDescription = description;
	}

	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("role name: '").append(getName()).append("'\n");
		String desc = getGroupDescription();
		// A null description prints as an empty quoted value, giving description: '' rather than a
		// quoted null.
		sb.append("description: '").append(desc!=null ? desc+"'" : "'");
		
		return sb.toString();
	}	
	
}
