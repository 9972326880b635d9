package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.List;

/**
 * Database definition visual object.
 *
 */
public abstract class AbstractDatabaseDefinition extends VDBObject{

	private static final long serialVersionUID = -5289954182399225682L;

	
	/**
	 * When true, it indicates that it will use LDAP authentication.
	 */
	private boolean _useLDAPAuthentication;

	/**
	 * It indicates whether Sollalia must issue search queries to the LDAP database to retrieve the roles of the user.
	 */
	private boolean _searchRolesWithDataSourceCredentials;

	/**
	 * It indicates whether Sollalia must add all users to a role.
	 */
	private boolean _addAllUsersRole;
	/**
	 * Contains the LDAP datasource database, if it uses LDAP.
	 */
	private String _ldapDatasourceDB;
	
	
	/**
	 * Contains the LDAP datasource, if it uses LDAP.
	 */
	private String _ldapDatasource;

	/**
	 * List with the base to search the users.
	 */
	private List<String> _userBaseList; 
	  	
	/**
	 * Attribute name to identify the uses in ldap.
	 */
	private String _userName;
	
	/**
	 * To retrieve the users distinguished name.
	 */
	private String _userSearch;

	/**
	 * List with the base to search the roles (groups) of a user.
	 */
	private List<String> _roleBaseList; 
		
	/**
	 * Attribute to find out the role (group) in ldap.
	 */
	private String _roleName;

	/**
	 * To find out the role(groups) given an user of given user id.
	 */
	private String _roleSearch;
	
	/**
	 * Database description
	 */
	private String _description;
	
	private DatabaseVcsConfigVO _vcsConfig;
	
	
	/**
	 * Identifiers charset.
	 */
	private String _charset;

	private String costBasedOptimizationStatus;
	private String simplificationStatus;
	private String summaryRewriteStatus;


	
	/**
	 * Contains the ODBC authentication type.
	 */
	private ODBC_AUTHENTICATION_TYPE_VO _odbcAuthenticationType = null; 


	
	/**
	 * @return Value indicating whether the database uses LDAP authentication.
	 */
	public boolean useLDAPAuthentication()
	{
		return _useLDAPAuthentication;
	}
	
	/**
	 * Sets the LDAP authentication
	 * @param useLDAPAuthentication
	 * 		true when LDAP is used.
	 */
	public void setLDAPAuthentication(boolean useLDAPAuthentication)
	{
		this._useLDAPAuthentication = useLDAPAuthentication;
		// _ldapDatasourceDB, _searchRolesWithDataSourceCredentials and _addAllUsersRole are left
		// as they are.
		if(!useLDAPAuthentication) {
			_ldapDatasource = null;
			_userBaseList = null;
			_userName = null;
			_userSearch = null;
			_roleBaseList = null;
			_roleName = null;
			_roleSearch = null;
		}
	}

	public boolean searchRolesWithDataSourceCredentials() {
		return _searchRolesWithDataSourceCredentials;
	}

	public void setSearchRolesWithDataSourceCredentials(boolean searchRolesWithDataSourceCredentials) {
		_searchRolesWithDataSourceCredentials = searchRolesWithDataSourceCredentials;
	}

	public boolean addAllUsersRole() {
		return _addAllUsersRole;
	}

	public void setAddAllUsersRole(boolean addAllUsersRole) {
		_addAllUsersRole = addAllUsersRole;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription (String desc) {
		_description = desc;
	}

	/**
	 * @return the vcsConfig
	 */
	public DatabaseVcsConfigVO getVcsConfig() {
		return _vcsConfig;
	}

	/**
	 * @param vcsConfig the vcsConfig to set
	 */
	public void setVcsConfig(DatabaseVcsConfigVO vcsConfig) {
		this._vcsConfig = vcsConfig;
	}

	/**
	 * @return the LDAP datasource database
	 */
	public String getLDAPDatasourceDB() {
		return _ldapDatasourceDB;
	}

	/**
	 * @param ldapDatasourceDb the LDAP datasource database to set
	 */
	public void setLDAPDatasourceDB(String ldapDatasourceDb) {
		this._ldapDatasourceDB = ldapDatasourceDb;
	}

	/**
	 * @return the LDAP datasource
	 */
	public String getLDAPDatasource() {
		return _ldapDatasource;
	}

	/**
	 * @param ldapDatasource the LDAP datasource to set
	 */
	public void setLDAPDatasource(String ldapDatasource) {
		this._ldapDatasource = ldapDatasource;
	}

	
	/**
	 * @return the userBaseList
	 */
	public List<String> getUserBaseList() {
		return _userBaseList;
	}

	/**
	 * @param userBaseList the userBaseList to set
	 */
	public void setUserBaseList(List<String> userBaseList) {
		this._userBaseList = userBaseList;
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return _userName;
	}

	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this._userName = userName;
	}

	/**
	 * @return the userSearch
	 */
	public String getUserSearch() {
		return _userSearch;
	}

	/**
	 * @param userSearch the userSearch to set
	 */
	public void setUserSearch(String userSearch) {
		this._userSearch = userSearch;
	}

	/**
	 * @return the roleBaseList
	 */
	public List<String> getRoleBaseList() {
		return _roleBaseList;
	}

	/**
	 * @param roleBaseList the roleBaseList to set
	 */
	public void setRoleBaseList(List<String> roleBaseList) {
		this._roleBaseList = roleBaseList;
	}

	/**
	 * @return the roleName
	 */
	public String getRoleName() {
		return _roleName;
	}

	/**
	 * @param roleName the roleName to set
	 */
	public void setRoleName(String roleName) {
		this._roleName = roleName;
	}

	/**
	 * @return the roleSearch
	 */
	public String getRoleSearch() {
		return _roleSearch;
	}

	/**
	 * @param roleSearch the roleSearch to set
	 */
	public void setRoleSearch(String roleSearch) {
		this._roleSearch = roleSearch;
	}
	
	/**
	 * @return the identifiers charset.
	 */
	public String getIdentifiersCharset() {
		return _charset;
	}
	
	/**
	 * @param charset to set.
	 */
	public void setIdentifiersCharset(String charset) {
		_charset = charset;
	}

	/**
	 * @return the costBasedOptimizationStatus
	 */
	public String getCostBasedOptimizationStatus() {
		return costBasedOptimizationStatus;
	}

	/**
	 * @param costBasedOptimizationStatus the costBasedOptimizationStatus to set
	 */
	public void setCostBasedOptimizationStatus(final String costBasedOptimizationStatus) {
		this.costBasedOptimizationStatus = costBasedOptimizationStatus;
	}
	public void setSimplificationStatus(String simplificationStatus) {
		this.simplificationStatus = simplificationStatus;
	}

	public String getSimplificationStatus() {
		return simplificationStatus;
	}

	public String getSummaryRewriteStatus() {
		return summaryRewriteStatus;
	}

	public void setSummaryRewriteStatus(String summaryRewriteStatus) {
		this.summaryRewriteStatus = summaryRewriteStatus;
	}

	/**
	 * @return the ODBC authentication type
	 */
	public ODBC_AUTHENTICATION_TYPE_VO getOdbcAuthenticationType() {
		return _odbcAuthenticationType;
	}

	/**
	 * @param odbcAuthenticationType the ODBC authentication type to set
	 */
	public void setOdbcAuthenticationType(ODBC_AUTHENTICATION_TYPE_VO odbcAuthenticationType) {
		this._odbcAuthenticationType = odbcAuthenticationType;
	}

	/**
	 * Multi-line summary. The LDAP block appears only when LDAP authentication is on, and the VCS
	 * block only when a configuration is present.
	 */
	@Override
	public String toString() {
		
		String outputFormatted = "";
		outputFormatted = outputFormatted + "name: '" + getName() + "'\n";
		
		outputFormatted = outputFormatted + "description: '";
		// A null description prints as empty quotes, not as "null".
		if (this._description != null){
			outputFormatted = outputFormatted + this._description;
		}
		outputFormatted = outputFormatted + "'\n";
		
		if (_useLDAPAuthentication){
			outputFormatted = outputFormatted + "ldap authentication: ";
			outputFormatted = outputFormatted + "\n";
			
			outputFormatted = outputFormatted + "datasource ";
			// Prints database and data source joined by a dot, e.g. "db1.ds1". A null on either
			// side prints as "null".
			outputFormatted = outputFormatted + _ldapDatasourceDB + "." + _ldapDatasource;
			
			outputFormatted = outputFormatted + "\n";
			// Base lists are comma-joined, each entry in single quotes.
			outputFormatted = outputFormatted + "user base list: " + PrintUtils.printList(_userBaseList,",","'","'");
			
			outputFormatted = outputFormatted + "\n";
			// Null attribute names and role search print as "null". Only user search falls back to
			// an empty string.
			outputFormatted = outputFormatted + "user attribute name: " + _userName;
			
			outputFormatted = outputFormatted + "\n";
			outputFormatted = outputFormatted + "user search: " + ((_userSearch!=null)? _userSearch:"");
			
			outputFormatted = outputFormatted + "\n";
			outputFormatted = outputFormatted + "role base list: " + PrintUtils.printList(_roleBaseList,",","'","'");
				
			outputFormatted = outputFormatted + "\n";
			outputFormatted = outputFormatted + "role attribute name: " + _roleName;
			
			outputFormatted = outputFormatted + "\n";
			outputFormatted = outputFormatted + "role search: " + _roleSearch;

			outputFormatted = outputFormatted + "\n";
			outputFormatted = outputFormatted + "Use data source credentials to obtain user roles: " +
				Boolean.toString(_searchRolesWithDataSourceCredentials);

			outputFormatted = outputFormatted + "\n";
		}
		
		if (_vcsConfig != null) {
			outputFormatted = outputFormatted + "vcs configuration:\n";
			// With the general configuration, only the redefined environment and remote database
			// are listed. Otherwise all four values are printed.
			if (_vcsConfig.isUseDefaultConfiguration()) {
				outputFormatted = outputFormatted + "this database uses the general vcs configuration";
				// The "but redefines" suffix goes on the same line as the general-configuration
				// sentence, before its newline.
				if (_vcsConfig.isRedefineEnvironment() || _vcsConfig.isRedefineRemoteDbName()) {
					outputFormatted = outputFormatted + " but redefines several parameters";
				}
				outputFormatted = outputFormatted + "\n";
				if (_vcsConfig.isRedefineEnvironment()) {
					outputFormatted = outputFormatted + "environment: " + _vcsConfig.getEnvironment() + "\n";
				}
				if (_vcsConfig.isRedefineRemoteDbName()) {
					outputFormatted = outputFormatted + "remote database: " + _vcsConfig.getRemoteDb() + "\n";
				}
			} else {
				outputFormatted = outputFormatted + "system: " + _vcsConfig.getSystem() + "\n";
				outputFormatted = outputFormatted + "url: " + _vcsConfig.getUrl() + "\n";
				outputFormatted = outputFormatted + "remote database: " + _vcsConfig.getRemoteDb() + "\n";
				outputFormatted = outputFormatted + "environment: " + _vcsConfig.getEnvironment() + "\n";
			}
		}
		
		return outputFormatted; 
	}

	/**
	 * Only two authentication types exist. A null field stands for "not set".
	 */
	public enum ODBC_AUTHENTICATION_TYPE_VO {
		NORMAL,
		KERBEROS,

	}

}
