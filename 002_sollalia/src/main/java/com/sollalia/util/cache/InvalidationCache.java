package com.sollalia.util.cache;

import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.configuration.MissingConfigurationParameterException;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The list is kept in access order: updateList moves an entry to the tail, so the head holds the
 * least recently stored or read one.
 */
public class InvalidationCache implements ICache {

    private static final Log _log = LogFactory.getLog("com.sollalia." +
                                                      "util.cache." +
                                                      "InvalidationCache");

    private static final String _MAX_CACHE_SIZE = "maxCacheSize";
    private static final String _OBJECT_TIME_TO_LIVE = "objectTimeToLive";
    private static final String _CACHE_MAINTAINER_TASK_PERIOD = "cacheMaintainerTaskPeriod";

    private Timer _cacheMaintainerTimer;

    private List _objects;

    private int _maxCacheSize;

    private long _objectTimeToLive;

    private long _cacheMaintainerTaskPeriod;

    /**
     * Constante que indica el porcentaje de objetos que se eliminan en cada limpieza de la cache.
     */
    private final static double CACHE_AUTOMATIC_DELETE_FACTOR = 0.25;


    public InvalidationCache() {
        _log.debug("init: InvalidationCache constructor");

        // Init with default
        _log.debug("init: Configuration parameters set to default value");
        // All zeros mean no size limit, no expiry and no maintainer timer until
        // setConfigurationPrefix supplies values.
        _maxCacheSize = 0;
        _objectTimeToLive = 0;
        _cacheMaintainerTaskPeriod = 0;

        // The list is synchronized for single calls. Iteration still needs an explicit lock on
        // _objects.
        _objects = Collections.synchronizedList(new LinkedList());

        // Initiate the cache maintainer task
        initCacheMaintainerTask( _cacheMaintainerTaskPeriod);

    }

    /**
     * {@inheritDoc}
     */
    public void setConfigurationPrefix(String configurationPrefix) {

        _log.debug("setConfigurationPrefix: Configuration prefix: " + configurationPrefix);

        try {
            _maxCacheSize =
                    ConfigurationParametersManager.getIntParameter(configurationPrefix + _MAX_CACHE_SIZE);
        } catch (MissingConfigurationParameterException ex) {
            _log.error("init: " + _MAX_CACHE_SIZE + ex.getMessage());
            _maxCacheSize = 0;
        }
        _log.debug("init: Retrieved parameter value: " +
                   _MAX_CACHE_SIZE + " = " + _maxCacheSize);

        try {
            // The parameter is in seconds and is stored in milliseconds; 30 becomes 30000.
            _objectTimeToLive = ConfigurationParametersManager.
                                  getLongParameter(configurationPrefix + _OBJECT_TIME_TO_LIVE) * 1000;
        } catch (MissingConfigurationParameterException ex) {
            _log.error("init: " + _OBJECT_TIME_TO_LIVE + ex.getMessage());
            _objectTimeToLive = 0;
        }
        _log.debug("init: Retrieved parameter value: " +
                   _OBJECT_TIME_TO_LIVE + " = " + _objectTimeToLive);

        try {
            _cacheMaintainerTaskPeriod = ConfigurationParametersManager.
                                  getLongParameter(configurationPrefix + _CACHE_MAINTAINER_TASK_PERIOD);

            // Init the cache maintainer task
            initCacheMaintainerTask( _cacheMaintainerTaskPeriod);
        } catch (MissingConfigurationParameterException ex) {
            _log.error("init: " + _CACHE_MAINTAINER_TASK_PERIOD + ex.getMessage());
            _cacheMaintainerTaskPeriod = 0;
        }
        _log.debug("init: Retrieved parameter value: " +
                   _CACHE_MAINTAINER_TASK_PERIOD + " = " + _cacheMaintainerTaskPeriod);
    }


    /**
     * {@inheritDoc}
     */
    public void storeObject(String key, Object obj) {

        CacheObject cacheObject = new CacheObject(key, obj);
        updateList(cacheObject);
        _log.debug("storeObject: Object stored [key=" + key + "] [object=" + obj + "]");

        checkCacheSize();
    }

    /**
     * The stored entry for the key, or null. A key-only CacheObject works as a probe because
     * equals compares keys alone.
     */
    private CacheObject lookup(String key) {
        CacheObject obj = new CacheObject(key);
        synchronized (_objects) {
            int index = getObjects().indexOf(obj);
            return index != -1 ? (CacheObject) getObjects().get(index) : null;
        }
    }

    /**
     * {@inheritDoc}
     */
    public Object retrieveObject(String key) throws KeyHasExpiredException,
            KeyNotFoundException {

        // Buscar objeto en caché
        CacheObject cached = lookup(key);
        if ( cached != null) {
            if (isValidObject(cached.getAccessTime()) ) {
                cached.update();
                // A successful read refreshes the access time and moves the entry to the tail,
                // which protects it from size trimming.
                updateList(cached);
                _log.debug("retrieveObject: Cache success [key=" + key +
                                  "] [object=" + cached.getObject() + "]");
                return cached.getObject();
            } else {
                _log.debug("retrieveObject: key expired: " + key);
                // An expired entry is left in the list. It is dropped later by
                // removeExpiredContent or by size trimming.
                throw new KeyHasExpiredException("retrieveObject: Key expired: " + key);
            }
        } else {
            _log.debug("retrieveObject: key not found: " + key);
            throw new KeyNotFoundException("retrieveObject: Key not found: " + key);
        }
    }

    /**
     * {@inheritDoc}
     */
    public Object removeObject(String key) throws KeyHasExpiredException,
            KeyNotFoundException {

        // Buscar objeto en caché
        CacheObject cached = lookup(key);
        if ( cached != null) {
            if (isValidObject(cached.getAccessTime()) ) {
                // synchronize list
                synchronized (_objects) {
                    getObjects().remove(cached);
                }
                return cached.getObject();
            } else {
                _log.debug("removeObject: key expired: " + key);
                throw new KeyHasExpiredException("removeObject: Key expired: " + key);
            }
        } else {
            _log.debug("removeObject: key not found: " + key);
            throw new KeyNotFoundException("removeObject: Key not found: " + key);
        }
    }


    /**
     * {@inheritDoc}
     */
    public void clear(){
        getObjects().clear();
    }


    /**
     * Examine all the entries in the cache an remove
     * the expired ones.
     */
    public void removeExpiredContent(){
        // Iterating a synchronized list needs the lock on the list itself, or it fails with a
        // concurrent modification.
        synchronized( _objects ){
            for( Iterator it = getObjects().iterator(); it.hasNext();){
                CacheObject object = (CacheObject)it.next();
                if( !isValidObject(object.getAccessTime())){
                    String key = object.getKey();
                    it.remove();
                    _log.debug("removeExpiredContent: Removed expired entry [key = " + key + " ]");
                }
            }
        }
    }


    /**
     * Initializes the cache maintainer task.
     *
     * The period of the task is provided as a parameter. It is the time lapsed between
     * two consecutive executions of the task, in seconds.
     *
     */
    private void initCacheMaintainerTask(long taskPeriod) {
        if (_cacheMaintainerTimer != null) {
            _cacheMaintainerTimer.cancel();
        }
        // A period of zero or less means no timer thread is created.
        if( taskPeriod > 0){
            try {
                // A daemon timer does not keep the JVM alive.
                _cacheMaintainerTimer = new Timer( true /* Be a daemon thread */ );
                _cacheMaintainerTimer.scheduleAtFixedRate(new InvalidationCacheTask(this),
                                                         taskPeriod  * 1000, taskPeriod  * 1000);
                _log.debug("initCacheMaintainerTask: Initialized maintainer task. Period = " + taskPeriod + " seconds");
            } catch(Exception ex){
                _log.error("initCacheMaintainerTask: Maintainer task not initialized", ex);
            }
        } else {
            _log.debug("initCacheMaintainerTask: Maintainer task not scheduled");
        }
    }


    /**
     * This method is used to check the size of the cache.
     * As this method is created to be called in the
     * storeObject method, it is synchronized.
     */
    private synchronized void checkCacheSize() {
        // A maximum of zero or less disables the size limit.
        if( getMaxCacheSize() > 0 &&
               getObjects().size() > getMaxCacheSize()){

            _log.debug("checkCacheSize: Cache size is over the limit");
            _log.debug("checkCacheSize: Starting cache refresh... ");
            // With a maximum of 10, an 11th store removes round(2.5) = 3 entries, leaving 8.
            int objectsToDelete = new Long( Math.round( getMaxCacheSize() * CACHE_AUTOMATIC_DELETE_FACTOR )).intValue();
            _log.debug("checkCacheSize: Number of objects to delete: " + objectsToDelete );

            while( objectsToDelete-- > 0 && _objects.size() > 0){
                // Index 0 is the least recently stored or read entry.
                CacheObject obj = (CacheObject)_objects.remove(0);
                _log.debug("checkCacheSize: Deleted old object: [key=" +
                                   obj.getKey() + "] [time=" + obj.getAccessTime() + "]");
            }

            _log.debug("checkCacheSize: Finished cache refresh");
        }
    }


    /**
     * This class is a derivated version derived from
     * MRU with limited lifetime. This class stores
     * cache key objetcs with a life limited by time.
     */

    private class CacheObject {

        private String _key;

        private long _accessTime;

        private Object _object;

        /**
         * Constructor.
         */

        public CacheObject(String key, Object object) {
            _key = key;
            _accessTime = System.currentTimeMillis();
            _object = object;
        }

        /**
         * Constructor para usar la lista y compararlo.
         */

        public CacheObject(String key) {
            // This probe has no object and an access time of 0. It is only used for list lookups.
            _key = key;
        }

        /**
         * Obtiene la key.
         */

        public String getKey() {
            return _key;
        }

        /**
         * Obtiene el objeto.
         */

        public Object getObject() {
            return _object;
        }

        /**
         * Obtiene el tiempo de acceso.
         */

        public long getAccessTime() {
            return _accessTime;
        }

        /**
         * Actualiza tiempo
         */

        public void update() {
            _accessTime = System.currentTimeMillis();
        }

        /**
         * Comparar objetos entre ellos
         */
        public boolean equals(Object o) {
            if (o instanceof CacheObject) {
                CacheObject obj = (CacheObject) o;
                return getKey().equals(obj.getKey());
            }
            return false;
        }
    }

    /**
     * Actualiza la lista de objetos cacheados.
     *
     * @param obj Objeto cacheado
     */
    private synchronized void updateList(CacheObject obj) {
        // Removing first keeps one entry per key and moves the stored entry to the tail.
        getObjects().remove(obj);
        getObjects().add(obj);
    }

    /**
     * Obtiene el maximo tamaño de la caché.
     *
     * @return Tamaño máximo
     */
    private int getMaxCacheSize() {
        return _maxCacheSize;
    }

    /**
     * Obtiene el tiempo de vida de un objeto de la caché
     *
     * @return Tiempo de vida
     */
    private long getTimeToLive() {
        return _objectTimeToLive;
    }

    /**
     * Obtiene la lista de objetos
     */
    private List getObjects() {
        return _objects;
    }

    /**
     * Devuelve si un objeto es válido en la cache o no. Esto es debido
     * al factor temporal que exista.
     *
     *
     * @param objectAccessTime Tiempo del último acceso al objeto
     * @return boolean.
     */
    private boolean isValidObject(long objectAccessTime) {
        // A time to live of zero or less means entries never expire. Otherwise, with an access at
        // 1000 ms and a time to live of 5000 ms, the entry is valid while the clock is below 6000.
        return getTimeToLive() <= 0
            || objectAccessTime + getTimeToLive() > System.currentTimeMillis();
    }
}
