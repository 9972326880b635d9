/*
 * Checks that the key store and trust store named by the javax.net.ssl system properties can be
 * loaded and turned into an initialized TLS SSLContext. The context is built and then dropped, so
 * a call either returns normally or throws the first failure, such as a missing file, a wrong
 * password or an unknown store type. SSLSystemPropertiesLoader sets these properties from
 * configuration, so its loaders must run first for this check to see the configured values.
 */
package com.sollalia.util.security;

import java.io.FileInputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class SSLStoreTester {

    public static void testSSLConfiguration() throws Exception {
        try {
            String keyStoreFile = System.getProperty("javax.net.ssl.keyStore");
            String keyStorePassword = System.getProperty("javax.net.ssl.keyStorePassword", "");
            String trustStoreFile = System.getProperty("javax.net.ssl.trustStore");
            String trustStorePassword = System.getProperty("javax.net.ssl.trustStorePassword", "");

            // An empty or absent password becomes null, which KeyStore.load accepts in place of a
            // password.
            char[] passwd = null;
            if (!keyStorePassword.isEmpty()) {
                passwd = keyStorePassword.toCharArray();
            }

            char[] tPasswd = null;
            if (!trustStorePassword.isEmpty()) {
                tPasswd = trustStorePassword.toCharArray();
            }

            KeyStore keystore = null;
            if (keyStoreFile != null) {
                keystore = KeyStore.getInstance(KeyStore.getDefaultType());
                // The stream is closed in finally, so a failed load does not leave the file open.
                FileInputStream keyin = new FileInputStream(keyStoreFile);
                try {
                    keystore.load(keyin, passwd);
                } finally {
                    keyin.close();
                }
            }

            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // With no keyStore property the factory is initialized with a null store; the key
            // store password doubles as the password for recovering keys.
            kmf.init(keystore, passwd);

            KeyStore tStore = null;
            if (trustStoreFile != null) {
                tStore = KeyStore.getInstance(KeyStore.getDefaultType());
                FileInputStream certin = new FileInputStream(trustStoreFile);
                try {
                    tStore.load(certin, tPasswd);
                } finally {
                    certin.close();
                }
            }

            TrustManagerFactory trustKeyManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null trust store makes the factory fall back to its provider's default trust
            // material.
            trustKeyManager.init(tStore);

            SSLContext ctx = SSLContext.getInstance("TLS");
            // A null SecureRandom selects the default source of randomness.
            ctx.init(kmf.getKeyManagers(), trustKeyManager.getTrustManagers(), null);
        } catch (Exception e) {
            throw e;
        }

    }
}
