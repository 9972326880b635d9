/*
 * Performs a Kerberos login into a JAAS Subject, then builds GSS-API security contexts that run as
 * that Subject. Authenticate fills the Subject through the JDK Krb5LoginModule, using the maps
 * from KerberosOptions. The Subject it returns is then passed to getServerContext on the accepting
 * side, or to getClientContext and getClientToken on the initiating side. The Oids are built once
 * in a static block and shared by every call.
 */
package com.sollalia.vdb.vdbinterface.common.kerberos;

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
	private final static Logger logger = Logger.getLogger("com.sollalia.vdb.vdbinterface.common.KerberosUtil");
	
	private static Oid krb5Oid = null;
	private static Oid[] mechs = null;
	private static Oid krb5PrincipalNameType = null;
	
	static {
        // If an Oid fails to parse, the error is only logged, and every field not yet assigned
        // stays null.
        try {
			/* Kerberos V5 mechanism */
			krb5Oid = new Oid("1.2.840.113554.1.2.2");

	        /* Kerberos V5 and SPNEGO mechanisms */
	        mechs = new Oid[2];
	        mechs[0] = krb5Oid;
	        mechs[1] = new Oid("1.3.6.1.5.5.2");
	        
	        krb5PrincipalNameType = new Oid("1.2.840.113554.1.2.2.1");
		} catch (GSSException e) {
			logger.error("Error creating Kerberos Oid", e);
		}
	}
	
	/**
	 * Loads the module by reflection, so a runtime without that class fails here with the cause
	 * wrapped in PrivilegedActionException. On success the subject is changed in place and the
	 * same reference is returned. A failed login or commit triggers abort before the exception is
	 * thrown again.
	 */
	public static Subject Authenticate(Subject subject, KerberosOptions options) throws PrivilegedActionException {
		LoginModule ssObj = null;
		String className = "com.sun.security.auth.module.Krb5LoginModule";
		try {
			ssObj = (LoginModule)Class.forName(className).newInstance();
		} catch (Exception e) {
			logger.error("Error loading Krb5LoginModule module" + e.getMessage());
			throw new PrivilegedActionException(e);
		}
		String kerberosConfig = options.getkerberosConfigFile();
		if (!StringUtils.isEmpty(kerberosConfig)) {
			// System properties are process-wide, so this setting and the debug flag below reach
			// every Kerberos login in the JVM, not just this one.
			System.setProperty("java.security.krb5.conf", kerberosConfig);
		}
		System.setProperty("sun.security.krb5.debug", String.valueOf(options.isDebug()));
		// The callback handler is null, so the module has no handler to prompt through and must
		// rely on the shared state, a keytab or a ticket cache.
		ssObj.initialize(subject, null, options.getSharedState(), options.getOptions());
		try {
			ssObj.login();
			// commit runs only after login succeeds. Under JAAS, commit is the step that adds the
			// principal and credentials to the subject.
			ssObj.commit();
		} catch (LoginException e) {
			logger.error("Error authenticating with Kerberos: ", e);
			try {
				ssObj.abort();
			} catch (LoginException e1) {
				logger.error("Error aborting Kerberos authentication: ", e);
				throw new PrivilegedActionException(e);
			}
			throw new PrivilegedActionException(e);
		}
		return subject;
	}
	
	public static GSSContext getServerContext(Subject subject) throws PrivilegedActionException {
		return Subject.doAs(subject, new PrivilegedExceptionAction<GSSContext>() {
			public GSSContext run() throws Exception {
				GSSManager manager = GSSManager.getInstance();
				// The default credential is acquired inside doAs so it comes from the subject's
				// tickets. ACCEPT_ONLY limits it to the accepting side, for either mechanism in
				// mechs.
				return manager.createContext(manager.createCredential(null,
						GSSCredential.DEFAULT_LIFETIME, 
						mechs,
						GSSCredential.ACCEPT_ONLY));
			}
		});
	}
	
	public static GSSContext getClientContext(Subject subject, final String serverPrincipal) throws PrivilegedActionException {
		return Subject.doAs(subject, new PrivilegedExceptionAction<GSSContext>() {
			public GSSContext run() throws Exception {
				final GSSManager manager = GSSManager.getInstance();
				GSSName serverName =  manager.createName(serverPrincipal, krb5PrincipalNameType);
				// Uses only the Kerberos mechanism, not SPNEGO, and asks that the client's
				// credentials be delegated to the server.
				GSSContext context = manager.createContext(serverName, krb5Oid, null, GSSContext.DEFAULT_LIFETIME);
				context.requestCredDeleg(true);
				return context;
			}
		});
	}
	
	/**
	 * Builds a fresh client context, produces its first token, and disposes of the context in
	 * finally whether or not initSecContext succeeded, so the caller receives only the token
	 * bytes.
	 */
	public static byte[] getClientToken(Subject subject, String serverPrincipal) throws PrivilegedActionException {
		final GSSContext context = getClientContext(subject, serverPrincipal);
		return Subject.doAs(subject, new PrivilegedExceptionAction<byte[]>() {
			public byte[] run() throws GSSException {
				try {
					// An empty input token starts the exchange. The call runs inside doAs again so
					// the GSS layer finds the subject's tickets.
					return context.initSecContext(new byte[0], 0, 0);
				} finally {
					context.dispose();
				}
			}
		});
	}
}
