package com.sollalia.internal.o.a.r;

/**
 * Unchecked: thrown when a lock or a remote response is not obtained in time.
 */
public class TimeoutException extends RuntimeException {

    private static final long serialVersionUID = 4305471262372416395L;

    public TimeoutException(String message) {
        super(message);
    }

    public TimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
