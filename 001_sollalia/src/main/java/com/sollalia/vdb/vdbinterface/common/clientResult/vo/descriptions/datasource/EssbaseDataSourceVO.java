/*
 * Holds an Essbase connection, namely version, URI and credentials, exposed only through getters.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

/**
 * Essbase data source.
 */
public class EssbaseDataSourceVO extends DataSourceVO {

    private static final long serialVersionUID = 1L;

    private String databaseVersion;
    private String uri;
    private String userName;
    private String userPassword;
    /**
     * This flag is a separate field and is not computed from userPassword, so it is read on its
     * own.
     */
    private boolean emptyUserPassword;

    public String getDatabaseVersion() {
        return databaseVersion;
    }

    public String getUri() {
        return uri;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public boolean isEmptyUserPassword() {
        return emptyUserPassword;
    }
}
