/*
 * Describes an LDAP data source by server URI, user name, password and paging settings. It prints
 * them after the base description and leaves the password out of the text.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

/**
 * Represents a LDAP data source.
 */
public class LDAPDataSourceVO extends DataSourceVO {

	protected static final long serialVersionUID = -2376049788502352221L;

	/** The LDAP Server URI */
	private String uri = null;

	/** User Name */
	private String userName = null;

	/** User Password */
	private String userPassword = null;

	/**
	 * Both are boxed, so null means not set. toString prints a null usePaging as false and a null
	 * maxPageSize as default.
	 */
	private Boolean usePaging;
    private Integer maxPageSize;

	/**
	 * Public static string keys; nothing in this class reads them.
	 */
	public static String MAP_OBJECTCLASSES_TREE = "OBJECT_CLASSES";
	public static String MAP_ATTRIBUTES_TREE = "ATTRIBUTES";

	public String getURI() {
		return uri;
	}

	public void setURI(String uri) {
		this.uri = uri;
	}

	
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public Boolean getUsePaging() {
		return usePaging;
	}

	public void setUsePaging(Boolean usePaging) {
		this.usePaging = usePaging;
	}

	public Integer getMaxPageSize() {
		return maxPageSize;
	}

	public void setMaxPageSize(Integer maxpagesize) {
		this.maxPageSize = maxpagesize;
	}

	/**
	 * {@inheritDoc}
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(super.toString() + "\n");
		buffer.append("\tURI='" + this.uri + "'\n");
		// A null user name prints as empty quotes rather than as null.
		buffer.append("\tUser name='" + (this.userName != null ? this.userName : "") + "'\n");
		buffer.append("\tUse paging='" + (this.usePaging != null ? this.usePaging :  false) + "'\n");
        // The page-size line appears only when usePaging is non-null and true. The null check
        // comes first because unboxing a null Boolean throws NullPointerException.
        if (usePaging != null && usePaging){
            buffer.append("\tMax page size ='" + (this.maxPageSize != null ? this.maxPageSize :  "default") + "'\n");
        }
		buffer.append("SourceConfiguration: " + this.getSourceConfigurationVO() + "\n");
		return buffer.toString();
	}
}
