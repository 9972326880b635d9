/*
 * Checked exception for an expired cache entry; one constructor quotes the key in its message.
 */
package com.sollalia.util.cache;

public class KeyHasExpiredException extends Exception {

    private static final long serialVersionUID = 3978986587302540600L;

    public KeyHasExpiredException() {}

    public KeyHasExpiredException(String key) {
        super("Expired entry '" + key + "'");
    }

}
