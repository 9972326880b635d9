// Stand-in for the data-virtualization server's Kerberos acceptor, which can't be had: it accepts the service
// tickets that the driver's useKerberos login sends as KRBClientToken, with the keys of a keytab.
package com.sollalia.standin;

import com.sollalia.vdb.vdbinterface.common.VDBServerException;
import com.sollalia.vdb.vdbinterface.common.kerberos.KerberosOptions;
import com.sollalia.vdb.vdbinterface.common.kerberos.KerberosUtil;

import java.security.PrivilegedActionException;
import java.util.Base64;

import javax.security.auth.Subject;

import org.ietf.jgss.GSSContext;

/**
 * Logs the service principal in from its keytab (through the project's {@link KerberosUtil}, as an
 * acceptor) and accepts each client's first context token. The KDC and realm come from the Kerberos
 * configuration of the JVM ({@code java.security.krb5.conf}).
 */
public class StandInKerberos {

    private final String principal;
    private final Subject subject;

    public StandInKerberos(String principal, String keyTab) throws PrivilegedActionException {
        this.principal = principal;
        final KerberosOptions options = new KerberosOptions();
        options.setPrincipal(principal);
        options.setKeyTab(keyTab);
        options.setUseKeyTab(true);
        options.setStoreKey(true);
        options.setUseFirstPass(false);
        options.setInitiator(false);
        this.subject = KerberosUtil.authenticate(null, options);
    }

    String getPrincipal() {
        return this.principal;
    }

    /**
     * Accepts a base64 context token made for this principal.
     *
     * @return the client's principal without its realm
     */
    String accept(String token) throws VDBServerException {
        try {
            final byte[] bytes = Base64.getDecoder().decode(token);
            final GSSContext context = KerberosUtil.getServerContext(this.subject);
            try {
                context.acceptSecContext(bytes, 0, bytes.length);
                if (!context.isEstablished()) {
                    throw new SecurityException("the context needs more than one token");
                }
                final String client = context.getSrcName().toString();
                return client.indexOf('@') < 0 ? client : client.substring(0, client.indexOf('@'));
            } finally {
                context.dispose();
            }
        } catch (Exception e) {
            final Throwable cause = e instanceof PrivilegedActionException ? e.getCause() : e;
            throw new VDBServerException(VDBServerException.AUTHENTICATION, "Kerberos ticket refused: " + cause.getMessage());
        }
    }
}
