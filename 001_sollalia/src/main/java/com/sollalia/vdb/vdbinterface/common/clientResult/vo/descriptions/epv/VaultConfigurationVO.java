/*
 * Holds the vault settings for one set of credentials: a secret name for the whole set, one for
 * introspection, and a FieldConfVO for each credential field (user name, password, AWS keys,
 * Kerberos name and password, OAuth client id, secret, user and password). Setters return the
 * instance so calls can be chained. copy, interpolate and isPassThrough delegate to
 * VaultConfigurationUtil, and interpolate works on a copy so the stored configuration is left
 * unchanged.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.clone.ICloneable;

import java.io.Serializable;

/**
 * Data object that stores the secret name to use to retrieve the credentials
 * from the vault and the name of the fields to retrieve from the vault.
 */
public class VaultConfigurationVO implements ICloneable<VaultConfigurationVO>, IVaultConfiguration<VaultConfigurationVO, VaultConfigurationVO.FieldConfVO>, Serializable {

    protected static final long serialVersionUID = -1860618289095869331L;

    /**
     * Secret holding the whole credential set; a field configuration may also carry its own secret
     * name, which isPerFieldSecret detects.
     */
    protected String secretName;
    /**
     * isPassThrough searches this name for the user name placeholder only when
     * verifyIntrospectionConfig is true.
     */
    protected String introspectionSecretName;
    protected FieldConfVO userNameConf;
    protected FieldConfVO passwordConf;
    protected FieldConfVO awsAccessKey;
    protected FieldConfVO awsSecretKey;
    protected FieldConfVO krbNameConf;
    protected FieldConfVO krbPwdConf;
    protected FieldConfVO oAuthClientIdConf;
    protected FieldConfVO oAuthClientSecretConf;
    protected FieldConfVO oAuthUserNameConf;
    protected FieldConfVO oAuthPasswordConf;

    /**
     * Get the entire secret that stores the credentials.
     *
     * @return the secretName
     */
    @Override
    public String getSecretName() {
        return this.secretName;
    }

    @Override
    public FieldConfVO getUserNameConf() {
        return this.userNameConf;
    }

    @Override
    public FieldConfVO getPasswordConf() {
        return this.passwordConf;
    }

    @Override
    public FieldConfVO getAwsAccessKey() {
        return this.awsAccessKey;
    }

    @Override
    public VaultConfigurationVO setAwsAccessKey(FieldConfVO awsAccessKey) {
        this.awsAccessKey = awsAccessKey;
        return this;
    }

    @Override
    public FieldConfVO getAwsSecretKey() {
        return this.awsSecretKey;
    }

    @Override
    public VaultConfigurationVO setSecretName(String secretName) {
        this.secretName = secretName;
        return this;
    }

    @Override
    public VaultConfigurationVO setUserNameConf(FieldConfVO userNameConf) {
        this.userNameConf = userNameConf;
        return this;
    }

    @Override
    public VaultConfigurationVO setPasswordConf(FieldConfVO passwordConf) {
        this.passwordConf = passwordConf;
        return this;
    }

    @Override
    public VaultConfigurationVO setAwsSecretKey(FieldConfVO awsSecretKey) {
        this.awsSecretKey = awsSecretKey;
        return this;
    }

    @Override
    public FieldConfVO getKrbNameConf() {
        return this.krbNameConf;
    }

    @Override
    public VaultConfigurationVO setKrbNameConf(FieldConfVO krbNameConf) {
        this.krbNameConf = krbNameConf;
        return this;
    }

    @Override
    public FieldConfVO getKrbPwdConf() {
        return this.krbPwdConf;
    }

    @Override
    public VaultConfigurationVO setKrbPwdConf(FieldConfVO krbPwdConf) {
        this.krbPwdConf = krbPwdConf;
        return this;
    }

    /**
     * Get the entire secret that stores the credentials to use for introspection.
     *
     * @return the introspectionSecretName
     */
    @Override
    public String getIntrospectionSecretName() {
        return this.introspectionSecretName;
    }

    @Override
    public VaultConfigurationVO setIntrospectionSecretName(String introspectionSecretName) {
        this.introspectionSecretName = introspectionSecretName;
        return this;
    }

    /**
     * @return the oAuthClientIdConf
     */
    public FieldConfVO getOAuthClientIdConf() {
        return this.oAuthClientIdConf;
    }

    /**
     * @param oAuthClientIdConf the oAuthClientIdConf to set
     */
    public VaultConfigurationVO setOAuthClientIdConf(FieldConfVO oAuthClientIdConf) {
        this.oAuthClientIdConf = oAuthClientIdConf;
        return this;
    }

    /**
     * @return the oAuthClientSecretConf
     */
    public FieldConfVO getOAuthClientSecretConf() {
        return this.oAuthClientSecretConf;
    }

    /**
     * @param oAuthClientSecretConf the oAuthClientSecretConf to set
     */
    public VaultConfigurationVO setOAuthClientSecretConf(FieldConfVO oAuthClientSecretConf) {
        this.oAuthClientSecretConf = oAuthClientSecretConf;
        return this;
    }

    /**
     * @return the oAuthUserNameConf
     */
    public FieldConfVO getOAuthUserNameConf() {
        return this.oAuthUserNameConf;
    }

    /**
     * @param oAuthUserNameConf the oAuthUserNameConf to set
     */
    public VaultConfigurationVO setOAuthUserNameConf(FieldConfVO oAuthUserNameConf) {
        this.oAuthUserNameConf = oAuthUserNameConf;
        return this;
    }

    /**
     * @return the oAuthPasswordConf
     */
    public FieldConfVO getOAuthPasswordConf() {
        return this.oAuthPasswordConf;
    }

    /**
     * @param oAuthPasswordConf the oAuthPasswordConf to set
     */
    public VaultConfigurationVO setOAuthPasswordConf(FieldConfVO oAuthPasswordConf) {
        this.oAuthPasswordConf = oAuthPasswordConf;
        return this;
    }

    @Override
    public VaultConfigurationVO interpolate(VaultInterpolation interpolation) {
        // Each "@{USER_NAME}" in the two secret names and in the copied field secret names is
        // replaced literally; with user name user1, "db/@{USER_NAME}" becomes "db/user1". A null
        // interpolation still returns a copy with the names unchanged.
        return VaultConfigurationUtil.interpolate(this.copy(), interpolation);
    }

    @Override
    public VaultConfigurationVO copy() {
        // VaultConfigurationUtil.copy carries over both secret names and the user name, password,
        // AWS and Kerberos field configurations, each through its own copy, so the two instances
        // share no FieldConfVO.
        return VaultConfigurationUtil.copy(this, new VaultConfigurationVO());
    }

    /**
     * @param vaultConf
     * @return True if the field needs to be configured from the vault
     */
    public static boolean isFromVault(final FieldConfVO vaultConf) {
        // Accepts null, and treats a missing configuration as a field that is not read from the
        // vault.
        return vaultConf != null && vaultConf.isFromVault();
    }
    public static boolean isDefault(final FieldConfVO userNameVaultConf) {
        // Expects a non-null configuration; returns true when both names are null, empty or
        // whitespace only, for example a secret name of " " with no field name.
        return StringUtils.isAllBlank(userNameVaultConf.getFieldAtSecret(), userNameVaultConf.getSecretName());
    }


    /**
     * @param vaultConf
     * @return True if the field has its own secret name
     */
    public static boolean isPerFieldSecret(final FieldConfVO vaultConf) {
        // Rules out only null and empty names, so a name made of spaces still counts as a
        // per-field secret.
        return vaultConf != null && vaultConf.getSecretName() != null && !vaultConf.getSecretName().isEmpty();
    }

    /*
     * (non-Javadoc)
     * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv.IVaultConfiguration#isPassThrough(boolean)
     */
    @Override
    public boolean isPassThrough(final boolean verifyIntrospectionConfig) {
        // Returns false whenever the parameter com.sollalia.vdb.vault.useUserNameOnSecrets is off
        // (its default is true). Otherwise returns true if "@{USER_NAME}" appears in the secret
        // name, in the introspection secret name when asked, or in the secret name of the user
        // name, password, AWS or Kerberos field configurations.
        return VaultConfigurationUtil.isPassThrough(this, verifyIntrospectionConfig);
    }

    /**
     * Inner class to store the configuration of a field to retrieve from the vault
     */
    public static class FieldConfVO implements ICloneable<FieldConfVO>, IFieldConf<FieldConfVO>, Serializable {

        protected static final long serialVersionUID = 4019831238777965240L;

        /**
         * Says whether the field's value is read from the vault; fieldAtSecret names the field to
         * read inside the secret.
         */
        private boolean fromVault;
        private String secretName;
        private String fieldAtSecret;

        public FieldConfVO() {
            // A new field configuration is not read from the vault and names no secret or field.
            this(false, null, null);
        }

        public FieldConfVO(boolean fromVault, String secretName, String fieldAtSecret) {
            this.secretName = secretName;
            this.fieldAtSecret = fieldAtSecret;
            this.fromVault = fromVault;
        }

        public FieldConfVO(boolean fromVault) {
            this(fromVault, null, null);
        }

        @Override
        public boolean isFromVault() {
            return this.fromVault;
        }

        @Override
        public void setFromVault(final boolean useVault) {
            this.fromVault = useVault;
        }

        @Override
        public String getSecretName() {
            return this.secretName;
        }

        @Override
        public void setSecretName(final String secretName) {
            this.secretName = secretName;
        }

        @Override
        public String getFieldAtSecret() {
            return this.fieldAtSecret;
        }

        @Override
        public void setFieldAtSecret(final String fieldAtSecret) {
            this.fieldAtSecret = fieldAtSecret;
        }

        @Override
        public FieldConfVO interpolate(VaultInterpolation interpolation) {
            // Only the secret name is interpolated; fieldAtSecret and fromVault pass to the copy
            // unchanged.
            return VaultConfigurationUtil.interpolate(this.copy(), interpolation);
        }

        @Override
        public boolean isPassThrough() {
            // Searches only the secret name, and gives false when the name is null or the
            // pass-through parameter is off.
            return VaultConfigurationUtil.isPassThrough(this.secretName);
        }

        @Override
        public FieldConfVO copy() {
            // Copies all three fields into a fresh instance, so changes to the copy leave this one
            // untouched.
            return VaultConfigurationUtil.copy(this, new FieldConfVO());
        }
    }

}
