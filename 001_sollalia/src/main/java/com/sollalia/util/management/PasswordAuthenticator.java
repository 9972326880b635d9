package com.sollalia.util.management;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.rmi.server.RemoteServer;

import javax.management.remote.JMXAuthenticator;
import javax.security.auth.Subject;

/**
 * This class implements the {@link JMXAuthenticator} interface for
 * username-password authentication.
 */
public abstract class PasswordAuthenticator implements JMXAuthenticator {
		
	private final static SollaliaLog logger = SollaliaLogger.getSollaliaLogger(PasswordAuthenticator.class.getName());

	/**
	 * When false, any credentials, including null, get an empty Subject.
	 */
	private boolean requiredAuthentication; 
	
	
	/**
	 * Creates an instance of <code>PasswordAuthenticator</code>.
	 * 
	 * @param requiredAuthentication
	 *            true if authentication is required in order for access to be allowed.
	 */
	public PasswordAuthenticator(boolean requiredAuthentication) {
		this.requiredAuthentication = requiredAuthentication;
	}
		
	
	/**
	 * Create an user password credential array.
	 * 
	 * @param userName the name of the user.
	 * @param password the password of the user.
	 * 
	 * @return the credential array.
	 */
	public static Object createCredentials(String userName, String password) {
		// Order {userName, password} is what authenticate reads and what ProductInfoChecker sends.
		return new String[] { userName, password };
	}
	
	
	/**
	 * This method is used by the connector server to perform <b>user/password</b> authentication if the credentials supplied by the
	 * client are wrong or if they don't match the ones needed to grant authentication this methods will throw a SecurityException.
	 * This method makes use of the method validateLogin wich must be implemented by a child class, this method validates the incomming
	 * user/password pair if the validation is correct then returns a none null instance of subject otherwise the method will throw the
	 * exception SecurityException.
	 */
	@Override
	public Subject authenticate(Object credentials) throws SecurityException {

		try {
			// Checked before the null test, so unauthenticated mode accepts a missing credential.
			if ( !requiredAuthentication) {
				// authentication not required (we don't need to check capabilities) 
				return new Subject();
			}

			if (credentials == null) {
				// authentication required but no credentials supplied
				throw new SecurityException("credentials are required");
			}
			
			
			try {
				// A non-String[] value or an array shorter than 2 throws here. The generic catch
				// reports it as "problems with credentials".
				final String[] credentialsArray = (String[]) credentials;
				if (validateLogin(credentialsArray[0], credentialsArray[1])) {
					if (logger.isDebugEnabled()) {
						logger.debug("successfully authenticated ");
					}
					return new Subject();
				}
	
				// Thrown only to reach the catch below, which gives the same message for every
				// rejected login.
				throw new AuthenticationException("Authentication Error ...");
				
			} catch(AuthenticationException ex){
				throw new SecurityException("invalid credentials or operation not permitted");
				
			} catch (Exception ex) {
				throw new SecurityException("problems with credentials : "
						+ ex.getMessage());
			}
		} catch (SecurityException ex) {
			logger.debug(ex.getMessage(), ex);
			try {
				// Throws outside an RMI call; that case is only debug-logged and the
				// SecurityException still propagates.
				String clientHost = RemoteServer.getClientHost();
				logger.warn("refused unauthorized access for client "+ clientHost); 
			} catch (Exception e) {
				logger.debug(e.getMessage(), e);
			}
			throw ex;
		}
	}

	
	/**
	 * validates the incomming user/password pair.
	 * 
	 * @param userName
	 * @param password
	 * @return true if the user/password pair is correct.
	 */
	public abstract boolean validateLogin(String userName, String password);
}
