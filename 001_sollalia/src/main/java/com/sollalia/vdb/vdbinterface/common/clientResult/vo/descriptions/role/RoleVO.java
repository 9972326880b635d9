/*
 * Describes a role as a privileges owner and answers questions about a role name: whether it is
 * predefined, immutable, admin-type or may be created. The static checks share the
 * PredefinedImmutableRole enum and two names held outside it, allusers and the diagnostic-creation
 * role. The enum list drops the promotion and manager roles unless isSolutionManagerInstallation
 * returns true. Instance methods render the role as text and read per-database admin flags from
 * the inherited databases map. They also build deep copies through copyProperties, which
 * subclasses reuse so that their copy() keeps their own runtime type.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.util.denodoplatform.SollaliaPlatformUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.privileges.PrivilegesOwnerVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.DatabaseConfigVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The Class RoleVO.
 */
public class RoleVO extends PrivilegesOwnerVO {

  /** The Constant serialVersionUID. */
  protected static final long serialVersionUID = -1587569316967725286L;

  /**
   * Counts as predefined but not immutable: isPredefinedRole matches it ignoring case, while
   * isPredefinedAndImmutableRole never returns true for it.
   */
  public static final String ALLUSERS_ROLE = "allusers";

  /**
   * Kept outside the enum and compared with case-sensitive equals everywhere in this class, unlike
   * enum names, which are matched ignoring case.
   */
  public static final String CREATE_DIAGNOSTIC_ROLE = "diagnostic_monitoring_tool_create_diagnostic";

  /**
   * A null name fails both tests and gives false.
   */
  public static boolean isPredefinedRole(final String roleName) {
    return RoleVO.isPredefinedAndImmutableRole(roleName) || ALLUSERS_ROLE.equalsIgnoreCase(roleName);
  }

  public static boolean isAllowedForCreationRole(final String roleName) {
    // The diagnostic role is creatable only outside a solution-manager installation and only under
    // this exact spelling. Every other name, including the diagnostic name on such an
    // installation, is creatable exactly when it is not predefined. For example, "allusers" or
    // "SERVERADMIN" return false, and an unknown name returns true.
    if (SollaliaPlatformUtil.isSolutionManagerInstallation(null) || !CREATE_DIAGNOSTIC_ROLE.equals(roleName)) {
      return !RoleVO.isPredefinedRole(roleName);
    }
    return true;
  }

  public static boolean isPredefinedAndImmutableRole(final String roleName) {

    // The candidate list depends on the installation. Outside a solution-manager installation, the
    // nine promotion and manager roles are filtered out, so "solution_manager_admin" is not
    // immutable there and isAllowedForCreationRole lets it be created.
    final PredefinedImmutableRole[] values = PredefinedImmutableRole
        .getEnumValuesByInstallationInfo(SollaliaPlatformUtil.isSolutionManagerInstallation(null));

    for (PredefinedImmutableRole role : values) {
      if (role.getName().equalsIgnoreCase(roleName)) {
        return true;
      }
    }
    // Checked after the loop because this name has no enum constant; it is immutable on every
    // installation.
    if (CREATE_DIAGNOSTIC_ROLE.equals(roleName)) {
      return true;
    }
    return false;
  }

  public static boolean isPredefinedAndImmutableOfAdminTypeRole(final String roleName) {

    // Unlike the immutability check, this scans every constant whatever the installation. It
    // returns the admin flag of the first constant whose name matches ignoring case, so
    // "SERVERADMIN" gives true and "create_user" gives false. Unknown names, null and the
    // diagnostic-creation role give false.
    final PredefinedImmutableRole[] values = PredefinedImmutableRole.values();

    for (PredefinedImmutableRole role : values) {
      if (role.getName().equalsIgnoreCase(roleName)) {
        return role.isAdminType();
      }
    }
    return false;
  }

  @Override
  public boolean isAdminLocal(String databaseName) {
    // A database with no entry in the map counts as not admin, rather than causing an error.
    DatabaseConfigVO databaseConf = this._databases.get(databaseName);
    if (databaseConf != null) {
      return databaseConf.isAdminPrivilege();
    } else {
      return false;
    }
  }

  /**
   * Each constant pairs the role name used in lookups with a display description and a flag read
   * by isPredefinedAndImmutableOfAdminTypeRole. Lookups compare the name ignoring case.
   */
  public enum PredefinedImmutableRole {
    SCHEDADMIN_ROLE("scheduler_admin", "Grants the privilege to perform any task on the Scheduler Administration Tool", true),
    SELFSERVICEADMIN_ROLE("selfserviceadmin", "Grants the privilege of modifying the settings of the Sollalia Data Catalog", true),
    SELFSERVICEEXPORT_ROLE("selfserviceexporter", "Grants the privilege of exporting the results of a query, from the Sollalia Data Catalog", false),
    DATACATALOGADMIN_ROLE("data_catalog_admin", "Grants the privilege of modifying the settings of the Sollalia Data Catalog", true),
    DATACATALOGEXPORT_ROLE("data_catalog_exporter", "Grants the privilege of exporting the results of a query, from the Sollalia Data Catalog", false),
    DATACATALOGEDITOR_ROLE("data_catalog_editor", "Grants the privilege of editing views, web services, databases, tags, categories and custom properties groups/custom properties in the Sollalia Data Catalog", false),
    DATACATALOGCLASSIFIER_ROLE("data_catalog_classifier", "Grants the privilege of assigning categories, tags and custom properties groups in the Sollalia Data Catalog", false),
    DATACATALOGMANAGER_ROLE("data_catalog_manager", "Grants the privileges of creating/deleting elements and the privileges granted by \"data_catalog_editor\" and \"data_catalog_classifier\" roles in the Sollalia Data Catalog", false),
    DATACATALOGCONTENTMANAGER_ROLE("data_catalog_content_admin", "Grants the privilege of modifying the content search and personalization settings of the Sollalia Data Catalog", false),
    SERVERADMIN_ROLE("serveradmin", "Grants administration privileges over the Virtual DataPort server. Having this role is equivalent to being an administrator, except that it does not grant the privilege of connecting via JMX", true),
    JMXADMIN_ROLE("jmxadmin", "Grants the privilege of using the Query Monitor of the Administration Tool and connecting to Virtual DataPort via the JMX interface.", true),
    MONITORADMIN_ROLE("monitor_admin", "Grants the privilege of using the Diagnostic and Monitoring tool view JMX interface.", true),
    ASSIGNPRIVILEGES_ROLE("assignprivileges", "Grants the privilege of granting/revoking privileges to other users", true),
    CREATEUSER_ROLE("create_user", "Grants the privilege of creating users", false),
    CREATEROLE_ROLE("create_role", "Grants the privilege of creating roles", false),
    DROPUSER_ROLE("drop_user", "Grants the privilege of deleting users", false),
    DROPROLE_ROLE("drop_role", "Grants the privilege of deleting roles", false),
    PROMOTIONADMIN_ROLE("solution_manager_promotion_admin", "Grants the role \"Promotion Administrator\" over the Solution Manager administration tool", false),
    SOLUTIONMANAGERADMIN_ROLE("solution_manager_admin", "Grants administration privileges over the Solution Manager administration tool", true),
    DMTADMIN_ROLE("diagnostic_monitoring_tool_admin", "Grants the privilege of modifying the global settings of the Diagnostic & Monitoring Tool", true),
    PROMOTION_ROLE("solution_manager_promotion", "Grants the role \"Promotion\" over the Solution Manager administration tool", false),
    PROMOTION_PRODUCTION_ROLE("solution_manager_promotion_production", "Grants the role \"Promotion Production\" over the Solution Manager administration tool", false),
    PROMOTION_STAGING_ROLE("solution_manager_promotion_staging", "Grants the role \"Promotion Staging\" over the Solution Manager administration tool", false),
    PROMOTION_DEVELOPMENT_ROLE("solution_manager_promotion_development", "Grants the role \"Promotion Development\" over the Solution Manager administration tool", false),
    PROMOTIONADMIN_PRODUCTION_ROLE("solution_manager_promotion_admin_production", "Grants the role \"Promotion Administrator Production\" over the Solution Manager administration tool", true),
    PROMOTIONADMIN_STAGING_ROLE("solution_manager_promotion_admin_staging", "Grants the role \"Promotion Administrator Staging\" over the Solution Manager administration tool", true),
    PROMOTIONADMIN_DEVELOPMENT_ROLE("solution_manager_promotion_admin_development", "Grants the role \"Promotion Administrator Development\" over the Solution Manager administration tool", true),
    IMPERSONATOR("impersonator", "When users with this role publish REST web services, these services can impersonate other users.", false),
    CREATE_TEMP_TABLE_ROLE("create_temporary_table", "Grants the privilege of creating temporary tables", false),
    DISABLE_CACHE_QUERY("disable_cache_query", "Allows to users without WRITE privileges on a view, to disable cache in a query using the CONTEXT clause 'cache'='off'", false),
    MANAGE_TAGS("manage_tags", "Grants the privilege of creating/editing/dropping tags on Virtual DataPort", false),
    ASSIGN_TAGS("assign_tags", "Grants the privilege of assigning tags to views. The user needs to have the METADATA privilege on the affected views", false),
    METADATA_EXPORT("metadata_export", "Allows to users with METADATA privilege on elements to get the VQL of the elements without the environment specific properties", false),
    SAAS_SERVER_ADMIN_ROLE("saas_server_admin", "Grants administration privileges over the Sollalia platform. Having this role is equivalent to being an administrator, except that it does not grant the privilege of connecting via JMX", true),
    CONFIGURE_SERVER("configure_server", "Grants the privilege of manage all the server configuration except resource manager rules and resources (jars / libraries)", true),
    CONFIGURE_DATABASE("configure_database", "Grants the privilege of manage configuration for databases", true),
    CONFIGURE_RESOURCE_MANAGER("configure_resource_manager", "Grants the privilege of manage resource manager rules", true),
    ASSIGN_ALL_PRIVILEGES("assign_all_privileges", "Grants the privilege of assign all privileges over all metadata elements to all the users and roles", true),
    ASSIGN_ALL_ROLES("assign_all_roles", "Grants the privilege of assign roles to all users/roles", true),
    CREATE_DATABASE("create_database", "Grants the privilege of create/modify databases", false),
    DROP_DATABASE("drop_database", "Grants the privilege of drop databases", false),
    CREATE_RESOURCE("create_resource", "Grants the privilege of create/modify server resources", false),
    DROP_RESOURCE("drop_resource", "Grants the privilege of drop server resources (jars / libraries)", false),
    IMPORT_TAGS("import_tags", "Grants the privilege of import tags", false),
    MANAGE_LISTENERS("manage_listeners", "Grants the privilege of manage listeners (jms + kafka)", false),
    MANAGE_SUMMARIES("manage_summaries", "Grants the privilege of manage summaries", false),
    MANAGE_METADATA_TABLES("manage_metadata_tables", "Grants the privilege of manage metadata tables", false),
    MANAGE_POLICIES("manage_policies", "Grants the privilege of manage Global Security Policies", false);

    private final String name;
    private final String description;
    /**
     * The initializer has no effect, because the constructor always overwrites it.
     */
    private boolean isAdminType = false;

    PredefinedImmutableRole(final String myName, final String myDescription, boolean isAdminType) {
      this.name = myName;
      this.description = myDescription;
      this.isAdminType = isAdminType;
    }

    public String getName() {
      return this.name;
    }

    public String getDescription() {
      return this.description;
    }

    public boolean isAdminType() {
      return isAdminType;
    }

    /**
     * For a solution-manager installation it returns all 48 constants. Otherwise it returns a new
     * array of the 39 constants left after removing those matched by isSolutionManagerRole, in
     * declaration order. Every call builds a fresh array, so callers may modify it.
     */
    public static PredefinedImmutableRole[] getEnumValuesByInstallationInfo(boolean isSolutionManagerInstallation) {
      if (isSolutionManagerInstallation) {
        return PredefinedImmutableRole.values();
      } else {
        List<PredefinedImmutableRole> listRoles = new ArrayList<>();
        for (PredefinedImmutableRole role : PredefinedImmutableRole.values()) {
          if (!isSolutionManagerRole(role)) {
            listRoles.add(role);
          }
        }
        // Passing a correctly sized array lets toArray fill it in place, so the result is typed as
        // PredefinedImmutableRole[] rather than Object[].
        return listRoles.toArray(new PredefinedImmutableRole[listRoles.size()]);
      }
    }

    private static boolean isSolutionManagerRole(final PredefinedImmutableRole role) {

      // These nine constants are the roles hidden outside a solution-manager installation. Adding
      // a new role of that kind here is what keeps it out of the list on other installations.
      return SOLUTIONMANAGERADMIN_ROLE.equals(role) ||
          PROMOTION_ROLE.equals(role) ||
          PROMOTIONADMIN_ROLE.equals(role) ||
          PROMOTION_PRODUCTION_ROLE.equals(role) ||
          PROMOTION_STAGING_ROLE.equals(role) ||
          PROMOTION_DEVELOPMENT_ROLE.equals(role) ||
          PROMOTIONADMIN_PRODUCTION_ROLE.equals(role) ||
          PROMOTIONADMIN_STAGING_ROLE.equals(role) ||
          PROMOTIONADMIN_DEVELOPMENT_ROLE.equals(role);
    }
  }

  @Override
  public String toString() {
    final StringBuilder buffer = new StringBuilder("role name: ").append('\'').append(getName()).append('\'')
        .append('\n');
    buffer.append(getDescriptionAsString()).append('\n');

    // Editable roles are shown only when the committed role list is null or empty and the editable
    // list has entries. In every other case the committed list is printed, even if it is empty.
    if (CollectionUtils.isEmpty(_roles) && CollectionUtils.isNotEmpty(this.editableRoles)) {
      buffer.append(this.getEditableRolesAsString()).append('\n');
    } else {
      buffer.append(this.getRolesAsString()).append('\n');
    }

    // The same rule as for roles: editable privileges appear only when the databases map is null
    // or empty and the editable map is not.
    if (MapUtils.isEmpty(_databases) && MapUtils.isNotEmpty(this.editablePrivileges)) {
      buffer.append(this.getEditablePrivilegesAsString()).append('\n');
    } else {
      buffer.append(this.getPrivilegesAsString()).append('\n');
    }
    // Every section is followed by a newline, so the text always ends with '\n'.
    return buffer.toString();
  }

  /**
   * Copy properties to the provided role. Mainly used when extending the role.
   */
  public void copyProperties(final RoleVO copy) {
    // Only the name, description, roles and databases are set on the target. Any other field keeps
    // whatever its constructor gave it.
    copy.setName(getName());
    copy.setDescription(getDescription());

    // The list is copied so that later changes to either role's list do not affect the other.
    // getRoles() must not return null, or the ArrayList constructor throws.
    final List<String> newRoles = new ArrayList<String>(getRoles());
    copy.setRoles(newRoles);

    // The TreeMap orders the copy by database name, whatever order the source map used.
    // getDatabases() must not return null, and a null key would make put throw.
    final Map<String, DatabaseConfigVO> newDatabases = new TreeMap<String, DatabaseConfigVO>();
    for (final Map.Entry<String, DatabaseConfigVO> database : getDatabases().entrySet()) {
      // Each DatabaseConfigVO is copied on its own, so editing a database config on the copy
      // leaves the source role untouched.
      newDatabases.put(database.getKey(), database.getValue().copy());
    }
    copy.setDatabases(newDatabases);
  }

  /**
   * Returns a copy of the current RoleVO.
   */
  @Override
  public RoleVO copy() {

    // Subclasses override copy() with their own constructor and then call copyProperties, so the
    // copy keeps the subtype while sharing the same copying rules.
    final RoleVO copy = new RoleVO();
    this.copyProperties(copy);
    return copy;
  }
}
