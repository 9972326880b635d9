package com.sollalia.util.management;

/*
 * An exception thrown when the authentication information are wrong.
 */
public class AuthenticationException extends Exception {

	/**
	 * Creates an instance of <code>AuthenticationException</code> with a detailed
	 * message.
	 * 
	 * @param s
	 *            The details of the exception.
	 */
	public AuthenticationException(String s) {
		// Thrown by PasswordAuthenticator only so its own catch can turn it into a
		// SecurityException.
		super(s);
	}
}
