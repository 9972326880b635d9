/*
 * Copies SSL settings from ConfigurationParametersManager into the standard javax.net.ssl system
 * properties, and reports whether SSL features are switched on. A password parameter is decrypted
 * through ToolsUtil when a companion flag, the parameter name plus SUFFIX, is true in either
 * configuration or system properties. loadServerProperties handles the key store and
 * loadClientProperties handles the trust store. Each sets properties only for parameters that are
 * present, so any earlier system property values survive otherwise. Because SSLStoreTester and the
 * JSSE defaults read these properties, the loaders must run before any SSL context is built.
 */
package com.sollalia.util.security;

import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.crypt.tools.ToolsUtil;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

public final class SSLSystemPropertiesLoader {

    /**
     * Log object
     */
    private static final SollaliaLog log =
            SollaliaLogger.getSollaliaLogger(SSLSystemPropertiesLoader.class.getName());

    private static final String TRUSTSTORE_PROPERTY = "com.sollalia.security.ssl.trustStore";

    private static final String TRUSTSTORE_PASSWORD_PROPERTY = "com.sollalia.security.ssl.trustStorePassword";

    private static final String KEYSTORE_PROPERTY = "com.sollalia.security.ssl.keyStore";

    private static final String KEYSTORE_PASSWORD_PROPERTY = "com.sollalia.security.ssl.keyStorePassword";

    private static final String SSL_ENABLED_PROPERTY = "com.sollalia.security.ssl.enabled";

    private static final String SSL_CLIENT_SOCKET_FACTORY_ENABLED_PROPERTY = "com.sollalia.security.ssl.client.socket.factory.enabled";

    /**
     * Example: the flag for KEYSTORE_PASSWORD_PROPERTY is
     * com.sollalia.security.ssl.keyStorePassword.encrypted.
     */
    private static final String SUFFIX = ".encrypted";

    private SSLSystemPropertiesLoader() {
        // private constructor
    }

    /**
     * Defaults to false when the parameter is absent, the opposite default from
     * isSslClientSocketFactoryEnabled.
     */
    public static boolean isServerSSLEnabled() {
        boolean result =
                ConfigurationParametersManager.getBooleanParameter(SSL_ENABLED_PROPERTY, false);
        if (log.isInfoEnabled()) {
            log.info("Is SSL enabled: " + result);
        }
        return result;
    }

    public static boolean isSslClientSocketFactoryEnabled() {
        boolean result =
                ConfigurationParametersManager.getBooleanParameter(SSL_CLIENT_SOCKET_FACTORY_ENABLED_PROPERTY, true);
        if (log.isInfoEnabled()) {
            log.info("Is SSL Client SocketFactory enabled: " + result);
        }
        return result;
    }

    /**
     * Despite its name, defaultValue is the value to process: when propName plus SUFFIX is true it
     * is decrypted via processValue, otherwise it is returned unchanged; a failed decryption
     * throws rather than returning the input.
     */
    public static String processValueEnv(String propName, String defaultValue) {
        if (checkConfiguration(propName)) {
            return processValue(propName, defaultValue);
        } else {
            return defaultValue;
        }
    }

    /**
     * Either source enables decryption; Boolean.parseBoolean gives false for a missing system
     * property and true only for "true" in any letter case.
     */
    private static boolean checkConfiguration(String parameter) {
        return ConfigurationParametersManager.getBooleanParameter(parameter + SUFFIX, false)
                || Boolean.parseBoolean(System.getProperty(parameter + SUFFIX));
    }
    
    /**
     * The error message and log carry only propName, never the value that failed to decrypt.
     */
    public static String processValue(String propName, String property) {
        String decrypted = ToolsUtil.deCrypt(property);
        if (decrypted == null) {
            String message = propName + " could not be decrypted";
            log.error(message);
            throw new IllegalArgumentException(message);
        } else {
            return decrypted;
        }
    }



    /**
     * Unlike loadClientProperties, values here are checked only for null, so an empty key store
     * parameter is still copied into the system property.
     */
    public static void loadServerProperties() {
        String keyStoreLocation =
            ConfigurationParametersManager.getOptionalParameter(KEYSTORE_PROPERTY);

        if (keyStoreLocation != null) {
            System.setProperty("javax.net.ssl.keyStore",
                keyStoreLocation);

            if (log.isDebugEnabled()) {
                log.debug("Set property javax.net.ssl.keyStore = '"
                    + keyStoreLocation + "'");
            }
        }

        String keyStorePassword =
            ConfigurationParametersManager.getOptionalParameter(KEYSTORE_PASSWORD_PROPERTY);

        if (keyStorePassword != null) {
            // If decryption throws, the key store location set above stays in place while the
            // password property is left untouched.
            if (checkConfiguration(KEYSTORE_PASSWORD_PROPERTY)) {
                keyStorePassword = processValue(KEYSTORE_PASSWORD_PROPERTY, keyStorePassword);
            }
            System.setProperty("javax.net.ssl.keyStorePassword",
                keyStorePassword);

            if (log.isDebugEnabled()) {
                log.debug("Set property javax.net.ssl.keyStorePassword");
            }
        }

    }

    /**
     * Blank or whitespace-only parameters are skipped, but a non-blank value is copied untrimmed,
     * e.g. " store.jks" keeps its leading space.
     */
    public static void loadClientProperties() {
        String trustStoreLocation =
            ConfigurationParametersManager.getOptionalParameter(TRUSTSTORE_PROPERTY);

        if (trustStoreLocation != null && !trustStoreLocation.trim().isEmpty()) {
            System.setProperty("javax.net.ssl.trustStore",
                trustStoreLocation);

            if (log.isDebugEnabled()) {
                log.debug("Set property javax.net.ssl.trustStore = '"
                    + trustStoreLocation + "'");
            }
        }

        String trustStorePassword =
            ConfigurationParametersManager.getOptionalParameter(TRUSTSTORE_PASSWORD_PROPERTY);

        if (trustStorePassword != null && !trustStorePassword.trim().isEmpty()) {
            // The blank check runs on the stored text before decryption, so an encrypted value is
            // tested for emptiness in its encrypted form.
            if (checkConfiguration(TRUSTSTORE_PASSWORD_PROPERTY)) {
                trustStorePassword = processValue(TRUSTSTORE_PASSWORD_PROPERTY, trustStorePassword);
            }
            System.setProperty("javax.net.ssl.trustStorePassword",
                trustStorePassword);

            if (log.isDebugEnabled()) {
                log.debug("Set property javax.net.ssl.trustStorePassword");
            }
        }
    }
}
