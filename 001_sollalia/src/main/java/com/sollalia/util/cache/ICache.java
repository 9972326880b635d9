package com.sollalia.util.cache;

/**
 * A cache of objects stored by key. The plain retrieve and remove methods throw when the key is
 * missing; the IfExists variants return null instead.
 */
public interface ICache {

    /**
     * Sets the prefix of the configuration parameters that configure this cache.
     */
    void setConfigurationPrefix(String prefix);

    void storeObject(String key, Object obj);

    Object retrieveObject(String key) throws KeyHasExpiredException, KeyNotFoundException;

    Object removeObject(String key) throws KeyHasExpiredException, KeyNotFoundException;

    Object retrieveObjectIfExists(String key) throws KeyHasExpiredException;

    Object removeObjectIfExists(String key) throws KeyHasExpiredException;

    void clear();
}
