/*
 * Checked exception for a missing cache entry; NullCache throws it from retrieveObject and
 * removeObject.
 */
package com.sollalia.util.cache;

public class KeyNotFoundException extends Exception {

    private static final long serialVersionUID = 3689915080427188277L;

    public KeyNotFoundException() {}

    public KeyNotFoundException(String key) {
        super("Entry '" + key + "' not found");
    }

}
