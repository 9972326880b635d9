/*
 * Registers the driver at class load, reads default parameter values from configuration, and
 * merges a connection URL with a Properties object into one property set for opening a connection.
 * connect parses the query string with getUrlParams. That method starts from the configured
 * defaults, rejects unknown names and fails on malformed pairs. The parsed values only fill
 * properties the caller left empty. connect then fixes the access interface, applies logging
 * settings and builds a connection only when acceptsURL matches. The static driverParams map is
 * shared by URL parsing and by the getPropertyInfo report.
 */
package com.sollalia.vdb.jdbcdriver;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.denodoplatform.vo.SollaliaBuildVersion;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.util.logging.JULSollaliaLogImpl;
import com.sollalia.vdb.jdbcdriver.configuration.ConfigurationParametersManager;
import com.sollalia.vdb.jdbcdriver.exception.InvalidURLParameterException;
import com.sollalia.vdb.jdbcdriver.exception.MalformedURLException;
import com.sollalia.vdb.vdbinterface.client.AbstractVDBProxy;
import com.sollalia.vdb.vdbinterface.common.connection.ConnectionConstants;
import com.sollalia.vdb.vdbinterface.common.connection.ODBCProperties;

import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This is main driver class. It is a communication channel between
 * application and remote system. Returns a Connection object if
 * successful connection obtained.
 */
public class VDBJDBCDriver implements Driver {

    private static final SollaliaLog _log = SollaliaLogger.getSollaliaLogger("com.sollalia.vdb.jdbcdriver.VDBJDBCDriver");

    /**
     * The same array object is assigned as the choices of many DriverPropertyInfo instances, so
     * changing one of its elements changes the choices shown for all of them.
     */
    private static final String[] PARAMETER_BOOLEAN_CHOICES = new String[]{"true", "false"};

    /**
     * Set once in the static block; they keep the int default of 0 if reading or parsing the build
     * version fails there.
     */
    protected static int majorVersion, minorVersion;

    /**
     * Driver update number
     */
    private static String driverUpdateVersion;

    /**
     * This holds the regular expression pattern to determine if the URL connects to
     * VDB
     */
    private static final Pattern urlPattern = Pattern.
        compile("jdbc:(?:vdb|denodo)://([\\w|.|-]+)(:\\d+)?/([-a-zA-Z0-9+&*@#/%=~_|!:,.;]*)(\\?(.*))?");

    /**
     * Connection attempt URL
     */
    protected String sURL = "";

    /**
     * Filled once at class load with one entry per name in datasourceParamNames, in array order.
     * Its keys also count as accepted URL parameter names in checkValidParamName. getUrlParams
     * copies it as the starting set of every parse, and getPropertyInfo reads its values as
     * reported defaults.
     */
    private static Map<String, String> driverParams = new HashMap<String, String>();

    /**
     * Combined with a parameter name and CONFIGURATION_PARAMS_DEFAULT_VALUE_SUFFIX to form a
     * configuration key, for example "vdbDataSource.chunkSize.defaultValue".
     */
    public static final String DATASOURCE_CONFIGURATION_PREFIX = "vdbDataSource.";

    public static final String CONFIGURATION_PARAMS_DEFAULT_VALUE_SUFFIX = ".defaultValue";

    static final String PARAM_ADJUST_SCALE_OF_DECIMAL_VALUES = "adjustScaleOfDecimalValues";

    /**
     * Each of these names gets a configured default and becomes a key of driverParams, which is
     * why "user" and "password" are accepted in the URL even though validParamNameList does not
     * hold them.
     */
    private final static String[] datasourceParamNames = {
        "queryTimeout",
        "chunkTimeout",
        "chunkSize", "reuseRegistrySocket",
        "pingQuery",
        "pingQueryTimeout",
        "user",
        "password"};

    /**
     * Extra names getUrlParams accepts in the URL besides the keys of driverParams; any other name
     * there fails with InvalidURLParameterException.
     */
    private final static Set<String> validParamNameList =
            new HashSet<>(Arrays.asList("i18n", "identifiersUppercase",
            "publishViewsAsTables", "userAgent", "autoCommit",
            "useKerberos", "userGSSCredential", "ssl",
            "sslTrustServerCertificate", "sslTrustStoreLocation",
            "sslTrustStorePassword", "sollaliaNativeInterface",
            "wanOptimizedCalls", "wanOptimized",
            "describeNationalCharTypesAsBasicTypes",
            "noAuth", "compress",
            "publishCatalogsAsSchemas", "nativeCompress",
            "keepAlive", "idleKeepAlive", "sendSniHeader",
            "connectTimeout", "tlsHandshakeTimeout",
            PARAM_ADJUST_SCALE_OF_DECIMAL_VALUES,
            // OAuth2 params
            "useOAuth2", "accessToken", "tokenEndpoint",
            "clientId", "clientSecret", "scope",
            "extraParams","useIdToken", "oauthSSLVerify",
            // Logging params
            "loggerLevel", "loggerFile",
            "loggerConsole", "loggerNativeCalls",
            "infrastructureProvider",
            "infrastructureRegion"));

    static {
        // Register the JDBC driver with DriverManager
        try {
            // Registration comes first, inside the outer try; if it throws SQLException, control
            // jumps to the outer catch and no defaults or version numbers are loaded at all.
            DriverManager.registerDriver(new VDBJDBCDriver());
            try {
                // If any lookup throws, the loop stops and later names never become keys of
                // driverParams, so those names are then rejected when they appear in a URL.
                for (int i = 0; i < datasourceParamNames.length; i++) {
                    String paramName = datasourceParamNames[i];
                    String parameter = ConfigurationParametersManager.getParameter(
                    VDBJDBCDriver.DATASOURCE_CONFIGURATION_PREFIX + paramName +
                    VDBJDBCDriver.CONFIGURATION_PARAMS_DEFAULT_VALUE_SUFFIX);
                    // The key is stored even when the configured value is null, so the name still
                    // counts as valid for URL parsing.
                    driverParams.put(paramName, parameter);
                }
                // Get the driver version
                SollaliaBuildVersion version = new SollaliaBuildVersion();
                // Integer.parseInt throws NumberFormatException on a non-numeric version; the
                // inner catch then leaves minorVersion at 0 and driverUpdateVersion at null.
                majorVersion = Integer.parseInt(version.getMajorVersion());
                minorVersion = Integer.parseInt(version.getMinorVersion());
                //Get the driver update number.
                driverUpdateVersion =
                ConfigurationParametersManager.
                getOptionalParameter(
                "VDBJDBCDatabaseMetadata.driverUpdateVersion");
            } catch (Exception e) {
                _log.error("Error: " + e.getMessage());
            }
        } catch (SQLException e) {
            _log.error("Error : " + e.getMessage());
        }
    }

    /**
     * Tries to make a database connection to the given URL.
     * This driver recognises the URL prefix {@code vdb:} as well
     * as {@code sollalia:} and provides access to VDB.
     *
     * The parameters can be provided either in the URL or in a {@code
     * Properties} instance passed to this method. In case of duplicate
     * parameters, the {@code Properties} instance takes precedence over the
     * value from the URL.
     *
     * The URL format is as follows:
     *
     * <URL> = "jdbc:vdb://" &lt;Host&gt; [":" &lt;Port&gt;] "/" &lt;Database&gt; ["?" &lt;Param&gt;] ["&" &lt;Param&gt;]*
     *
     * The most used parameters are:
     *
     * <ul>
     * <li>user: the user on whose behalf the connection is being made.</li>
     * <li>password: the user's password.</li>
     * </ul>
     *
     * If any other unsupported parameter is provided, a {@link SQLException}
     * will be thrown.
     *
     */
	public Connection connect( final String sURL, final Properties arg)
	throws SQLException {
		// Properties(Properties) does not copy entries: arg becomes the default list, which
		// getProperty falls back to, while get() and the object's own entries start out empty.
		// Setting a value here therefore never changes the caller's object.
		final Properties properties = arg instanceof ODBCProperties ?
                new ODBCProperties(arg) : new Properties(arg);

		// Only the part of the URL before "?" and the user name are logged, so a password given in
		// the query string or in the properties stays out of the log.
		_log.info("connect: URL=" + urlWithoutParams(sURL) + " Properties=" + properties.getProperty("user", ""));

		// Stays null when acceptsURL rejects the URL, which is the value DriverManager expects
		// from a driver that does not handle that URL.
		Connection connection = null;

		// Save URL string
		this.sURL = sURL;
		// Set default attributes
        if (arg.get("userGSSCredential") != null) {
            // Copied with put because a GSS credential is not a String. getProperty ignores
            // non-String values, and get() on the new object does not look at its defaults, so
            // without this copy the credential would be lost.
            properties.put("userGSSCredential",
                    arg.get("userGSSCredential"));
        }
        // An empty string marks the user as not given, so a user from the URL can still fill it in
        // the loop below.
        if (properties.getProperty("user") == null) {
            properties.setProperty("user", "");
        }
        if (properties.getProperty("password") == null) {
            properties.setProperty("password", "");
        }
      //Set Client Update version, if property is not set.
        if (properties.getProperty("clientUpdateVersion") == null) {
          // Blank or missing update versions from configuration are skipped, so the property is
          // only sent when it has real text.
          if (StringUtils.isNotBlank(driverUpdateVersion)) {
            properties.setProperty("clientUpdateVersion", driverUpdateVersion);
          }
        }

        Map<String, String> urlParams = null;
        try {
            // Any parse failure, including an unknown name, is rethrown as a plain SQLException
            // that carries only the original message.
            urlParams = getUrlParams(sURL);
        } catch (Exception e) {
                throw new SQLException(e.getMessage());
        }

        // Caller properties win over the URL. For example, Properties user "bob" with URL
        // "user=alice" keeps "bob", while no user in Properties gives "" above and so takes
        // "alice". The map also holds the configured defaults, so those fill empty properties too.
        for (Map.Entry<String, String> entryUrl: urlParams.entrySet()) {
            if (entryUrl.getKey().equals("user")) {
                if ("".equals(properties.getProperty("user")) &&
                        entryUrl.getValue() != null) {
                    properties.setProperty("user", entryUrl.getValue());
                }
            } else if (entryUrl.getKey().equals("password")) {
                if ("".equals(properties.getProperty("password")) &&
                        entryUrl.getValue() != null) {
                    properties.setProperty("password", entryUrl.getValue());
                }
            } else {
                // isBlank means a property set to whitespace only is also replaced by the URL
                // value or default.
                if (StringUtils.isBlank(properties.getProperty(entryUrl.getKey())) &&
                        entryUrl.getValue() != null) {
                    properties.setProperty(entryUrl.getKey(), entryUrl.getValue());
                }
            }
        }

        // Add the URL so it can be retrieved later
        if (sURL != null) {
            // The full URL, query string included, is kept for later retrieval under this key.
            properties.setProperty("dataSourceURL", sURL);
        }

        // ODBC Driver must set the access interface to ODBC
        if (properties instanceof ODBCProperties) {
            if (StringUtils.isEmpty(properties.getProperty(
                    "accessInterface", StringUtils.EMPTY))) {
                properties.put("accessInterface",
                    ConnectionConstants.AccessInterfaceType.ODBC.getName());
            }
        } else if (ConnectionConstants.AccessInterfaceType.ODATA.getName().equals(properties.getProperty(
                "accessInterface", StringUtils.EMPTY))) {
            properties.put("accessInterface",
                    ConnectionConstants.AccessInterfaceType.ODATA.getName());
        } else {
            properties.put("accessInterface",
                    ConnectionConstants.AccessInterfaceType.JDBC.getName());
        }
        // check if are set the logging properties
        addLoggingProperties(properties);

        // The URL is parsed before this check, but a non-matching URL never fails parsing:
        // getUrlParams just returns the defaults, and this branch then returns null.
        if (acceptsURL(sURL)) {
            // The connection receives the merged properties and this driver instance; nothing is
            // opened when the URL does not match.
            connection = new VDBJDBCConnection().getConnection(properties, this);
        }
		return connection;
	}

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        // Always throws, so callers cannot get a java.util.logging parent logger from this driver.
        throw new SQLFeatureNotSupportedException();
    }

	/**
     * Tells if we can connect to this kind of URL
     */
	public boolean acceptsURL(final String url) throws SQLException {
        Matcher matcher = urlPattern.matcher(url);
        return matcher.matches();
	}

    /**
     * Describes the properties that can be used to connect to the database
     */
	public DriverPropertyInfo[] getPropertyInfo( final String sURL, final java.util.Properties arg)
	throws SQLException {

        // Both arguments are ignored; the result is the same fixed list on every call, with
        // defaults taken from driverParams or written inline.
        final DriverPropertyInfo userInfo = new DriverPropertyInfo("user", "");
        final DriverPropertyInfo passwordInfo = new DriverPropertyInfo("password", "");
        // These values come from configuration read at class load and can be null when that read
        // failed or the entry is absent.
        final DriverPropertyInfo pingQueryTimeoutInfo = new DriverPropertyInfo("pingQueryTimeout",
                driverParams.get("pingQueryTimeout"));
        final DriverPropertyInfo queryTimeoutInfo = new DriverPropertyInfo("queryTimeout",
                driverParams.get("queryTimeout"));
        final DriverPropertyInfo chunkTimeoutInfo = new DriverPropertyInfo("chunkTimeout",
                driverParams.get("chunkTimeout"));
        final DriverPropertyInfo chunkSizeInfo = new DriverPropertyInfo("chunkSize",
                driverParams.get("chunkSize"));
        // The reported default of 120000 is in milliseconds, matching the description given below.
        final DriverPropertyInfo connectTimeoutInfo = new DriverPropertyInfo("connectTimeout",
                String.valueOf(120000L));
        final DriverPropertyInfo pingQueryInfo = new DriverPropertyInfo("pingQuery",
                driverParams.get("pingQuery"));
        final DriverPropertyInfo describeNationalCharTypesAsBasicTypesInfo = new DriverPropertyInfo("describeNationalCharTypesAsBasicTypes",
                String.valueOf(false));
        final DriverPropertyInfo autoCommitInfo = new DriverPropertyInfo(
                "autoCommit",
                VDBJDBCConnection.PARAM_AUTO_COMMIT_DEFAULT_VALUE);
        // they are added to the DriverProperties as documentation, but are
        // empty because they do not currently have default values
        final DriverPropertyInfo i18nInfo = new DriverPropertyInfo(
                "i18n", "");
        final DriverPropertyInfo identifiersUppercaseInfo = new DriverPropertyInfo(
                "identifiersUppercase",
                VDBJDBCConnection.PARAM_IDENTIFIERS_UPPERCASE_DEFAULT_VALUE);
        final DriverPropertyInfo publishCatalogsAsSchemasInfo = new DriverPropertyInfo(
                "publishCatalogsAsSchemas",
                VDBJDBCConnection.PARAM_PUBLISH_CATALOGS_AS_SCHEMAS_DEFAULT_VALUE);
        final DriverPropertyInfo publishViewsAsTablesInfo = new DriverPropertyInfo(
                "publishViewsAsTables",
                VDBJDBCConnection.PARAM_PUBLISH_VIEWS_AS_TABLES_DEFAULT_VALUE);
        final DriverPropertyInfo sslInfo = new DriverPropertyInfo("ssl",
                String.valueOf(false));
        final DriverPropertyInfo sslTrustServerCertificateInfo = new DriverPropertyInfo(
                "sslTrustServerCertificate",
                String.valueOf(false));
        final DriverPropertyInfo sslTrustStoreLocationInfo = new DriverPropertyInfo(
                "sslTrustStoreLocation", "");
        final DriverPropertyInfo sslTrustStorePasswordInfo = new DriverPropertyInfo(
                "sslTrustStorePassword", "");
        final DriverPropertyInfo userAgentInfo = new DriverPropertyInfo(
                "userAgent", "");
        // Kerberos parameters
        final DriverPropertyInfo userGSSCredentialInfo = new DriverPropertyInfo(
                "userGSSCredential", "");
        final DriverPropertyInfo useKerberosInfo = new DriverPropertyInfo(
                "useKerberos", "");
        // debug, useTicketCache, ticketCache and renewTGT are in neither name list, so
        // getUrlParams rejects them in a URL; they can only arrive through the Properties
        // argument.
        final DriverPropertyInfo debugInfo = new DriverPropertyInfo("debug",
                "");
        final DriverPropertyInfo useTicketCacheInfo = new DriverPropertyInfo(
                "useTicketCache", "");
        final DriverPropertyInfo ticketCacheInfo = new DriverPropertyInfo(
                "ticketCache", "");
        final DriverPropertyInfo renewTGTInfo = new DriverPropertyInfo(
                "renewTGT", "");
		final DriverPropertyInfo wanOptimizedInfo	= new DriverPropertyInfo("wanOptimized", "");
		final DriverPropertyInfo keepAliveInfo	= new DriverPropertyInfo("keepAlive", "");
        final DriverPropertyInfo idleKeepAliveInfo = new DriverPropertyInfo("idleKeepAlive", Boolean.FALSE.toString());
        final DriverPropertyInfo nativeCompressInfo	= new DriverPropertyInfo("nativeCompress", String.valueOf(false));
        final DriverPropertyInfo sendSniHeaderInfo= new DriverPropertyInfo("sendSniHeader", String.valueOf(true));
        final DriverPropertyInfo adjustScaleOfDecimalValuesInfo = new DriverPropertyInfo(PARAM_ADJUST_SCALE_OF_DECIMAL_VALUES,
                VDBJDBCConnection.PARAM_PARAM_ADJUST_SCALE_OF_DECIMAL_VALUES_DEFAULT_VALUE);
        // Reported with a null value, unlike the empty strings used for other parameters without a
        // default.
        final DriverPropertyInfo tlsHandshakeTimeoutInfo = new DriverPropertyInfo(
                "tlsHandshakeTimeout", null);
        // OAuth2 parameters
        final DriverPropertyInfo useOAuth2Info = new DriverPropertyInfo(
                "useOAuth2", "");
        final DriverPropertyInfo accessTokenInfo = new DriverPropertyInfo(
                "accessToken", "");
        final DriverPropertyInfo tokenEndpointInfo = new DriverPropertyInfo(
                "tokenEndpoint", "");
        final DriverPropertyInfo clientIdInfo = new DriverPropertyInfo(
                "clientId", "");
        final DriverPropertyInfo clientSecretInfo = new DriverPropertyInfo(
                "clientSecret", "");
        final DriverPropertyInfo scopeInfo = new DriverPropertyInfo(
                "scope", "");
        final DriverPropertyInfo extraParamsInfo = new DriverPropertyInfo(
          "extraParams", "");
        final DriverPropertyInfo useIdTokenInfo = new DriverPropertyInfo(
                "useIdToken", StringUtils.EMPTY);
        final DriverPropertyInfo oauthSSLVerifyInfo = new DriverPropertyInfo(
                "oauthSSLVerify", StringUtils.EMPTY);
        // Logging parameters
        final DriverPropertyInfo loggerLevelInfo = new DriverPropertyInfo(
                "loggerLevel", "");
        final DriverPropertyInfo loggerFileInfo = new DriverPropertyInfo(
                "loggerFile", "");
        final DriverPropertyInfo loggerConsoleInfo = new DriverPropertyInfo(
                "loggerConsole", String.valueOf(false));
        final DriverPropertyInfo loggerNativeCallsInfo = new DriverPropertyInfo(
                "loggerNativeCalls", String.valueOf(false));
        //infrastructure parameters
        final DriverPropertyInfo infrastructureProviderInfo = new DriverPropertyInfo(
          "infrastructureProvider", "");
        final DriverPropertyInfo infrastructureRegionInfo = new DriverPropertyInfo(
          "infrastructureRegion", "");

        // Only loggerLevel offers these fixed names as choices; addLoggingProperties passes the
        // chosen text on unchanged.
        loggerLevelInfo.choices = new String[]{"SEVERE",
            "WARNING",
            "INFO",
            "FINE",
            "FINER",
            "FINEST",
            "OFF"
        };
        loggerFileInfo.description =
                "If not empty, the driver writes the log messages to this file";
        loggerConsoleInfo.description =
                "If true, the driver prints the log messages in the console";
        loggerConsoleInfo.choices = PARAMETER_BOOLEAN_CHOICES;
        loggerNativeCallsInfo.description =
                "If true, the driver logs information related to the internal communications";
        loggerNativeCallsInfo.choices = PARAMETER_BOOLEAN_CHOICES;

        // they are added to the DriverProperties as documentation
        userInfo.description = "User to connect to the database";
        passwordInfo.description = "Password";
        pingQueryTimeoutInfo.description = "Maximum time (in milliseconds) the driver will wait for the query set in the 'pingQuery' property to finish";
        queryTimeoutInfo.description = "Maximum time (in milliseconds) the driver will wait for a query to finish";
        chunkTimeoutInfo.description = "Maximum time (in milliseconds) the Server waits before returning a new block to the driver";
        chunkSizeInfo.description = "Maximum number of results that a block can contain";
        connectTimeoutInfo.description = "Maximum time (in milliseconds) the driver will wait for opening a connection";
        pingQueryInfo.description = "Query that the driver will consider as ping query for this connection";
        describeNationalCharTypesAsBasicTypesInfo.description = "If true, the driver reports the field types NCHAR, NVARCHAR, NCLOB and LONGNVARCHAR as CHAR, VARCHAR, CLOB and LONGVARCHAR respectively.";
        describeNationalCharTypesAsBasicTypesInfo.choices = PARAMETER_BOOLEAN_CHOICES;
        autoCommitInfo.description =
                "If true, the invocations to the methods of the JDBC API responsible of managing transactions are ignored";
        autoCommitInfo.choices = PARAMETER_BOOLEAN_CHOICES;
        i18nInfo.description =
                "Internationalization (i18n) configuration of the connection with the Server. If not present, the driver assumes the i18n of the database you are connecting to.";
        identifiersUppercaseInfo.description =
                "If true, when executing SELECT queries, the names of the fields are returned in upper case";
        identifiersUppercaseInfo.choices = PARAMETER_BOOLEAN_CHOICES;
        publishCatalogsAsSchemasInfo.description =
                "If true, the driver exposes each database as a schema; and each schema is a collection of SQL objects (tables, views, stored procedures, etc.). "
                + "Otherwise, the driver exposes each database as a catalog and each catalog is a collection of SQL objects.";
        publishCatalogsAsSchemasInfo.choices = PARAMETER_BOOLEAN_CHOICES;
        publishViewsAsTablesInfo.description =
                "If true, the driver describes all the views as TABLE elements. Otherwise, the driver describes the base views as TABLE elements "
                + "and the derived and interface views as VIEW elements.";
        publishViewsAsTablesInfo.choices = PARAMETER_BOOLEAN_CHOICES;
        sslInfo.description =
                "If true, the driver only establishes TLS connections. If false, the driver only establishes non-TLS connections";
        sslInfo.choices = PARAMETER_BOOLEAN_CHOICES;
        sslTrustServerCertificateInfo.description =
                "If true, the Virtual DataPort Server TLS certificate will not be validated";
        sslTrustServerCertificateInfo.choices = PARAMETER_BOOLEAN_CHOICES;
        sslTrustStoreLocationInfo.description =
                "Trust store location to validate the server certificate on SSL connections";
        sslTrustStorePasswordInfo.description = "Trust store password";
        userAgentInfo.description = "User agent of the connection";
        infrastructureProviderInfo.description = "Infrastructure provider of the JDBC client";
        infrastructureRegionInfo.description = "Region of the infrastructure provider where the JDBC client is located";

        useKerberosInfo.description =
                "If true, the driver connects to Sollalia with Kerberos authentication";
        useKerberosInfo.choices = PARAMETER_BOOLEAN_CHOICES;
        userGSSCredentialInfo.description =
                "Kerberos credential (an object of the interface org.ietf.jgss.GSSCredential)";
        debugInfo.description =
                "If true, the driver prints, in the standard output, debug information of the Kerberos authentication process";
        debugInfo.choices = PARAMETER_BOOLEAN_CHOICES;
        useTicketCacheInfo.description =
                "If true, the driver obtains the Kerberos credential from the credentials cache. If false, it uses the user name and "
                + "password provided to obtain a Kerberos credential";
        useTicketCacheInfo.choices = PARAMETER_BOOLEAN_CHOICES;
        ticketCacheInfo.description =
                "If 'useKerberosTicketCache' is true, to use a specific Kerberos 'credentials cache' instead of the system's cache, set this to the path to the credentials cache";
        tlsHandshakeTimeoutInfo.description =
            "Maximum time (in milliseconds) the driver will wait for TLS handshaking";
        renewTGTInfo.description = "Set to true if 'useTicketCache' is set to true";
        renewTGTInfo.choices = PARAMETER_BOOLEAN_CHOICES;
        wanOptimizedInfo.description =
                "Set to true in WAN environments between client and server. " +
                "Activation also enables data compression";
        wanOptimizedInfo.choices = PARAMETER_BOOLEAN_CHOICES;
        adjustScaleOfDecimalValuesInfo.description =
            "If true, the driver modifies the values of type "
            + "'decimal' of the ResultSet so their 'scale' matches the "
            + "'scale' reported by the metadata of the ResultSet.";
        adjustScaleOfDecimalValuesInfo.choices = PARAMETER_BOOLEAN_CHOICES;

        keepAliveInfo.description =
                "Indicates number of seconds that a connection currently used is " +
                "discarded if a 'keep alive' response is not received from server. " +
                "Enabled by default. A value equals or lower than 0 disables this functionality";

        idleKeepAliveInfo.description =
                "Indicates if a connection sends a 'keep alive' when " +
                "it is on idle state for the number of seconds specified by 'keepAlive' property.";
        idleKeepAliveInfo.choices = PARAMETER_BOOLEAN_CHOICES;

        nativeCompressInfo.description =
                "If true, then data is compressed at network level. Disabled by default";
        nativeCompressInfo.choices = PARAMETER_BOOLEAN_CHOICES;

        sendSniHeaderInfo.description = "If true, and when using SSL connections, " +
                "Virtual DataPort will add the SNI header using as server_name value " +
                "the one used for opening the connection";
        sendSniHeaderInfo.choices = PARAMETER_BOOLEAN_CHOICES;

        // OAuth2 properties
        useOAuth2Info.description =
                "If true, the driver connects to Sollalia with OAuth 2.0 authentication";
        useOAuth2Info.choices = PARAMETER_BOOLEAN_CHOICES;
        accessTokenInfo.description =
                "OAuth 2.0 access token to authenticate the connection";
        useIdTokenInfo.description =
                "If true, use the id_token instead of access_token for OAuth 2.0 authentication";
        useIdTokenInfo.choices = PARAMETER_BOOLEAN_CHOICES;
        oauthSSLVerifyInfo.description =
            "If true, the OAuth 2.0 endpoint certificates will be validated";
        oauthSSLVerifyInfo.choices = PARAMETER_BOOLEAN_CHOICES;
        tokenEndpointInfo.description =
                "The token endpoint URL for request new access token in OAuth 2.0";
        clientIdInfo.description =
                "Client identifier in OAuth 2.0";
        clientSecretInfo.description =
                "Secret password to authenticate the client in OAuth 2.0";
        scopeInfo.description =
                "Request one or more scopes in the OAuth 2.0 token negotiation, expressed as a list of space delimited strings";
        extraParamsInfo.description =
                "String with extra parameters to request the access token, "
                + "expressed in query string format: field1=value1&field2=value2&field3=value3...";

        // The order of this array sets the order in which tools list the properties, and it
        // differs from the declaration order above.
        return new DriverPropertyInfo[]{userInfo, passwordInfo, queryTimeoutInfo,
            autoCommitInfo, chunkSizeInfo, chunkTimeoutInfo, connectTimeoutInfo,
            describeNationalCharTypesAsBasicTypesInfo, i18nInfo,
            identifiersUppercaseInfo, pingQueryInfo, pingQueryTimeoutInfo,
            publishCatalogsAsSchemasInfo, publishViewsAsTablesInfo, sslInfo,
            sslTrustServerCertificateInfo, sslTrustStoreLocationInfo,
            sslTrustStorePasswordInfo, userAgentInfo,
            useKerberosInfo, userGSSCredentialInfo, debugInfo,
            useTicketCacheInfo, ticketCacheInfo, renewTGTInfo, wanOptimizedInfo,
            keepAliveInfo, idleKeepAliveInfo, nativeCompressInfo, sendSniHeaderInfo, adjustScaleOfDecimalValuesInfo,
            useOAuth2Info, accessTokenInfo, tokenEndpointInfo, clientIdInfo, clientSecretInfo, scopeInfo, extraParamsInfo, useIdTokenInfo, oauthSSLVerifyInfo,
            loggerLevelInfo, loggerFileInfo, loggerConsoleInfo, loggerNativeCallsInfo,
            infrastructureProviderInfo, infrastructureRegionInfo};
	}

	/**
     * Gets the driver's major version number.
     *
     */
	public int getMajorVersion() {
		// Returns 0 when the static block could not read the build version.
		return majorVersion;
	}

	/**
     * Gets the driver's minor version number.
     *
     */
	public int getMinorVersion() {
		return minorVersion;
	}

	public boolean jdbcCompliant() {
		// Reports that the driver does not claim full JDBC compliance.
		return false;
	}

    /**
     * Parses the provided URL's parameters and sets the defaults received.
     * The parameters provided in the URL take precedence over the defaults.
     *
     * @param url The URL with the parameters
     * @return Returns parsed parameters in a Map object
     *
     * @throws Exception Throws an exception if a bad URL is provided
     */
    public static Map<String, String> getUrlParams(String url)
            throws Exception {

        // A fresh copy each call, so URL values never change the shared defaults and each parse
        // starts from them.
        Map<String, String> params = new HashMap<String, String>(driverParams);

        try {

            boolean hasParams = false;
            String paramString = null;

            Matcher matcher = urlPattern.matcher(url);
            // A URL that does not fit the pattern is not an error here; the defaults come back
            // unchanged.
            if (matcher.matches()) {
                // Group 5 is the text after "?". A URL that ends with "?" gives an empty string,
                // which counts as having parameters, but no tokens follow, so the defaults are
                // returned.
                paramString = matcher.group(5);
                hasParams = paramString != null;
            }

            if (!hasParams) {
                _log.debug("getUrlParams - url parameters not found");
                return params;
            }

            // StringTokenizer skips empty tokens, so "a=1&&b=2" parses the same as "a=1&b=2".
            StringTokenizer tokenizer = new StringTokenizer(paramString, "&");
            while (tokenizer.hasMoreTokens()) {
                String pair = tokenizer.nextToken();
                _log.debug("getUrlParams - token found");
                // A pair without "=" gives indexOf -1, and substring then throws, which the outer
                // catch turns into MalformedURLException.
                String name = pair.substring(0, pair.indexOf('='));
                // Everything after the first "=" is the value, so "scope=a=b" gives name "scope"
                // and value "a=b".
                String value = pair.substring(pair.indexOf('=') + 1, pair.length());

                // Only names in the set from AbstractVDBProxy.getParamsToEscape() are URL-decoded
                // as UTF-8. If decoding fails, the raw value is kept and only a debug message is
                // logged.
                if (AbstractVDBProxy.getParamsToEscape().contains(name)) {
                  try {
                    value = URLDecoder.decode(value, "UTF-8");
                  } catch (Exception e) {
                    _log.debug("Error decoding parameter: " + e.getMessage());
                  }
                }

                _log.debug("getUrlParams - name=" + name);
                // An empty name ("=x") or an empty value ("user=") fails through this bare
                // Exception, which becomes MalformedURLException below.
                if ("".equals(name) || "".equals(value)) {
                    throw new Exception();
                }

                // Names already in params count as valid, which covers every default key as well
                // as names accepted earlier in this URL.
                if(!checkValidParamName(params, name)){
                    throw new InvalidURLParameterException(name);
                }

                // A repeated name overwrites its earlier value, so the last occurrence in the URL
                // wins.
                params.put(name, value);

            }
            return params;
        } catch (InvalidURLParameterException e) {
            // Rethrown as is so the specific exception is not turned into MalformedURLException by
            // the general catch below.
            throw e;
        } catch (Exception e) {
            // Every other failure, including the checks above, becomes a MalformedURLException
            // with no cause, so the original error detail is not passed on.
            throw new MalformedURLException();
        }
    }

    /**
     * Set the logging configuration received
     * @param properties Properties with the logging configuration
     * @see ConnectionConstants
     */
    private static void addLoggingProperties(Properties properties) {
        // Nothing is configured unless loggerLevel is set; loggerFile and loggerConsole alone have
        // no effect.
        String loggerLevel = properties.getProperty("loggerLevel");
        if (loggerLevel != null) {
            // The console flag is true only for the exact text "true", so "TRUE" or "yes" count as
            // false.
            JULSollaliaLogImpl.configureLogging(loggerLevel,
                    properties.getProperty("loggerFile"),
                    "true".equals(properties.getProperty("loggerConsole")));
            if ("true".equals(properties.getProperty("loggerNativeCalls"))) {
                // getProperty may have found the value in the caller's default list; setProperty
                // stores it in this object's own entries.
                properties.setProperty("loggerNativeCalls", "true");
            }
        }
    }

    /**
     * Returns the URL without its parameters, so that credentials are not logged.
     */
    private static String urlWithoutParams(String url) {
        // Null is passed through unchanged, so logging a null URL does not throw.
        if (url == null) {
            return null;
        }
        int index = url.indexOf('?');
        return index < 0 ? url : url.substring(0, index);
    }

    /**
     * Checks that a name parameter is valid.
     *
     * @param params
     *            Map with all valid parameters that must not be considered.
     * @param name
     *            Name of the parameter to check.
     * @return True if the parameter is valid; false in other case.
     */
    private static boolean checkValidParamName(Map<String, String> params,
            String name) {
        // A null map or a null name is treated as invalid rather than throwing.
        if (params == null || name == null) {
            return false;
        }
        // A name is accepted if it is already a key of params (a default or earlier URL name) or
        // belongs to the fixed list.
        return params.containsKey(name) || validParamNameList.contains(name);
    }


}
