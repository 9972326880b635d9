package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.role;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.PrivilegesUtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.LDAPGroupVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.ListLDAPGroupVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.PrivilegesRoleVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.RoleVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.RoleWithoutPrivilegesVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Turns a RoleVO into CREATE or ALTER ROLE statements and a ListLDAPGroupVO into one CREATE ROLES
 * statement. Any other object type yields null, not an empty list.
 */
public class Role2VQLConverter implements VDBObject2VQLConverter {

    @Override
    public List<String> toVQL(VDBObject object, boolean ifNotExists, boolean orReplace,
            boolean notGenerateCompleteDescription, HashMap<String, String> variables) throws InvalidVDBObjectException {
        // Delegates with no properties and no catalog name.
        return toVQL(object, ifNotExists, orReplace, notGenerateCompleteDescription, variables, null, null);
    }

	@Override
	public List<String> toVQL(VDBObject object,	boolean ifNotExists, boolean orReplace, boolean notGenerateCompleteDescription, 
			HashMap<String, String> variables, VQLPropertiesVO vqlPropertiesVO, String catalogName) throws InvalidVDBObjectException {
		
		List<String> listViewsVQL = null;
		
		if (object instanceof RoleVO) {
			listViewsVQL = toVQL((RoleVO)object, ifNotExists, orReplace, notGenerateCompleteDescription, variables, vqlPropertiesVO, catalogName);
		} else if (object instanceof ListLDAPGroupVO) {
			listViewsVQL = toVQL((ListLDAPGroupVO)object);
		}
		return listViewsVQL;
	}


	/**
	 * Builds a single statement for the whole group list and skips predefined roles. If the list
	 * is empty, or every role is predefined, the result is still one statement with empty
	 * parentheses.
	 */
	private static List<String> toVQL(ListLDAPGroupVO listGroupsVO) {
		List<String> listViewsVQL = new LinkedList<String>();
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE ");
		if (listGroupsVO.isReplaces()) {
			sb.append("OR REPLACE ");
		}
		sb.append("ROLES (");
		boolean first = true;
		for (LDAPGroupVO l : listGroupsVO.getListGroups()) {
		    if (! RoleVO.isPredefinedRole(l.getName())) {
		        // The flag changes only when a role is written, so skipped entries never leave a
		        // stray comma.
		        if (!first) {
		            sb.append(", ");
		        }
		        sb.append(" ROLE ");
		        sb.append(UtilConverter.getIdentifier(l.getName()));
		        if (l.getGroupDescription() != null) {
		            sb.append(" " + UtilConverter.surroundAndEscapeLiteral(l.getGroupDescription()));
		        } 
		        first = false;
		    }
		}
		
		sb.append(")");
		listViewsVQL.add(sb.toString());
		return listViewsVQL;
	}
	
	private static List<String> toVQL(RoleVO roleVO,	boolean ifNotExists, boolean orReplace, boolean notGenerateCompleteDescription, 
	        HashMap<String, String> variables, VQLPropertiesVO vqlPropertiesVO, String catalogName) {
		
	    // The variables decide whether identifiers and literals get special characters.
	    boolean addSpecialCharactersIfNeeded = VDBObject2VQLConverterUtil.isGenerateProperties(variables);
        
		List<String> listViewsVQL = new LinkedList<String>();
		
		if (! (roleVO instanceof PrivilegesRoleVO) && RoleVO.isPredefinedRole(roleVO.getName())) {
			//No creamos los grupos del sistema
			return listViewsVQL;
		}
		if (roleVO instanceof PrivilegesRoleVO && RoleVO.isPredefinedAndImmutableRole(roleVO.getName())) {
		    //No modificamos los permisos de los grupos del sistema que no pueden ser modificados
            return listViewsVQL;
        }
		
		StringBuilder sb = new StringBuilder();
		// A plain role reaches this point only if it is not predefined, so it is created. Every
		// PrivilegesRoleVO takes the ALTER ROLE branch instead.
		if (! (roleVO instanceof PrivilegesRoleVO) && !RoleVO.isPredefinedRole(roleVO.getName())) {
		    if (ifNotExists) {
		        // The DROP is added before the CREATE, and callers rely on that list order.
		        listViewsVQL.add("DROP ROLE IF EXISTS " + UtilConverter.getIdentifier(roleVO.getName(), addSpecialCharactersIfNeeded));
		    }
            sb.append("CREATE ");
            if (orReplace) {
                sb.append("OR REPLACE ");
            }
    		sb.append("ROLE ");
    		
    		sb.append(UtilConverter.getIdentifier(roleVO.getName(), addSpecialCharactersIfNeeded));
    
    		if (roleVO.getDescription() != null) {
    		    sb.append(" " + UtilConverter.surroundAndEscapeLiteral(roleVO.getDescription(), addSpecialCharactersIfNeeded));
    		}
    		
		} else {
		    sb.append("ALTER ROLE ");
		    sb.append(UtilConverter.getIdentifier(roleVO.getName(), addSpecialCharactersIfNeeded));  
		}
		
		// Separamos los privilegios de la sentencia de creación
		StringBuilder sbPrivileges = new StringBuilder();
		if (! (roleVO instanceof RoleWithoutPrivilegesVO)) { // Un rol sin privilegios no incluye sus privilegios
			PrivilegesUtilConverter.rolesToVQL(sbPrivileges, roleVO.getRoles(), "\n", false, true, addSpecialCharactersIfNeeded);
			PrivilegesUtilConverter.toVQL(sbPrivileges, roleVO.getDatabases(), addSpecialCharactersIfNeeded);
		}
		
		// Agregamos el ALTER de los roles y BBDDs a la sentencia de creación anterior
		// si proviene de una sentencia ALTER ROLE no repetimos de nuevo la definición
		// de la base de datos o el rol al que pertenece
		if (sb.indexOf("ALTER ROLE") == 0) {
		    // A la sentencia ALTER ROLE solo se le agregan los privilegios que se vayan a otorgar al rol.
		    // De esta forma solo se incluirán los nuevos roles y BBDDs otorgados al ROL dentro de su descripción
		    if (sbPrivileges.length() > 0) {
		        // An ALTER with nothing to grant produces no statement, so the returned list can
		        // be empty.
		        sb.append(sbPrivileges);
		        listViewsVQL.add(sb.toString());
		    }
		} else {
		    // Si no proviene de una sentencia ALTER agregamos los roles y BBDDs a la sentencia de creación
		    sb.append(sbPrivileges);
		    // A CREATE is always emitted, even when there are no privileges to append.
		    listViewsVQL.add(sb.toString());
		}
		
		return listViewsVQL;
	}

}
