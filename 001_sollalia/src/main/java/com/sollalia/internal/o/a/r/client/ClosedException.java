package com.sollalia.internal.o.a.r.client;

/**
 * Unchecked: the connection or the pool used for a remote call is closed.
 */
public class ClosedException extends RuntimeException {

    private static final long serialVersionUID = -2373207329406785430L;

    public ClosedException() {
        super("Connection closed");
    }

    public ClosedException(String message, Throwable cause) {
        super(message, cause);
    }
}
