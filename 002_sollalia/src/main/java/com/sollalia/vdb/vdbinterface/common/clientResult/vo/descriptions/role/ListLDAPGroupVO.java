/*
 * Holds a list of LDAPGroupVO entries and a replaces flag that starts out false; toString reports
 * only the number of entries.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.List;

public class ListLDAPGroupVO extends VDBObject {
	
	private static final long serialVersionUID = -7723578536507436820L;
	
	private List<LDAPGroupVO> listGroups = null;
	private boolean replaces = false;
	
	
	/**
	 * @return the listGroups
	 */
	public List<LDAPGroupVO> getListGroups() {
		return listGroups;
	}
	/**
	 * @param listGroups the listGroups to set
	 */
	public void setListGroups(List<LDAPGroupVO> listGroups) {
		this.listGroups = listGroups;
	}
	/**
	 * @return the replaces
	 */
	public boolean isReplaces() {
		return replaces;
	}
	/**
	 * @param replaces the replaces to set
	 */
	public void setReplaces(boolean replaces) {
		this.replaces = replaces;
	}
	
	@Override
	public String toString() {
		// A null list is reported as "0 instances", the same as an empty list.
		return "ListLDAPGroupVO: "+(this.listGroups!=null?String.valueOf(this.listGroups.size()):"0")+" instances";
	}	
	
	
}
