/*
 * Obtains a Kerberos token for one service principal through Windows SSPI via JNA. It acquires
 * outbound Kerberos credentials for the current user, runs a single InitializeSecurityContext step
 * and returns the bytes written to the output token buffer. The finally block releases both
 * handles on every path. A non-zero status from either call, except SEC_I_CONTINUE_NEEDED from the
 * second, is thrown as Win32Exception, which KerberosSspiUtil turns into an empty string.
 */
package com.sollalia.vdb.vdbinterface.client.util;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sun.jna.platform.win32.Secur32;
import com.sun.jna.platform.win32.Secur32Util;
import com.sun.jna.platform.win32.Sspi;
import com.sun.jna.platform.win32.SspiUtil;
import com.sun.jna.platform.win32.W32Errors;
import com.sun.jna.platform.win32.Win32Exception;
import com.sun.jna.ptr.IntByReference;

class KerberosSspiUtilImpl implements KerberosSspiUtil.IKerberosSspiUtil {

    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger("com.sollalia.vdb.vdbinterface.client.KerberosSspiUtil");

    @Override
    public byte[] getServiceTicketSSPI(final String service) {
        this.log.debug("SSPI - Obtaining service ticket using native SSPI.");

        final Sspi.CredHandle clientCredentials = new Sspi.CredHandle();
        final Sspi.CtxtHandle context = new Sspi.CtxtHandle();
        try {
            final String username = Secur32Util.getUserNameEx(Secur32.EXTENDED_NAME_FORMAT.NameSamCompatible);
            this.log.debug("SSPI - Current user: " + username);

            final Sspi.TimeStamp expiryTS = new Sspi.TimeStamp();

            final int rc = Secur32.INSTANCE.AcquireCredentialsHandle(username, "Kerberos",//$NON-NLS-1$
                    Sspi.SECPKG_CRED_OUTBOUND, null, null, null, null, clientCredentials, expiryTS);

            // A status of 0 is SEC_E_OK. Any other value aborts before a context is built, and the
            // finally block still frees the handles.
            if (0 != rc) {
                throw new Win32Exception(rc);
            }

            final IntByReference contextAttr = new IntByReference();
            final SspiUtil.ManagedSecBufferDesc peerDesc = new SspiUtil.ManagedSecBufferDesc(Sspi.SECBUFFER_TOKEN, Sspi.MAX_TOKEN_SIZE);
            // context is a fresh handle here, so isNull() makes this first call pass null as the
            // existing context. The same handle then receives the new context.
            final int rc2 =
                    Secur32.INSTANCE.InitializeSecurityContext(clientCredentials, context.isNull() ? null : context, service, //
                            3 //
                            , 0, Sspi.SECURITY_NATIVE_DREP, null, 0, context, peerDesc, contextAttr, null);

            // SEC_I_CONTINUE_NEEDED is accepted because the first output token is already in
            // peerDesc even when the exchange would need more rounds. Only that first token is
            // returned.
            if (rc2 != 0 && rc2 != W32Errors.SEC_I_CONTINUE_NEEDED) {
                throw new Win32Exception(rc2);
            }

            final byte[] token = peerDesc.getBuffer(0).getBytes();

            if (this.log.isDebugEnabled()) {
                this.log.debug("SSPI - obtained token of " + (token == null ? 0 : token.length) + " bytes");
            }

            return token;
        } finally {
            // Also runs when an exception is thrown, so the native handles acquired above are
            // released on every path.
            Secur32.INSTANCE.DeleteSecurityContext(context);
            Secur32.INSTANCE.FreeCredentialsHandle(clientCredentials);
        }
    }

}
