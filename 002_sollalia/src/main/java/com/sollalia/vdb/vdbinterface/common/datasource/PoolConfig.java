/*
 * Mutable holder of connection pool settings. Each field starts from one of the constants above
 * and is changed through plain setters that check no ranges, so a new PoolConfig carries exactly
 * the default values. VDBDataSource copies every setting except initialSize, field by field, into
 * a commons-pool GenericObjectPool.Config. It applies initialSize separately to pre-fill the pool,
 * capped at maxIdle.
 */
package com.sollalia.vdb.vdbinterface.common.datasource;

public class PoolConfig {
	
	/** Default 0 */
	public static final int DEFAULT_INIT_SIZE = 0;
	/** Default 8 */
	public static final int DEFAULT_MAX_IDLE = 8;
	/** Default 0 */
	public static final int DEFAULT_MIN_IDLE = 0;
	/** Default 8 */
	public static final int DEFAULT_MAX_ACTIVE = 8;
	/** Default -1 */
	public static final long DEFAULT_MAX_WAIT = -1L;
	/** Default 1 */
	public static final byte DEFAULT_EXHAUSTED_ACTION = 1;
	/** Default false */
	public static final boolean DEFAULT_TEST_ON_BORROW = false;
	/** Default false */
	public static final boolean DEFAULT_TEST_ON_RETURN = false;
	/** Default false */
	public static final boolean DEFAULT_TEST_WHILE = false;
	/** Default -1 */
	public static final long DEFAULT_MIN_EVIDECTABLE_TIME_IN_MILLIS = -1;
	/** Default 3 */
	public static final int NUM_TEST_PER_EVICTION = 3;
	/** Default 30 minutes */
	public static final long MIN_EVIDECTABLE_IDLE_TIME_MILLIS = 1000L * 60L * 30L;
	
	/**
	 * Number of connections VDBDataSource creates up front; if it exceeds maxIdle at construction,
	 * maxIdle is used instead, e.g. 10 with maxIdle 8 opens 8.
	 */
	private int initialSize = DEFAULT_INIT_SIZE;
	
	/**
	 * Besides going to the commons-pool config, maxIdle also bounds initialSize when the pool is
	 * built.
	 */
	private int maxIdle = DEFAULT_MAX_IDLE;
	private int minIdle = DEFAULT_MIN_IDLE;
	
	private int maxActive = DEFAULT_MAX_ACTIVE;
	private long maxWait = DEFAULT_MAX_WAIT;
	/**
	 * Stored as a byte and passed unchanged to the commons-pool whenExhaustedAction field; what
	 * each value means is up to that library.
	 */
	private byte whenExhaustedAction = DEFAULT_EXHAUSTED_ACTION;
	private boolean testOnBorrow = DEFAULT_TEST_ON_BORROW;
	private boolean testOnReturn = DEFAULT_TEST_ON_RETURN;

	private boolean testWhileIdle = DEFAULT_TEST_WHILE;
	/**
	 * Starts from DEFAULT_MIN_EVIDECTABLE_TIME_IN_MILLIS, which is -1, and is passed unchanged to
	 * the commons-pool config.
	 */
	private long timeBetweenEvictionRunsMillis = DEFAULT_MIN_EVIDECTABLE_TIME_IN_MILLIS;
	private int numTestsPerEvictionRun = NUM_TEST_PER_EVICTION;
	/**
	 * Defaults to 1000 * 60 * 30 = 1,800,000 ms, i.e. 30 minutes.
	 */
	private long minEvictableIdleTimeMillis = MIN_EVIDECTABLE_IDLE_TIME_MILLIS;
	
	/**
	 * @return Initial pool size
	 */
	public int getInitialSize() {
		return initialSize;
	}
	
	/**
	 * Sets the initial pool size
	 * @param initialSize
	 */
	public void setInitialSize(int initialSize) {
		// Not checked against maxIdle here; the cap is applied only when VDBDataSource builds its
		// pool.
		this.initialSize = initialSize;
	}
	
	public void setMaxActive(int maxActive) {
	    this.maxActive = maxActive;
	}

	public int getMaxActive() {
	    return maxActive;
	}

	public void setMaxIdle(int maxIdle) {
	    this.maxIdle = maxIdle;
	}

	public int getMaxIdle() {
	    return maxIdle;
	}

	public void setMaxWait(long maxWait) {
	    this.maxWait = maxWait;
	}

	public long getMaxWait() {
	    return maxWait;
	}

	public void setMinEvictableIdleTimeMillis(long minEvictableIdleTimeMillis) {
	    this.minEvictableIdleTimeMillis = minEvictableIdleTimeMillis;
	}

	public long getMinEvictableIdleTimeMillis() {
	    return minEvictableIdleTimeMillis;
	}

	public void setMinIdle(int minIdle) {
	    this.minIdle = minIdle;
	}

	public int getMinIdle() {
	    return minIdle;
	}

	public void setNumTestsPerEvictionRun(int numTestsPerEvictionRun) {
	    this.numTestsPerEvictionRun = numTestsPerEvictionRun;
	}

	public int getNumTestsPerEvictionRun() {
	    return numTestsPerEvictionRun;
	}

	public void setTestOnBorrow(boolean testOnBorrow) {
	    this.testOnBorrow = testOnBorrow;
	}

	public boolean isTestOnBorrow() {
	    return testOnBorrow;
	}

	public void setTestOnReturn(boolean testOnReturn) {
	    this.testOnReturn = testOnReturn;
	}

	public boolean isTestOnReturn() {
	    return testOnReturn;
	}

	public void setTestWhileIdle(boolean testWhileIdle) {
	    this.testWhileIdle = testWhileIdle;
	}

	public boolean isTestWhileIdle() {
	    return testWhileIdle;
	}

	public void setTimeBetweenEvictionRunsMillis(long timeBetweenEvictionRunsMillis) {
	    this.timeBetweenEvictionRunsMillis = timeBetweenEvictionRunsMillis;
	}

	public long getTimeBetweenEvictionRunsMillis() {
	    return this.timeBetweenEvictionRunsMillis;
	}

	public void setWhenExhaustedAction(byte whenExhaustedAction) {
	    this.whenExhaustedAction = whenExhaustedAction;
	}

	public byte getWhenExhaustedAction() {
	    return whenExhaustedAction;
	}	
}
