/*
 * Holds one user's description as a value object: how the user authenticates, password and LDAP
 * source settings, a set of global role flags, and lists of databases the user administers or may
 * create folders in, on top of the roles and per-database privileges kept by PrivilegesOwnerVO.
 * Setters store what they are given without checks, and several getters return the stored objects
 * themselves. toString builds a readable summary that leaves out roles and privileges for admins.
 * copyProperties fills another UserVO field by field, duplicating the lists and the per-database
 * config map, and copy wraps it to produce a new instance.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.privileges.PrivilegesOwnerVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class UserVO extends PrivilegesOwnerVO {

        /*
        Fields
         */

    protected static final long serialVersionUID = 3257008773859325239L;

    /**
     * Values for _auth_type; within this class only LDAP_AUTH is tested, in toString, to decide
     * whether LDAP settings are printed.
     */
    public static final int LOCAL_AUTH = 0;
    public static final int LDAP_AUTH = 1;

    /**
     * Values for _enc_algorithm; this class stores and copies the number but never interprets it.
     */
    public static final int CRYPT_ALGORITHM = 0;
    public static final int SHA512_ALGORITHM = 1;
    public static final int TRANSFER_ALGORITHM = 2;

    public static String LDAP_AUTHENTICATED_USER_DESCRIPTION = "LDAP authenticated user";

    private int _auth_type = LOCAL_AUTH;
    private int _enc_algorithm = CRYPT_ALGORITHM;
    private String _password = null;

    private String _ldapDsName = null;
    private String _ldapDsDatabase = null;
    private String _ldapLogin = null;

    private boolean _admin_role = false;
    private boolean _server_admin_role = false;
    private boolean _saas_server_admin_role = false;
    private boolean jmx_admin_role = false;
    private boolean assignPrivilegesRole = false;
    private boolean createUserRole = false;
    private boolean createRoleRole = false;
    private boolean configureServerRole = false;
    private boolean configureDatabaseRole = false;
    private boolean configureResourceManagerRole = false;
    private boolean assignAllPrivilegesRole = false;
    private boolean assignAllRolesRole = false;
    private boolean createDatabaseRole = false;
    private boolean dropDatabaseRole = false;
    private boolean createResourceRole = false;
    private boolean dropResourceRole = false;
    private boolean importTagsRole = false;
    private boolean manageListenersRole = false;
    private boolean manageSummariesRole = false;
    private boolean managePoliciesRole = false;
    private boolean manageMetadataTablesRole = false;
    /**
     * Boxed, so callers may store null; hasEffectiveManageTags and hasEffectiveAssignTags read
     * null as false.
     */
    private Boolean hasEffectiveManageTags = false;
    private Boolean hasEffectiveAssignTags = false;

    private boolean dropUserRole = false;
    private boolean dropRoleRole = false;

    private boolean userFromLdap = false;

    public static final String ADMIN_USER = "admin";
    /**
     * Three states: null until set, and returned as is by getLocalUserWithLocalAuth with no
     * null-to-false mapping.
     */
    private Boolean isLocalUserWithLocalAuth = null;

    /**
     * Names of the databases which this user administrates.
     */
    private List<String> _administrated_databases = new ArrayList<String>();

    /**
     * Database names for which canCreateFolderOnDatabase answers true.
     */
    private List<String> databasesToCreateFolder = new ArrayList<String>();

    /*
    Getters and setters
     */

    public List<String> getAdministratedDatabases() {
        // Returns the stored list itself, so a caller's changes alter this object; copyProperties
        // copies it instead.
        return _administrated_databases;
    }

    public void setAdminstratedDatabases(List<String> administratedDatabases) {
        // Keeps the given reference; isAdminLocal and isAdminLocalOfSomeDatabases read it
        // directly, and isAdminLocal calls contains on it, so it must be non-null there.
        _administrated_databases = administratedDatabases;
    }

    public List<String> getDatabasesToCreateFolderDatabases() {
        return databasesToCreateFolder;
    }

    public void setDatabasesToCreateFolder(List<String> databasesToCreateFolder) {
        this.databasesToCreateFolder = databasesToCreateFolder;
    }

    public boolean canCreateFolderOnDatabase(String databaseName) {
        // Matching uses List.contains, so it is exact and case-sensitive: with ["Sales"], "sales"
        // gives false.
        return databasesToCreateFolder.contains(databaseName);
    }

    @Deprecated
    public boolean getAdminRole() {
        return _admin_role;
    }

    @Deprecated
    public void setAdminRole(boolean admin) {
        _admin_role = admin;
    }

    /**
     * Reads the same field as the deprecated getAdminRole, so both always agree.
     */
    public boolean isAdmin() {
        return _admin_role;
    }

    public void setAdmin(boolean admin) {
        _admin_role = admin;
    }

    public boolean hasServerAdminRole() {
        return _server_admin_role;
    }

    public void setServerAdminRole(boolean serverAdmin) {
        _server_admin_role = serverAdmin;
    }

    public boolean hasSaasServerAdminRole() {
        return _saas_server_admin_role;
    }

    public void setSaasServerAdminRole(boolean saasServerAdmin) {
        _saas_server_admin_role = saasServerAdmin;
    }

    public boolean hasJMXAdminRole() {
        return jmx_admin_role;
    }

    public void setJMXAdminRole(boolean jmx_admin_role) {
        this.jmx_admin_role = jmx_admin_role;
    }

    public boolean hasAssignPrivilegesRole() {
        return assignPrivilegesRole;
    }

    public void setAssignPrivilegesRole(boolean assignPrivilegesRole) {
        this.assignPrivilegesRole = assignPrivilegesRole;
    }

    public boolean hasCreateUser() {
        return createUserRole;
    }

    public void setCreateUser(boolean createUserRole) {
        this.createUserRole = createUserRole;
    }

    public boolean hasCreateRole() {
        return createRoleRole;
    }

    public void setCreateRole(boolean createRoleRole) {
        this.createRoleRole = createRoleRole;
    }

    public boolean hasDropUser() {
        return dropUserRole;
    }

    public void setDropUser(boolean dropUserRole) {
        this.dropUserRole = dropUserRole;
    }

    public boolean hasDropRole() {
        return dropRoleRole;
    }

    public void setDropRole(boolean dropRoleRole) {
        this.dropRoleRole = dropRoleRole;
    }

    public boolean hasConfigureServerRole() {
        return configureServerRole;
    }

    public void setConfigureServerRole(boolean configureServerRole) {
        this.configureServerRole = configureServerRole;
    }

    public boolean hasConfigureDatabaseRole() {
        return configureDatabaseRole;
    }

    public void setConfigureDatabaseRole(boolean configureDatabaseRole) {
        this.configureDatabaseRole = configureDatabaseRole;
    }

    public boolean hasConfigureResourceManagerRole() {
        return configureResourceManagerRole;
    }

    public void setConfigureResourceManagerRole(boolean configureResourceManagerRole) {
        this.configureResourceManagerRole = configureResourceManagerRole;
    }

    public boolean hasAssignAllPrivilegesRole() {
        return assignAllPrivilegesRole;
    }

    public void setAssignAllPrivilegesRole(boolean assignAllPrivilegesRole) {
        this.assignAllPrivilegesRole = assignAllPrivilegesRole;
    }

    public boolean hasAssignAllRolesRole() {
        return assignAllRolesRole;
    }

    public void setAssignAllRolesRole(boolean hasAssignAllRolesRole) {
        this.assignAllRolesRole = hasAssignAllRolesRole;
    }

    public boolean hasCreateDatabaseRole() {
        return createDatabaseRole;
    }

    public void setCreateDatabaseRole(boolean hasCreateDatabaseRole) {
        this.createDatabaseRole = hasCreateDatabaseRole;
    }

    public boolean hasDropDatabaseRole() {
        return dropDatabaseRole;
    }

    public void setDropDatabaseRole(boolean hasDropDatabaseRole) {
        this.dropDatabaseRole = hasDropDatabaseRole;
    }

    public boolean hasCreateResourceRole() {
        return createResourceRole;
    }

    public void setCreateResourceRole(boolean createResourceRole) {
        this.createResourceRole = createResourceRole;
    }

    public boolean hasDropResourceRole() {
        return dropResourceRole;
    }

    public void setDropResourceRole(boolean dropResourceRole) {
        this.dropResourceRole = dropResourceRole;
    }

    public boolean hasImportTagsRole() {
        return importTagsRole;
    }

    public void setImportTagsRole(boolean hasImportTagsRole) {
        this.importTagsRole = hasImportTagsRole;
    }

    public boolean hasManageListenersRole() {
        return manageListenersRole;
    }

    public void setManageListenersRole(boolean manageListenersRole) {
        this.manageListenersRole = manageListenersRole;
    }

    public boolean hasManageSummariesRole() {
        return manageSummariesRole;
    }

    public void setManageSummariesRole(boolean manageSummariesRole) {
        this.manageSummariesRole = manageSummariesRole;
    }

    public boolean hasManagePoliciesRole() {
        return managePoliciesRole;
    }

    public void setManagePoliciesRole(boolean managePoliciesRole) {
        this.managePoliciesRole = managePoliciesRole;
    }

    public boolean hasManageMetadataTablesRole() {
        return manageMetadataTablesRole;
    }

    public void setManageMetadataTablesRole(boolean manageMetadataTablesRole) {
        this.manageMetadataTablesRole = manageMetadataTablesRole;
    }

    public boolean isAdminGlobal() {
        // True when any one of the three admin flags is set; for example, a user with only the
        // SaaS server admin flag counts as a global admin.
        return _admin_role || _server_admin_role || _saas_server_admin_role;
    }

    public int getAuthType() {
        return _auth_type;
    }

    public void setAuthType(int authType) {
        _auth_type = authType;
    }

    public String getPassword() {
        return _password;
    }

    public void setPassword(String password) {
        _password = password;
    }

    public int getEncryptionAlgorithm() {
        return _enc_algorithm;
    }

    public void setEncryptionAlgorithm(int encryptionAlgorithm) {
        _enc_algorithm = encryptionAlgorithm;
    }

    @Deprecated
    public String getLDAPDsName() {
        // Joins database and name with a dot; when a part is unset, string concatenation writes
        // "null", so a name of "ds1" with no database gives "null.ds1". The matching deprecated
        // setter changes only the name part.
        return _ldapDsDatabase + "." + _ldapDsName;
    }

    @Deprecated
    public void setLDAPDsName(String dsName) {
        _ldapDsName = dsName;
    }

    public String getLDAPDatasourceName() {
        return _ldapDsName;
    }

    public void setLDAPDatasourceName(String datasourceName) {
        _ldapDsName = datasourceName;
    }

    public String getLDAPDatasourceDatabase() {
        return _ldapDsDatabase;
    }

    public void setLDAPDatasourceDatabase(String datasourceDatabase) {
        _ldapDsDatabase = datasourceDatabase;
    }

    public String getLDAPLogin() {
        return _ldapLogin;
    }

    public void setLDAPLogin(String ldapLogin) {
        _ldapLogin = ldapLogin;
    }

    @Override
    public boolean isAdminLocal(String database) {
        // Answers from membership in _administrated_databases alone; the global admin flags are
        // not consulted, so isAdmin() can be true while this returns false.
        return _administrated_databases.contains(database);
    }

    public boolean isAdminLocalOfSomeDatabases() {
        // False for both a null and an empty list.
        return CollectionUtils.isNotEmpty(_administrated_databases);
    }

    public boolean isUserFromLDAP() {
        return userFromLdap;
    }

    public void setUserFromLDAP(boolean userFromLdap) {
        this.userFromLdap = userFromLdap;
    }

    public Boolean getLocalUserWithLocalAuth() {
        return isLocalUserWithLocalAuth;
    }

    public void setLocalUserWithLocalAuth(Boolean isLocalUserWithLocalAuth) {
        this.isLocalUserWithLocalAuth = isLocalUserWithLocalAuth;
    }

    public boolean hasEffectiveManageTags() {
        // Unboxes with a null check, so an unset value gives false instead of throwing.
        return hasEffectiveManageTags != null ? hasEffectiveManageTags.booleanValue() : false;
    }

    public void setHasEffectiveManageTags(Boolean hasEffectiveManageTags) {
        this.hasEffectiveManageTags = hasEffectiveManageTags;
    }

    public boolean hasEffectiveAssignTags() {
        return hasEffectiveAssignTags != null ? hasEffectiveAssignTags.booleanValue() : false;
    }

    public void setHasEffectiveAssignTags(Boolean hasEffectiveAssignTags) {
        this.hasEffectiveAssignTags = hasEffectiveAssignTags;
    }

    /*
    Other methods
     */

    @Override
    public String toString() {
        // The name is wrapped in single quotes and each section ends with a newline.
        StringBuilder builder = new StringBuilder("user name: '").append(getName()).append("'\n");
        builder.append(getDescriptionAsString()).append('\n');
        builder.append("admin: ").append(_admin_role).append('\n');

        // LDAP details are printed only for LDAP_AUTH; the datasource line shows the bare name
        // without its database.
        if (_auth_type == LDAP_AUTH) {
            builder.append("LDAP Configuration:\n");
            builder.append("  DataSource: ").append(_ldapDsName).append('\n');
            builder.append("  Login: ").append(_ldapLogin).append('\n');
        }

        // Admins get no roles or privileges section at all.
        if (!_admin_role) {
            // Editable roles are shown only when the regular roles are null or empty and editable
            // ones exist; when both are empty, getRolesAsString is used.
            if (CollectionUtils.isEmpty(_roles) && CollectionUtils.isNotEmpty(editableRoles)) {
                builder.append(getEditableRolesAsString()).append('\n');
            } else {
                builder.append(getRolesAsString()).append('\n');
            }
            // Same choice for privileges, keyed on the _databases map; the editable branch appends
            // no trailing newline.
            if (MapUtils.isEmpty(_databases) && MapUtils.isNotEmpty(editablePrivileges)) {
                builder.append(getEditablePrivilegesAsString());
            } else {
                builder.append(getPrivilegesAsString()).append('\n');
            }
        }

        return builder.toString();
    }

    /**
     * Overwrites the target's fields from this object; getRoles() and getDatabases() must return
     * non-null values, since they are read directly to build the copies.
     */
    public void copyProperties(UserVO vo) {
        vo.setName(getName());
        vo.setAuthType(getAuthType());
        vo.setEncryptionAlgorithm(getEncryptionAlgorithm());
        vo.setPassword(getPassword());
        vo.setLDAPDatasourceName(getLDAPDatasourceName());
        vo.setLDAPDatasourceDatabase(getLDAPDatasourceDatabase());
        vo.setLDAPLogin(getLDAPLogin());
        // Sets the same field as the next line's setAdmin, so the target ends up with one admin
        // value.
        vo.setAdminRole(isAdmin());
        vo.setAdmin(isAdmin());
        vo.setServerAdminRole(hasServerAdminRole());
        vo.setSaasServerAdminRole(hasSaasServerAdminRole());
        vo.setJMXAdminRole(hasJMXAdminRole());
        vo.setAssignPrivilegesRole(hasAssignPrivilegesRole());
        // The null-safe getter is boxed back, so a null on the source becomes false on the copy.
        vo.setHasEffectiveManageTags(hasEffectiveManageTags());
        vo.setHasEffectiveAssignTags(hasEffectiveAssignTags());
        vo.setCreateUser(hasCreateUser());
        vo.setCreateRole(hasCreateRole());
        vo.setDropUser(hasDropUser());
        vo.setDropRole(hasDropRole());
        vo.setConfigureServerRole(hasConfigureServerRole());
        vo.setConfigureDatabaseRole(hasConfigureDatabaseRole());
        vo.setConfigureResourceManagerRole(hasConfigureResourceManagerRole());
        vo.setAssignAllPrivilegesRole(hasAssignAllPrivilegesRole());
        vo.setAssignAllRolesRole(hasAssignAllRolesRole());
        vo.setCreateDatabaseRole(hasCreateDatabaseRole());
        vo.setDropDatabaseRole(hasDropDatabaseRole());
        vo.setCreateResourceRole(hasCreateResourceRole());
        vo.setDropResourceRole(hasDropResourceRole());
        vo.setImportTagsRole(hasImportTagsRole());
        vo.setManageListenersRole(hasManageListenersRole());
        vo.setManageSummariesRole(hasManageSummariesRole());
        vo.setManagePoliciesRole(hasManagePoliciesRole());
        vo.setManageMetadataTablesRole(hasManageMetadataTablesRole());
        // A fresh list, so later edits on either object do not reach the other; a null list stays
        // null.
        vo.setAdminstratedDatabases(getAdministratedDatabases() == null ? null
                : new ArrayList<String>(getAdministratedDatabases()));
        vo.setDatabasesToCreateFolder(getDatabasesToCreateFolderDatabases() == null ? null
                : new ArrayList<String>(getDatabasesToCreateFolderDatabases()));
        vo.setUserFromLDAP(isUserFromLDAP());
        vo.setLocalUserWithLocalAuth(getLocalUserWithLocalAuth());

        vo.setDescription(getDescription());
        // A new list holding the same role name strings.
        vo.setRoles(new ArrayList<String>(getRoles()));
        // A TreeMap, so the copy's keys follow natural string order whatever map the source uses,
        // and each value is duplicated through its own copy() call.
        Map<String, DatabaseConfigVO> databases = new TreeMap<String, DatabaseConfigVO>();
        for (Map.Entry<String, DatabaseConfigVO> dbEntry : getDatabases().entrySet()) {
            databases.put(dbEntry.getKey(), dbEntry.getValue().copy());
        }
        vo.setDatabases(databases);
    }

    @Override
    public UserVO copy() {
        // Subclasses override copy to create their own type and reuse copyProperties for the field
        // transfer.
        UserVO vo = new UserVO();
        copyProperties(vo);
        return vo;
    }
}
