package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions;

/**
 * Thrown when a description object (the first argument) can't be turned into VQL.
 */
public class InvalidVDBObjectException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidVDBObjectException(final Object vdbObject, final String message) {
        super(message);
    }
}
