/*
 * Exposes a Kerberos service ticket from the Windows native SSPI as a Base64 string, loading the
 * native implementation by reflection once, at class initialization. The static block sets the
 * shared kerberosSspiUtil only on Windows when the enableNativeSSO parameter is true, which is its
 * default. isSSPIEnabled reports whether that load succeeded, and getServiceTicketSSPI delegates
 * to it. Callers get an empty string rather than an exception when no implementation is loaded,
 * when no token comes back or when the call throws.
 */
package com.sollalia.vdb.vdbinterface.client.util;

import com.sollalia.shaded.org.apache.commons.codec.binary.Base64;
import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.util.system.OSUtil;

public class KerberosSspiUtil {

    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger("com.sollalia.vdb.vdbinterface.client.KerberosSspiUtil");

    private static final String COM_SOLLALIA_VDB_VDBINTERFACE_CLIENT_VDBPROXY_ENABLE_NATIVE_SSO =
            "com.sollalia.vdb.vdbinterface.client.VDBProxy.enableNativeSSO";

    private static final String COM_SOLLALIA_VDB_VDBINTERFACE_CLIENT_UTIL_KERBEROS_SSPI_UTIL_IMPL =
            "com.sollalia.vdb.vdbinterface.client.util.KerberosSspiUtilImpl";

    /**
     * Assigned at most once, by the static block. It stays null when SSPI is off or the
     * implementation cannot be loaded, and both public methods check it.
     */
    private static IKerberosSspiUtil kerberosSspiUtil = null;

    /**
     * The JNA-based implementation is reached only through this interface and a class-name string,
     * so this class never refers to it directly.
     */
    interface IKerberosSspiUtil {
        public byte[] getServiceTicketSSPI(String service);
    }

    static {
        if (OSUtil.IS_WINDOWS
                && ConfigurationParametersManager.getBooleanParameter(COM_SOLLALIA_VDB_VDBINTERFACE_CLIENT_VDBPROXY_ENABLE_NATIVE_SSO, true)) {
            // the implementation is loaded by reflection
            try {
                kerberosSspiUtil = (IKerberosSspiUtil) Class
                        .forName(COM_SOLLALIA_VDB_VDBINTERFACE_CLIENT_UTIL_KERBEROS_SSPI_UTIL_IMPL).newInstance();
            } catch (final Exception | NoClassDefFoundError e) {
                log.debug("Could not find SSPI implementation. SSPI will be disabled.", e);
            }
        } else {
            log.debug("Native SSPI Single Sign-On is disabled by configuration.");
        }
    }

    /**
     * Returns true, if Native SSPI is enabled at runtime, false otherwise
     */
    public static boolean isSSPIEnabled() {
        return kerberosSspiUtil != null;
    }

    /**
     * Returns the b64 encoded service ticket. If there is an error, an empty string is returned.
     */
    public static String getServiceTicketSSPI(final String service) {

        try {
            if (kerberosSspiUtil == null) {
                return "";
            }
            final byte[] sspiToken = kerberosSspiUtil.getServiceTicketSSPI(service);

            if (sspiToken == null) {
                return "";
            }

            return Base64.encodeBase64String(sspiToken);

        } catch (final Exception e) {

            log.error("Error obtaining token using SSPI native API.", e);
        }

        return "";
    }

}
