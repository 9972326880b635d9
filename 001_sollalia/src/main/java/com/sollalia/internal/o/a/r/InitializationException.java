package com.sollalia.internal.o.a.r;

/**
 * Standard unchecked exception that is thrown when there's an error during initialization.
 *
 */
public class InitializationException extends RuntimeException {

	private static final long serialVersionUID = -8512163924455902579L;

	public InitializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
