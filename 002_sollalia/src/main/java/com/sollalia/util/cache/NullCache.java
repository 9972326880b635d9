/*
 * Implements ICache while storing nothing: storeObject and clear do nothing, and every retrieve or
 * remove throws KeyNotFoundException.
 */
package com.sollalia.util.cache;

public class NullCache implements ICache {


    public NullCache() {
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
    }

    /**
     * {@inheritDoc}
     */
    public Object retrieveObject(String key) throws KeyHasExpiredException,
            KeyNotFoundException {
       // This happens even for a key just passed to storeObject, since nothing is kept.
       throw new KeyNotFoundException(key);
    }

    /**
     * {@inheritDoc}
     */
    public Object removeObject(String key) throws KeyHasExpiredException,
            KeyNotFoundException {
        throw new KeyNotFoundException(key);
    }

    /**
     * {@inheritDoc}
     */
    public void clear() {
    }
}
