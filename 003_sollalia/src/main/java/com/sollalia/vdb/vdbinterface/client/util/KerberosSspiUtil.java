/*
 * Gives Windows clients a Kerberos service ticket, Base64-encoded, from an IKerberosSspiUtil
 * implementation loaded by reflection. The static initializer runs once, when the class is loaded,
 * and installs the implementation only on Windows with the native SSO parameter not turned off; in
 * every other case the field stays null. Callers can test isSSPIEnabled, and getServiceTicketSSPI
 * returns an empty string instead of failing when no implementation, no token or an error occurs.
 */
package com.sollalia.vdb.vdbinterface.client.util;

import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.util.system.OSUtil;

import java.util.Base64;

/**
 * Utility class to get Kerberos service tickets for a Windows environment
 * using the native SSPI API.
 *
 */
public class KerberosSspiUtil {

    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger("com.sollalia.vdb.vdbinterface.client.KerberosSspiUtil");

    private static final String COM_SOLLALIA_VDB_VDBINTERFACE_CLIENT_VDBPROXY_ENABLE_NATIVE_SSO =
            "com.sollalia.vdb.vdbinterface.client.VDBProxy.enableNativeSSO";
    private static final String COM_SOLLALIA_VDB_VDBINTERFACE_CLIENT_UTIL_KERBEROS_SSPI_UTIL_IMPL =
            "com.sollalia.vdb.vdbinterface.client.util.KerberosSspiUtilImpl";

    /**
     * Set at most once by the static initializer; null means SSPI is unavailable for the life of
     * the class.
     */
    private static IKerberosSspiUtil kerberosSspiUtil = null;

    static {
        // The configuration parameter defaults to true, so on Windows SSPI is attempted unless the
        // parameter is explicitly false.
        boolean nativeSsoEnabled = OSUtil.IS_WINDOWS &&
            ConfigurationParametersManager.getBooleanParameter(COM_SOLLALIA_VDB_VDBINTERFACE_CLIENT_VDBPROXY_ENABLE_NATIVE_SSO, true);

        if (nativeSsoEnabled) {
            try {
                // Loading by name lets this class load and run when the implementation class
                // cannot be found; NoClassDefFoundError is caught along with exceptions for that
                // reason.
                Class<?> implClass = Class.forName(COM_SOLLALIA_VDB_VDBINTERFACE_CLIENT_UTIL_KERBEROS_SSPI_UTIL_IMPL);
                Object implInstance = implClass.newInstance();
                kerberosSspiUtil = (IKerberosSspiUtil) implInstance;
            } catch (Exception | NoClassDefFoundError e) {
                log.debug("Could not find SSPI implementation. SSPI will be disabled.", e);
            }
        } else {
            log.debug("Native SSPI Single Sign-On is disabled by configuration.");
        }
    }

    public static boolean isSSPIEnabled() {
        return kerberosSspiUtil != null;
    }

    public static String getServiceTicketSSPI(String serviceName) {
        try {
            if (kerberosSspiUtil == null) {
                return "";
            }
            // A null token and any exception both map to an empty string, so callers see one value
            // for every kind of failure.
            byte[] token = kerberosSspiUtil.getServiceTicketSSPI(serviceName);
            if (token == null) {
                return "";
            }
            return Base64.getEncoder().encodeToString(token);
        } catch (Exception e) {
            log.error("Error obtaining token using SSPI native API.", e);
            return "";
        }
    }

    interface IKerberosSspiUtil {
        byte[] getServiceTicketSSPI(String servicePrincipal);
    }
}
