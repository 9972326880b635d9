/*
 * Value object for an LDAP data source. On top of the inherited data source fields it adds the
 * server URI, login credentials, and optional flags for paging, page size, connection pooling and
 * GSSAPI SASL authentication. toString builds a multi-line summary that leaves out the password.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

public class LDAPDataSourceVO extends DataSourceVO {

    protected static final long serialVersionUID = -2376049788502352221L;

    public static final String MAP_OBJECTCLASSES_TREE = "OBJECT_CLASSES";
    public static final String MAP_ATTRIBUTES_TREE = "ATTRIBUTES";

    private String uri = null;
    private String login = null;
    private String password = null;
    /**
     * The flags and page size are wrapper types, so null means "not set"; toString prints a null
     * flag as false.
     */
    private Boolean usePaging;
    private Integer maxPageSize;
    private Boolean connectionPoolEnabled;
    private Boolean useGSSAPISASLAuthMechanism;

    public String getURI() {

        return this.uri;
    }

    public void setURI(String uri) {

        this.uri = uri;
    }

    public String getUserName() {

        return this.login;
    }

    public void setUserName(String login) {

        this.login = login;
    }

    public String getUserPassword() {

        return this.password;
    }

    public void setUserPassword(String password) {

        this.password = password;
    }

    public Boolean getUsePaging() {

        return this.usePaging;
    }

    public void setUsePaging(Boolean usePaging) {

        this.usePaging = usePaging;

    }

    public Integer getMaxPageSize() {

        return this.maxPageSize;
    }

    public void setMaxPageSize(Integer maxPageSize) {

        this.maxPageSize = maxPageSize;
    }

    public Boolean getConnectionPoolEnabled() {

        return this.connectionPoolEnabled;
    }

    public void setConnectionPoolEnabled(Boolean connectionPoolEnabled) {

        this.connectionPoolEnabled = connectionPoolEnabled;
    }

    public Boolean getUseGSSAPISASLAuthMechanism() {

        return useGSSAPISASLAuthMechanism;
    }

    public void setUseGSSAPISASLAuthMechanism(Boolean useGSSAPISASLAuthMechanism) {
        this.useGSSAPISASLAuthMechanism = useGSSAPISASLAuthMechanism;
    }

    /**
     * The password is never written. A null login prints as empty quotes, and the page size line
     * appears only when paging is explicitly true, showing "default" when the size is null.
     */
    @Override
    public String toString() {

        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(super.toString()  + "\n");
        strBuilder.append("\tURI='" + this.uri + "'\n");
        strBuilder.append("\tUser name='" + (this.login != null ? this.login : "") + "'\n");
        strBuilder.append("\tUse paging='" + (this.usePaging != null ? this.usePaging.booleanValue() : false) + "'\n");
        if (this.usePaging != null && this.usePaging) {
            strBuilder.append("\tMax page size ='" + (this.maxPageSize != null ? this.maxPageSize : "default") + "'\n");
        }
        strBuilder.append("\tUse GASSAPI SASL auth mechanism='" + (this.useGSSAPISASLAuthMechanism != null ? this.useGSSAPISASLAuthMechanism.booleanValue() : false) + "'\n");
        strBuilder.append("\tConnection pool enabled='" + (this.connectionPoolEnabled != null ? this.connectionPoolEnabled.booleanValue() : false) + "'\n");
        strBuilder.append("SourceConfiguration: " + getSourceConfigurationVO() + "\n");

        return strBuilder.toString();
    }

}
