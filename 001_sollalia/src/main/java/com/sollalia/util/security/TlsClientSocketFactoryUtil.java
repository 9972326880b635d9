/*
 * Builds TLS material for RMI client connections: initializeSSLContext loads key and trust stores
 * from file paths into an SSLContext, and buildCustomRmiSocketFactory turns that context into an
 * RMISocketFactory. Client sockets from the factory are TLS sockets from the context. In the
 * factory chosen when tcpnodelay is false, sockets for host and port pairs listed in hostSocketIds
 * are also wrapped in a ProxySocket through ProxySocketUtil. Server sockets from both factories
 * are plain ServerSocket instances. The factory needs a context, so initializeSSLContext runs
 * first.
 */
package com.sollalia.util.security;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.configuration.MissingConfigurationParameterException;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMISocketFactory;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

@SuppressWarnings({"deprecation", "WeakerAccess"})
public final class TlsClientSocketFactoryUtil {

    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(TlsClientSocketFactoryUtil.class.getName());

    private TlsClientSocketFactoryUtil() {
        // private constructor
    }

    // Null or empty passwords become null arrays and a null store path yields a null KeyStore,
    // letting each factory use its provider defaults; the protocol comes from the configuration
    // parameter, then the same-named system property, then "TLS".
    static SSLContext initializeSSLContext(String km, String kmPassword, String tm, String tmPassword)
            throws NoSuchAlgorithmException, CertificateException, KeyStoreException, IOException,
            UnrecoverableKeyException, KeyManagementException {

        char[] kmPasswordChar = StringUtils.isEmpty(kmPassword) ? null : kmPassword.toCharArray();
        char[] tmPasswordChar = StringUtils.isEmpty(tmPassword) ? null : tmPassword.toCharArray();

        KeyManagerFactory kmFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // The key store password also serves as the password for recovering private keys.
        kmFactory.init(buildKeyStore(km, kmPasswordChar), kmPasswordChar);

        TrustManagerFactory tmFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmFactory.init(buildKeyStore(tm, tmPasswordChar));

        String tlsProtocol;
        try {
            tlsProtocol = ConfigurationParametersManager.getParameter("com.sollalia.rmi.connection.tlsProtocol");
        } catch (MissingConfigurationParameterException e) {
             // Only a missing parameter triggers this fallback; e.g. with neither source set,
             // SSLContext.getInstance("TLS") is used.
             tlsProtocol = System.getProperty("com.sollalia.rmi.connection.tlsProtocol", "TLS");
        }

        if (log.isDebugEnabled()) {
            log.debug("TLS version for RMI connections was set to " + tlsProtocol);
        }

        // An unsupported protocol name fails here with NoSuchAlgorithmException.
        SSLContext sslContext = SSLContext.getInstance(tlsProtocol);
        sslContext.init(kmFactory.getKeyManagers(), tmFactory.getTrustManagers(), null);

        return sslContext;
    }

    // hostSocketIds is read on every createSocket call of the first factory, so later changes to
    // the set affect new connections; when tcpnodelay is true, the set is never consulted.
    static RMIClientSocketFactory buildCustomRmiSocketFactory(SSLContext context, boolean tcpnodelay, Set<String> hostSocketIds) {

        RMISocketFactory clientSocketFactory;
        if (!tcpnodelay) {
            clientSocketFactory = new RMISocketFactory() {
                // Get SSLSocketFactory
                private SSLSocketFactory sslSocketFactory = context.getSocketFactory();

                // Server sockets are plain TCP, not TLS; only client sockets use the context.
                public ServerSocket createServerSocket(int port) throws IOException {
                    return new ServerSocket(port);
                }

                public Socket createSocket(String host, int port) throws IOException {

                    if (log.isTraceEnabled()) {
                        log.trace("Enter method createSocket(" + host + ", " + port + ")");
                    }

                    // Keys compare the host text exactly as passed, e.g. host "db1" and port 1099
                    // give "db1:1099", which does not match an entry written with that host's IP
                    // address.
                    String hostSocketId = host + ":" + port;
                    if (hostSocketIds.contains(hostSocketId)) {
                        // Creates an SSL proxy socket
                        synchronized (TlsConfigFileUtil.class) {
                            // If reflective construction fails, instantiateProxySocket returns
                            // null and so does this method; a missing class surfaces instead as
                            // IOException.
                            Socket proxy = ProxySocketUtil.instantiateProxySocket(sslSocketFactory.createSocket(host, port));
                            log.trace("Created proxy socket over ssl" + proxy);
                            return proxy;
                        }
                    } else {
                        // Destinations not listed in hostSocketIds get the TLS socket directly,
                        // unwrapped.
                        return sslSocketFactory.createSocket(host, port);
                    }
                }
            };
        } else {
            clientSocketFactory = new RMISocketFactory() {
                // Get SSLSocketFactory
                private SSLSocketFactory sslSocketFactory = context.getSocketFactory();

                public ServerSocket createServerSocket(int port) throws IOException {
                    return new ServerSocket(port);
                }

                public Socket createSocket(String host, int port) throws IOException {

                    if (log.isTraceEnabled()) {
                        log.trace("Enter method createSocket(" + host + ", " + port + ")");
                    }

                    // This factory always returns the unwrapped TLS socket.
                    return sslSocketFactory.createSocket(host, port);
                }
            };
        }

        return clientSocketFactory;
    }

    // A null location gives null. A missing file is logged and the FileNotFoundException is rethrown.
    private static KeyStore buildKeyStore(String keyStoreLocation, char[] keyStorePassword) throws KeyStoreException, IOException, NoSuchAlgorithmException, CertificateException {
        KeyStore ks = null;
        if (keyStoreLocation != null) {
            ks = KeyStore.getInstance(KeyStore.getDefaultType());

            try (FileInputStream fis = new FileInputStream(keyStoreLocation)) {
                // Other load failures, such as a wrong password or a corrupt store, propagate
                // without the log line that a missing file gets; try-with-resources closes the
                // stream either way.
                ks.load(fis, keyStorePassword);
            } catch (FileNotFoundException e) {
                log.error("KeyStore file could not be found at " + keyStoreLocation);
                throw e;
            }
        }
        return ks;
    }

}
