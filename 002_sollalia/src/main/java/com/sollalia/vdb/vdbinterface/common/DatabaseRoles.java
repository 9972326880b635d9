/*
 * Serializable holder for the list of role definitions that IVDBManager.getDatabaseRoles returns;
 * the list is stored and returned as given, not copied, and may be null.
 */
package com.sollalia.vdb.vdbinterface.common;

import java.io.Serializable;
import java.util.List;

public class DatabaseRoles implements Serializable {
	private static final long serialVersionUID = -8141161829385992843L;
	
	private List<RoleDefinition> databaseRoles;
	
	public DatabaseRoles(List<RoleDefinition> databaseRoles) {
		this.databaseRoles = databaseRoles;
	}
	
	public List<RoleDefinition> getDatabaseRoles() {
		return databaseRoles;
	}
	
	public void setDatabaseRoles(List<RoleDefinition> databaseRoles) {
		this.databaseRoles = databaseRoles;
	}
}
