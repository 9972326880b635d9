/*
 * Carries a user's account description on top of PrivilegesOwnerVO: authentication type and
 * password-encryption algorithm codes, the stored password, the LDAP data source and login, many
 * boolean role flags, "effective" tag and workspace permissions, and the lists of databases the
 * user administers or may create folders on. Global admin status is the OR of three flags, while
 * local admin status is membership of a database name in the administered list. copy builds a new
 * instance and fills it through copyProperties, which gives the copy its own lists and calls copy
 * on each per-database config. toString prints the user without the password, and prints roles and
 * privileges only for non-admin users.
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

    private static final long serialVersionUID = 3257008773859325239L;

    /**
     * Codes stored in _auth_type. toString adds extra lines only for LDAP_AUTH and EXTERNAL_AUTH;
     * any other value prints no authentication line.
     */
    static public final int LOCAL_AUTH = 0;
    static public final int LDAP_AUTH = 1;
    static public final int EXTERNAL_AUTH = 2;

    /**
     * Codes stored in _enc_algorithm. This class only stores and copies the value; it never acts
     * on it.
     */
    static public final int CRYPT_ALGORITHM = 0;
    static public final int SHA512_ALGORITHM = 1;
    static public final int TRANSFER_ALGORITHM = 2;
    
    static public String LDAP_AUTHENTICATED_USER_DESCRIPTION = "LDAP authenticated user";

    /**
     * A new user starts with local authentication and the CRYPT_ALGORITHM code.
     */
    private int _auth_type = LOCAL_AUTH;
    private int _enc_algorithm = CRYPT_ALGORITHM;
    private String _password = null;
    
    //LDAP Configuration
    private String _ldapDsName = null;
    /**
     * Combined with _ldapDsName by the deprecated getLDAPDsName to form "database.name".
     */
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

    private boolean useLargeLanguageModelRole = false;
    
    private boolean assignVDBAdminPrivilegesRole = false;

    /**
     * Boxed, so it can hold null. Its getter reports null as false.
     */
    private Boolean hasEffectiveManageTags = false;

    private boolean hasEffectiveManageWorkspaces = false;

    private Boolean hasEffectiveAssignTags = false;

    private boolean dropUserRole = false;
    
    private boolean dropRoleRole = false;
    
    private boolean userFromLdap = false;
    
    // Predefined admin
    public static final String ADMIN_USER = "admin";

    /**
     * Boxed and left null until set. Unlike the effective-tags fields, its getter and
     * copyProperties pass null through unchanged.
     */
    private Boolean isLocalUserWithLocalAuth = null;

    /**
     * isAdminLocal and canCreateFolderOnDatabase-style lookups call contains on this list
     * directly, so it must be non-null for them. isAdminLocalOfSomeDatabases treats null the same
     * as empty.
     */
    private List<String> _administrated_databases = new ArrayList<String>();
    
    /**
     * Returns the live list, so changes made through it change this user.
     */
    public List<String> getAdministratedDatabases() {
        return _administrated_databases;
    }

    /**
     * Stores the given list reference without copying it.
     */
    public void setAdminstratedDatabases(List<String> databases) {
        _administrated_databases = databases;
    }
    
    private List<String> databasesToCreateFolder = new ArrayList<String>();
    
    public List<String> getDatabasesToCreateFolderDatabases() {
        return databasesToCreateFolder;
    }

    public void setDatabasesToCreateFolder(List<String> databases) {
        databasesToCreateFolder = databases;
    }

    /**
     * Exact string match against the list, so a name that differs only in case is not found. The
     * list must be non-null.
     */
    public boolean canCreateFolderOnDatabase(String dbName) {
        return databasesToCreateFolder.contains(dbName);
    }
    
    @Deprecated
    public boolean getAdminRole() {
        // Reads the same field as isAdmin.
        return this._admin_role;
    }

    @Deprecated
    public void setAdminRole(boolean adminRole) {
        this._admin_role = adminRole;
    }

    public boolean isAdmin() {
        // setAdmin and setAdminRole both write this one field.
        return _admin_role;
    }
    
    public void setAdmin(boolean isAdmin) {
        _admin_role = isAdmin;
    }

    public boolean hasServerAdminRole() {
        return this._server_admin_role;
    }

    public void setServerAdminRole(boolean hasServerAdminRole) {
        this._server_admin_role = hasServerAdminRole;
    }

    public boolean hasSaasServerAdminRole() {
        return this._saas_server_admin_role;
    }

    public void setSaasServerAdminRole(boolean hasSaaServerAdminRole) {
        this._saas_server_admin_role = hasSaaServerAdminRole;
    }
    
    public boolean hasJMXAdminRole() {
        return this.jmx_admin_role;
    }

    public void setJMXAdminRole(boolean hasJMXAdminRole) {
        this.jmx_admin_role = hasJMXAdminRole;
    }


    public boolean hasAssignPrivilegesRole() {
        return this.assignPrivilegesRole;
    }

    public void setAssignPrivilegesRole(boolean hasAssignPrivilegesRole) {
        this.assignPrivilegesRole = hasAssignPrivilegesRole;
    }

    public boolean hasCreateUser() {
        return this.createUserRole;
    }

    public void setCreateUser(boolean canCreateUsers) {
        this.createUserRole = canCreateUsers;
    }

    public boolean hasCreateRole() {
        return this.createRoleRole;
    }

    public void setCreateRole(boolean canCreateRoles) {
        this.createRoleRole = canCreateRoles;
    }


    public boolean hasDropUser() {
        return this.dropUserRole;
    }

    public void setDropUser(boolean canDropUsers) {
        this.dropUserRole = canDropUsers;
    }

    public boolean hasDropRole() {
        return this.dropRoleRole;
    }

    public void setDropRole(boolean canDropRoles) {
        this.dropRoleRole = canDropRoles;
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

    public void setAssignAllRolesRole(boolean assignAllRolesRole) {
        this.assignAllRolesRole = assignAllRolesRole;
    }

    public boolean hasCreateDatabaseRole() {
        return createDatabaseRole;
    }

    public void setCreateDatabaseRole(boolean createDatabaseRole) {
        this.createDatabaseRole = createDatabaseRole;
    }

    public boolean hasDropDatabaseRole() {
        return dropDatabaseRole;
    }

    public void setDropDatabaseRole(boolean dropDatabaseRole) {
        this.dropDatabaseRole = dropDatabaseRole;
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

    public void setImportTagsRole(boolean importTagsRole) {
        this.importTagsRole = importTagsRole;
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

    public boolean hasUseLargeLanguageModelRole() {
        return useLargeLanguageModelRole;
    }

    public void setUseLargeLanguageModelRole(boolean useLargeLanguageModelRole) {
        this.useLargeLanguageModelRole = useLargeLanguageModelRole;
    }

    public boolean hasAssignVDBAdminPrivilegesRole() {
        return assignVDBAdminPrivilegesRole;
    }

    public void setAssignVDBAdminPrivilegesRole(boolean assignVDBAdminPrivilegesRole) {
        this.assignVDBAdminPrivilegesRole = assignVDBAdminPrivilegesRole;
    }
    
    /**
     * Indicates whether this user has SERVER_ADMIN role globally or SAAS SERVER_ADMIN role, or is the admin user (the user with all roles).
     * 
     */
    public boolean isAdminGlobal() {
        // True when any one of the three flags is set. For example, a user with only the SaaS
        // server-admin flag still counts as a global admin.
        return this._admin_role || this._server_admin_role || this._saas_server_admin_role;
    }
   
    public int getAuthType() {
        return this._auth_type;
    }

    public void setAuthType(int authType) {

        this._auth_type = authType;
    }

    public String getPassword() {
        return this._password;
    }

    public void setPassword(String password) {
        this._password = password;
    }

    public int getEncryptionAlgorithm() {
        return this._enc_algorithm;
    }

    public void setEncryptionAlgorithm(int encAlgorithm) {
        this._enc_algorithm = encAlgorithm;
    }

    @Deprecated
    public String getLDAPDsName() {
        // Joins database and name with a dot. Database "hr" and name "ds1" give "hr.ds1"; if
        // either field is null, the text "null" appears in its place.
        return _ldapDsDatabase + '.' + _ldapDsName;
    }

    @Deprecated
    public void setLDAPDsName(String ldapDsName) {
        // Writes the same field as setLDAPDatasourceName; the database part must be set
        // separately.
        _ldapDsName = ldapDsName;
    }

    public String getLDAPDatasourceName() {
        return _ldapDsName;
    }

    public void setLDAPDatasourceName(String ldapDsName) {
        _ldapDsName = ldapDsName;
    }

    public String getLDAPDatasourceDatabase() {
        return _ldapDsDatabase;
    }

    public void setLDAPDatasourceDatabase(String ldapDsDatabase) {
        _ldapDsDatabase = ldapDsDatabase;
    }

    public String getLDAPLogin() {
        return this._ldapLogin;
    }

    public void setLDAPLogin(String login) {

        this._ldapLogin = login;
    }

    @Override
    public boolean isAdminLocal(String databaseName) {
        // Local admin means the exact database name appears in the administered list.
        return _administrated_databases.contains(databaseName);
    }

    public boolean isAdminLocalOfSomeDatabases() {
        // False for both a null list and an empty one.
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

    public void setLocalUserWithLocalAuth(Boolean localUserWithLocalAuth) {
        isLocalUserWithLocalAuth = localUserWithLocalAuth;
    }

    public boolean hasEffectiveManageTags() {
        // A null value reads as false.
        return this.hasEffectiveManageTags != null ? this.hasEffectiveManageTags.booleanValue() : false;
    }

    public void setHasEffectiveManageTags(Boolean hasEffectiveManageTags) {
        this.hasEffectiveManageTags = hasEffectiveManageTags;
    }

    public boolean hasEffectiveAssignTags() {
        return this.hasEffectiveAssignTags != null ? this.hasEffectiveAssignTags.booleanValue() : false;
    }

    public void setHasEffectiveAssignTags(Boolean hasEffectiveAssignTags) {
        this.hasEffectiveAssignTags = hasEffectiveAssignTags;
    }

    public boolean hasEffectiveManageWorkspaces() {
        // Primitive field, so there is no null case here.
        return this.hasEffectiveManageWorkspaces;
    }

    public void setHasEffectiveManageWorkspaces(boolean hasEffectiveManageWorkspaces) {
        this.hasEffectiveManageWorkspaces = hasEffectiveManageWorkspaces;
    }

    @Override
    public String toString() {

        // the password is not displayed
        final StringBuilder sb = new StringBuilder("user name: '").append(this.getName()).append("'\n");
        // The description text comes from the parent class.
        sb.append(this.getDescriptionAsString()).append('\n');
        sb.append("admin: ").append(_admin_role).append('\n');
        // Only the data source name is printed here, not its database.
        if (_auth_type == LDAP_AUTH) {
            sb.append("LDAP Configuration:\n");
            sb.append("  DataSource: ").append(_ldapDsName).append('\n');
            sb.append("  Login: ").append(_ldapLogin).append('\n');
        } else if (_auth_type == EXTERNAL_AUTH) {
            sb.append("Type: external user").append('\n');
        }
        // Admin users get no roles or privileges lines at all.
        if (!_admin_role) {
            // Editable roles are printed only when the regular roles are null or empty and
            // editable roles exist; otherwise the regular roles are printed, even when empty.
            if (CollectionUtils.isEmpty(_roles) && CollectionUtils.isNotEmpty(editableRoles)) {
                sb.append(getEditableRolesAsString()).append('\n');
            } else {
                sb.append(getRolesAsString()).append('\n');
            }
            // The same fallback applies to privileges. The editable branch appends no trailing
            // newline, unlike the regular one.
            if (MapUtils.isEmpty(_databases) && MapUtils.isNotEmpty(editablePrivileges)) {
                sb.append(getEditablePrivilegesAsString());
            } else {
                sb.append(getPrivilegesAsString()).append('\n');
            }
        }
        return sb.toString();
    }


    /**
     * Copies the properties of this user to the supplied one.
     *
     * @param clone the record that receives the info
     */

    public void copyProperties(UserVO clone) {

        // Copies the fields listed below, and the password is copied as it is.
        clone.setName(this.getName());
        // Copies field by field through the setters. Every field added to this class must also be
        // added here, or copies will silently lose it.
        clone.setAuthType(this.getAuthType());
        clone.setEncryptionAlgorithm(this.getEncryptionAlgorithm());
        // The password is copied as stored, with no re-encryption.
        clone.setPassword(this.getPassword());
        clone.setLDAPDatasourceName(this.getLDAPDatasourceName());
        clone.setLDAPDatasourceDatabase(this.getLDAPDatasourceDatabase());
        clone.setLDAPLogin(this.getLDAPLogin());

        // setAdminRole and setAdmin write the same field, so the second call only repeats the
        // first.
        clone.setAdminRole(this.isAdmin());
        clone.setAdmin(this.isAdmin());
        clone.setServerAdminRole(this.hasServerAdminRole());
        clone.setSaasServerAdminRole(this.hasSaasServerAdminRole());
        clone.setJMXAdminRole(this.hasJMXAdminRole());
        clone.setAssignPrivilegesRole(this.hasAssignPrivilegesRole());
        clone.setAssignVDBAdminPrivilegesRole(this.hasAssignVDBAdminPrivilegesRole());
        // Passes the primitive result of the getter, so a null in this user becomes false in the
        // clone.
        clone.setHasEffectiveManageTags(this.hasEffectiveManageTags());
        clone.setHasEffectiveAssignTags(this.hasEffectiveAssignTags());
        clone.setHasEffectiveManageWorkspaces(this.hasEffectiveManageWorkspaces());

        clone.setCreateUser(this.hasCreateUser());
        clone.setCreateRole(this.hasCreateRole());
        clone.setDropUser(this.hasDropUser());
        clone.setDropRole(this.hasDropRole());
        clone.setConfigureServerRole(this.hasConfigureServerRole());
        clone.setConfigureDatabaseRole(this.hasConfigureDatabaseRole());
        clone.setConfigureResourceManagerRole(this.hasConfigureResourceManagerRole());
        clone.setAssignAllPrivilegesRole(this.hasAssignAllPrivilegesRole());
        clone.setAssignAllRolesRole(this.hasAssignAllRolesRole());
        clone.setCreateDatabaseRole(this.hasCreateDatabaseRole());
        clone.setDropDatabaseRole(this.hasDropDatabaseRole());
        clone.setCreateResourceRole(this.hasCreateResourceRole());
        clone.setDropResourceRole(this.hasDropResourceRole());
        clone.setImportTagsRole(this.hasImportTagsRole());
        clone.setManageListenersRole(this.hasManageListenersRole());
        clone.setManageSummariesRole(this.hasManageSummariesRole());
        clone.setManagePoliciesRole(this.hasManagePoliciesRole());
        clone.setManageMetadataTablesRole(this.hasManageMetadataTablesRole());
        clone.setUseLargeLanguageModelRole(this.hasUseLargeLanguageModelRole());
        // Each list is copied into a new ArrayList so that edits on the clone do not reach this
        // user. A null list stays null.
        clone.setAdminstratedDatabases(this.getAdministratedDatabases() == null ? null
                : new ArrayList<String>(this.getAdministratedDatabases()));
        clone.setDatabasesToCreateFolder(this.getDatabasesToCreateFolderDatabases() == null ? null
                : new ArrayList<String>(this.getDatabasesToCreateFolderDatabases()));
        clone.setUserFromLDAP(this.isUserFromLDAP());
        // Passes the boxed value, so null is preserved in the clone.
        clone.setLocalUserWithLocalAuth(this.getLocalUserWithLocalAuth());

        // role description
        clone.setDescription(this.getDescription());

        // list of roles
        clone.setRoles(new ArrayList<String>(this.getRoles()));

        // deep copy of the allowed databases
        Map<String, DatabaseConfigVO> databases = new TreeMap<String, DatabaseConfigVO>();
        // The map is rebuilt as a TreeMap ordered by database name. Each config is replaced by its
        // own copy, so getDatabases and every value in it must be non-null.
        for (Map.Entry<String, DatabaseConfigVO> entry : this.getDatabases().entrySet()) {
            String dbName = entry.getKey();
            DatabaseConfigVO dbConfig = entry.getValue();
            databases.put(dbName, dbConfig.copy());
        }
        clone.setDatabases(databases);
    }

    /**
     * @see #copyProperties
     */
    @Override
    public UserVO copy() {
        // Starts from default field values, then overwrites them through copyProperties. The
        // return type narrows the parent's copy to UserVO.
        UserVO user = new UserVO();
        this.copyProperties(user);
        return user;
    }
}
