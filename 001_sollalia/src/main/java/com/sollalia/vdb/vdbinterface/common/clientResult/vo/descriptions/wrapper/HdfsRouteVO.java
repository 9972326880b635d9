/*
 * Extends the object storage route with the credentials needed to reach files. These are a user
 * name and password, or Kerberos material given as a keytab route or as inline keytab contents. A
 * flag selects Kerberos use.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * Route to files in HDFS, with simple or Kerberos authentication.
 */
public class HdfsRouteVO extends ObjectStorageRouteVO {

    private static final long serialVersionUID = 1L;

    private boolean useKerberos;
    private String userName;
    private String password;
    /**
     * Tells whether the password string is stored encrypted. Read it before treating getPassword
     * as plain text.
     */
    private boolean passwordEncrypted;
    private String keytabRoute;
    /**
     * The keytab contents carry their own encryption flag, separate from the password flag, so
     * each secret must be checked on its own.
     */
    private String keytabContents;
    private boolean keytabContentsEncrypted;

    public boolean isUseKerberos() {
        return useKerberos;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public boolean isPasswordEncrypted() {
        return passwordEncrypted;
    }

    public String getKeytabRoute() {
        return keytabRoute;
    }

    public String getKeytabContents() {
        return keytabContents;
    }

    public boolean isKeytabContentsEncrypted() {
        return keytabContentsEncrypted;
    }
}
