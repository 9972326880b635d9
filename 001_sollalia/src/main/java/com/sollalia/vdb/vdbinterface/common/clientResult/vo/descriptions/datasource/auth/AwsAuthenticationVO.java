/*
 * Holds the credentials for reaching an object store through the AWS authentication interface: an
 * access key id with its secret, a flag telling whether that secret is stored encrypted, an IAM
 * role, a vault secret and a vault configuration. Each interface accessor reads or writes one
 * aws-prefixed field, so the interface names and the field names differ; for example, getRole
 * reads awsIamRoleArn. copy builds a new instance through the interface setters rather than by
 * assigning its fields directly.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.auth;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.objectstoragesystem.IObjectStorageAuthenticationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv.VaultConfigurationVO;

/**
 * VO containing the description/properties of the auth config entity type for AWS.
 */
public class AwsAuthenticationVO implements IObjectStorageAuthenticationVO {

    protected static final long serialVersionUID = -3041997414424190980L;

    private String awsAccessKeyId;

    private String awsSecretAccessKey;

    /**
     * Defaults to false, so a fresh instance reports the secret as not encrypted until
     * setSecretAccessKeyEncrypted(true) is called.
     */
    private boolean awsSecretAccessKeyEncrypted = false;

    private String awsIamRoleArn;

    private String awsVaultSecret;

    private VaultConfigurationVO vaultConfigurationVO;

    @Override
    public String getAccessKeyId() {
        return this.awsAccessKeyId;
    }

    @Override
    public void setAccessKeyId(String accessKeyId) {
        this.awsAccessKeyId = accessKeyId;
    }

    @Override
    public String getSecretAccessKey() {
        return this.awsSecretAccessKey;
    }

    @Override
    public void setSecretAccessKey(String secretAccessKey) {
        this.awsSecretAccessKey = secretAccessKey;
    }

    @Override
    public boolean isSecretAccessKeyEncrypted() {
        return awsSecretAccessKeyEncrypted;
    }

    @Override
    public void setSecretAccessKeyEncrypted(boolean secretAccessKeyEncrypted) {
        this.awsSecretAccessKeyEncrypted = secretAccessKeyEncrypted;
    }

    @Override
    public String getRole() {
        return this.awsIamRoleArn;
    }

    @Override
    public void setRole(String role) {
        this.awsIamRoleArn = role;
    }

    @Override
    public String getVaultSecret() {
        return awsVaultSecret;
    }

    @Override
    public void setVaultSecret(String vaultSecret) {
        this.awsVaultSecret = vaultSecret;
    }

    @Override
    public VaultConfigurationVO getVaultConfiguration() {
        return vaultConfigurationVO;
    }

    @Override
    public void setVaultConfiguration(VaultConfigurationVO vaultConfiguration) {
        this.vaultConfigurationVO = vaultConfiguration;
    }

    @Override
    public IObjectStorageAuthenticationVO copy() {
        final IObjectStorageAuthenticationVO vo = new AwsAuthenticationVO();
        vo.setAccessKeyId(this.awsAccessKeyId);
        vo.setSecretAccessKey(this.awsSecretAccessKey);
        vo.setSecretAccessKeyEncrypted(this.awsSecretAccessKeyEncrypted);
        vo.setRole(this.awsIamRoleArn);
        vo.setVaultConfiguration(this.vaultConfigurationVO);
        vo.setVaultSecret(this.awsVaultSecret);
        return vo;
    }

}
