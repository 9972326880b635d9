/*
 * Holds what has been granted to a user or role: a map from database name to DatabaseConfigVO, a
 * description and a list of role names. Its protected helpers turn that state into readable text.
 * getPrivilegesAsString walks each database and hands each one's views and stored procedures to
 * static append helpers. Those helpers write into one shared StringBuilder and add column, row and
 * custom privilege lines under each entry. Cloning and the per-database admin check are left to
 * subclasses.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.privileges;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.ColumnPrivilegesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.CustomPrivilegesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.RowPrivilegesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.StoredProcedureConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.ViewConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.DatabaseConfigVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Value Object for all objects that have privileges assigned through GRANT to them (users and roles)
 *
 */
public abstract class PrivilegesOwnerVO extends VDBObject implements Cloneable {
	
	protected static final long serialVersionUID = -4622069513762145045L;
	
	/**
	 * Starts empty; setDatabases can replace it with null, which getPrivilegesAsString prints as
	 * no privileges.
	 */
	protected Map<String, DatabaseConfigVO> _databases; // Map<DB_NAME, DatabaseConfigVO>
	protected String _description;

    /**
     * Holds role names only; getRolesAsString prints them in list order.
     */
    protected List<String> _roles; // simple list containing the name of the roles this owner has

    /**
     * Both collections start empty, so the getters return non-null values until a setter stores
     * null.
     */
    public PrivilegesOwnerVO() {
        
        _databases = new HashMap<String, DatabaseConfigVO>();
        _roles = new ArrayList<String>();
	}
	
	
	/**
	 * Retrieves the database configuration list indicating database permissions
	 * @return Map<String, DatabaseConfigVO>
	 */
	public Map<String, DatabaseConfigVO> getDatabases() {
		
		// Returns the field itself, so changes made by a caller show up in this owner's printed
		// privileges.
		return _databases;
	}

	public void setDatabases(Map<String, DatabaseConfigVO> databases) {

		// Stores the given reference as is; later changes to the caller's map are seen here.
		_databases = databases;
	}

	/**
	 * Each concrete owner supplies its own copy logic.
	 */
	public abstract Object clone();

	public abstract boolean isAdminLocal(String dbName);


	public String getDescription() {
		return _description;
	}

	public void setDescription(String description) {
		this._description = description;
	}

	/**
	  * Returns the list of roles this owner have
	  * @return the list of roles this owner have
	  */
    public List<String> getRoles() {
        return _roles;
    }

    public void setRoles(List<String> roles) {
        _roles = roles;
    }

    protected String getDescriptionAsString() {

        // A null description prints as the text null inside the quotes, e.g. "description:
        // 'null'".
        return "description: '" + _description + "'";
    }


    protected String getRolesAsString() {

        final StringBuilder buffer = new StringBuilder();

        buffer.append("roles: ");

        // A null or an empty list both give "roles: (none)"; a list of admin and dev gives "roles:
        // admin, dev".
        if (CollectionUtils.isEmpty(_roles)) {
            buffer.append("(none)");
        }
        else {
            buffer.append(StringUtils.join(this._roles, ", "));
        }

        return buffer.toString();
    }

    protected String getPrivilegesAsString() {

        final StringBuilder result = new StringBuilder();


        result.append("privileges: ");

        // A null or empty map ends the text early as "privileges:  (none)", with two spaces
        // because the label and the marker each bring one.
        if (MapUtils.isEmpty(this._databases)) {
            result.append(" (none)");

            return result.toString();
        }


        // Databases appear in the map's iteration order, which for the default HashMap is not
        // insertion order; each one opens a new " - database:" line.
        for (DatabaseConfigVO dbConfig : this._databases.values()) {

            result.append("\n - database: ");
            result.append(dbConfig.getName());
            result.append('\n');


            // An admin database prints only "admin: true" and skips the global flags and the view
            // and procedure details.
            if (dbConfig.isAdminPrivilege()) {
                // Administrator
                result.append("   admin: true");
            }
            else {
                result.append("   global privileges:");
                result.append(" CONNECT: ");
                result.append(dbConfig.isConnectPrivilege());
                result.append(" CREATE: ");
                result.append(dbConfig.isCreatePrivilege());
                result.append(" READ: ");
                result.append(dbConfig.isReadPrivilege());
                result.append(" WRITE: ");
                result.append(dbConfig.isWritePrivilege());

                result.append("\n   view privileges: ");
                // Views and stored procedures each get their own heading line, and the helper
                // writes " (none)" right after the heading when its map is empty.
                appendViewPrivileges(result, dbConfig.getViewConfigs());

                result.append("\n   stored procedure privileges: ");
                appendStoredProcedurePrivileges(result, dbConfig.getStoredProcedureConfigs());
            }
        }


        return result.toString();
    }


    /**
     * Writes one line per view with its five flags, then any column, row and custom privilege
     * lines, indented one level deeper.
     */
    private static void appendViewPrivileges(final StringBuilder result, final Map<String, ViewConfigVO> viewConfigs) {

        // A null or empty map stays on the heading line as " (none)".
        if (MapUtils.isEmpty(viewConfigs)) {
            result.append(" (none)");

            return;
        }


        for (final ViewConfigVO viewConfig : viewConfigs.values()) {

            result.append("\n   - ");
            result.append(viewConfig.getName());
            result.append(':');
            result.append(" READ: ");
            result.append(viewConfig.isReadPrivilege());
            result.append(" WRITE: ");
            result.append(viewConfig.isWritePrivilege());
            result.append(" INSERT: ");
            result.append(viewConfig.isInsertPrivilege());
            result.append(" UPDATE: ");
            result.append(viewConfig.isUpdatePrivilege());
            result.append(" DELETE: ");
            result.append(viewConfig.isDeletePrivilege());

            appendColumnPrivileges(result, viewConfig.getColumnPrivileges());
            appendRowPrivileges(result, viewConfig.getRowPrivileges());
            appendCustomPrivileges(result, viewConfig.getCustomPrivileges());
        }
    }


    /**
     * Works the same way as appendViewPrivileges, but prints only the READ and WRITE flags for
     * each procedure.
     */
    private static void appendStoredProcedurePrivileges(final StringBuilder result,
            final Map<String, StoredProcedureConfigVO> spConfigs) {

        if (MapUtils.isEmpty(spConfigs)) {
            result.append(" (none)");

            return;
        }


        for (final StoredProcedureConfigVO spConfig : spConfigs.values()) {

            result.append("\n   - ");
            result.append(spConfig.getName());
            result.append(':');
            result.append(" READ: ");
            result.append(spConfig.isReadPrivilege());
            result.append(" WRITE: ");
            result.append(spConfig.isWritePrivilege());

            appendColumnPrivileges(result, spConfig.getColumnPrivileges());
            appendRowPrivileges(result, spConfig.getRowPrivileges());
            appendCustomPrivileges(result, spConfig.getCustomPrivileges());
        }
    }


    private static void appendColumnPrivileges(final StringBuilder result, final ColumnPrivilegesVO columnPrivileges) {

        // Prints nothing when no column privileges are set; otherwise the affected fields are
        // joined, e.g. fields id and name give "id, name".
        if (columnPrivileges != null) {

            result.append("\n      + Column Privileges: ");
            result.append(StringUtils.join(columnPrivileges.getAffectedFields(), ", "));
        }
    }


    private static void appendRowPrivileges(final StringBuilder result, final RowPrivilegesVO rowPrivileges) {

        // Prints nothing when no row privileges are set. Each of the four condition maps is
        // handled by appendConditions, so only the non-empty ones produce a line.
        if (rowPrivileges != null) {

            appendConditions(result, rowPrivileges.getConditions(), "Row Privileges");
            appendConditions(result, rowPrivileges.getAnyFieldsConditions(), "Row Privileges for any fields");
            appendConditions(result, rowPrivileges.getConditionsWithMasking(), "Column Masking Privileges");
            appendConditions(result, rowPrivileges.getAnyFieldsConditionsWithMasking(), 
                    "Column Masking Privileges for any fields");
        }
    }


    /**
     * Each key is a set of field names, printed through Set.toString, and each value through its
     * own toString, e.g. "[a, b] --> cond".
     */
    private static void appendConditions(final StringBuilder result, final Map<Set<String>, ?> conditions,
            final String title) {

        if (MapUtils.isNotEmpty(conditions)) {

            result.append("\n      + ");
            result.append(title);
            result.append(": ");

            // The first flag puts ", " only between entries, never before the first one.
            boolean first = true;

            for (final Map.Entry<Set<String>, ?> condition : conditions.entrySet()) {

                if (first) {
                    first = false;
                }
                else {
                    result.append(", ");
                }

                result.append(condition.getKey());
                result.append(" --> ");
                result.append(condition.getValue());
            }
        }
    }


    /**
     * Custom policies are read as raw types: a policy name mapped to a list of maps.
     */
    @SuppressWarnings("rawtypes")
    private static void appendCustomPrivileges(final StringBuilder result, final CustomPrivilegesVO customPrivileges) {

        if (customPrivileges != null) {

            result.append("\n      + Custom Privileges: ");

            // The policy name is repeated once for each map in its list, so policy p with two maps
            // prints "p (...), p (...)", with each map's entries joined by ", ".
            for (Iterator iEntry = customPrivileges.getCustomPolicies().entrySet().iterator(); iEntry.hasNext(); ) {

                final Map.Entry entry = (Map.Entry) iEntry.next();


                for (final Iterator iPrivilege = ((List) entry.getValue()).iterator(); iPrivilege.hasNext(); ) {

                    result.append((String) entry.getKey());
                    result.append(" (");
                    result.append(StringUtils.join(((Map) iPrivilege.next()).entrySet(), ", "));
                    result.append(')');

                    // Separators go only between privileges of one policy; the check at the end of
                    // the outer loop separates one policy from the next.
                    if (iPrivilege.hasNext()) {
                        result.append(", ");
                    }
                }

                if (iEntry.hasNext()) {
                    result.append(", ");
                }
            }
        }
    }
	
}
