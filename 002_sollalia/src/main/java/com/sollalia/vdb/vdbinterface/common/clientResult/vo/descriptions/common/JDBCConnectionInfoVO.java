/*
 * Bundles what is needed to open a JDBC connection: classpath entries, driver class name, database
 * URI, user name, password with a flag recording whether it is encrypted, and optional extra
 * driver properties. It only stores and returns these values, does no validation and does not
 * override toString.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.HashMap;
import java.util.List;

public class JDBCConnectionInfoVO extends VDBObject{

    protected static final long serialVersionUID = 8381394391623802288L;

    private List<String> classpathList;
    private String driverClassName;
    private String dbUri;
    private String userName;
    private String password;
    /**
     * Defaults to FALSE for the no-argument constructor, but the six-argument constructor
     * overwrites it with whatever is passed, null included.
     */
    private Boolean passwordEncrypted = Boolean.FALSE;
    
    // Additional properties for the JDBC driver
	private HashMap<String, String> driverProperties = null;

    public JDBCConnectionInfoVO(){
        
    }
    
    /**
     * All six values are stored by reference without checks; a caller that later changes
     * classpathList changes this object's list too.
     */
    public JDBCConnectionInfoVO(List<String> classpathList, String driverClassName,
			String dbUri, String userName, String password,
			Boolean passwordEncrypted) {

		this.classpathList = classpathList;
		this.driverClassName = driverClassName;
		this.dbUri = dbUri;
		this.userName = userName;
		this.password = password;
		this.passwordEncrypted = passwordEncrypted;
	}

	public List<String> getClasspathList() {
		return classpathList;
	}

	public void setClasspathList(List<String> classpathList) {
		this.classpathList = classpathList;
	}

	public String getDriverClassName() {
		return driverClassName;
	}

	public void setDriverClassName(String driverClassName) {
		this.driverClassName = driverClassName;
	}

	public String getDbUri() {
		return dbUri;
	}

	public void setDbUri(String dbUri) {
		this.dbUri = dbUri;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Boolean getPasswordEncrypted() {
		return passwordEncrypted;
	}

	public void setPasswordEncrypted(Boolean passwordEncrypted) {
		this.passwordEncrypted = passwordEncrypted;
	}

	public HashMap<String, String> getDriverProperties() {
		return driverProperties;
	}

	public void setDriverProperties(HashMap<String, String> driverProperties) {
		this.driverProperties = driverProperties;
	}

}
