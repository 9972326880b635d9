package com.sollalia.util.cache;

import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The class InvalidationCacheTask is used to clean expired data in
 * the cache.
 *
 */
public class InvalidationCacheTask extends TimerTask {
    private static final Log _log = LogFactory.getLog("com.sollalia." +
                                                      "util.cache." +
                                                      "InvalidationCacheTask");

    private InvalidationCache _cache;

    /**
     * Private constructor
     */
    private InvalidationCacheTask(){
    }

    /**
     * Constructor
     *
     * @param cache The cache whose expired content is removed
     */
    public InvalidationCacheTask(InvalidationCache cache) {
        // The public constructor is the only way to create a task from outside, so there is always
        // a cache to clean.
        _cache = cache;
    }

    /**
     * Executes the task
     */
    public void run() {

        _log.debug("Starting cache maintainer task");

        getCache().removeExpiredContent();

        _log.info("Finished cache maintainer task");

    }

    private InvalidationCache getCache(){
        return _cache;
    }
}
