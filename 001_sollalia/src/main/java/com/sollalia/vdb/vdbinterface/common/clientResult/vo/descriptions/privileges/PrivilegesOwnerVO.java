/*
 * Renders an owner's description, roles and per-database privileges as indented multi-line text
 * that subclasses can combine into their own string output. getPrivilegesAsString walks the
 * databases in map-key order. It hands each database's view and stored-procedure maps to static
 * helpers, which add column, row and custom privilege lines at a deeper indent. Most maps and sets
 * are copied into a TreeMap or TreeSet first, so their order does not depend on hashing; condition
 * entries and custom policies keep their maps' own iteration order. The editable roles and
 * privileges have separate formatters that the plain ones never read.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.privileges;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.ColumnPrivilegesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.CustomPrivilegesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.RowPrivilegesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.StoredProcedureConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.ViewConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SimpleLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.DatabaseConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.EditableDatabaseConfigVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang.StringUtils;

public abstract class PrivilegesOwnerVO extends VDBObject implements
        ICloneable<PrivilegesOwnerVO> {

    protected static final long serialVersionUID = -4622069513762145045L;

    public static final String NONE_STRING = " (none)";

    /**
     * Each label starts with a space so it can follow the previous value directly; database, view
     * and stored-procedure lines share them.
     */
    public static final String METADATA_STRING = " METADATA: ", READ_STRING = " READ: ", WRITE_STRING = " WRITE: ";

    protected String _description;

    /**
     * Read by getPrivilegesAsString, which prints entries in map-key order rather than insertion
     * order.
     */
    protected Map<String, DatabaseConfigVO> _databases = new HashMap<String, DatabaseConfigVO>();

    protected List<String> _roles = new ArrayList<String>();

    /**
     * Roles and per-database privileges in their editable form; printed only when the plain ones
     * are empty.
     */
    protected List<String> editableRoles = new ArrayList<String>();

    protected Map<String, EditableDatabaseConfigVO> editablePrivileges = new HashMap<String, EditableDatabaseConfigVO>();

    //
    // ACCESSORS
    //

    public Map<String, DatabaseConfigVO> getDatabases() {
        return _databases;
    }

    public void setDatabases(final Map<String, DatabaseConfigVO> databases) {
        _databases = databases;
    }

    public String getDescription() {
        return _description;
    }

    public void setDescription(final String description) {
        _description = description;
    }

    public List<String> getRoles() {
        return _roles;
    }

    public void setRoles(final List<String> roles) {
        _roles = roles;
    }

    //
    // PROTECTED METHODS
    //

    protected String getDescriptionAsString() {
        // The description is quoted as it is, so a null description prints as 'null'.
        return "description: '" + _description + "'";
    }

    protected String getRolesAsString() {
        final StringBuilder out = new StringBuilder("roles: ");

        // An empty or null list prints (none), whereas getEditableRolesAsString prints nothing
        // after its label for an empty list.
        if (CollectionUtils.isEmpty(_roles)) {
            out.append("(none)");
        } else {
            out.append(StringUtils.join(_roles, ", "));
        }

        return out.toString();
    }

    protected String getEditableRolesAsString() {
        return "roles: " + StringUtils.join(editableRoles, ", ");
    }

    /**
     * One entry per database, sorted by database name.
     */
    protected String getEditablePrivilegesAsString() {
        final StringBuilder out = new StringBuilder("privileges: ");
        // Copying into a TreeMap orders databases by map key; each value is printed through its
        // own toString on the line after its name.
        for (final EditableDatabaseConfigVO dbPriv : new TreeMap<String, EditableDatabaseConfigVO>(
                editablePrivileges).values()) {
            out.append("\n - database: ").append(dbPriv.getName()).append('\n').append("  ").append(dbPriv);
        }
        return out.toString();
    }

    protected String getPrivilegesAsString() {
        final StringBuilder out = new StringBuilder("privileges: ");

        // NONE_STRING already starts with a space, so an empty or null map yields "privileges:
        // (none)" with two spaces.
        if (MapUtils.isEmpty(_databases)) {
            out.append(NONE_STRING);
            return out.toString();
        }

        for (final DatabaseConfigVO dbPriv : new TreeMap<String, DatabaseConfigVO>(
                _databases).values()) {
            out.append("\n - database: ").append(dbPriv.getName()).append('\n');
            // An admin database prints only the admin flag and, when known, the FILE flag, then
            // skips the global, view and stored-procedure lines.
            if (dbPriv.isAdminPrivilege()) {
                out.append("   admin: true").append('\n');
                // isFilePrivilege returns a Boolean that may be null, and the flag is printed only
                // when it is set.
                if (null != dbPriv.isFilePrivilege()) {
                    out.append("   FILE:").append(
                            dbPriv.isFilePrivilege().booleanValue());
                }
                continue;
            }

            // For a non-admin database this gives one line such as "   global privileges: CONNECT:
            // true CREATE: false METADATA: true READ: true WRITE: false", with FILE appended when
            // known.
            out.append("   global privileges:");
            out.append(" CONNECT: ").append(dbPriv.isConnectPrivilege());
            out.append(" CREATE: ").append(dbPriv.isCreatePrivilege());
            out.append(METADATA_STRING).append(dbPriv.isMetadataPrivilege());
            out.append(READ_STRING).append(dbPriv.isReadPrivilege());
            out.append(WRITE_STRING).append(dbPriv.isWritePrivilege());
            if (null != dbPriv.isFilePrivilege()) {
                out.append(" FILE: ").append(
                        dbPriv.isFilePrivilege().booleanValue());
            }

            out.append("\n   view privileges: ");
            // The helper appends either (none) or one indented line per view after this label.
            appendViewPrivileges(out, dbPriv.getViewConfigs());

            out.append("\n   stored procedure privileges: ");
            appendStoredProcedurePrivileges(out,
                    dbPriv.getStoredProcedureConfigs());
        }

        return out.toString();
    }

    /**
     * Prints one line per view, sorted by map key, with its six flags, followed by any column, row
     * and custom sub-lines; an empty or null map gives (none).
     */
    private static void appendViewPrivileges(final StringBuilder out,
            final Map<String, ViewConfigVO> viewPrivilegesMap) {

        if (MapUtils.isEmpty(viewPrivilegesMap)) {
            out.append(NONE_STRING);
            return;
        }

        for (final ViewConfigVO viewPriv : new TreeMap<String, ViewConfigVO>(
                viewPrivilegesMap).values()) {
            out.append("\n   - ").append(viewPriv.getName()).append(':');
            out.append(METADATA_STRING).append(viewPriv.isMetadataPrivilege());
            out.append(READ_STRING).append(viewPriv.isReadPrivilege());
            out.append(WRITE_STRING).append(viewPriv.isWritePrivilege());
            out.append(" INSERT: ").append(viewPriv.isInsertPrivilege());
            out.append(" UPDATE: ").append(viewPriv.isUpdatePrivilege());
            out.append(" DELETE: ").append(viewPriv.isDeletePrivilege());

            appendColumnPrivileges(out, viewPriv.getColumnPrivileges());
            appendRowPrivileges(out, viewPriv.getRowPrivileges());
            appendCustomPrivileges(out, viewPriv.getCustomPrivileges());
        }
    }

    /**
     * Same layout as for views, but each procedure shows only the METADATA, READ and WRITE flags.
     */
    private static void appendStoredProcedurePrivileges(final StringBuilder out,
            final Map<String, StoredProcedureConfigVO> spPrivilegesMap) {
        if (MapUtils.isEmpty(spPrivilegesMap)) {
            out.append(NONE_STRING);
            return;
        }

        for (final StoredProcedureConfigVO viewPriv : new TreeMap<String, StoredProcedureConfigVO>(
                spPrivilegesMap).values()) {
            out.append("\n   - ").append(viewPriv.getName()).append(':');
            out.append(METADATA_STRING).append(viewPriv.isMetadataPrivilege());
            out.append(READ_STRING).append(viewPriv.isReadPrivilege());
            out.append(WRITE_STRING).append(viewPriv.isWritePrivilege());

            appendColumnPrivileges(out, viewPriv.getColumnPrivileges());
            appendRowPrivileges(out, viewPriv.getRowPrivileges());
            appendCustomPrivileges(out, viewPriv.getCustomPrivileges());
        }
    }

    /**
     * A null argument prints nothing; otherwise the affected fields are sorted and comma-joined,
     * so {b, a} gives "a, b".
     */
    private static void appendColumnPrivileges(final StringBuilder out,
            final ColumnPrivilegesVO colPriv) {

        if (colPriv != null) {
            out.append("\n      + Column Privileges: ");
            out.append(StringUtils.join(
                    new TreeSet<String>(colPriv.getAffectedFields()), ", "));
        }
    }

    /**
     * Each of the four condition maps gets its own labelled line, and appendConditionPrivileges
     * skips the empty ones.
     */
    private static void appendRowPrivileges(final StringBuilder out,
            final RowPrivilegesVO rowPriv) {

        if (rowPriv != null) {
            appendConditionPrivileges(out, rowPriv.getConditions(),
                    "Row Privileges");
            appendConditionPrivileges(out, rowPriv.getAnyFieldsConditions(),
                    "Row Privileges for any fields");
            appendConditionPrivileges(out, rowPriv.getConditionsWithMasking(),
                    "Column Masking Privileges");
            appendConditionPrivileges(out,
                    rowPriv.getAnyFieldsConditionsWithMasking(),
                    "Column Masking Privileges for any fields");
        }
    }

    /**
     * Entries are joined with ", " in the map's own iteration order, and only each key's field set
     * is sorted. For example, key {b, a} with value x > 1 prints "[a, b] --> x > 1", using the
     * value's toString.
     */
    private static void appendConditionPrivileges(final StringBuilder out,
            final Map<Set<String>, ?> conditions, final String conditionType) {

        if (MapUtils.isNotEmpty(conditions)) {
            out.append("\n      + ").append(conditionType).append(": ");
            boolean first = true;
            for (final Entry<Set<String>, ?> entry : conditions.entrySet()) {
                if (first) {
                    first = false;
                } else {
                    out.append(", ");
                }

                out.append(new TreeSet<String>(entry.getKey()));
                out.append(" --> ");
                out.append(entry.getValue());
            }
        }
    }

    /**
     * Each policy name is repeated once per parameter map, so policy p with two maps yields "p
     * (...), p (...)"; policies follow the map's own iteration order.
     */
    private static void appendCustomPrivileges(final StringBuilder out,
            final CustomPrivilegesVO customPriv) {

        if (customPriv != null) {
            out.append("\n      + Custom Privileges: ");
            final Set<Entry<String, List<Map<String, SimpleLiteralVO>>>> entrySet = customPriv
                    .getCustomPolicies().entrySet();
            for (final Iterator<Entry<String, List<Map<String, SimpleLiteralVO>>>> i = entrySet
                    .iterator(); i.hasNext();) {
                final Entry<String, List<Map<String, SimpleLiteralVO>>> policy = i.next();
                for (final Iterator<Map<String, SimpleLiteralVO>> j = policy.getValue()
                        .iterator(); j.hasNext();) {
                    out.append(policy.getKey());
                    out.append(" ("); // begins parameters
                    final Set<Entry<String, SimpleLiteralVO>> parameters = j.next()
                            .entrySet();
                    // Each parameter is written through its Map entry's toString, joined with ",
                    // ".
                    out.append(StringUtils.join(
                            parameters != null ? parameters : null, ", "));
                    out.append(')'); // ends parameters
                    // A comma goes only between two parameter maps of the same policy; the check
                    // on i below does the same between policies.
                    if (j.hasNext()) {
                        out.append(", ");
                    }
                }

                if (i.hasNext()) {
                    out.append(", ");
                }
            }
        }
    }

    //
    // ABSTRACT METHODS
    //

    public abstract boolean isAdminLocal(final String baseViewName);

    /**
     * Redeclared abstract so every concrete owner type must supply its own copy, typed as
     * PrivilegesOwnerVO.
     */
    @Override
    public abstract PrivilegesOwnerVO copy();

}
