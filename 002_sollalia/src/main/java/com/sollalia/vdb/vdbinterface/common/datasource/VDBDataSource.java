/*
 * Hands out connections to a VDB server, either from a commons-pool backed VDBConnectionPool or by
 * opening a new VDBConnection per request. Each constructor records the server URL, credentials
 * and timeouts, storing a timeout of 0 as Long.MAX_VALUE, and registers a JVM shutdown hook. When
 * pooling is on, it also builds a VDBConnectionFactory and a pool that it pre-fills. getConnection
 * and obtainConnection take whichever path _poolEnabled selects. Setters for the URL, user,
 * password and query timeout push the value into the factory and then clear the pool; close
 * removes the hook and closes the pool.
 */
package com.sollalia.vdb.vdbinterface.common.datasource;

import com.sollalia.vdb.engine.session.DBSession;
import com.sollalia.vdb.vdbinterface.common.connection.GenericConnection;
import com.sollalia.vdb.vdbinterface.common.connection.GenericConnectionException;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnectionException;
import com.sollalia.vdb.vdbinterface.common.datasource.pool.VDBConnectionFactory;
import com.sollalia.vdb.vdbinterface.common.datasource.pool.VDBConnectionPool;
import com.sollalia.vdb.vdbinterface.common.datasource.pool.VDBPoolException;
import com.sollalia.vdb.vdbinterface.common.kerberos.KerberosOptions;

import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.log4j.Logger;

public class VDBDataSource extends GenericDataSource {
    private static final Logger LOG = Logger.getLogger(VDBDataSource.class.getName());
    
    public final static boolean POOL_ENABLED = true;
    
    public final static boolean POOL_DISABLED = false;
    
    /**
     * Pooling stays on unless a constructor argument, the poolEnabled property or disablePool
     * turns it off.
     */
    public final static boolean DEFAULT_POOL_STATUS = POOL_ENABLED;
    
    private String serverUrl;

    private String userName;

    private String password;

    private String userAgent;

    private String accessInterface;

    private String clientIp;

    private String intermediateClientIp;

    private String webServiceName;

    /**
     * Milliseconds; constructors store Long.MAX_VALUE when given 0, so a 0 set by a constructor
     * never reaches the factory.
     */
    private long queryTimeout;

    private long chunkTimeout;

    /**
     * The Properties constructor stores Long.MAX_VALUE when chunkSize is missing or unparsable;
     * unlike the timeouts, 0 is kept as given.
     */
    private long chunkSize;
    
    /**
     * Set only by the Properties constructor when useKerberos is "true"; the unpooled path of
     * getConnection forwards it into the connection properties.
     */
    private KerberosOptions kerberosOptions = null;

    private String kerberosClientToken = null;
    
    /**
     * Stays null when pooling is off at construction; the setters then update only the fields.
     */
    private VDBConnectionFactory connectionFactory = null;
    
	/**
	 * Null when pooling was off at construction; close leaves the reference in place.
	 */
	protected VDBConnectionPool _pool = null;
	
	protected boolean _poolEnabled = DEFAULT_POOL_STATUS;

	/**
	 * Default true; the Properties constructor overrides it only when reuseSockets is non-empty.
	 */
	protected boolean reuseSockets = true;

	/**
	 * Held so close can unregister it; set to null by close.
	 */
	private Thread shutdownHook = null;
    
    @Deprecated
    public VDBDataSource(String dataSourceName, String description, String serverUrl,
            String user, String password, long queryTimeout, long chunkTimeout, long chunkSize) throws DataSourceException {
        this(dataSourceName, description, serverUrl, user, password, queryTimeout, chunkTimeout, chunkSize, null);
    	this.chunkSize = chunkSize;
    }

    @Deprecated
    public VDBDataSource(String dataSourceName, String description, String serverUrl,
            String user, String password, long queryTimeout, long chunkTimeout, long chunkSize, PoolConfig poolConfig) throws DataSourceException {
        this(dataSourceName, description, serverUrl, user, password, queryTimeout, chunkTimeout, chunkSize, poolConfig, true);
    }

    @Deprecated
    public VDBDataSource(String dataSourceName, String description, String serverUrl,
                         String user, String password, long queryTimeout, long chunkTimeout, long chunkSize, PoolConfig poolConfig, boolean reuseSockets) throws DataSourceException {
        super(dataSourceName, description);

        this.reuseSockets = reuseSockets;

        // Registered before the pool is built, so the hook is in place even when pool creation
        // below throws.
        registerShutdownHook();

        this.serverUrl = serverUrl;
        this.userName = user;
        this.password = password;
        // A timeout of 0 means no limit and is stored as Long.MAX_VALUE; any other value,
        // negatives included, is kept, e.g. 0 becomes 9223372036854775807 and 5000 stays 5000.
        if (queryTimeout == 0) {
            this.queryTimeout = Long.MAX_VALUE;
        }
        else {
            this.queryTimeout = queryTimeout;
        }
        if (chunkTimeout == 0) {
            this.chunkTimeout = Long.MAX_VALUE;
        }
        else {
            this.chunkTimeout = chunkTimeout;
        }
	    this.chunkSize = chunkSize;

        // A null config falls back to the defaults in PoolConfig.
        PoolConfig poolConf = (poolConfig == null) ? new PoolConfig() : poolConfig;
        
        try {
        	connectionFactory = new VDBConnectionFactory(this.serverUrl, this.userName, this.password,
        								this.queryTimeout,
        								this.chunkTimeout,
        								this.chunkSize, 
        								this._pool, reuseSockets);
            
            // The commons-pool settings come from buildPoolConfig; initialSize is not among them
            // and is applied separately below.
            this._pool = new VDBConnectionPool(connectionFactory, buildPoolConfig(poolConf));
            
            int initialSize = poolConf.getInitialSize();
            
            // initialSize is capped at maxIdle: initialSize 10 with maxIdle 8 pre-creates 8, while
            // the defaults 0 and 8 create nothing up front.
            if (poolConf.getInitialSize() > poolConf.getMaxIdle()) {
            	initialSize = poolConf.getMaxIdle();
            	if (LOG.isInfoEnabled()) {
            		LOG.info("Pool initialSize value should be less than maxIdle value, setting initialSize = maxIdle");
            	}
            }
            
            this._pool.initPool(initialSize);
            
        } catch (VDBPoolException e) {
			// Only the message of the pool exception is carried into the DataSourceException.
			throw new DataSourceException(e.getMessage());
		}
    }
    
    /**
     * Reads its settings from properties and writes normalized reuseSockets, queryTimeout,
     * chunkTimeout and chunkSize back into that same object, which is then handed to
     * VDBConnectionFactory; the caller's Properties is therefore modified.
     */
    public VDBDataSource(Properties properties, PoolConfig poolConfig) throws DataSourceException {
        super(properties.getProperty("datasourceName", ""), properties.getProperty("description", ""));
        String reuseSockets = properties.getProperty("reuseSockets");
        // A non-empty value goes through Boolean.parseBoolean, so anything but "true" in any
        // letter case gives false; when absent, the current default true is written back.
        if(StringUtils.isNotEmpty(reuseSockets)){
            this.reuseSockets = Boolean.parseBoolean(reuseSockets);
        }else{
            properties.setProperty("reuseSockets", String.valueOf(this.reuseSockets));
        }

        registerShutdownHook();

        serverUrl = properties.getProperty("serverUrl", "");
        userName = properties.getProperty("user", "");
        password = properties.getProperty("password", "");
        userAgent = properties.getProperty("userAgent", "");
        clientIp = properties.getProperty("clientIp", "");
        intermediateClientIp = properties.getProperty("intermediateClientIp", "");
        accessInterface = properties.getProperty("accessInterface", "");
        webServiceName = properties.getProperty("webServiceName", "");
        
        long _detault_query_timeout = 0;

        long queryTmo, chunkTmo;

        try{
             // A missing property makes Long.parseLong(null) throw, so missing and unparsable
             // values both fall back to 90000 ms.
             queryTmo = Long.parseLong(properties.getProperty("queryTimeout"));
        }
        catch(Exception e){
            queryTmo = 90000L;
        }

        try{
             chunkTmo = Long.parseLong(properties.getProperty("chunkTimeout"));
        }
        catch (Exception e){
            chunkTmo = 90000L;
        }

        // Only 0 means no limit: "0" becomes Long.MAX_VALUE, while the 90000 fallback and other
        // values pass through; the result is written back for the factory.
        queryTimeout = queryTmo == _detault_query_timeout ? Long.MAX_VALUE : queryTmo;
        properties.setProperty("queryTimeout", String.valueOf(queryTimeout));

        chunkTimeout = chunkTmo == _detault_query_timeout ? Long.MAX_VALUE : chunkTmo;
        properties.setProperty("chunkTimeout", String.valueOf(chunkTimeout));

        try {
            chunkSize = Long.parseLong(properties.getProperty("chunkSize"));
        } catch (Exception e) {
        	chunkSize = Long.MAX_VALUE;
        }
        properties.setProperty("chunkSize", String.valueOf(chunkSize));

		String jdbcPoolEnable= properties.getProperty("poolEnabled");
		
		// A missing poolEnabled means pooling; any present value other than "true" disables it.
		_poolEnabled = (jdbcPoolEnable == null) ? POOL_ENABLED : Boolean.parseBoolean(jdbcPoolEnable);

        // useKerberos must parse as true; KRBClientToken may be null and getConnection forwards it
        // only when set.
        if (Boolean.parseBoolean(properties.getProperty("useKerberos"))) {
        	kerberosOptions = new KerberosOptions(properties, null);
            kerberosClientToken = properties.getProperty("KRBClientToken");
        }
		
		// With pooling off, no factory or pool is created, so getConnection opens a fresh
		// connection on each call.
		if (_poolEnabled) {		
		
	        PoolConfig poolConf = (poolConfig == null) ? new PoolConfig() : poolConfig;
	        
	        try {

                // The factory reads from the same Properties, which by now hold the normalized
                // timeouts, chunk size and reuseSockets.
                connectionFactory = new VDBConnectionFactory(properties, this._pool);
	            
	            this._pool = new VDBConnectionPool(connectionFactory, buildPoolConfig(poolConf));
	            
	            int initialSize = poolConf.getInitialSize();
	            
	            if (poolConf.getInitialSize() > poolConf.getMaxIdle()) {
	            	initialSize = poolConf.getMaxIdle();
	            	if (LOG.isInfoEnabled()) {
	            		LOG.info("Pool initialSize value should be less than maxIdle value, setting initialSize = maxIdle");
	            	}
	            }
	            
	            this._pool.initPool(initialSize);
	            
	        } catch (VDBPoolException e) {
				throw new DataSourceException(e.getMessage());
			}
		}
		
    }
    
    @Deprecated
    public VDBDataSource(String dataSourceName, String description, String serverUrl,
                         String user, String password, long queryTimeout, long chunkTimeout, long chunkSize, boolean poolEnabled) throws DataSourceException {
        this(dataSourceName, description, serverUrl, user, password, queryTimeout, chunkTimeout, chunkSize, poolEnabled, true);
    }

    @Deprecated
    public VDBDataSource(String dataSourceName, String description, String serverUrl,
                         String user, String password, long queryTimeout, long chunkTimeout, long chunkSize, boolean poolEnabled, boolean reuseSockets) throws DataSourceException {
        super(dataSourceName, description);

        this.reuseSockets = reuseSockets;

        registerShutdownHook();

        this.serverUrl = serverUrl;
        this.userName = user;
        this.password = password;
        this._poolEnabled = poolEnabled;
        if (queryTimeout == 0) {
            this.queryTimeout = Long.MAX_VALUE;
        }
        else {
            this.queryTimeout = queryTimeout;
        }
        if (chunkTimeout == 0) {
            this.chunkTimeout = Long.MAX_VALUE;
        }
        else {
            this.chunkTimeout = chunkTimeout;
        }
	    this.chunkSize = chunkSize;
    	
    	if (_poolEnabled) {
    		
            // This variant takes no PoolConfig and always uses the defaults.
            PoolConfig poolConf = new PoolConfig();
        	
            try {
            	connectionFactory = new VDBConnectionFactory(this.serverUrl, this.userName, this.password,
            								this.queryTimeout,
            								this.chunkTimeout,
            								this.chunkSize, 
            								this._pool, reuseSockets);
                
                this._pool = new VDBConnectionPool(connectionFactory, buildPoolConfig(poolConf));
                
                int initialSize = poolConf.getInitialSize();
                
                if (poolConf.getInitialSize() > poolConf.getMaxIdle()) {
                	initialSize = poolConf.getMaxIdle();
                	if (LOG.isInfoEnabled()) {
                		LOG.info("Pool initialSize value should be less than maxIdle value, setting initialSize = maxIdle");
                	}
                }
                
                this._pool.initPool(initialSize);
                
            } catch (VDBPoolException e) {
    			throw new DataSourceException(e.getMessage());
    		}    	
    	}
    }

    /**
     * Defaults queryTimeout to 90s, chunkTimeout to 90s, chunkSize to Long.MAX_VALUE, poolEnabled to true
     */
	@Deprecated
    public VDBDataSource(String dataSourceName, String description, String serverUrl,
            String user, String password) throws DataSourceException {
        this(dataSourceName, description, serverUrl, user, password, 90000L,
                90000L, Long.MAX_VALUE,
                true);
    }

    public VDBConnection getConnection() throws VDBConnectionException {
    	
        try {
			VDBConnection connection = null;
			
			// Timing starts before the borrow or the connect, so setConnectionTime records the
			// time spent in borrowObject or in the VDBConnection constructor.
			long startTime = System.currentTimeMillis();
			
		    if (_poolEnabled) {
		    	// A pooled object that is not a VDBConnection fails the cast, and the generic
		    	// catch below wraps that error.
		    	connection = (VDBConnection) _pool.borrowObject();
		    	
		    	if (LOG.isInfoEnabled()) {
		    		LOG.info("working with pool.");
		    	}
		    } else {
		    	if (LOG.isInfoEnabled()) {
		    		LOG.info("working without pool.");
		    	}
		    	
		    	
		    	// Connection properties are rebuilt from the fields on every call, so values
		    	// changed through setters apply to the next unpooled connection.
		    	Properties properties = new Properties();
		    	if (this.kerberosOptions != null) {
		    		properties.setProperty("useKerberos", String.valueOf(true));
                    if (this.kerberosOptions.getServerPrincipal()!=null) {
		    		    properties.setProperty("serverPrincipal", this.kerberosOptions.getServerPrincipal());
                    }
                    if (this.kerberosOptions.getkerberosConfigFile()!=null) {
		    		    properties.setProperty("kerberosConfigFile", this.kerberosOptions.getkerberosConfigFile());
                    }
		    		// Kerberos options are copied after the two named keys, so an option with the
		    		// same name overrides them.
		    		properties.putAll(this.kerberosOptions.getOptions());
		    		
		    		if (this.kerberosClientToken != null)
		    			properties.setProperty("KRBClientToken", this.kerberosClientToken);
		    	}
		    	// These are set after the Kerberos block, so they override any Kerberos option
		    	// with the same name.
		    	properties.setProperty("user", userName);
		    	properties.setProperty("password", password);
		    	properties.setProperty("serverUrl", serverUrl);
		    	properties.setProperty("queryTimeout", String.valueOf(queryTimeout));
		    	properties.setProperty("chunkTimeout", String.valueOf(chunkTimeout));
		    	properties.setProperty("chunkSize", String.valueOf(chunkSize));
                properties.setProperty("reuseSockets", String.valueOf(reuseSockets));
                // Optional strings are added only when non-null and non-empty.
                if (StringUtils.isNotEmpty(accessInterface)) {
                    properties.setProperty("accessInterface", accessInterface);
                }
                if (StringUtils.isNotEmpty(clientIp)) {
                    properties.setProperty("clientIp", clientIp);
                }
                if (StringUtils.isNotEmpty(intermediateClientIp)) {
                    properties.setProperty("intermediateClientIp", intermediateClientIp);
                }
                if (StringUtils.isNotEmpty(webServiceName)) {
                    properties.setProperty("webServiceName", webServiceName);
                }
                if (StringUtils.isNotEmpty(userAgent)) {
                    properties.setProperty("userAgent", userAgent);
                }

                connection = new VDBConnection(properties, null);
		    }
	 
		    connection.setConnectionTime(System.currentTimeMillis() - startTime);

		    return connection;
		    
		} catch (VDBConnectionException e) {
		    // Connection errors pass through unchanged; any other exception, such as a pool
		    // failure, is wrapped with only its message kept.
		    throw e;
		} catch (Exception e) {
			throw new VDBConnectionException(e.getMessage());
		} 		    
    }
    
    /**
     * @return the _poolEnabled
     */
    public boolean isPoolEnabled() {
    	return _poolEnabled;
    }
    
    /**
     * Only flips the flag: the pool stays open until close, and later getConnection calls open
     * unpooled connections.
     */
    public void disablePool() {
        _poolEnabled = false;
    }
    
	@Override
	public GenericConnection obtainConnection(DBSession parentSession) throws GenericConnectionException {
		// parentSession is not used; every failure, VDBConnectionException included, becomes a
		// GenericConnectionException with the same message.
		try {
			GenericConnection theConnection = getConnection();
			return theConnection;
		} catch (Exception e) {
			throw new GenericConnectionException(e.getMessage());
		}
	}

    public long getChunkTimeout() {
        return chunkTimeout;
    }

    public String getAccessInterface() {
        return accessInterface;
    }
    public void setAccessInterface(String value) {
        accessInterface = value;
        // A null or empty value changes the field but not the factory, and the pool is not
        // cleared, so existing pooled connections keep the earlier value.
        if (connectionFactory != null && StringUtils.isNotEmpty(value)) {
        	connectionFactory.setPropertyValue("accessInterface", value);
        }
    }

    public String getWebServiceName() {
        return webServiceName;
    }

    public String getClientIp() {
        return clientIp;
    }

    /**
     * Clears the pool when a connection parameter changes, so later borrows go through the
     * factory, which the caller has already updated.
     */
    protected synchronized void invalidateConnections() throws DataSourceException {
        if (LOG.isDebugEnabled()) {
            LOG.debug("invalidating connections in pool, some data source parameter has changed.");
        }
        // _pool is null when pooling was off at construction, so there is then nothing to clear.
        if (_pool != null){
            this._pool.clear();
        }

        if(LOG.isDebugEnabled()) {
            LOG.debug("Pool cleared");
        }

    }

    public synchronized void setChunkTimeout(long value) throws DataSourceException {
        chunkTimeout = value;
        // Unlike setQueryTimeout, this does not clear the pool, and 0 is stored as given rather
        // than as Long.MAX_VALUE.
        if(connectionFactory != null) {
            connectionFactory.setChunkTimeout(value);
        }
    }

    public String getDbURI() {
        return serverUrl;
    }

    public synchronized void setDbURI(String value)
            throws DataSourceException {
        serverUrl = value;
        if(connectionFactory != null) {
            connectionFactory.setDbURI(value);
        }
        // The factory is updated before the pool is cleared, so connections created after the
        // clear use the new URL.
        invalidateConnections();
    }

    public long getQueryTimeout() {
        return queryTimeout;
    }

    public synchronized void setQueryTimeout(long value) throws DataSourceException {
        queryTimeout = value;
        if(connectionFactory != null){
            connectionFactory.setQueryTimeout(value);
        }
        invalidateConnections();
    }

    public String getUserName() {
        return userName;
    }

    public synchronized void setUserName(String value) throws DataSourceException {
        userName = value;
        if(connectionFactory != null) {
            connectionFactory.setLogin(value);
        }
        invalidateConnections();
    }

    public String getUserPwd() {
        return password;
    }

    public synchronized void setUserPwd(String value) throws DataSourceException {
        password = value;
        if(connectionFactory != null) {
            connectionFactory.setPassword(value);
        }
        invalidateConnections();
    }
    
    public long getChunkSize() {
        return chunkSize;
    }
    
    public void setChunkSize(long value) {
    	// Updates the factory without clearing the pool; connections already pooled are left as
    	// they are.
    	chunkSize = value;
    	if(connectionFactory != null) {
            connectionFactory.setChunkSize(value);
        }
    }
    
    public String getUserAgent() { return userAgent; }
    
    public void setUserAgent(String value) {
    	userAgent = value;
    	if(connectionFactory != null && StringUtils.isNotEmpty(value)) {
            connectionFactory.setPropertyValue("userAgent", value);
        }
    }

	/**
	 * Converts a PoolConfig into the commons-pool configuration.
	 */
	private static GenericObjectPool.Config buildPoolConfig(PoolConfig poolConfig) {
		GenericObjectPool.Config config = new GenericObjectPool.Config();
		
		// Copies every PoolConfig field except initialSize, which the constructors apply through
		// initPool.
		config.maxIdle = poolConfig.getMaxIdle();
		config.minIdle = poolConfig.getMinIdle();
		config.maxActive = poolConfig.getMaxActive();
		config.maxWait = poolConfig.getMaxWait();
		config.whenExhaustedAction = poolConfig.getWhenExhaustedAction();
		config.testOnBorrow = poolConfig.isTestOnBorrow();
		config.testOnReturn = poolConfig.isTestOnReturn();
		config.testWhileIdle = poolConfig.isTestWhileIdle();
		config.timeBetweenEvictionRunsMillis = poolConfig.getTimeBetweenEvictionRunsMillis();
		config.numTestsPerEvictionRun = poolConfig.getNumTestsPerEvictionRun();
		config.numTestsPerEvictionRun = poolConfig.getNumTestsPerEvictionRun();
		config.minEvictableIdleTimeMillis  = poolConfig.getMinEvictableIdleTimeMillis();

		return config;
	}
	
    public void close() {
    	// Unregisters the hook first so the pool is not closed again at JVM exit;
    	// removeShutdownHook throws IllegalStateException once shutdown has begun.
    	if (shutdownHook != null) {
    		try {
    			Runtime.getRuntime().removeShutdownHook(shutdownHook);
    		} catch (IllegalStateException e) {
    			// JVM is already shutting down; the hook will run anyway.
    		}
    		shutdownHook = null;
    	}
    	if (_pool != null) {
    		try {
    			_pool.close();
    		} catch(Exception e) {
    			// A failure to close is logged at warn level without the exception and is not
    			// rethrown.
    			LOG.warn("Error closing datasource pool");
    		}
    	}
    }

	/* (non-Javadoc)
	 * @see com.sollalia.vdb.vdbinterface.common.datasource.GenericDataSource#getDataSourceType()
	 */
	@Override
	public String getDataSourceType() {
		return "VDB";
	}
    
    private void registerShutdownHook(){
    	// The hook thread references this instance, so it stays reachable until close() or JVM exit.
    	// Each instance adds one hook, and close() removes it.
    	shutdownHook = new Thread() {
			@Override
			public void run() {
				try {
					// Runs finalize, which closes the pool; any Throwable is swallowed so JVM
					// shutdown continues.
					VDBDataSource.this.finalize();
				} catch (Throwable e) {
					//NOP
				}				
			}
		};
    	// Runtime.addShutdownHook throws IllegalStateException if the JVM is already shutting
    	// down, and that propagates out of the constructor.
    	Runtime.getRuntime().addShutdownHook(shutdownHook);
    }
    
    @Override
    protected void finalize() throws Throwable {
    	try {
    	// super.finalize runs in the finally block even if closing the pool throws.
    	if (_pool != null) {
			_pool.close();
		}
    	} finally {
    		super.finalize();
    	}
    }    
}
