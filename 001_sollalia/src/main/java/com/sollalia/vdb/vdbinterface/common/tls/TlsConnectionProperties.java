/*
 * Reads a connection's TLS settings from a Properties object once, at construction: whether to
 * trust the server certificate, a trust store path and password, and an optional handshake
 * timeout. Getters expose them, and all but the timeout can be changed afterwards.
 * isCustomConfiguration and toString both key off the trust flag and whether a trust store path is
 * set.
 */
package com.sollalia.vdb.vdbinterface.common.tls;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;

import java.io.Serializable;
import java.util.Properties;

/**
 * This class represents the set of TLS properties that Sollalia related drivers
 * use for a connection.
 */
public class TlsConnectionProperties implements Serializable {

    protected static final long serialVersionUID = 8591229075295445084L;

    private boolean sslTrustServerCertificate = false;
    private String sslTrustStorePath;
    private String sslTrustStorePassword;
    /** Timeout for the TLS handshake. */
    private final Long tlsHandshakeTimeout;

    public TlsConnectionProperties(final Properties props) {
        super();
        // Boolean.parseBoolean gives false for a missing key or any value other than "true" in any
        // letter case, so the flag defaults to off.
        this.sslTrustServerCertificate = Boolean.parseBoolean(props.getProperty("sslTrustServerCertificate"));
        sslTrustStorePath = props.getProperty("sslTrustStoreLocation");
        // A missing location becomes an empty string, so the path read here is never null.
        if (sslTrustStorePath == null) {
            sslTrustStorePath = "";
        }
        // The password is read only when a non-blank path is set; otherwise it is forced to empty
        // and any supplied password is ignored.
        if (StringUtils.isBlank(sslTrustStorePath)) {
            sslTrustStorePassword = "";
        } else {
            sslTrustStorePassword = props.getProperty("sslTrustStorePassword");
        }
        // An absent timeout stays null; a present value must parse as a long, e.g. "5000" gives
        // 5000, or Long.valueOf throws NumberFormatException and construction fails.
        final String tlsHandshakeTimeout = props.getProperty("tlsHandshakeTimeout", null);
        if (tlsHandshakeTimeout == null) {
            this.tlsHandshakeTimeout = null;
        } else {
            this.tlsHandshakeTimeout = Long.valueOf(tlsHandshakeTimeout);
        }
    }

    public boolean isCustomConfiguration() {
        // A whitespace-only path counts as unset here.
        return sslTrustServerCertificate || StringUtils.isNotBlank(sslTrustStorePath);
    }

    /**
     * @return the sslTrustServerCertificate
     */
    public boolean isSslTrustServerCertificate() {
        return sslTrustServerCertificate;
    }

    /**
     * @param sslTrustServerCertificate the sslTrustServerCertificate to set
     */
    public void setSslTrustServerCertificate(final boolean sslTrustServerCertificate) {
        this.sslTrustServerCertificate = sslTrustServerCertificate;
    }

    /**
     * @return the sslTrustStorePath
     */
    public String getSslTrustStorePath() {
        return sslTrustStorePath;
    }

    /**
     * @param sslTrustStorePath the sslTrustStorePath to set
     */
    public void setSslTrustStorePath(final String sslTrustStorePath) {
        this.sslTrustStorePath = sslTrustStorePath;
    }

    /**
     * @return the sslTrustStorePassword
     */
    public String getSslTrustStorePassword() {
        return sslTrustStorePassword;
    }

    /**
     * @param sslTrustStorePassword the sslTrustStorePassword to set
     */
    public void setSslTrustStorePassword(final String sslTrustStorePassword) {
        this.sslTrustStorePassword = sslTrustStorePassword;
    }

    /**
     * @return the tlsHandshakeTimeout
     */
    public Long getTlsHandshakeTimeout() {
        return tlsHandshakeTimeout;
    }

    @Override
    public String toString() {
        final StringBuilder str = new StringBuilder("TlsOptions ( ");
        // Only one reason is shown, with the trust flag taking precedence; neither the path nor
        // the password itself appears in the text.
        if (sslTrustServerCertificate) {
            str.append("sslTrustServerCertificate");
        } else if (StringUtils.isNotBlank(sslTrustStorePath)) {
            str.append("sslTrustStorePath defined");
        }
        str.append(" )");
        return str.toString();
    }
}
