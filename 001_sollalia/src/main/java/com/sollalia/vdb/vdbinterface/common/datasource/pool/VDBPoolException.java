package com.sollalia.vdb.vdbinterface.common.datasource.pool;

/**
 * Raised when a connection pool cannot be set up.
 */
public class VDBPoolException extends Exception {
    private static final long serialVersionUID = -8290315457366423552L;

    public VDBPoolException(String message) {
        super(message);
    }
}
