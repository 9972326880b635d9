/*
 * Holds the connection settings for one kind of external vault provider: an agent flag, an
 * application id, a URL, and a client key and CA certificate, each with a password. Every secret
 * sits beside a boolean saying whether its stored value is encrypted. The class only keeps these
 * values; it never encrypts or decrypts them. Its text form comes from providerToString, which the
 * parent's final toString wraps, and getProvider names the provider kind.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv.provider;

public class CyberArkVaultVO extends AbstractVaultProvider {

    private static final long serialVersionUID = 8873972717366434040L;

    private boolean agent;

    private String applicationId;
    private String url;
    private String clientKey;
    /**
     * Each secret string is paired with its own encrypted flag, so callers must read the flag to
     * know the form of the string. Setting one does not change the other.
     */
    private boolean clientKeyEncrypted;
    private String clientKeyPassword;
    private boolean clientKeyPasswordEncrypted;
    private String caCertificate;
    private boolean caCertificateEncrypted;
    private String caCertificatePassword;
    private boolean caCertificatePasswordEncrypted;


    public String getApplicationId() {
        return this.applicationId;
    }

    public void setApplicationId(final String applicationId) {
        this.applicationId = applicationId;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public String getClientKey() {
        return this.clientKey;
    }

    public void setClientKey(final String clientKey) {
        this.clientKey = clientKey;
    }

    public boolean getAgent() {
        return agent;
    }

    public void setAgent(final boolean agent) {
        this.agent = agent;
    }

    public String getClientKeyPassword() {
        return this.clientKeyPassword;
    }

    public void setClientKeyPassword(final String clientKeyPassword) {
        this.clientKeyPassword = clientKeyPassword;
    }

    public boolean isClientKeyPasswordEncrypted() {
        return this.clientKeyPasswordEncrypted;
    }

    public void setClientKeyPasswordEncrypted(final boolean clientKeyPasswordEncrypted) {
        this.clientKeyPasswordEncrypted = clientKeyPasswordEncrypted;
    }

    public boolean isClientKeyEncrypted() {
        return this.clientKeyEncrypted;
    }

    public void setClientKeyEncrypted(final boolean clientKeyEncrypted) {
        this.clientKeyEncrypted = clientKeyEncrypted;
    }

    public String getCaCertificate() {
        return this.caCertificate;
    }

    public void setCaCertificate(final String caCertificate) {
        this.caCertificate = caCertificate;
    }

    public boolean isCaCertificateEncrypted() {
        return this.caCertificateEncrypted;
    }

    public void setCaCertificateEncrypted(final boolean caCertificateEncrypted) {
        this.caCertificateEncrypted = caCertificateEncrypted;
    }


    public String getCaCertificatePassword() {
        return this.caCertificatePassword;
    }

    public void setCaCertificatePassword(final String caCertificatePassword) {
        this.caCertificatePassword = caCertificatePassword;
    }

    public boolean isCaCertificatePasswordEncrypted() {
        return this.caCertificatePasswordEncrypted;
    }

    public void setCaCertificatePasswordEncrypted(final boolean caCertificatePasswordEncrypted) {
        this.caCertificatePasswordEncrypted = caCertificatePasswordEncrypted;
    }

    /**
     * The parent's final toString calls this and appends the shared flag after the closing brace.
     * The result reads like "CyberarkVaultVO{agent=false, ...}, connectionAsGlobal=true".
     */
    @Override
    public String providerToString() {
        final StringBuilder sb = new StringBuilder("CyberarkVaultVO{");
        sb.append("agent=").append(agent);
        sb.append(", applicationId='").append(applicationId).append('\'');
        sb.append(", url='").append(url).append('\'');
        // The four secret values are never printed: each is replaced by a fixed mask, even when
        // the field is null. Their encrypted flags are printed as is. A new secret field should be
        // masked the same way.
        sb.append(", clientKey='").append("********").append('\'');
        sb.append(", clientKeyEncrypted='").append(clientKeyEncrypted).append('\'');
        sb.append(", clientKeyPassword='").append("********").append('\'');
        sb.append(", clientKeyPasswordEncrypted='").append(clientKeyPasswordEncrypted).append('\'');
        sb.append(", caCertificate='").append("********").append('\'');
        sb.append(", caCertificateEncrypted='").append(caCertificateEncrypted).append('\'');
        sb.append(", caCertificatePassword='").append("********").append('\'');
        sb.append(", caCertificatePasswordEncrypted='").append(caCertificatePasswordEncrypted).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Returns a constant identifier for this provider kind, whatever the field values are.
     */
    @Override
    public String getProvider() {
        return "cyberArk";
    }
}
