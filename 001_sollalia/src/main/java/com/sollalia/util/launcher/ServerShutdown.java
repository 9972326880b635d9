/*
 * Asks a running server to stop by calling ShutdownHandler.shutdown with a host and port read from
 * the configuration keys that ServerLauncher uses under the same prefix. A missing host falls back
 * to "localhost", and a missing or unparseable port falls back to 2100.
 */
package com.sollalia.util.launcher;

import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.util.shutdown.ShutdownHandler;

public abstract class ServerShutdown {

    private final static SollaliaLog log = SollaliaLogger.getSollaliaLogger(ServerShutdown.class.getName());

    /**
     * Must be set to the same prefix as the launcher's serverPrefixParameter, or the keys will not
     * match those ServerLauncher writes.
     */
    protected static String serverPrefixParameter;

    public void stopServer() {

        try {
            final String host = ConfigurationParametersManager.getOptionalParameter(serverPrefixParameter
                    + ServerLauncher.REGISTRY_URL_PARAMETER);

            // Reads the runtime key that startServer sets from the configured shutdown port, not
            // the configured key itself.
            final String port = ConfigurationParametersManager.getOptionalParameter(serverPrefixParameter
                    + ServerLauncher.RUNTIME_SHUTDOWN_PORT_PARAMETER);

            new ShutdownHandler().shutdown(getHost(host), getShutdownPort(port));

        } catch (final Exception e) {
            log.fatal(e);
        }
    }

    private static String getHost(final String parameterHost) {

        String host = "localhost";

        if (parameterHost != null) {
            host = parameterHost;
        }

        return host;
    }

    /**
     * E.g. "2200" gives 2200, while "abc" logs a warning and keeps the default 2100.
     */
    private static int getShutdownPort(final String parameterShutdownPort) {

        int port = ServerLauncher.DEFAULT_SHUTDOWN_PORT;

        if (parameterShutdownPort != null) {
            try {
                port = Integer.parseInt(parameterShutdownPort);
            } catch (final NumberFormatException e) {
                log.warn("Error processing shutdown port: " + e.getLocalizedMessage());
            }
        }

        return port;
    }

}
