/*
 * Holds HDFS credentials for an object-storage data source: a user name and password, or a
 * Kerberos keytab given as a route or as inline contents, each secret paired with a flag saying
 * whether it is stored encrypted. Whether Kerberos applies is not stored here; it is derived from
 * the authentication type kept by the parent class. The clean methods drop a secret together with
 * its flag, and copy builds a new instance field by field.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.auth;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.objectstoragesystem.AuthenticationTypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.objectstoragesystem.ObjectStorageAuthenticationVO;

public class HdfsAuthenticationVO extends ObjectStorageAuthenticationVO {

    private static final long serialVersionUID = -3041997414424190980L;

    private String userName;
    private String password;
    private boolean passwordEncrypted;
    private String keytabRoute;
    private String keytabContents;
    private boolean keytabContentsEncrypted;

    @Override
    public String getHdfsUserName() {
        return this.userName;
    }

    @Override
    public void setHdfsUserName(final String userName) {
        this.userName = userName;
    }

    @Override
    public String getHdfsPassword() {
        return password;
    }

    @Override
    public void setHdfsPassword(final String password) {
        this.password = password;
    }

    @Override
    public boolean isHdfsPasswordEncrypted() {
        return passwordEncrypted;
    }

    @Override
    public void setHdfsPasswordEncrypted(final boolean passwordEncrypted) {
        this.passwordEncrypted = passwordEncrypted;
    }

    /**
     * Clearing the flag with the password keeps a later plain password from being read as already
     * encrypted.
     */
    @Override
    public void cleanHdfsKerberosPassword() {
        this.password = null;
        this.passwordEncrypted = false;
    }

    /**
     * Kerberos is derived only from the inherited authentication type: true for the Kerberos
     * user/password and Kerberos keytab types, false for every other type. Because equals is
     * called on the constant, a null type gives false rather than an exception.
     */
    @Override
    public boolean isHdfsUseKerberos() {
        final AuthenticationTypeVO authenticationType = this.getAuthenticationType();
        return AuthenticationTypeVO.HADOOP_PROPERTIES_KERBEROS_USER_PASSWORD.equals(authenticationType) ||
               AuthenticationTypeVO.HADOOP_PROPERTIES_KERBEROS_KEYTAB.equals(authenticationType);
    }

    @Override
    public String getHdfsKerberosKeytabRoute() {
        return this.keytabRoute;
    }

    @Override
    public void setHdfsKerberosKeytabRoute(final String route) {
        this.keytabRoute = route;
    }

    @Override
    public String getHdfsKerberosKeytabContents() {
        return this.keytabContents;
    }

    @Override
    public void setHdfsKerberosKeytabContents(final String contents) {
        this.keytabContents = contents;
    }

    @Override
    public boolean isHdfsKerberosKeytabContentsEncrypted() {
        return keytabContentsEncrypted;
    }

    @Override
    public void setHdfsKerberosKeytabContentsEncrypted(boolean keytabContentsEncrypted) {
        this.keytabContentsEncrypted = keytabContentsEncrypted;
    }

    /**
     * Like the password clean, this resets the encrypted flag so it cannot outlive the contents it
     * described.
     */
    @Override
    public void cleanHdfsKerberosKeytabContents() {
        this.keytabContents = null;
        this.keytabContentsEncrypted = false;
    }

    /**
     * Always true, which lets callers holding the parent type tell this subclass apart without a
     * type check.
     */
    @Override
    public boolean isHdfs() {
        return true;
    }

    /**
     * The vault configuration is duplicated through its own copy method, so the new instance does
     * not hold the same vault object; a null configuration stays null. The String fields are
     * shared, which is harmless because strings are immutable. Any field added to this class must
     * also be copied here, or it is lost on copy.
     */
    @Override
    public ObjectStorageAuthenticationVO copy() {
        HdfsAuthenticationVO copy = new HdfsAuthenticationVO();
        copy.setAuthenticationType(this.getAuthenticationType());
        if (this.getVaultConfiguration() != null) {
            copy.setVaultConfiguration(this.getVaultConfiguration().copy());
        }
        copy.setHdfsUserName(this.userName);
        copy.setHdfsPassword(this.password);
        copy.setHdfsPasswordEncrypted(this.passwordEncrypted);
        copy.setHdfsKerberosKeytabRoute(this.keytabRoute);
        copy.setHdfsKerberosKeytabContents(this.keytabContents);
        copy.setHdfsKerberosKeytabContentsEncrypted(this.keytabContentsEncrypted);
        return copy;
    }

}
