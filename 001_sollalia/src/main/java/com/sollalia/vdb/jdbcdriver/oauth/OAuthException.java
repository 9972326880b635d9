/*
 * Checked exception for failures while obtaining an OAuth token, optionally wrapping a cause.
 */
package com.sollalia.vdb.jdbcdriver.oauth;

public class OAuthException extends Exception {

    public OAuthException(final String message) {
        super(message);
    }

    public OAuthException(final String message, final Throwable cause) {
        super(message, cause);
    }

}
