package com.sollalia.vdb.exception;

/**
 * Base of the server's internal exceptions. Their message is meant for the user, so a client
 * exception caused by one shows its message instead of its own.
 */
public abstract class AbstractVDPInternalException extends Exception {

    private static final long serialVersionUID = 8174520117437163286L;
}
