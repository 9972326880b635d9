/*
 * Mutable holder for TLS settings: the on/off switch, self-signed and client-auth flags, protocol
 * list, key store and trust store locations with their passwords, factory algorithms and handshake
 * timeout. Every setter returns this, so calls can be chained. The constructor supplies JDK
 * defaults for the store type and both factory algorithms. All other reference fields start as
 * null. equals and hashCode compare the array fields by content.
 */
package com.sollalia.internal.o.a.r.config;

import java.net.URI;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Objects;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManagerFactory;

public class TLSConfiguration {

    private boolean active;
    private boolean selfSigned;
    private boolean clientAuth;
    /**
     * Stays null until set, because the constructor gives it no default.
     */
    private String[] protocols;

    /**
     * Type of the Keystore. An instance of KeyStore implementation is returned from
     * {@link KeyStore#getInstance(String)} method
     */
    private String keyStoreType;

    /** Uri where Keystore can be obtained */
    private URI keyStoreUri;

    /** Keystore password */
    private char[] keyStorePassword;

    /** 
     * Determines sources of X.509 key managers based on key algorithm. 
     * A KeyManagerFactory is then used to create KeyManagers
     */
    private String keyManagerAlgorithm;

    /** Uri where Truststore can be obtained */
    private URI trustStoreUri;

    /** Truststore password */
    private char[] trustStorePassword;

    /**
     *  Algorithm name used for the {@link TrustManagerFactory}
     */
    private String trusteStoreAlgorithm;

    /** Timeout for the TLS handshake, in milliseconds. */
    private Long handshakeTimeoutMillis;

    /**
     * The boolean flags start false. The key store type and the key and trust manager algorithms
     * come from the running JDK's security settings, so their values can differ between
     * installations.
     */
    public TLSConfiguration() {
        active = false;
        selfSigned = false;
        clientAuth = false;
        keyStoreType = KeyStore.getDefaultType();
        keyManagerAlgorithm = KeyManagerFactory.getDefaultAlgorithm();
        trusteStoreAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
    }

    public boolean isActive() {
        return active;
    }

    public TLSConfiguration setActive(boolean active) {
        this.active = active;
        return this;
    }

    public boolean isSelfSigned() {
        return selfSigned;
    }

    public TLSConfiguration setSelfSigned(boolean selfSigned) {
        this.selfSigned = selfSigned;
        return this;
    }

    public boolean isClientAuth() {
        return clientAuth;
    }

    public TLSConfiguration setClientAuth(boolean clientAuth) {
        this.clientAuth = clientAuth;
        return this;
    }

    public String[] getProtocols() {
        return protocols;
    }

    /**
     * The array is stored as given, without a copy, so later changes to it by the caller show
     * through. Calling this with no arguments stores an empty array, which equals treats as
     * different from null.
     */
    public TLSConfiguration setProtocols(String... protocols) {
        this.protocols = protocols;
        return this;
    }

    public URI getKeyStoreUri() {
        return keyStoreUri;
    }

    public TLSConfiguration setKeyStoreUri(URI keyStoreUri) {
        this.keyStoreUri = keyStoreUri;
        return this;
    }

    /**
     * Returns the stored array itself, so a caller that clears it after use also clears this
     * configuration's password.
     */
    public char[] getKeyStorePassword() {
        return keyStorePassword;
    }

    public TLSConfiguration setKeyStorePassword(char[] keyStorePassword) {
        this.keyStorePassword = keyStorePassword;
        return this;
    }

    /**
     * Converts the String to a new char array, and null clears the password. A bare null literal
     * is ambiguous between the two overloads and needs a cast.
     */
    public TLSConfiguration setKeyStorePassword(String keyStorePassword) {
        if (keyStorePassword != null) {
            this.keyStorePassword = keyStorePassword.toCharArray();
        } else {
            this.keyStorePassword = null;
        }
        return this;
    }

    public String getKeyManagerAlgorithm() {
        return keyManagerAlgorithm;
    }

    public TLSConfiguration setKeyManagerAlgorithm(String keyManagerAlgorithm) {
        this.keyManagerAlgorithm = keyManagerAlgorithm;
        return this;
    }

    public URI getTrustStoreUri() {
        return trustStoreUri;
    }

    public TLSConfiguration setTrustStoreUri(URI trustStoreUri) {
        this.trustStoreUri = trustStoreUri;
        return this;
    }

    public char[] getTrustStorePassword() {
        return trustStorePassword;
    }

    public TLSConfiguration setTrustStorePassword(char[] trustStorePassword) {
        this.trustStorePassword = trustStorePassword;
        return this;
    }

    /**
     * Works like the key store String overload: null clears the password, and a bare null literal
     * needs a cast.
     */
    public TLSConfiguration setTrustStorePassword(String trustStorePassword) {
        if (trustStorePassword != null) {
            this.trustStorePassword = trustStorePassword.toCharArray();
        } else {
            this.trustStorePassword = null;
        }
        return this;
    }

    public String getKeyStoreType() {
        return keyStoreType;
    }

    public TLSConfiguration setKeyStoreType(String keystoreType) {
        this.keyStoreType = keystoreType;
        return this;
    }

    public String getTrusteStoreAlgorithm() {
        return trusteStoreAlgorithm;
    }

    public TLSConfiguration setTrusteStoreAlgorithm(String trusteStoreAlgorithm) {
        this.trusteStoreAlgorithm = trusteStoreAlgorithm;
        return this;
    }

    /**
     * A null result means no timeout has been set; no default is applied here.
     */
    public Long getHandshakeTimeoutMillis() {
        return handshakeTimeoutMillis;
    }

    public TLSConfiguration setHandshakeTimeoutMillis(Long handshakeTimeoutMillis) {
        this.handshakeTimeoutMillis = handshakeTimeoutMillis;
        return this;
    }

    /**
     * Arrays.equals compares protocols and passwords by content, so two configurations built from
     * distinct but equal arrays are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TLSConfiguration that = (TLSConfiguration) o;
        return active == that.active
                && selfSigned == that.selfSigned
                && clientAuth == that.clientAuth
                && Arrays.equals(protocols, that.protocols)
                && Objects.equals(keyStoreType, that.keyStoreType)
                && Objects.equals(keyStoreUri, that.keyStoreUri)
                && Arrays.equals(keyStorePassword, that.keyStorePassword)
                && Objects.equals(keyManagerAlgorithm, that.keyManagerAlgorithm)
                && Objects.equals(trustStoreUri, that.trustStoreUri)
                && Arrays.equals(trustStorePassword, that.trustStorePassword)
                && Objects.equals(trusteStoreAlgorithm, that.trusteStoreAlgorithm)
                && Objects.equals(handshakeTimeoutMillis, that.handshakeTimeoutMillis);
    }

    /**
     * The arrays are left out of Objects.hash, which would hash them by identity, and are folded
     * in with Arrays.hashCode so the result agrees with the content comparison in equals.
     */
    @Override
    public int hashCode() {
        int result = Objects.hash(active, selfSigned, clientAuth, keyStoreType, keyStoreUri, 
                keyManagerAlgorithm, trustStoreUri, trusteStoreAlgorithm, handshakeTimeoutMillis);
        // Each array hash is added after multiplying the running result by 31, so the order of the
        // three arrays changes the result.
        result = 31 * result + Arrays.hashCode(protocols);
        result = 31 * result + Arrays.hashCode(keyStorePassword);
        result = 31 * result + Arrays.hashCode(trustStorePassword);
        return result;
    }
}
