/*
 * Wraps JAAS Kerberos login and Java GSS-API calls so callers can fill a Subject with Kerberos
 * credentials and then run GSS operations as that Subject. A static block builds the Kerberos and
 * SPNEGO mechanism Oids and the Kerberos principal name type once, and the methods share these
 * with a single GSSManager. The context, token and credential methods run inside Subject.doAs, so
 * they use whatever credentials the given Subject holds, such as one filled by authenticate. The
 * server side gets an accepting context, and the client side gets the first token toward a named
 * service or an impersonated credential for a user.
 */
package com.sollalia.vdb.vdbinterface.common.kerberos;

import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.Oid;

public class KerberosUtil {

    private static final Logger logger = Logger.getLogger("com.sollalia.vdb.vdbinterface.common.KerberosUtil");
    /**
     * Passed with a length of zero to initSecContext, because an initiator's first call has no
     * peer token to read.
     */
    private static final byte[] EMPTY_TOKEN = new byte[0];

    private static Oid krb5Mechanism = null;
    private static Oid[] mechanisms = null;
    private static Oid krb5PrincipalNameType = null;
    private static GSSManager gssManager = GSSManager.getInstance();

    static {
        // If parsing an Oid fails, the error is only logged, and any field not yet assigned keeps
        // its null value for all later calls.
        try {
            krb5Mechanism = new Oid("1.2.840.113554.1.2.2");

            // Kerberos comes first and SPNEGO second; getServerContext passes both so that its
            // accepting credential covers either mechanism.
            mechanisms = new Oid[2];
            mechanisms[0] = krb5Mechanism;
            // SPNEGO
            mechanisms[1] = new Oid("1.3.6.1.5.5.2");

            krb5PrincipalNameType = new Oid("1.2.840.113554.1.2.2.1");
        } catch (GSSException e) {
            logger.error("Error creating Kerberos Oid", e);
        }
    }

    /**
     * Holds only static members, so it is never instantiated.
     */
    private KerberosUtil() {

    }

    public static Oid getKrb5Mechanism() {

        return krb5Mechanism;
    }

    public static Oid getKrb5PrincipalNameType() {
        return krb5PrincipalNameType;
    }

    /**
     * Loads the JDK Krb5LoginModule by reflection, configures it from options, then runs login and
     * commit on the given Subject, or on a new one when null. It returns that same Subject. On a
     * LoginException it aborts and rethrows wrapped; if abort also fails, the abort error is
     * thrown in place of the login error.
     */
    public static Subject authenticate(Subject subject, KerberosOptions options) throws PrivilegedActionException {

        if (subject == null) {
            subject = new Subject();
        }

        LoginModule loginModule;
        try {
            loginModule = (LoginModule) Class.forName("com.sun.security.auth.module.Krb5LoginModule").newInstance();
        } catch (Exception e) {
            logger.error("Error loading Krb5LoginModule module " + e.getMessage());
            throw new PrivilegedActionException(e);
        }
        String krb5ConfigFile = options.getkerberosConfigFile();
        // System.setProperty is JVM-wide, so the config path and debug flag affect every later
        // Kerberos operation in the process. An empty path leaves the JVM's default lookup in
        // place.
        if (krb5ConfigFile != null && !StringUtils.isEmpty(krb5ConfigFile)) {
            System.setProperty("java.security.krb5.conf", krb5ConfigFile);
        }
        if (options.isDebug()) {
            System.setProperty("sun.security.krb5.debug", String.valueOf(true));
        }
        // No callback handler is passed, so the module cannot prompt and must get what it needs
        // from the shared state and options maps.
        loginModule.initialize(subject, null, options.getSharedState(), options.getOptions());
        try {
            loginModule.login();
            loginModule.commit();
        } catch (LoginException e) {
            logger.error("Error authenticating with Kerberos: ", e);
            try {
                loginModule.abort();
            } catch (LoginException e1) {
                logger.error("Error aborting Kerberos authentication: ", e1);
                throw new PrivilegedActionException(e1);
            }
            throw new PrivilegedActionException(e);
        }

        return subject;
    }

    /**
     * A null name with ACCEPT_ONLY, created inside doAs, takes the default acceptor credentials
     * from the Subject. A context built from credentials alone is an acceptor, so the caller feeds
     * client tokens to acceptSecContext.
     */
    public static GSSContext getServerContext(Subject subject) throws PrivilegedActionException {

        return Subject.doAs(subject, new PrivilegedExceptionAction<GSSContext>() {

            @Override
            public GSSContext run() throws Exception {

                GSSCredential serverCreds = gssManager.createCredential(null, GSSCredential.DEFAULT_LIFETIME,
                        mechanisms, GSSCredential.ACCEPT_ONLY);
                return gssManager.createContext(serverCreds);
            }
        });
    }

    @Deprecated
    public static byte[] getServiceToken(Subject subject, final String serviceName, final GSSCredential credential)
            throws PrivilegedActionException {

        return Subject.doAs(subject, new PrivilegedExceptionAction<byte[]>() {
            @Override
            public byte[] run() throws Exception {
                GSSName service = gssManager.createName(serviceName, krb5PrincipalNameType);
                GSSContext context = gssManager.createContext(service, krb5Mechanism, credential,
                        GSSContext.DEFAULT_LIFETIME);
                try {
                    return context.initSecContext(EMPTY_TOKEN, 0, 0);
                } finally {
                    context.dispose();
                }
            }
        });

    }

    /**
     * Requests credential delegation and uses the Subject's default initiator credential.
     */
    public static byte[] getClientToken(Subject subject, final String serviceName) throws PrivilegedActionException {

        return getClientToken(subject, serviceName, true, null);
    }

    @Deprecated
    public static byte[] getClientToken(Subject subject, final String serviceName, boolean delegate)
            throws PrivilegedActionException {

        return getClientToken(subject, serviceName, delegate, null);
    }

    public static byte[] getClientToken(Subject subject, final String serviceName,
            final GSSCredential credential) throws PrivilegedActionException {

        return getClientToken(subject, serviceName, true, credential);
    }

    @Deprecated
    public static byte[] getClientToken(Subject subject, final String serviceName, final boolean delegate,
            final GSSCredential credential) throws PrivilegedActionException {
        // Falls back to the Subject of the current access-control context, which can itself be
        // null.
        if (subject == null) {
            subject = Subject.getSubject(AccessController.getContext());
        }

        return Subject.doAs(subject, new PrivilegedExceptionAction<byte[]>() {

            @Override
            public byte[] run() throws GSSException {

                byte[] token = null;

                GSSName service = gssManager.createName(serviceName, krb5PrincipalNameType);
                GSSContext context = gssManager.createContext(service, krb5Mechanism, credential,
                        GSSContext.DEFAULT_LIFETIME);
                // Must be set before initSecContext; with true, the token asks the service to
                // accept a forwarded copy of the caller's credentials.
                context.requestCredDeleg(delegate);
                // Only the first token is produced, and the context is disposed straight away, so
                // no reply token from the service can be processed through it.
                try {
                    token = context.initSecContext(EMPTY_TOKEN, 0, 0);
                } finally {
                    context.dispose();
                }

                return token;
            }
        });
    }

    /**
     * Creates the caller's own Kerberos initiating credential, then calls
     * ExtendedGSSCredential.impersonate by reflection to get a credential that acts as userName.
     * Because of the reflection, this compiles without the com.sun class. Any failure, including a
     * missing class, surfaces as a PrivilegedActionException.
     */
    public static GSSCredential getUserDelegatedCredential(Subject userSubject, final String userName)
            throws PrivilegedActionException {

        return Subject.doAs(userSubject, new PrivilegedExceptionAction<GSSCredential>() {

            @Override
            public GSSCredential run() throws Exception {

                Class<?> excGssCredClass = Class.forName("com.sun.security.jgss.ExtendedGSSCredential");
                Method impersonate = excGssCredClass.getMethod("impersonate", GSSName.class);
                GSSCredential credential = gssManager.createCredential(null, GSSCredential.DEFAULT_LIFETIME,
                        krb5Mechanism, GSSCredential.INITIATE_ONLY);
                GSSName user = gssManager.createName(userName, GSSName.NT_USER_NAME);
                return (GSSCredential) impersonate.invoke(excGssCredClass.cast(credential), user);
            }
        });
    }
}
