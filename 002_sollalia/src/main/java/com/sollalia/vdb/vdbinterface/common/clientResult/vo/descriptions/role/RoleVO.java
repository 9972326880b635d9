/*
 * Defines a role as a privileges owner and names four built-in roles as constants. isAdminLocal
 * reads a database's admin privilege from the inherited per-database config map. clone copies the
 * name, the description, the roles list and a separate clone of each database config.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.privileges.PrivilegesOwnerVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.DatabaseConfigVO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

public class RoleVO extends PrivilegesOwnerVO   
{
	/** Constant for roles referred to all database users */
	public static final String ALLUSERS_ROLE = "allusers";
	
	/** Constant for roles referred to Scheduler administrators */
	public static final String SCHEDADMIN_ROLE = "scheduler_admin";
	
	/** Constant for roles referred to VDP server administrators */
	public static final String SERVERADMIN_ROLE = "serveradmin";
	
	/** Constant for roles referred to JMX administrator users */
	public static final String JMXADMIN_ROLE = "jmxadmin";
	
	protected static final long serialVersionUID = -1587569316967725286L;


	@Override
	public boolean isAdminLocal(String database)
	{		
		// A database that is not in the map counts as having no admin privilege.
		DatabaseConfigVO databaseConfigVO = _databases.get(database);
		if (databaseConfigVO!=null){
			return databaseConfigVO.isAdminPrivilege(); 
		}else
			return false;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		sb.append("role name: '").append(getName()).append("'\n");
		sb.append(getDescriptionAsString()).append('\n');
		sb.append(getRolesAsString()).append('\n');
		sb.append(getPrivilegesAsString());
		
		return sb.toString();
	}

	@Override
	public Object clone() {

		// A new instance is built instead of calling super.clone, so only the fields copied below
		// carry over.
		RoleVO clone = new RoleVO();
		
		clone.setName(getName());
		clone.setDescription(getDescription());
		// The roles list is copied, so changing the clone's list leaves this role's list
		// unchanged.
		clone.setRoles(new ArrayList<String>(getRoles()));
				
		//Databases
		Map<String,DatabaseConfigVO> databaseConfigVOsClone = new TreeMap<String,DatabaseConfigVO>();
		// Each DatabaseConfigVO is cloned through its own clone method and placed in a TreeMap, so
		// the clone's databases are sorted by key whatever kind of map the original used.
		Entry<String,DatabaseConfigVO> e;
		for( Iterator<Entry<String,DatabaseConfigVO>> it = getDatabases().entrySet().iterator()
			; it.hasNext()	
			; ){
			
			e = it.next();
			databaseConfigVOsClone.put(e.getKey(), (DatabaseConfigVO) e.getValue().clone());			
		}
		clone.setDatabases(databaseConfigVOsClone);
		
		return clone;
	}	

}
