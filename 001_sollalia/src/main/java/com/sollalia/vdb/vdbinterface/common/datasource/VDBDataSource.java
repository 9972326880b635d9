/*
 * Reads connection settings once from a Properties map, normalizes the timeouts and chunk size,
 * and writes those normalized values back into the caller's map. Each getConnection call then
 * builds a fresh Properties object from the stored fields and hands it to
 * ProxyVDBConnectionUtil.newVDBConnectionInstance, recording how long the connection took to open.
 * Nothing is pooled: isPoolEnabled reports false, and invalidateConnections, disablePool and close
 * do nothing. Setters that change fields therefore affect only connections created afterwards.
 * Optional settings are forwarded only when set, so the connection side applies its own defaults
 * for anything left out.
 */
package com.sollalia.vdb.vdbinterface.common.datasource;

import com.sollalia.shaded.org.apache.commons.lang3.BooleanUtils;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.engine.session.DBSession;
import com.sollalia.vdb.vdbinterface.common.connection.GenericConnection;
import com.sollalia.vdb.vdbinterface.common.connection.GenericConnectionException;
import com.sollalia.vdb.vdbinterface.common.connection.ProxyVDBConnectionUtil;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnectionException;
import com.sollalia.vdb.vdbinterface.common.kerberos.KerberosOptions;
import com.sollalia.vdb.vdbinterface.common.tls.TlsConnectionProperties;

import java.util.Properties;

/**
 * A non-pooling data source whose fields are filled by the constructor and copied into a new
 * property set on every connection request.
 */
public class VDBDataSource extends GenericDataSource {
    private static final SollaliaLog _log = SollaliaLogger.getSollaliaLogger(VDBDataSource.class.getName());

    /**
     * Pool status value meaning the connection pool is enabled.
     */
    public static final boolean POOL_ENABLED = true;

    /**
     * Pool status value meaning the connection pool is disabled.
     */
    public static final boolean POOL_DISABLED = false;

    /**
     * Default option for pool status if not set
     */
    public static final boolean DEFAULT_POOL_STATUS = POOL_ENABLED;

    /**
     * Server URL
     */
    private String _dbURI;
    private String _userName;
    private String _userPwd;
    private String _userAgent;
    private String forceSSL; // "", "true" or "false". Must be a string to have three status
    private final TlsConnectionProperties tlsConnectionProperties;
    private String wanOptimizedCalls; // "", "true" or "false". Must be a string to have three status
    private String _accessInterface;
    private final String _clientIp;
    private final String _intermediateClientIp;
    private final String _webServiceName;
    private final String webServiceDatabase;

	/**
	 * Holds Long.MAX_VALUE when the configured query timeout was 0, and 90000 when the property
	 * was missing or not a number.
	 */
	private long _queryTimeout;
    private long _chunkTimeout;
    /**
     * Long.MAX_VALUE when chunkSize is absent or cannot be parsed, which means no size limit.
     */
    private long _chunkSize;

    /**
     * Defaults to 120000 when connectTimeout is absent; a present but non-numeric value makes the
     * constructor throw NumberFormatException.
     */
    private final long connectTimeout;
    /**
     * Null means the property was not given, and getConnection then leaves tlsHandshakeTimeout out
     * so the connection side uses its own value.
     */
    private final Long tlsHandshakeTimeout;

    private boolean describeNationalCharTypesAsBasicTypes = false;

    /**
     * Non-null only when useKerberos parsed as true; getConnection uses this as the switch for
     * sending every Kerberos property.
     */
    private KerberosOptions kerberosOptions = null;
    /**
     * Read only inside the Kerberos branch, so it stays null whenever Kerberos is off.
     */
    private String clientToken = null;
    /**
     * Set from SAMLResponse when useSAML is true, or later through setSamlResponse; a non-empty
     * value turns SAML on in getConnection.
     */
    private String samlResponse = null;
    private String spEntityId = null;
    private String assertionConsumerURL = null;
    /**
     * Filled only when useOAuth2 is true; a non-empty value makes getConnection send useOAuth2 and
     * accessToken.
     */
    private String oauthToken = null;
    private String dndToken = null;

    private boolean noAuth = false;
    private boolean wanOptimized = false;

    /**
     * Defaults to true; the constructor writes this default back into the input properties when
     * the key is missing or empty.
     */
    protected boolean reuseSockets = true;

    /**
     * When set, new connections are requested with the connection result data option
     */
    private boolean returnConnectionResultData = false;

    /**
     * Only the exact lowercase string "true" enables it, unlike
     * describeNationalCharTypesAsBasicTypes, which ignores case.
     */
    private boolean asynchronousClose = false;

    /**
     * Allows the use of compression in data transport
     */
    private Boolean nativeCompress;

    /**
     * Keepalive interval. When null, the server default is used
     */
    private Integer keepAlive;

    /**
     * Whether keepalive is also used on idle connections
     */
    private boolean idleKeepAlive = false;

    /**
     * The constructor always overwrites this from the sendSniHeader property, so it ends up true
     * only when that property parses as true.
     */
    private boolean sendSniHeader = true;

    /**
     * Whether to enable logging of native calls
     */
    private boolean loggingNativeCalls;

    /**
     * Forwarded to new connections only when non-empty.
     */
    private String clientUpdateVersion;

    private String infrastructureProvider;

    private String infrastructureRegion;

    /**
     * Forwarded only when it is not blank, so a value made only of whitespace is left out.
     */
    private String customAuthId;

    /**
     * Reads every setting from the given properties and writes the resolved reuseSockets,
     * queryTimeout, chunkTimeout and chunkSize back into that same object. Bad numeric values for
     * keepAlive, connectTimeout or tlsHandshakeTimeout throw NumberFormatException out of the
     * constructor.
     */
    public VDBDataSource(Properties properties) throws DataSourceException {
        super(properties.getProperty("datasourceName", ""),
            properties.getProperty("description", ""));
        // An empty string counts as unset here, so reuseSockets="" keeps the default true.
        String propertyReuseSockets = properties.getProperty("reuseSockets");
        if (StringUtils.isNotEmpty(propertyReuseSockets)) {
            reuseSockets = Boolean.parseBoolean(propertyReuseSockets);
        } else {
            properties.setProperty("reuseSockets", String.valueOf(reuseSockets));
        }
        _dbURI = properties.getProperty("serverUrl", "");
        _userName = properties.getProperty("user", "");
        _userPwd = properties.getProperty("password", "");
        _userAgent = properties.getProperty("userAgent", "");
        _clientIp = properties.getProperty("clientIp", "");
        forceSSL = properties.getProperty(
            "ssl", "");
        this.tlsConnectionProperties = new TlsConnectionProperties(properties);
        // Integer.valueOf is not guarded, so keepAlive="abc" throws; when the key is absent,
        // keepAlive stays null.
        String keepAliveProperty = properties.getProperty("keepAlive");
        if (keepAliveProperty != null) {
            keepAlive = Integer.valueOf(keepAliveProperty);
        }
        String idleKeepAliveProperty = properties.getProperty("idleKeepAlive");
        if (idleKeepAliveProperty != null) {
            idleKeepAlive = Boolean.parseBoolean(idleKeepAliveProperty);
        }
        sendSniHeader = Boolean.parseBoolean(properties.getProperty("sendSniHeader"));
        // The property key is loggerNativeCalls, while the field is named loggingNativeCalls.
        loggingNativeCalls = Boolean.parseBoolean(properties.getProperty("loggerNativeCalls"));
        wanOptimizedCalls = properties.getProperty(
                "wanOptimizedCalls", "");
        _intermediateClientIp = properties.getProperty(
                "intermediateClientIp", "");
        _accessInterface = properties.getProperty("accessInterface", "");
        this._webServiceName = properties.getProperty("webServiceName","");
        this.webServiceDatabase = properties.getProperty("webServiceDatabase","");
        noAuth = Boolean.parseBoolean(properties.getProperty("noAuth"));
        wanOptimized = Boolean.parseBoolean(properties.getProperty("wanOptimized"));

        // nativeCompress takes precedence over compress. For example, with nativeCompress absent
        // and compress="TRUE" the result is true; with neither key present the field stays null.
        String nativeCompressPropertyValue = properties.getProperty("nativeCompress");
        if (nativeCompressPropertyValue == null) {
            String compressPropertyValue = properties.getProperty("compress");
            if (compressPropertyValue != null) {
                nativeCompress = Boolean.parseBoolean(compressPropertyValue);
            }
        } else {
            nativeCompress = Boolean.parseBoolean(nativeCompressPropertyValue);
        }


        // The comparison ignores case, so "TRUE" also enables this option.
        this.describeNationalCharTypesAsBasicTypes = "true".equalsIgnoreCase(
                properties.getProperty(
                    "describeNationalCharTypesAsBasicTypes"));

        //Only "true" enables it
        this.asynchronousClose = "true".equals(properties.getProperty("asynchronousClose"));

        // Long.parseLong(null) and non-numeric text both throw and are caught, so a missing or bad
        // queryTimeout becomes 90000.
        long queryTimeoutValue;
        try {
            queryTimeoutValue = Long.parseLong(properties.getProperty("queryTimeout"));
        } catch (Exception e) {
            queryTimeoutValue = 90000L;
        }

        // Follows the same fallback as queryTimeout: a missing or unparsable chunkTimeout becomes
        // 90000.
        long chunkTimeoutValue;
        try {
            chunkTimeoutValue = Long.parseLong(properties.getProperty("chunkTimeout"));
        } catch (Exception e) {
            chunkTimeoutValue = 90000L;
        }

        this.connectTimeout = Long.parseLong(properties.getProperty("connectTimeout",
                String.valueOf(120000L)));

        String tlsHandshakeTimeofutProperty = properties.getProperty("tlsHandshakeTimeout", null);
        // The value is parsed without a try block, so a non-numeric tlsHandshakeTimeout stops
        // construction.
        tlsHandshakeTimeout = tlsHandshakeTimeofutProperty != null ? Long.valueOf(tlsHandshakeTimeofutProperty) : null;

        //0 means no timeout
        _queryTimeout = queryTimeoutValue == 0? Long.MAX_VALUE:queryTimeoutValue;
        // The normalized value is written back, so a caller that passed queryTimeout=0 will find
        // String.valueOf(Long.MAX_VALUE) in its properties afterwards.
        properties.setProperty("queryTimeout", String.valueOf(_queryTimeout));

        // Gives 0 the same no-timeout meaning as for the query timeout and writes the result back
        // to the input.
        _chunkTimeout = chunkTimeoutValue == 0?Long.MAX_VALUE:chunkTimeoutValue;
        properties.setProperty("chunkTimeout", String.valueOf(_chunkTimeout));

        try {
            _chunkSize = Long.parseLong(properties.getProperty("chunkSize"));
        } catch (Exception e) {
            //No chunk size limit by default
            _chunkSize = Long.MAX_VALUE;
        }
        // Writes the resolved size back, including Long.MAX_VALUE when no valid chunkSize was
        // given.
        properties.setProperty("chunkSize", String.valueOf(_chunkSize));

        // The Kerberos options and client token are read only when useKerberos is true; otherwise
        // both stay null.
        if (Boolean.parseBoolean(properties.getProperty("useKerberos"))) {
            kerberosOptions = new KerberosOptions(properties, null);
            clientToken = properties.getProperty("KRBClientToken");
        }

        // The SAML fields are read only when useSAML is true; spEntityId and assertionConsumerURL
        // may still be null.
        if (Boolean.parseBoolean(properties.getProperty("useSAML"))) {
            samlResponse = properties.getProperty("SAMLResponse");
            spEntityId = properties.getProperty("spEntityId");
            assertionConsumerURL = properties.getProperty("assertionConsumerURL");
        }

        if (Boolean.parseBoolean(properties.getProperty("useOAuth2"))) {
            oauthToken = properties.getProperty("accessToken");
        }

        // The dndToken is kept only when useDndToken is true.
        if (Boolean.parseBoolean(properties.getProperty("useDndToken"))) {
            dndToken = properties.getProperty("dndToken");
        }

        clientUpdateVersion = properties.getProperty("clientUpdateVersion");

        // Defaults to an empty string, which getConnection treats as not set.
        infrastructureProvider = properties.getProperty("infrastructureProvider", StringUtils.EMPTY);
        infrastructureRegion = properties.getProperty("infrastructureRegion", StringUtils.EMPTY);

        customAuthId=properties.getProperty("customAuthId", StringUtils.EMPTY);
    }




    /**
     * The pool settings are not used: this data source keeps no pool.
     */
    public VDBDataSource(Properties properties, PoolConfig poolConfig) throws DataSourceException {
        this(properties);
    }

    @Override
    public GenericConnection obtainConnection(DBSession parentSession) throws GenericConnectionException {
        try {
            return getConnection();
        } catch (Exception e) {
            throw new GenericConnectionException(e.getMessage());
        }
    }

    /**
     * Builds a new property set from the current field values and opens a new connection each
     * time; nothing is reused between calls.
     */
    public VDBConnection getConnection()
            throws VDBConnectionException {

        try {
            VDBConnection connection;

            //Needed to know the time consumed for the connection
            long beginTime = 0;

            // Taken before the properties are built, so the stored connection time also covers the
            // property building and the connection instance setup.
            beginTime = System.currentTimeMillis();

            if (_log.isInfoEnabled()) {
                _log.info("working without pool.");
            }

            // A fresh object holding only the keys forwarded below, not the original constructor
            // properties.
            Properties properties = new Properties();
            if (this.kerberosOptions != null) {
                properties.setProperty("useKerberos", String.valueOf(true));
                if (this.kerberosOptions.getServerPrincipal()!= null) {
                    properties.setProperty("serverPrincipal",
                            this.kerberosOptions.getServerPrincipal());
                }
                if (this.kerberosOptions.getkerberosConfigFile() != null){
                    properties.setProperty("kerberosConfigFile",
                            this.kerberosOptions.getkerberosConfigFile());
                }
                if (this.kerberosOptions.getUserGSSCredential() != null) {
                    // put is used instead of setProperty because the credential is an object, not
                    // a string.
                    properties.put("userGSSCredential",
                            this.kerberosOptions.getUserGSSCredential());
                }
                // Added after the explicit keys, so a Kerberos option with the same name replaces
                // serverPrincipal or kerberosConfigFile set just above.
                properties.putAll(this.kerberosOptions.getOptions());

                // Set after putAll, so the stored client token wins over any KRBClientToken key in
                // the Kerberos options.
                if (this.clientToken != null) {
                    properties.setProperty("KRBClientToken", this.clientToken);
                }
            }

            // SAML turns on whenever samlResponse is non-empty, even if it came from
            // setSamlResponse while useSAML was false at construction.
            if (StringUtils.isNotEmpty(this.samlResponse)) {
                properties.setProperty("useSAML", String.valueOf(true));
                properties.setProperty("SAMLResponse", this.samlResponse);
                if (this.spEntityId != null) {
                    properties.setProperty("spEntityId", this.spEntityId);
                }
                if (this.assertionConsumerURL != null) {
                    properties.setProperty("assertionConsumerURL", this.assertionConsumerURL);
                }
            }

            if (StringUtils.isNotEmpty(this.oauthToken)) {
                properties.setProperty("useOAuth2", String.valueOf(true));
                properties.setProperty("accessToken", this.oauthToken);
            }

            if (StringUtils.isNotEmpty(this.dndToken)) {
                properties.setProperty("useDndToken", String.valueOf(true));
                properties.setProperty("dndToken", this.dndToken);
            }

            // Credentials, server URL, timeouts, chunk size, reuseSockets and asynchronousClose
            // are always sent, even when they are empty strings or Long.MAX_VALUE.
            properties.setProperty("user", _userName);
            properties.setProperty("password", _userPwd);
            properties.setProperty("serverUrl", _dbURI);
            properties.setProperty("queryTimeout", String.valueOf(_queryTimeout));
            properties.setProperty("chunkTimeout", String.valueOf(_chunkTimeout));
            properties.setProperty("chunkSize", String.valueOf(_chunkSize));
            properties.setProperty("connectTimeout", String.valueOf(connectTimeout));
            if (tlsHandshakeTimeout != null) {
                properties.setProperty("tlsHandshakeTimeout", String.valueOf(tlsHandshakeTimeout));
            }
            properties.setProperty("reuseSockets", String.valueOf(reuseSockets));
            properties.setProperty("asynchronousClose", String.valueOf(asynchronousClose));

            // Optional string settings from here on are sent only when non-empty, so the
            // connection side applies its defaults for empty values.
            if (StringUtils.isNotEmpty(_accessInterface)) {
                properties.setProperty("accessInterface", _accessInterface);
            }

            if (StringUtils.isNotEmpty(_clientIp)) {
                properties.setProperty("clientIp", _clientIp);
            }

            if (StringUtils.isNotEmpty(_intermediateClientIp)) {
                properties.setProperty("intermediateClientIp", _intermediateClientIp);

            }

            if (StringUtils.isNotEmpty(_webServiceName)) {
                properties.setProperty("webServiceName", _webServiceName);
            }

            if (StringUtils.isNotEmpty(webServiceDatabase)) {
                properties.setProperty("webServiceDatabase", webServiceDatabase);
            }

            if (StringUtils.isNotEmpty(_userAgent)) {
                properties.setProperty("userAgent", _userAgent);
            }

            // forceSSL has three states; an empty string sends nothing, while "true" or "false" is
            // forwarded as given.
            if (StringUtils.isNotEmpty(forceSSL)) {
                properties.setProperty("ssl", forceSSL);
            }

            // The trust store password is sent only together with a non-blank trust store path; a
            // password without a path is dropped.
            if (tlsConnectionProperties != null) {
                if (tlsConnectionProperties.isSslTrustServerCertificate()) {
                    properties.setProperty("sslTrustServerCertificate", Boolean.TRUE.toString());
                }
                if (StringUtils.isNotBlank(tlsConnectionProperties.getSslTrustStorePath())) {
                    properties.setProperty("sslTrustStoreLocation", tlsConnectionProperties.getSslTrustStorePath());
                    if (StringUtils.isNotBlank(tlsConnectionProperties.getSslTrustStorePassword())) {
                        properties.setProperty("sslTrustStorePassword",
                                tlsConnectionProperties.getSslTrustStorePassword());
                    }
                }
            }

            if (StringUtils.isNotEmpty(wanOptimizedCalls)) {
                properties.setProperty("wanOptimizedCalls", wanOptimizedCalls);
            }

            // Only the true value is sent; false is expressed by leaving the key out.
            if (this.describeNationalCharTypesAsBasicTypes) {
                properties.setProperty(
                        "describeNationalCharTypesAsBasicTypes",
                        String.valueOf(this.describeNationalCharTypesAsBasicTypes));
            }

            if (noAuth) {
                properties.setProperty("noAuth", "true");
            }

            if (wanOptimized) {
                properties.setProperty("wanOptimized", "true");
            }

            // This can only become true through setReturnConnectionResultData; the constructor
            // never reads a property for it.
            if(returnConnectionResultData) {
                properties.setProperty("connectionResultData", "true");
            }

            // Null means neither nativeCompress nor compress was given, so the key is left out.
            if (nativeCompress != null) {
                properties.setProperty("nativeCompress", String.valueOf(nativeCompress));
            }

            // if keepAlive is null, default defined by server or int value
            if (keepAlive != null) {
                properties.setProperty("keepAlive", String.valueOf(keepAlive));
            }

            // Unlike the optional flags, idleKeepAlive is always sent, including when it is false.
            properties.setProperty("idleKeepAlive", String.valueOf(idleKeepAlive));
            if (sendSniHeader) {
                properties.setProperty("sendSniHeader", String.valueOf(true));
            }

            if (loggingNativeCalls) {
                properties.setProperty("loggerNativeCalls", String.valueOf(true));
            }

            if(StringUtils.isNotEmpty(clientUpdateVersion)) {
                properties.setProperty("clientUpdateVersion", clientUpdateVersion);
            }

            if(StringUtils.isNotEmpty(infrastructureProvider)) {
                properties.setProperty("infrastructureProvider", infrastructureProvider);
            }

            if(StringUtils.isNotEmpty(infrastructureRegion)) {
                properties.setProperty("infrastructureRegion", infrastructureRegion);
            }

            // This check is isNotBlank while its neighbours use isNotEmpty, so a value made only
            // of whitespace is not sent.
            if (StringUtils.isNotBlank(customAuthId)) {
                properties.setProperty("customAuthId", customAuthId);
            }

            // Create and connect a new VDBConnection instance
            connection = ProxyVDBConnectionUtil.newVDBConnectionInstance(properties);

            // Records the elapsed milliseconds since beginTime on the new connection.
            connection.setConnectionTime(System.currentTimeMillis() - beginTime);

            return connection;

        } catch (VDBConnectionException vdbException) {
            throw vdbException;
        } catch (Exception e){
            throw new VDBConnectionException(e.getMessage(), e);
        }

    }

    /**
     * Always reports the pool as disabled, whatever the POOL constants or the pool configuration
     * passed in.
     */
    public boolean isPoolEnabled() {
        return POOL_DISABLED;

    }

    /**
     * Does nothing, since no pool exists to disable.
     */
    public void disablePool() {
    }

    public long getChunkTimeout() {
        return _chunkTimeout;
    }

    public String getAccessInterface() {
        return _accessInterface;
    }

    public void setAccessInterface(String accessInterface) {
        this._accessInterface = accessInterface;
    }

    public String getWebServiceName() {
        return _webServiceName;
    }

    public String getWebServiceDatabase() {
        return webServiceDatabase;
    }

    public String getClientIp() {
        return _clientIp;
    }

    /**
     * A null nativeCompress, meaning neither property was given, counts as false.
     */
    public boolean isNativeCompress() {
        return BooleanUtils.isTrue(nativeCompress);
    }

    public Integer getKeepAlive() {
        return keepAlive;
    }

    public boolean isIdleKeepAlive() {
        return idleKeepAlive;
    }

    public boolean isSendSniHeader() {
        return sendSniHeader;
    }

    /**
     * Does nothing because no connections are kept; the synchronized setters still call it before
     * assigning a value.
     */
    protected synchronized void invalidateConnections() throws DataSourceException {
        // DO NOTHING
    }

    /**
     * The value is stored as given; a 0 here is not turned into Long.MAX_VALUE the way the
     * constructor does it.
     */
    public synchronized void setChunkTimeout(long chunkTimeout)
            throws DataSourceException {
        this._chunkTimeout = chunkTimeout;
    }

    public String getDbURI() {
        return _dbURI;
    }

    /**
     * The new URI is used only by later getConnection calls; connections already handed out keep
     * their own settings.
     */
    public synchronized void setDbURI(String dbURI)
            throws DataSourceException {
        invalidateConnections();
        this._dbURI = dbURI;
    }

    public long getQueryTimeout() {
        return _queryTimeout;
    }

    /**
     * Stored as given, without the constructor's mapping of 0 to Long.MAX_VALUE.
     */
    public synchronized void setQueryTimeout(long queryTimeout)
            throws DataSourceException {
        invalidateConnections();
        this._queryTimeout = queryTimeout;
    }

    public String getUserName() {
        return _userName;
    }

    public synchronized void setUserName(String userName)
            throws DataSourceException {
        invalidateConnections();
        this._userName = userName;
    }

    public String getUserPwd() {
        return _userPwd;
    }

    public synchronized void setUserPwd(String userPwd)
            throws DataSourceException {
        invalidateConnections();
        this._userPwd = userPwd;
    }

    /**
     * Synchronized like its setter, so a reader sees a value written under the same lock.
     */
    public synchronized String getCustomAuthId() { return customAuthId; }

    public synchronized void setCustomAuthId(String customAuthId) throws DataSourceException
    {
        invalidateConnections();
        this.customAuthId = customAuthId;
    }

    public long getChunkSize() {
        return _chunkSize;
    }

    /**
     * Not synchronized and does not call invalidateConnections, unlike most other setters.
     */
    public void setChunkSize(long chunkSize) {
        this._chunkSize = chunkSize;
    }

    public String getUserAgent() {
        return _userAgent;
    }


    public boolean isWanOptimized() {
        return wanOptimized;
    }

    /**
     * Delegates to isNativeCompress, so the compress and nativeCompress settings report the same
     * answer.
     */
    public boolean isCompress() {
        return isNativeCompress();
    }

    public void setWanOptimized(boolean wanOptimized) {
        this.wanOptimized = wanOptimized;
    }

    public void setUserAgent(final String userAgent) {
        this._userAgent = userAgent;
    }

    /**
     * Returns false both for an empty value and for "false"; only a string that parses as true
     * gives true.
     */
    public boolean isForceSSL() {
        if (Boolean.parseBoolean(forceSSL)) {
            return true;
        }
        return false;
    }

    /**
     * Passing false leaves the stored value unchanged, so a value of "true" cannot be cleared
     * through this method.
     */
    public void setForceSSL(boolean forceSSL) {
        if (forceSSL) {
            this.forceSSL = Boolean.TRUE.toString();
        }
    }

    public KerberosOptions getKerberosOptions() {
        return kerberosOptions;
    }

    /**
     * A non-empty value enables SAML in later getConnection calls even if useSAML was not set at
     * construction.
     */
    public void setSamlResponse(String samlResponse) {
        this.samlResponse = samlResponse;
    }

    public String getSamlResponse() {
        return samlResponse;
    }

    public String getSpEntityId() {
        return spEntityId;
    }



    public String getAssertionConsumerURL() {
        return assertionConsumerURL;
    }

    /**
     * Makes later connections request the connectionResultData option.
     */
    public void setReturnConnectionResultData(boolean returnConnectionResultData) {
        this.returnConnectionResultData = returnConnectionResultData;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public Long getTlsHandshakeTimeout() {
        return tlsHandshakeTimeout;
    }

    public String getClientUpdateVersion() {
        return clientUpdateVersion;
    }

    public void setClientUpdateVersion(String clientUpdateVersion) {
        this.clientUpdateVersion = clientUpdateVersion;
    }

    /**
     * Does nothing, since no connections or pool are kept here.
     */
    public void close() {
        // DO NOTHING
    }

    @Override
    public String getDataSourceType() {
        // A fixed type name for this data source.
        return "VDB";
    }

    public String getInfrastructureProvider() {
        return infrastructureProvider;
    }

    public void setInfrastructureProvider(String infrastructureProvider) {
        this.infrastructureProvider = infrastructureProvider;
    }

    public String getInfrastructureRegion() {
        return infrastructureRegion;
    }

    public void setInfrastructureRegion(String infrastructureRegion) {
        this.infrastructureRegion = infrastructureRegion;
    }
}
