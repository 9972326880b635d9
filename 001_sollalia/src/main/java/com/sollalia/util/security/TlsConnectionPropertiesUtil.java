package com.sollalia.util.security;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.IOException;
import java.rmi.server.RMIClientSocketFactory;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Set;

import javax.net.ssl.SSLContext;

/**
 * Builds TLS RMI client socket factories from a truststore given as connection URI parameters. The
 * keystore still comes from JVM system properties.
 */
public final class TlsConnectionPropertiesUtil {

    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger("com.sollalia.util.security.TlsConnectionPropertiesUtil");

    private TlsConnectionPropertiesUtil() {
        // Hidden
    }

    /**
     * <p>Builds a Sollalia RMI socket factory instance configured with the TLS client parameters specified in the
     * connection URI parameters.
     *
     * @param truststore the path to the CA truststore file to use by the client
     * @param truststorePassword the CA truststore password
     * @param sslClientCipherSuitesOrderPriority cipher suites order priority flag passed to the socket factory
     * @param allowedCipherSuites set of allowed cipher suites
     * @return a Sollalia RMI socket factory instance configured with the TLS client parameters specified in the
     * connection URI parameters or {@code null} if there was an error creating the RMI client socket factory
     */
    public static SollaliaRMISocketFactory buildTlsConnectionPropertySollaliaRMISocketFactory(final String truststore,
                                                                                          final String truststorePassword,
                                                                                          boolean sslClientCipherSuitesOrderPriority,
                                                                                          Set<String> allowedCipherSuites) {

        // Host certificate verification is on in this overload.
        return buildTlsConnectionPropertySollaliaRMISocketFactory(true, truststore, truststorePassword,
                sslClientCipherSuitesOrderPriority, allowedCipherSuites);
    }

    /**
     * <p>Builds a Sollalia RMI socket factory instance configured with the TLS client parameters specified in the
     * connection URI parameters.
     *
     * @param hostVerifier true if host certificate verification should be enabled, false otherwise
     * @param truststore the path to the CA truststore file to use by the client
     * @param truststorePassword the CA truststore password
     * @param sslClientCipherSuitesOrderPriority cipher suites order priority flag passed to the socket factory
     * @param allowedCipherSuites set of allowed cipher suites
     * @return a Sollalia RMI socket factory instance configured with the TLS client parameters specified in the
     * connection URI parameters or {@code null} if there was an error creating the RMI client socket factory
     */
    public static SollaliaRMISocketFactory buildTlsConnectionPropertySollaliaRMISocketFactory(boolean hostVerifier,
                                                                                          final String truststore,
                                                                                          final String truststorePassword,
                                                                                          boolean sslClientCipherSuitesOrderPriority,
                                                                                          Set<String> allowedCipherSuites) {

        // Unlike the configuration-file variant, no fallback factory is built. Callers get null
        // whenever the TLS setup fails.
        SollaliaRMISocketFactory sollaliaRMISocketFactory = null;
        RMIClientSocketFactory rmiClientSocketFactory = buildTlsConnectionPropertyRmiClientSocketFactory(truststore,
                truststorePassword, sslClientCipherSuitesOrderPriority, allowedCipherSuites);
        if (rmiClientSocketFactory != null) {
            sollaliaRMISocketFactory =
                    new SollaliaRMISocketFactory(hostVerifier, sslClientCipherSuitesOrderPriority, allowedCipherSuites,
                            rmiClientSocketFactory);
        }

        return sollaliaRMISocketFactory;
    }

    /**
     * <p>Builds an RMI client socket factory instance configured with the TLS client parameters specified in the
     * connection URI parameters.
     *
     * @param truststore the path to the CA truststore file to use by the client
     * @param truststorePassword the CA truststore password
     * @param sslClientCipherSuitesOrderPriority cipher suites order priority flag passed to the socket factory
     * @param allowedCipherSuites set of allowed cipher suites
     * @return an RMI client socket factory instance configured with the TLS client parameters specified in the
     * connection URI parameters or {@code null} if there was an error creating the {@link RMIClientSocketFactory}
     * instance
     */
    private static RMIClientSocketFactory buildTlsConnectionPropertyRmiClientSocketFactory(final String truststore,
                                                                                           final String truststorePassword,
                                                                                           boolean sslClientCipherSuitesOrderPriority,
                                                                                           Set<String> allowedCipherSuites) {
        RMIClientSocketFactory rmiClientSocketFactory = null;
        log.debug("Configuring TLS RMI client socket factory with the connection URI parameters");

        // Only the listed checked exceptions become a null result. Runtime exceptions from the SSL
        // setup propagate.
        try {
            rmiClientSocketFactory =
                    doBuildTlsConnectionPropertiesRmiClientSocketFactory(truststore, truststorePassword,
                            sslClientCipherSuitesOrderPriority, allowedCipherSuites);
        } catch (IOException | KeyStoreException | CertificateException | NoSuchAlgorithmException
                | UnrecoverableKeyException | KeyManagementException e) {
            // The error is logged and null returned, so the public builder also returns null.
            log.error("Error configuring TLS RMI client socket factory: " + e.getMessage(), e);
        }

        return rmiClientSocketFactory;
    }

    private static RMIClientSocketFactory doBuildTlsConnectionPropertiesRmiClientSocketFactory(
            final String truststore,
            final String truststorePassword,
            boolean sslClientCipherSuitesOrderPriority,
            Set<String> allowedCipherSuites)
            throws KeyStoreException, CertificateException, NoSuchAlgorithmException,
            UnrecoverableKeyException, KeyManagementException, IOException {

        // The keystore path and password are read from the JVM-wide javax.net.ssl system
        // properties at each call. A missing password becomes an empty string. The truststore and
        // its password are passed through exactly as given.
        SSLContext sslContext = TlsClientSocketFactoryUtil.initializeSSLContext(
                System.getProperty("javax.net.ssl.keyStore"),
                System.getProperty("javax.net.ssl.keyStorePassword", ""),
                truststore, truststorePassword);

        return TlsClientSocketFactoryUtil.buildCustomRmiSocketFactory(sslContext, sslClientCipherSuitesOrderPriority,
                allowedCipherSuites);
    }
}
