/*
 * Keeps cache entries in a Hashtable keyed by string, with no size limit and no expiry, so no
 * method here ever throws KeyHasExpiredException. An absent key is reported by throwing
 * KeyNotFoundException, or by returning null in the IfExists variants. Each Hashtable call is
 * synchronized on its own, but nothing here holds a lock across calls.
 */
package com.sollalia.util.cache;

import java.util.Hashtable;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * A simple cache that implements a Map (using a Hashtable).
 * 
 */
public class MapCache implements ICache {

	private static final Logger _log = Logger.getLogger("com.sollalia.util.cache.MapCache"); 
	
	/** Internal map of objects. */
	private Hashtable _objects;
	
	/**
	 * Default constructor
	 */
	public MapCache() {
		_objects = new Hashtable();
	}
	
	/**
	 * Ignored.
	 */
    public void setConfigurationPrefix(final String prefix) {}
	/**
	 * @see com.sollalia.util.cache.ICache#storeObject(java.lang.String, java.lang.Object)
	 */
	public void storeObject(final String key, final Object object)   {
	if(_log.isDebugEnabled()) {
            _log.debug("Storing object '" + key + "'='" + object + "'");
	}
		// Hashtable throws NullPointerException for a null key or value, so a stored value is
		// never null. Storing an existing key replaces its value.
		_objects.put(key, object);
	}
	
	/**
	 * @see com.sollalia.util.cache.ICache#retrieveObject(java.lang.String)
	 */
	public Object retrieveObject(final String key) 
			throws KeyHasExpiredException, KeyNotFoundException {
		
		Object o = _objects.get(key);

		// No value can be null, so null from get can only mean the key is absent.
		if(o == null) {
			throw new KeyNotFoundException(key);
		}
		
		if(_log.isDebugEnabled()) {
                        _log.debug("Cache success ... " + key + "=" + o);
		}

		return o;	 
    }
	
	/**
	 * @see com.sollalia.util.cache.ICache#removeObject(java.lang.String)
	 */
	public Object removeObject(final String key) 
			throws KeyHasExpiredException, KeyNotFoundException {
		// Removes and returns the value in one call, so there is no gap between the check and the
		// removal.
		Object r = _objects.remove(key);
		if(r == null) {
			throw new KeyNotFoundException(key); 
		}
		return r;
    }
	
    /**
     * @see com.sollalia.util.cache.ICache#retrieveObjectIfExists(java.lang.String)
     */
    public Object retrieveObjectIfExists(final String key) 
    		throws KeyHasExpiredException {
       Object o = _objects.get(key);
       if(_log.isDebugEnabled()) {
                _log.debug("Cache success ... " + key + "=" + o);
       }
	   return o;
    }

    /**
     * @see com.sollalia.util.cache.ICache#removeObjectIfExists(java.lang.String)
     */
    public Object removeObjectIfExists(final String key) 
    		throws KeyHasExpiredException {
		return _objects.remove(key);
    }
    
    public void clear() {
    	if(_log.isDebugEnabled()) {
                _log.debug("Clearing ... cache");
    	}
    	_objects.clear();
    }

    /**
     * retrieve the keys in the cache.
     * @return all the keys in the cache.
     */
    public Set keySet() {
        // The set is a live view of the table, so removing a key from it also removes that entry
        // from the cache.
        return _objects.keySet();
    }
}
