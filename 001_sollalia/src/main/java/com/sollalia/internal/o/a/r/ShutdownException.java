/*
 * Unchecked exception thrown when Modules.shutdown is interrupted waiting for its lock.
 */
package com.sollalia.internal.o.a.r;

public class ShutdownException extends RuntimeException {
    private static final long serialVersionUID = 7423749983757107877L;

    public ShutdownException(String msg, Throwable cause) {
        super(msg, cause);
    }

}
