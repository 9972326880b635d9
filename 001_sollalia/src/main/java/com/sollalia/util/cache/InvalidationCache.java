package com.sollalia.util.cache;

import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.configuration.MissingConfigurationParameterException;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

import org.apache.log4j.Logger;

/**
 * A hash map-like cache that stores retrieval time and checks object validity
 * using a timeout. 
 * 
 */
public class InvalidationCache implements ICache {

    private static final Logger _log = Logger.getLogger("com.sollalia.util.cache.InvalidationCache");

    //Parameter keys
    private static final String _MAX_CACHE_SIZE = "maxCacheSize";
    /**
     * Each parameter key is appended to the prefix passed to setConfigurationPrefix.
     */
    private static final String _OBJECT_TIME_TO_LIVE = "objectTimeToLive";
    private static final String _CACHE_MAINTAINER_TASK_PERIOD = "cacheMaintainerTaskPeriod";

    /**
     * This is the fraction of the maximum size evicted once the limit is exceeded. For example, a
     * maximum of 100 evicts 25 entries.
     */
    private final static double CACHE_AUTOMATIC_DELETE_FACTOR = 0.25;

    /**
     * A Timer running in another thread removes periodically the expired
     * entries from the cache. There is an instance of TimerTask for each
     * InvalidationCache.
     */
    private Timer _cacheMaintainerTimer;

    /**
     * List of objects in the cache. Objects are ordered by last access:
     * the least recently used first, the most recently used last. 
     */
    private List _objects;

    // Configuration parameters.
    private int _maxCacheSize;
    private long _objectTimeToLive;
    private long _cacheMaintainerTaskPeriod;

    public InvalidationCache() {
        _log.debug("init: InvalidationCache constructor");

        _log.debug("init: Configuration parameters set to default value");
        // Zero means unlimited size, no expiry and no maintainer timer until
        // setConfigurationPrefix is called.
        _maxCacheSize = 0;
        _objectTimeToLive = 0;
        _cacheMaintainerTaskPeriod = 0;
        //Synchronize it to avoid concurrent access to it
        _objects = Collections.synchronizedList(new LinkedList());
        
        // With a period of zero, this only logs and schedules nothing.
        initCacheMaintainerTask(_cacheMaintainerTaskPeriod);
    }

    /**
     * @see com.sollalia.util.cache.ICache#setConfigurationPrefix(java.lang.String)
     */
    public void setConfigurationPrefix(final String prefix) {
        _log.debug("setConfigurationPrefix: Configuration prefix: " + prefix);

        try {
            // A missing parameter falls back to 0, which means the size is unlimited.
            _maxCacheSize = ConfigurationParametersManager.getIntParameter(prefix + _MAX_CACHE_SIZE);
        } catch (MissingConfigurationParameterException e) {
            _log.error("init: " + _MAX_CACHE_SIZE + e.getMessage());
            _maxCacheSize = 0;
        }
        _log.debug("init: Retrieved parameter value: " + _MAX_CACHE_SIZE + " = " + _maxCacheSize);

        try {
            // The configured value is in seconds and is stored in milliseconds. For example, 300
            // becomes 300000.
            _objectTimeToLive = ConfigurationParametersManager.getLongParameter(prefix + _OBJECT_TIME_TO_LIVE) * 1000;
        } catch (MissingConfigurationParameterException e) {
            _log.error("init: " + _OBJECT_TIME_TO_LIVE + e.getMessage());
            _objectTimeToLive = 0;
        }
        _log.debug("init: Retrieved parameter value: " + _OBJECT_TIME_TO_LIVE + " = " + _objectTimeToLive);

        try {
            _cacheMaintainerTaskPeriod = ConfigurationParametersManager.getLongParameter(prefix + _CACHE_MAINTAINER_TASK_PERIOD);
            // Each call with a positive period creates and schedules a new Timer. A missing
            // parameter schedules nothing.
            initCacheMaintainerTask(_cacheMaintainerTaskPeriod);
        } catch (MissingConfigurationParameterException e) {
            _log.error("init: " + _CACHE_MAINTAINER_TASK_PERIOD + e.getMessage());
            _cacheMaintainerTaskPeriod = 0;
        }
        _log.debug("init: Retrieved parameter value: " + _CACHE_MAINTAINER_TASK_PERIOD + " = " + _cacheMaintainerTaskPeriod);
    }

    /**
     * @see com.sollalia.util.cache.ICache#storeObject(java.lang.String, java.lang.Object)
     */
    public void storeObject(final String key, final Object object) {
        // updateList drops any entry with an equal key first, so storing an existing key replaces
        // it and moves it to the most recently used end.
        updateList(new CacheObject(key, object));
        _log.debug("storeObject: Object stored [key=" + key + "] [object=" + object + "]");
        // Eviction runs after the insert, so the new entry counts toward the limit. Being at the
        // tail, the new entry is evicted last.
        checkCacheSize();
    }

    /**
     * @see com.sollalia.util.cache.ICache#retrieveObject(java.lang.String)
     */
    public Object retrieveObject(final String key) 
    		throws KeyHasExpiredException, KeyNotFoundException {
    	
        // This is a lookup probe only. Equality is by key alone, so indexOf finds the stored
        // entry. A null key fails inside equals.
        CacheObject cacheObj = new CacheObject(key);
        synchronized (_objects) {
        int index = getObjects().indexOf(cacheObj);
        if (index != -1) {
            cacheObj = (CacheObject) getObjects().get(index);
            // Expiry is measured from the last access, not from the store. Each successful
            // retrieval restarts the time to live.
            if (isValidObject(cacheObj.getAccessTime())) {
                cacheObj.update();
                updateList(cacheObj);
                _log.debug("retrieveObject: Cache success [key=" + key + "] [object=" + cacheObj.getObject() + "]");
                return cacheObj.getObject();
            } else {
                _log.debug("retrieveObject: key expired: " + key);
                // The expired entry is not removed here. It stays until the maintainer task or
                // size eviction drops it.
                throw new KeyHasExpiredException("retrieveObject: Key expired: " + key);
            }
        } else {
            _log.debug("retrieveObject: key not found: " + key);
            throw new KeyNotFoundException("retrieveObject: Key not found: " + key);
        }
        }
    }
    
    /**
     * @see com.sollalia.util.cache.ICache#removeObject(java.lang.String)
     */
    public Object removeObject(final String key) 
    		throws KeyHasExpiredException, KeyNotFoundException {
    	
        CacheObject cacheObj = new CacheObject(key);
        synchronized (_objects) {
        int index = getObjects().indexOf(cacheObj);
        if (index != -1) {
            cacheObj = (CacheObject) getObjects().get(index);
            // An expired entry cannot be removed through this method. It throws and leaves the
            // entry in place.
            if (isValidObject(cacheObj.getAccessTime())) {
                synchronized (_objects) {
                    getObjects().remove(cacheObj);
                }
                return cacheObj.getObject();
            } else {
                _log.debug("removeObject: key expired: " + key);
                throw new KeyHasExpiredException("removeObject: Key expired: " + key);
            }
        } else {
            _log.debug("removeObject: key not found: " + key);
            throw new KeyNotFoundException("removeObject: Key not found: " + key);
        }
        }
    }

    /**
     * @see com.sollalia.util.cache.ICache#retrieveObjectIfExists(java.lang.String)
     */
    public Object retrieveObjectIfExists(final String key) 
    		throws KeyHasExpiredException {
    	
       // Only a missing key becomes null. An expired key still throws, and a stored null object
       // also comes back as null.
       Object o=null;
       try {
    	   o=retrieveObject(key);
       } catch(KeyNotFoundException knfe) {
    	   o=null;
       }
       
       return o;
    }

    /**
     * @see com.sollalia.util.cache.ICache#removeObjectIfExists(java.lang.String)
     */
    public Object removeObjectIfExists(final String key) 
    		throws KeyHasExpiredException {

        Object o=null;
        try {
     	   o=removeObject(key);
        } catch(KeyNotFoundException knfe) {
     	   o=null;
        }
		
		return o;
    }
    
    public void clear() {
        getObjects().clear();
    }
    
    /**
     * Remove expired objects from the cache. Usually this method will be
     * invoked periodically by Timer
     */
    public void removeExpiredContent() {
        // The list's own monitor must be held while iterating a synchronized list. Otherwise
        // concurrent stores can break the iteration.
        synchronized (_objects) {
        	
            //Iterate over the cache objects and remove expired items
            Iterator i = getObjects().iterator();
            while (i.hasNext()) {
                CacheObject cacheObj = (CacheObject) i.next();
                if (! isValidObject(cacheObj.getAccessTime())) {
                    String key = cacheObj.getKey();
                    i.remove();
                    _log.debug("removeExpiredContent: Removed expired entry [key = " + key + " ]");
                }
            }
        }
    }

    /**
     * Initialize the maintainer task.
     *
     * @param taskPeriod
     *            Parameter indicating the period between executions in
     *            seconds
     */
    private void initCacheMaintainerTask(final long taskPeriod) {
        // Zero or a negative period means no timer. Expired entries then leave the cache only
        // through size eviction or clear.
        if (taskPeriod > 0) {
            try {
                // The timer runs as a daemon thread, so it does not keep the JVM alive.
                if (_cacheMaintainerTimer != null) {
                    _cacheMaintainerTimer.cancel();
                }
                _cacheMaintainerTimer = new Timer(true);
                // The period is converted from seconds to milliseconds. The first run happens
                // after one full period, not immediately.
                _cacheMaintainerTimer.scheduleAtFixedRate(new InvalidationCacheTask(this), taskPeriod * 1000, taskPeriod * 1000);
                _log.debug("initCacheMaintainerTask: Initialized maintainer task. Period = " + taskPeriod + " seconds");
            } catch (Exception e) {
                _log.error("initCacheMaintainerTask: Maintainer task not initialized", e);
            }
        } else {
            _log.debug("initCacheMaintainerTask: Maintainer task not scheduled");
        }
    }

    /**
     * Check the cache size and initialize the cache refresh if is necessary.
     */
    private synchronized void checkCacheSize() {
        if (getMaxCacheSize() > 0) {
            if (getObjects().size() > getMaxCacheSize()) {
                _log.debug("checkCacheSize: Cache size is over the limit");
                _log.debug("checkCacheSize: Starting cache refresh... ");

                //Delete a given percentage of the least recently used elements
                int objectsToDelete = Math.max(1, new Long(Math.round(getMaxCacheSize() * CACHE_AUTOMATIC_DELETE_FACTOR)).intValue());
                // Math.round rounds half up. A maximum of 10 gives 3 deletions, and a maximum of 2
                // gives 1. A maximum of 1 also gives 1, since at least one entry is deleted.
                _log.debug("checkCacheSize: Number of objects to delete: " + objectsToDelete);

                // Removal is from the head, which holds the least recently used entries.
                while ((objectsToDelete-- > 0) && !_objects.isEmpty()) {
                    CacheObject o = (CacheObject) _objects.remove(0);
                    _log.debug("checkCacheSize: Deleted old object: [key=" + o.getKey()
                            + "] [time=" + o.getAccessTime() + "]");
                }

                _log.debug("checkCacheSize: Finished cache refresh");
            }
        }
    }

    /**
     * Update the internal list.
     *
     * @param cacheObject
     */
    private void updateList(final CacheObject cacheObject) {
        // Remove then add moves the entry to the tail, the most recently used end. This relies on
        // the key-only equals.
        synchronized (_objects) {
            getObjects().remove(cacheObject);
            getObjects().add(cacheObject);
        }
    }

    /**
     * Retrieve maximum size for the cache.
     *
     * @return The configured size of the cache. If zero or less, is unlimited.
     */
    private int getMaxCacheSize() {
        return _maxCacheSize;
    }

    /**
     * Retrieve the entry time to live.
     *
     * @return The configured time to live.
     */
    private long getTimeToLive() {
        return _objectTimeToLive;
    }

    /**
     * Retrieve the current objects in store.
     *
     * @return A list containing all the cache objects.
     */
    private List getObjects() {
        return _objects;
    }

    /**
     *
     * @param accessTime
     * @return true if the object is still valid. False otherwise.
     */
    private boolean isValidObject(final long accessTime) {
        // A time to live of zero or less means entries never expire. The comparison is strict, so
        // an entry is already expired at exactly access time plus time to live.
        return (getTimeToLive() <= 0) || 
        		(accessTime + getTimeToLive() > System.currentTimeMillis());
    }

    /**
     * Private structure to maintain the objects stored in the cache.
     */
    private class CacheObject {

        /**
         * Equality is by key only, and all list lookups and removals depend on that.
         */
        private String _key;
        private long _accessTime;
        private Object _object;

        /**
         * Constructor
         *
         * @param key
         * @param object
         */
        public CacheObject(final String key, final Object object) {
            _key = key;
            _accessTime = System.currentTimeMillis();
            _object = object;
        }

        /**
         * Constructor only using the key.
         * @param key String.
         */
        public CacheObject(final String key) {
            // The access time stays 0 and the object stays null. Such an instance serves only as a
            // search key.
            _key = key;
        }

        /**
         * Retrieve the cache object key.
         *
         * @return the cache object key.
         */
        public String getKey() {
            return _key;
        }

        /**
         * Retrieve the object contained by the cache object.
         *
         * @return the object contained by the cache object.
         */
        public Object getObject() {
            return _object;
        }

        /**
         *
         * @return the CacheObject access time.
         */
        public long getAccessTime() {
            return _accessTime;
        }

        /**
         * Update the access time.
         */
        public void update() {
            _accessTime = System.currentTimeMillis();
        }

        /**
         * @see java.lang.Object#equals(java.lang.Object)
         */
        public boolean equals(final Object o) {
            if (o instanceof CacheObject) {
                CacheObject cacheObj = (CacheObject) o;
                return this.getKey().equals(cacheObj.getKey());
            }
            return false;
        }
    }

}
