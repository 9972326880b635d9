/*
 * Wraps JAAS Kerberos login and GSS-API token and context creation behind static helpers.
 * authenticate fills a Subject with Kerberos credentials through the Krb5LoginModule, using the
 * options and shared state built by KerberosOptions. That Subject is then handed to
 * getServerContext, getClientToken, getClientSpnegoToken or getUserDelegatedCredential, each of
 * which runs its GSS calls inside Subject.doAs so that the Subject's credentials are the ones
 * used. Every method shares one static GSSManager and the mechanism and name-type Oids set up once
 * when the class loads.
 */
package com.sollalia.util.kerberos;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.Oid;

public class KerberosUtil {

    private static final SollaliaLog _log = SollaliaLogger.getSollaliaLogger("com.sollalia.util.kerberos.KerberosUtil");

    /**
     * Constant used in the getClientToken methods.
     */
    private static final byte[] INPUT_BUF = new byte[0];

    /**
     * The Kerberos Version 5 mechanism.
     */
    private static Oid krb5Mechanism = null;
    
    
    /**
     * The Kerberos Version 5 and SPNEGO mechanisms.
     */
    private static Oid[] spngoKrb5Mechanism = null;

    /**
     * The Kerberos Version 5 principal name type.
     */
    private static Oid krb5PrincipalNameType = null;

    /*
     * The GSSManager used to create names, credentials and contexts.
     */
    private static GSSManager manager = GSSManager.getInstance();

    static {
    	
  	  // All three Oids are built in one try block, so an exception stops the rest: later fields
  	  // stay null, the error is only logged, and the class still loads.
  	  try {
      // Register Kerberos V5 GSS-API mechanism.
      krb5Mechanism = new Oid("1.2.840.113554.1.2.2");
      
      // Index 0 holds the Kerberos mechanism and index 1 the second Oid; getServerContext passes
      // the whole array, while getClientSpnegoToken uses index 1 alone.
      spngoKrb5Mechanism = new Oid[2];
      spngoKrb5Mechanism[0] = krb5Mechanism;
      spngoKrb5Mechanism[1] = new Oid("1.3.6.1.5.5.2");
      
      krb5PrincipalNameType = new Oid("1.2.840.113554.1.2.2.1");
  	  } catch (GSSException e) {
  	  _log.error("Error creating Kerberos Oid", e);
  	  }

    }


    protected KerberosUtil() {

    }

    public static Oid getKrb5Mechanism() {

        return krb5Mechanism;
    }

    public static Oid getKrb5PrincipalNameType() {

        return krb5PrincipalNameType;
    }


    /**
     * Logs the subject in through the Krb5LoginModule using the provided options.
     *
     * @param subject Subject
     * @param config KrbOptions including serverPrincipal, user, password.
     * @return New subject.
     * @throws PrivilegedActionException
     */
    public static Subject authenticate(Subject subject, KerberosOptions config) throws PrivilegedActionException {

        // A null subject is replaced by a fresh one, which is filled and returned, so callers
        // passing null must use the return value.
        if (subject == null) {

            subject = new Subject();
        }

        LoginModule loginModule;
        try {

            // The module is loaded by name through reflection; any failure to load or instantiate
            // it is logged and rethrown wrapped in PrivilegedActionException.
            loginModule = (LoginModule) Class.forName("com.sun.security.auth.module.Krb5LoginModule").newInstance();
        } catch (Exception e) {
            _log.error("Error loading Krb5LoginModule module " + e.getMessage());
            throw new PrivilegedActionException(e);
        }
        final String krb5ConfigFile = config.getkerberosConfigFile();
        if (!StringUtils.isEmpty(krb5ConfigFile)) {

            // These are JVM-wide system properties, so they affect every Kerberos operation in the
            // process, and the debug property is only ever set to true here, never cleared.
            System.setProperty("java.security.krb5.conf", krb5ConfigFile);
        }
        if (config.isDebug()) {

            System.setProperty("sun.security.krb5.debug", String.valueOf(Boolean.TRUE));
        }
        // Unlike the debug flag, disableReferrals is written on every call; KerberosOptions
        // defaults it to true.
        System.setProperty("sun.security.krb5.disableReferrals", String.valueOf(config.isDisableReferrals()));

        // Shared state carries the user name and the password as a char array; options carries the
        // module flags as strings. The callback handler is null, so the module has no way to
        // prompt.
        Map<String, ?> sharedState = config.getSharedState();
        Map<String, ?> options = config.getOptions();
        loginModule.initialize(subject, null, sharedState, options);
        try {

            // Commit runs only after a successful login. If either fails, abort is attempted;
            // should abort also fail, its exception is thrown and the original one is only logged.
            loginModule.login();
            loginModule.commit();
        } catch (final LoginException e) {

            _log.error("Error authenticating with Kerberos: ", e);
            try {

                loginModule.abort();
            } catch (final LoginException ex2) {

                _log.error("Error aborting Kerberos authentication: ", ex2);
                throw new PrivilegedActionException(ex2);
            }
            throw new PrivilegedActionException(e);
        }

        return subject;
    }

    /**
     * Creates a SPNEGO context using {@code manager}.
     *
     * @param subject
     * @return The context
     * @throws PrivilegedActionException
     */
    
    
    
    
    
    public static GSSContext getServerContext(final Subject subject) throws PrivilegedActionException {

        return Subject.doAs(subject, new PrivilegedExceptionAction<GSSContext>() {

            @Override
            public GSSContext run() throws Exception {

            	 // A null name with ACCEPT_ONLY asks for the default acceptor credential found in
            	 // the subject, usable for both mechanisms in the array.
            	 GSSCredential serverCred = manager.createCredential(null, GSSCredential.DEFAULT_LIFETIME,
            	   spngoKrb5Mechanism, GSSCredential.ACCEPT_ONLY);

                return manager.createContext(serverCred);
            }
        });
    }



    public static byte[] getClientToken(Subject subject, String serverPrincipal) throws PrivilegedActionException {

        // A null credential lets GSS pick the default initiator credential from the subject.
        return getClientToken(subject, serverPrincipal, null);
    }

    /**
     * Creates a Kerberos Client Token.
     *
     * @param subject
     * @param serverPrincipal
     *            Server's name to create the context. Something like
     *            service@host.example
     * @return A {@code Byte} with the generated client token
     * @throws PrivilegedActionException
     */

    public static byte[] getClientToken(final Subject subject, final String serverPrincipal,
            final GSSCredential userGSSCredential) throws PrivilegedActionException {

        Subject kerberosSubject = subject;
        if (kerberosSubject == null) {

            // With no subject given, the one tied to the current access control context is used.
            kerberosSubject = Subject.getSubject(AccessController.getContext());
        }

        return Subject.doAs(kerberosSubject, new PrivilegedExceptionAction<byte[]>() {

            @Override
            public byte[] run() throws GSSException {

                final GSSName name = manager.createName(serverPrincipal, krb5PrincipalNameType);
                final GSSContext context = manager.createContext(name, krb5Mechanism, userGSSCredential,
                		GSSContext.DEFAULT_LIFETIME);
                // Asks that the client's credential be delegated to the server through this
                // context.
                context.requestCredDeleg(true);
              
                try {
                    // An empty input token starts the initiator side; only this first token is
                    // returned, and the context is disposed right after, so no later rounds of the
                    // exchange happen here.
                    return context.initSecContext(INPUT_BUF, 0, 0);
                } finally {
                    context.dispose();
                }
            }
        });

    }
    
    
    
    public static byte[] getClientSpnegoToken(Subject subject, String serverPrincipal,
    	            final GSSCredential userGSSCredential) throws PrivilegedActionException {
    	
    Subject kerberosSubject = subject;
    if (kerberosSubject == null) {

        kerberosSubject = Subject.getSubject(AccessController.getContext());
    }

    return Subject.doAs(kerberosSubject, new PrivilegedExceptionAction<byte[]>() {

        @Override
        public byte[] run() throws GSSException {

            final GSSName name = manager.createName(serverPrincipal, krb5PrincipalNameType);
            // Same flow as getClientToken except that the mechanism is the array's index 1 entry
            // rather than the plain Kerberos one.
            final GSSContext context = manager.createContext(name, spngoKrb5Mechanism[1], userGSSCredential,
            		GSSContext.DEFAULT_LIFETIME);
            context.requestCredDeleg(true);
          
            try {
                return context.initSecContext(INPUT_BUF, 0, 0);
            } finally {
                context.dispose();
            }
        }
    });
    	
    	
    }
    
    
    public static GSSCredential getUserDelegatedCredential(final Subject serverSubject, KerberosOptions options, final String userName) 
            throws PrivilegedActionException {

		// One try, then on any PrivilegedActionException the server subject is re-authenticated
		// with the given options and the lookup is retried once; a second failure propagates to
		// the caller.
		try {

			return KerberosUtil.getUserDelegatedCredential(serverSubject, userName);

		} catch (PrivilegedActionException e) {
			
			if (_log.isDebugEnabled()) {

				_log.debug("TGT was expired. Re-authenticating the server with kerberos");
			}
			// The returned subject is ignored; this relies on authenticate filling the passed
			// serverSubject in place.
			KerberosUtil.authenticate(serverSubject, options);
			
			return KerberosUtil.getUserDelegatedCredential(serverSubject, userName);
		}
    }
    
    
    private static GSSCredential getUserDelegatedCredential(final Subject serverSubject, final String userName) 
            throws PrivilegedActionException {

        return Subject.doAs(serverSubject, new PrivilegedExceptionAction<GSSCredential>() {

                @Override
                public GSSCredential run() throws Exception {


                    // ExtendedGSSCredential is reached by reflection; if the class or method is
                    // absent, the exception surfaces wrapped in PrivilegedActionException.
                    Class extendedGSSCredential = Class.forName("com.sun.security.jgss.ExtendedGSSCredential");
                	Method impersonateMethod = extendedGSSCredential.getMethod("impersonate", GSSName.class);

                	final GSSCredential serverCredential = manager.createCredential(null, GSSCredential.DEFAULT_LIFETIME,
                			krb5Mechanism, GSSCredential.INITIATE_ONLY);
                	final GSSName userNameVdp = manager.createName(userName, GSSName.NT_USER_NAME);

                	 // The server's own initiate-only Kerberos credential is asked to impersonate
                	 // the named user, and the resulting credential is returned.
                	 return (GSSCredential) impersonateMethod.invoke(extendedGSSCredential.cast(serverCredential), 
                			 userNameVdp);

                }
            });
    }
}
