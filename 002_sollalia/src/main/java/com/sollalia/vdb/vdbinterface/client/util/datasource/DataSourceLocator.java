/*
 * Resolves named VDB data sources. Each one is built lazily from configuration parameters under
 * the key prefix "vdbDataSource.<name>." and cached in a static map, so later lookups return the
 * same instance. getDataSource reads the required URI, username and password first. It then reads
 * the optional timing, chunking, user agent, pool and Kerberos settings, assembles a Properties
 * object and a PoolConfig, and constructs a VDBDataSource. addDataSource and removeDataSource let
 * callers insert or evict cache entries directly. All three methods are static synchronized, so
 * each lookup and its build cannot interleave with the other two.
 */
package com.sollalia.vdb.vdbinterface.client.util.datasource;

import com.sollalia.util.configuration.ConfigurationParametersManager;
import com.sollalia.util.configuration.MissingConfigurationParameterException;
import com.sollalia.vdb.vdbinterface.common.datasource.DataSourceException;
import com.sollalia.vdb.vdbinterface.common.datasource.PoolConfig;
import com.sollalia.vdb.vdbinterface.common.datasource.VDBDataSource;
import com.sollalia.vdb.vdbinterface.common.kerberos.KerberosOptions;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class DataSourceLocator {
    
    
    private static final Logger LOG = Logger.getLogger(DataSourceLocator.class);
    
    /**
     * Keyed by the name each data source reports through getDataSourceName. The synchronized
     * wrapper guards single map calls, while the synchronized methods make the check-then-build in
     * getDataSource atomic.
     */
    private static Map<String, VDBDataSource> DATA_SOURCES =
        Collections.synchronizedMap(new HashMap<String, VDBDataSource>());
    
    /**
     * Every key is built as this prefix + '.' + data source name + '.' + parameter, e.g.
     * "vdbDataSource.sales.vdbURI" for a data source named "sales".
     */
    private static final String VDB_DATA_SOURCE = "vdbDataSource";
    
    private static final String VDB_URI = "vdbURI";
    
    private static final String USERNAME = "username";
    
    private static final String PASSWORD = "password";
    
    private static final String QUERY_TIMEOUT = "queryTimeout";
    
    private static final String CHUNK_TIMEOUT = "chunkTimeout";

    private static final String CHUNK_SIZE = "chunkSize";

    private static final String USER_AGENT = "userAgent";
    
    private static final String INIT_SIZE = "initSize";
    
    private static final String MAX_IDLE = "maxIdle";
    
    private static final String MIN_IDLE = "minIdle";
    
    private static final String MAX_ACTIVE = "maxActive";
    
    private static final String MAX_WAIT = "maxWait";
    
    private static final String WHEN_EXHAUSTED_ACTION = "whenExhaustedAction";
    
    private static final String TEST_ON_BORROW = "testOnBorrow";
    
    private static final String TEST_ON_RETURN = "testOnReturn";
    
    private static final String TEST_WHILE_IDLE = "testWhileIdle";
    
    private static final String POOL_ENABLED = "poolEnabled";
    
    /**
     * getDataSource dispatches on each name's index in this array, e.g. index 2 is chunkSize and
     * index 13 is poolEnabled. Reordering or inserting entries here must be mirrored in that
     * switch.
     */
    private static String[] PARAMETER_NAMES = {
        QUERY_TIMEOUT, CHUNK_TIMEOUT, CHUNK_SIZE, USER_AGENT, INIT_SIZE, MAX_IDLE, MIN_IDLE, MAX_ACTIVE,
        MAX_WAIT, WHEN_EXHAUSTED_ACTION, TEST_ON_BORROW, TEST_ON_RETURN, TEST_WHILE_IDLE, POOL_ENABLED };
    
    /**
     * Not instantiable; all state and behavior are static.
     */
    private DataSourceLocator() {
        super();
    }
    
    /**
     * Replaces any entry with the same name, so later getDataSource calls return this instance
     * instead of building one from configuration.
     */
    public static synchronized void addDataSource(VDBDataSource dataSource) {
        DATA_SOURCES.put(dataSource.getDataSourceName(), dataSource);
    }
    
    /**
     * Returns the cached instance, or builds, caches and returns a new one. A missing URI,
     * username or password, an unparsable numeric parameter, or a failing VDBDataSource
     * constructor each raise LocateDataSourceException, and nothing is cached in that case.
     */
    public static synchronized VDBDataSource getDataSource(String dataSourceName)
        throws LocateDataSourceException {
        String serverUrl = "";
        String username = "";
        String password = "";
        // Defaults kept when the matching parameter is absent: 90000 for both timeouts and
        // Long.MAX_VALUE for chunkSize.
        long queryTimeout = 90000L;
        long chunkTimeout = 90000L;
        long chunkSize = 9223372036854775807L;
        String userAgent = "";
        VDBDataSource result = DATA_SOURCES.get(dataSourceName);
        
        if (result == null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("DataSource: " + dataSourceName + " is not cached.");
            }
            try {
                serverUrl = ConfigurationParametersManager.getParameter(VDB_DATA_SOURCE + '.' + dataSourceName
                    + '.' + VDB_URI);
                username = ConfigurationParametersManager.getParameter(VDB_DATA_SOURCE + '.' + dataSourceName
                    + '.' + USERNAME);
                password = ConfigurationParametersManager.getParameter(VDB_DATA_SOURCE + '.' + dataSourceName
                    + '.' + PASSWORD);
            } catch (MissingConfigurationParameterException e) {
                // Any of the three being absent aborts before the optional parameters are read.
                throw new LocateDataSourceException("");
            }
                        
            // The loop below reads the same key again at index 3 and overwrites this value when
            // the key is present.
            userAgent = ConfigurationParametersManager.getOptionalParameter(VDB_DATA_SOURCE + '.'
                + dataSourceName + '.' + USER_AGENT);
            
            // Pooling stays on unless poolEnabled is configured.
            boolean poolEnabled = true;
            
            // Parsing pool config
            final PoolConfig poolConfig = new PoolConfig();
            // A missing key only logs at debug level and keeps the default. A value that fails
            // Long, Integer or Byte parsing stops the whole lookup. For example, chunkSize "abc"
            // throws, while an absent maxIdle leaves the PoolConfig default.
            for (int i = 0; i < PARAMETER_NAMES.length; i++) {
                try {
                    String value = ConfigurationParametersManager.getParameter(VDB_DATA_SOURCE + '.' + dataSourceName
                            + '.' + PARAMETER_NAMES[i]);
                    switch (i) {
                        case 0: queryTimeout = Long.parseLong(value); break;
                        case 1: chunkTimeout = Long.parseLong(value); break;
                        case 2: chunkSize = Long.parseLong(value); break;
                        case 3: userAgent = value; break;
                        case 4: poolConfig.setInitialSize(Integer.parseInt(value)); break;
                        case 5: poolConfig.setMaxIdle(Integer.parseInt(value)); break;
                        case 6: poolConfig.setMinIdle(Integer.parseInt(value)); break;
                        case 7: poolConfig.setMaxActive(Integer.parseInt(value)); break;
                        case 8: poolConfig.setMaxWait(Long.parseLong(value)); break;
                        case 9: poolConfig.setWhenExhaustedAction(Byte.parseByte(value)); break;
                        // Boolean parsing never fails: "true" in any letter case gives true, and
                        // any other text, such as "yes", gives false.
                        case 10: poolConfig.setTestOnBorrow(new Boolean(value)); break;
                        case 11: poolConfig.setTestOnReturn(new Boolean(value)); break;
                        case 12: poolConfig.setTestWhileIdle(new Boolean(value)); break;
                        case 13: poolEnabled = new Boolean(value); break;
                    }
                    
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Property: " + PARAMETER_NAMES[i]
                            + " value: '" + value + "'");
                    }
                } catch (MissingConfigurationParameterException e) {
                    LOG.debug("Missing parameter: '" + e.getMessage() + "' for datasource: " + dataSourceName);
                } catch (NumberFormatException e) {
                    LOG.warn("Invalid parameter type: '" + e.getMessage() + "' for datasource: "
                        + dataSourceName);
                    throw new LocateDataSourceException("Invalid parameter type: '" + e.getMessage()
                        + "' for datasource: " + dataSourceName);
                }
            }
            
            // A snapshot of the whole configuration for KerberosOptions. Entries with empty values
            // are dropped.
            Properties env = new Properties();
            
            for (Map.Entry<String, String> entry : ConfigurationParametersManager.getConfiguration().entrySet()) {
                // isNotEmpty also excludes null values, which Properties cannot store.
                if (StringUtils.isNotEmpty(entry.getValue())) {
                    env.setProperty(entry.getKey(), entry.getValue());
                }
            }
            
            KerberosOptions kerberosOptions = null;
            // Kerberos stays off unless "<prefix>useKerberos" is true. The options object then
            // receives the whole snapshot plus this data source's key prefix.
            if (ConfigurationParametersManager.getBooleanParameter(VDB_DATA_SOURCE + '.' + dataSourceName + '.'
                    + "useKerberos", false)) {
                kerberosOptions = new KerberosOptions(env, VDB_DATA_SOURCE + '.' + dataSourceName + '.');
            }

            Properties properties = new Properties();
            // The property names differ from the configuration keys: "user" instead of "username",
            // and "serverUrl" instead of "vdbURI".
            properties.setProperty("serverUrl", serverUrl);
            properties.setProperty("user", username);
            properties.setProperty("password", password);
            properties.setProperty("queryTimeout", String.valueOf(queryTimeout));
            properties.setProperty("chunkTimeout", String.valueOf(chunkTimeout));
            properties.setProperty("chunkSize", String.valueOf(chunkSize));
            properties.setProperty(POOL_ENABLED, String.valueOf(poolEnabled));
            if (dataSourceName != null) {
                properties.setProperty("datasourceName", dataSourceName);
            }
            if (userAgent != null) {
                properties.setProperty("userAgent", userAgent);
            }
            // Kerberos options are merged first. useKerberos, serverPrincipal and
            // kerberosConfigFile are then set explicitly, so they override same-named entries from
            // getOptions.
            if (null != kerberosOptions) {
                properties.putAll(kerberosOptions.getOptions());
                properties.setProperty("useKerberos", String.valueOf(true));
                if (null != kerberosOptions.getServerPrincipal()) {
                    properties.setProperty("serverPrincipal", kerberosOptions.getServerPrincipal());
                }
                if (null != kerberosOptions.getkerberosConfigFile()) {
                    properties.setProperty("kerberosConfigFile", kerberosOptions.getkerberosConfigFile());
                }
            }
            try {
                result = new VDBDataSource(properties, poolConfig);
                // Cached only after construction succeeds.
                addDataSource(result);
            } catch (DataSourceException ex) {
                LOG.warn("Error creating datasource");
                throw new LocateDataSourceException("");
            }
        }
        
        return result;
    }
    
    /**
     * Throws with the name as its message when no entry exists. This method only drops the map
     * entry and does nothing else to the removed data source.
     */
    public static synchronized void removeDataSource(String dataSourceName)
        throws LocateDataSourceException {
        if (DATA_SOURCES.remove(dataSourceName) == null) {
            throw new LocateDataSourceException(dataSourceName);
        } else {
            LOG.info("DataSource removed successfully.");
        }
    }
}
