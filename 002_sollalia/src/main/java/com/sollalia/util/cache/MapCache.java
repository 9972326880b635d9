/*
 * Keeps cached values in a Hashtable keyed by string, with no size limit and no expiry, so an
 * entry stays until it is removed or the cache is cleared. A missing key shows up as a null from
 * the table, which retrieveObject and removeObject turn into KeyNotFoundException; neither ever
 * throws KeyHasExpiredException. Hashtable rejects null keys and values, so storing either throws
 * NullPointerException.
 */
package com.sollalia.util.cache;

import java.util.Hashtable;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MapCache implements ICache {

    private static final Log _log = LogFactory.getLog("com.sollalia." +
                                                      "util.cache." +
                                                      "MapCache");

    private Hashtable _objects;

    /**
     * Creates an empty cache
     */
    public MapCache() {
        _objects = new Hashtable();
    }

    /**
     * {@inheritDoc}
     */
    public void setConfigurationPrefix(String configurationPrefix) {
        // This implementation does not require setting configuration parameters
    }

    /**
     * {@inheritDoc}
     */
    public void storeObject(String key, Object obj) {

        // The guard skips building the message, including the call to obj's toString, when debug
        // logging is off.
        if (_log.isDebugEnabled()) {
            _log.debug("Storing object '" + key + "'='" + obj + "'");
        }
        // A second store under the same key replaces the earlier value.
        _objects.put(key, obj);
    }

    /**
     * {@inheritDoc}
     */
    public Object retrieveObject(String key) throws KeyHasExpiredException,
            KeyNotFoundException {

        Object value = _objects.get(key);
        if (value == null) {
            throw new KeyNotFoundException(key);
        }
        if (_log.isDebugEnabled()) {
            _log.debug("Cache success ... " + key + "=" + value);
        }
        return value;
    }

    /**
     * {@inheritDoc}
     */
    public Object removeObject(String key) throws KeyHasExpiredException,
            KeyNotFoundException {

        Object value = _objects.remove(key);
        if (value == null) {
            throw new KeyNotFoundException(key);
        }
        return value;
    }

    /**
     * {@inheritDoc}
     */
    public void clear() {
        if (_log.isDebugEnabled()) {
            _log.debug("Clearing ... cache");
        }
        _objects.clear();
    }

    /**
     * Hashtable returns a live view, so removing keys through it also removes their entries from
     * the cache.
     */
    public Set keySet() {
        return _objects.keySet();
    }
}
