package com.sollalia.util.cache;

/**
 * An implementation of {@link ICache} that actually does not store anything.
 *
 */
public class NullCache implements ICache {

    @Override
    public void setConfigurationPrefix(String prefix) {
        // nothing to do
    }

    @Override
    public void storeObject(String key, Object obj) {
        // nothing to do
    }

    @Override
    public Object retrieveObject(String key) throws KeyHasExpiredException, KeyNotFoundException {
        // Every lookup misses, reported as not found and never as expired.
        throw new KeyNotFoundException(key);
    }

    @Override
    public Object removeObject(String key) throws KeyHasExpiredException, KeyNotFoundException {
        throw new KeyNotFoundException(key);
    }

    @Override
    public Object retrieveObjectIfExists(String key) throws KeyHasExpiredException {
        // The IfExists variants signal the same miss by returning null instead of throwing.
        return null;
    }

    @Override
    public Object removeObjectIfExists(String key) throws KeyHasExpiredException {
        return null;
    }

    @Override
    public void clear() {
        //nothing to do
    }

}
