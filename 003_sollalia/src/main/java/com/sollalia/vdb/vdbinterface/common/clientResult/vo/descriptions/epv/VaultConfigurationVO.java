/*
 * Describes where the credentials of a data source are read from a vault: one shared secret name
 * plus an optional FieldConfVO for each credential (user, password, AWS keys, Kerberos, OAuth,
 * Azure key). Each FieldConfVO records whether its field comes from the vault and may name its own
 * secret and the field inside it. Setters on the outer class return this so calls can be chained,
 * while copying, interpolation and pass-through checks are handed to VaultConfigurationUtil. The
 * static helpers and the has... methods inspect the field configurations to decide whether any
 * vault use or per-field secret is configured.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.clone.ICloneable;

import java.io.Serializable;

/**
 * Implements ICloneable and IVaultConfiguration parameterised with itself and FieldConfVO, so the
 * interface's fluent setters, copy and interpolate all return VaultConfigurationVO.
 */
public class VaultConfigurationVO implements Serializable, ICloneable<VaultConfigurationVO>, IVaultConfiguration<VaultConfigurationVO, VaultConfigurationVO.FieldConfVO> {

    private static final long serialVersionUID = -1860618289095869331L;

    /**
     * The secret identifier.
     */
    protected String secretName;

    /**
     * The {@code secretName} if introspection is present.
     */
    protected String introspectionSecretName;

    /**
     * The user name configuration.
     */
    protected FieldConfVO userNameConf;

    /**
     * The password configuration.
     */
    protected FieldConfVO passwordConf;

    /**
     * AWS access key configuration.
     */
    protected FieldConfVO awsAccessKey;

    /**
     * AWS secret key configuration.
     */
    protected FieldConfVO awsSecretKey;

    /**
     * Kerberos user name configuration.
     */
    protected FieldConfVO krbNameConf;

    /**
     * Kerberos password configuration.
     */
    protected FieldConfVO krbPwdConf;


    /**
     * Client Credentials OAuth Client ID configuration
     */
    protected FieldConfVO oAuthClientIdConf;

    /**
     * Client Credentials OAuth Client Secret configuration
     */
    protected FieldConfVO oAuthClientSecretConf;

    /**
     * Resource Owner Password Credentials OAuth User Name configuration
     */
    protected FieldConfVO oAuthUserNameConf;

    /**
     * Resource Owner Password Credentials OAuth Password configuration
     */
    protected FieldConfVO oAuthPasswordConf;

    /**
     * Azure shared key configuration
     */
    protected FieldConfVO azureSharedKeyConf;


    @Override
    public String getSecretName() {
        return    secretName;
    }

    @Override
    public FieldConfVO getUserNameConf() {
        return userNameConf;
    }

    @Override
    public FieldConfVO getPasswordConf() {
        return passwordConf;
    }

    @Override
    public FieldConfVO getAwsAccessKey() {
        return awsAccessKey;
    }

    /**
     * Each setter stores the reference as given, so the FieldConfVO stays shared with the caller,
     * and returns this for chaining, as in new
     * VaultConfigurationVO().setSecretName(s).setPasswordConf(p).
     */
    @Override
    public VaultConfigurationVO setAwsAccessKey(FieldConfVO awsAccessKey) {
        this.awsAccessKey = awsAccessKey;
        return this;
    }

    @Override
    public FieldConfVO getAwsSecretKey() {
        return awsSecretKey;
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
        return krbNameConf;
    }

    @Override
    public VaultConfigurationVO setKrbNameConf(FieldConfVO krbNameConf) {
        this.krbNameConf = krbNameConf;
        return this;
    }

    @Override
    public FieldConfVO getKrbPwdConf() {
        return krbPwdConf;
    }

    @Override
    public VaultConfigurationVO setKrbPwdConf(FieldConfVO krbPwdConf) {
        this.krbPwdConf = krbPwdConf;
        return this;
    }

    @Override
    public String getIntrospectionSecretName() {
        return introspectionSecretName;
    }

    @Override
    public VaultConfigurationVO setIntrospectionSecretName(String introspectionSecretName) {
        this.introspectionSecretName = introspectionSecretName;
        return this;
    }

    @Override
    public FieldConfVO getOAuthClientIdConf() {
        return oAuthClientIdConf;
    }

    @Override
    public VaultConfigurationVO setOAuthClientIdConf(final FieldConfVO oAuthClientIdConf) {
        this.oAuthClientIdConf = oAuthClientIdConf;
        return this;
    }

    @Override
    public FieldConfVO getOAuthClientSecretConf() {
        return oAuthClientSecretConf;
    }

    @Override
    public VaultConfigurationVO setOAuthClientSecretConf(final FieldConfVO oAuthClientSecretConf) {
        this.oAuthClientSecretConf = oAuthClientSecretConf;
        return this;
    }

    @Override
    public FieldConfVO getOAuthUserNameConf() {
        return oAuthUserNameConf;
    }

    @Override
    public VaultConfigurationVO setOAuthUserNameConf(final FieldConfVO oAuthUserNameConf) {
        this.oAuthUserNameConf = oAuthUserNameConf;
        return this;
    }

    @Override
    public FieldConfVO getOAuthPasswordConf() {
        return this.oAuthPasswordConf;
    }

    @Override
    public VaultConfigurationVO setOAuthPasswordConf(FieldConfVO oAuthPasswordConf) {
        this.oAuthPasswordConf = oAuthPasswordConf;
        return this;
    }

    @Override
    public FieldConfVO getAzureSharedKeyConf() {
        return this.azureSharedKeyConf;
    }

    @Override
    public VaultConfigurationVO setAzureSharedKeyConf(final FieldConfVO azureSharedKeyConf) {
        this.azureSharedKeyConf = azureSharedKeyConf;
        return this;
    }

    /**
     * Indicates if has any kind of Vault configuration.
     * <p>This method assumes the presence of Vault configuration if there's
     * at least one field that uses EPV.</p>
     *
     * @return {@code true} if has at least one field with Vault configuration.
     */
    public boolean hasVaultConfiguration() {
        // A non-empty shared secretName is enough on its own; otherwise one field configuration
        // must be non-null and marked fromVault. Only the user, password, four OAuth and two
        // Kerberos configurations are checked, so a configuration whose only vault fields are the
        // AWS or Azure keys yields false. An empty secretName counts as absent, but one made of
        // spaces counts as present.
        return (
                (this.secretName != null && !this.secretName.isEmpty())
                        || (this.userNameConf != null && this.userNameConf.isFromVault())
                        || (this.passwordConf != null && this.passwordConf.isFromVault())
                        || (this.oAuthUserNameConf != null && this.oAuthUserNameConf.isFromVault())
                        || (this.oAuthPasswordConf != null && this.oAuthPasswordConf.isFromVault())
                        || (this.oAuthClientIdConf != null && this.oAuthClientIdConf.isFromVault())
                        || (this.oAuthClientSecretConf != null && this.oAuthClientSecretConf.isFromVault())
                        || (this.krbNameConf != null && this.krbNameConf.isFromVault())
                        || (this.krbPwdConf != null && this.krbPwdConf.isFromVault()));
    }


    @Override
    public VaultConfigurationVO interpolate(final VaultInterpolation vaultInterpolation) {
        // Interpolates a copy rather than this, so the object handed to VaultConfigurationUtil is
        // a separate top-level instance from the receiver.
        return VaultConfigurationUtil.interpolate(this.copy(), vaultInterpolation);
    }

    @Override
    public VaultConfigurationVO copy(){
        // Passes this together with a fresh empty instance to VaultConfigurationUtil and returns
        // what it gives back; which fields are carried over is decided there.
        return VaultConfigurationUtil.copy(this, new VaultConfigurationVO());
    }

    /**
     * Simple field configuration.
     */
    public static class FieldConfVO implements Serializable, ICloneable<FieldConfVO>, IFieldConf<FieldConfVO> {

        private static final long serialVersionUID = 4019831238777965240L;
        /**
         * Indicates whether the field comes from Vault.
         */
        private boolean fromVault;
        /**
         * The secret identifier of the vault configuration.
         */
        private String secretName;
        /**
         * The field at the secret.
         */
        private String fieldAtSecret;

        /**
         * The no-argument form gives a field that is not from the vault and has no secret or field
         * name, the same as FieldConfVO(false).
         */
        public FieldConfVO() {
            this(false, null, null);
        }

        /**
         * Values are stored as given, and nothing ties fromVault to the presence of a secret or
         * field name, so FieldConfVO(true, null, null) is accepted.
         */
        public FieldConfVO(final boolean fromVault, final String secretName, final String fieldAtSecret) {
            this.secretName = secretName;
            this.fieldAtSecret = fieldAtSecret;
            this.fromVault = fromVault;
        }

        public FieldConfVO(final boolean fromVault) {
            this(fromVault, null, null);
        }

        @Override
        public boolean isFromVault() {
            return fromVault;
        }

        @Override
        public void setFromVault(final boolean fromVault) {
            this.fromVault = fromVault;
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
        public FieldConfVO interpolate(final VaultInterpolation vaultInterpolation) {
            // Same pattern as the outer interpolate: the util receives a copy, never this.
            return VaultConfigurationUtil.interpolate(this.copy(), vaultInterpolation);
        }

        @Override
        public boolean isPassThrough() {
            // Pass-through is judged from this field's own secretName only; fromVault and
            // fieldAtSecret play no part in it.
            return VaultConfigurationUtil.isPassThrough(secretName);
        }

        @Override
        public FieldConfVO copy() {
            // Fills a new FieldConfVO from this through VaultConfigurationUtil.
            return VaultConfigurationUtil.copy(this, new FieldConfVO());
        }

    }

    /**
     * Indicates whether the configuration comes from Vault.
     *
     * @param fieldConfVO the configuration.
     * @return true if it is from Vault, false otherwise.
     */
    public static boolean isFromVault(final FieldConfVO fieldConfVO) {
        // A missing configuration counts as not from the vault instead of throwing.
        return fieldConfVO != null && fieldConfVO.isFromVault();
    }

    /**
     * Indicates the field is default, meaning it has neither its own secret nor the name of the field in the secret.
     *
     * @param fieldConfVO the configuration.
     * @return true if it is a default configuration.
     */
    public static boolean isDefault(final FieldConfVO fieldConfVO) {
        // Unlike the two neighbouring helpers, this dereferences its argument, so a null
        // configuration throws NullPointerException. It returns true when both the field name and
        // the secret name are null, empty or whitespace; for example, ("", "  ") gives true.
        return StringUtils.isAllBlank(fieldConfVO.getFieldAtSecret(), fieldConfVO.getSecretName());
    }

    /**
     * Indicates whether has its own secretName for the field.
     *
     * @param fieldConfVO the field configuration.
     * @return true if has secretName, false otherwise.
     */
    public static boolean isPerFieldSecret(final FieldConfVO fieldConfVO) {
        // Requires a non-null, non-empty secret name; a whitespace-only name counts as present
        // here, although isDefault treats it as blank.
        return (fieldConfVO != null && (fieldConfVO.getSecretName() != null && !fieldConfVO.getSecretName().isEmpty()));
    }

    @Override
    public boolean isPassThrough(final boolean isRuntime) {
        // Delegates with the whole configuration and the runtime flag; the decision rules live in
        // VaultConfigurationUtil.
        return VaultConfigurationUtil.isPassThrough(this, isRuntime);
    }

    // Indicates whether the VaultConfigurationVO has per field secretName configurations

    public boolean hasSecretPerFieldConf() {

        // Starts false and ORs in each of the eleven field configurations; once one matches, the
        // || short-circuits the remaining secret-name checks.
        boolean hasSecretPerFieldConf = false;

        // Only null counts as no secret here, so a configuration with secretName "" makes the
        // result true, even though isPerFieldSecret returns false for it.
        hasSecretPerFieldConf = hasSecretPerFieldConf
                || (this.getUserNameConf() != null && this.getUserNameConf().getSecretName() != null);
        hasSecretPerFieldConf = hasSecretPerFieldConf
                || (this.getPasswordConf() != null && this.getPasswordConf().getSecretName() != null);
        hasSecretPerFieldConf = hasSecretPerFieldConf
                || (this.getAwsAccessKey() != null && this.getAwsAccessKey().getSecretName() != null);
        hasSecretPerFieldConf = hasSecretPerFieldConf
                || (this.getAwsSecretKey() != null && this.getAwsSecretKey().getSecretName() != null);
        hasSecretPerFieldConf = hasSecretPerFieldConf
                || (this.getKrbNameConf() != null && this.getKrbNameConf().getSecretName() != null);
        hasSecretPerFieldConf = hasSecretPerFieldConf
                || (this.getKrbPwdConf() != null && this.getKrbPwdConf().getSecretName() != null);
        hasSecretPerFieldConf = hasSecretPerFieldConf
                || (this.getOAuthClientIdConf() != null && this.getOAuthClientIdConf().getSecretName() != null);
        hasSecretPerFieldConf = hasSecretPerFieldConf
                || (this.getOAuthClientSecretConf() != null && this.getOAuthClientSecretConf().getSecretName() != null);
        hasSecretPerFieldConf = hasSecretPerFieldConf
                || (this.getOAuthUserNameConf() != null && this.getOAuthUserNameConf().getSecretName() != null);
        hasSecretPerFieldConf = hasSecretPerFieldConf
                || (this.getOAuthPasswordConf() != null && this.getOAuthPasswordConf().getSecretName() != null);
        // The Azure key configuration counts here, unlike in hasVaultConfiguration.
        hasSecretPerFieldConf = hasSecretPerFieldConf
                || (this.getAzureSharedKeyConf() != null && this.getAzureSharedKeyConf().getSecretName() != null);

        // If every field configuration is null or has a null secret name, the result is false,
        // including for a configuration that sets only the shared secretName.
        return hasSecretPerFieldConf;
    }


}
