package com.sollalia.vdb.jdbcdriver;

import com.sollalia.vdb.jdbcdriver.configuration.ConfigurationParametersManager;
import com.sollalia.vdb.jdbcdriver.exception.InvalidURLParameterException;
import com.sollalia.vdb.jdbcdriver.exception.MalformedURLException;
import com.sollalia.vdb.vdbinterface.common.connection.ConnectionConstants;
import com.sollalia.vdb.vdbinterface.common.connection.ODBCProperties;

import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Driver JDBC de VDB
 */
public class VDBJDBCDriver implements Driver {
	private static final Logger _log = Logger.getLogger("com.sollalia.vdb.jdbcdriver.VDBJDBCDriver");

	/**
	 * Version major del driver
	 */
	protected static int majorVersion;

	/**
	 * Version minor del driver
	 */
	protected static int minorVersion;

	private static final Pattern urlPattern =
			Pattern.compile("jdbc:vdb://([\\w|.|-]+)(:\\d+)?/([-a-zA-Z0-9+&*@#/%=~_|!:,.;]*)(\\?(.*))?");

	/**
	 * Url de conexión
	 */
	protected String sURL = "";

	/**
	 * Shared by every instance and filled once by the static block, one entry per name in
	 * datasourceParamNames holding whatever the configuration returns; its keys also define which
	 * URL parameter names checkValidParamName accepts.
	 */
	private static Map<String, String> driverParams = new HashMap<>();

	/**
	 * The default prefix for all Datasource configuration parameters.
	 *
	 * It will be used also with the suffix ".defaultValue" to show default
	 * values of the parameters of the datasources.
	 */
	public static final String DATASOURCE_CONFIGURATION_PREFIX = "vdbDataSource.";

	public static final String CONFIGURATION_PARAMS_DEFAULT_VALUE_SUFFIX = ".defaultValue";

	/**
	 * Each name is looked up as DATASOURCE_CONFIGURATION_PREFIX + name +
	 * CONFIGURATION_PARAMS_DEFAULT_VALUE_SUFFIX, e.g. "vdbDataSource.queryTimeout.defaultValue".
	 */
	private static final String[] datasourceParamNames = {"queryTimeout", "chunkTimeout", "chunkSize",
			"initSize", "maxActive", "maxIdle",
			"poolEnabled", "reuseRegistrySocket", "pingQuery",
			"pingQueryTimeout", "user", "password"};

	/**
	 * Names whose URL values getUrlParams URL-decodes as UTF-8; assigned only inside the static
	 * block.
	 */
	private static List<String> paramsToEscape;

	static {
		// The driver is registered before any configuration is read; an exception in a later step
		// is only logged, and the steps after it are skipped, so the versions can stay at 0.
		try {
			DriverManager.registerDriver(new VDBJDBCDriver());
			try {
				for (int i = 0; i < datasourceParamNames.length; i++) {
					String paramName = datasourceParamNames[i];
					String paramValue =  ConfigurationParametersManager
							.getParameter(DATASOURCE_CONFIGURATION_PREFIX + paramName
							+ CONFIGURATION_PARAMS_DEFAULT_VALUE_SUFFIX);
					driverParams.put(paramName, paramValue);
				}
				paramsToEscape = new LinkedList<String>();
				paramsToEscape.add("user");
				paramsToEscape.add("pingQuery");
				majorVersion = Integer.parseInt(ConfigurationParametersManager
						.getParameter("VDBJDBCDriver.driverMajorVersion"));
				minorVersion = Integer.parseInt(ConfigurationParametersManager
						.getParameter("VDBJDBCDriver.driverMinorVersion"));
			} catch (Exception e){
				_log.error("Error: " + e.getMessage());
			}
		} catch (SQLException e) {
			_log.error("Error : " + e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see java.sql.Driver#connect(java.lang.String, java.util.Properties)
	 */
	public Connection connect(String URL, Properties info)
	throws SQLException {
        // Only the user property is logged, and any password in the URL is masked.
        _log.info("connect: URL=" + hidePassword(URL) + " Properties=" + info.getProperty("user",""));
		VDBJDBCConnection con = null;

		// Returning null for a URL this driver does not recognise lets DriverManager try the other
		// registered drivers.
		if (URL != null && !acceptsURL(URL)) {
			return con;
		}

		// Holds the URL of the last connect call on this instance.
		this.sURL = URL;

		// Missing user and password become "", so the merge below can treat "" as not given by the
		// caller.
		if (info.getProperty("user") == null)
			info.setProperty("user", "");
		if (info.getProperty("password") == null)
			info.setProperty("password", "");

		Map<String, String> params = null;
		try {
			// Both MalformedURLException and InvalidURLParameterException reach the caller as an
			// SQLException carrying only the message.
			params = getUrlParams(URL);
		} catch (Exception e) {
			throw new SQLException(e.getMessage());
		}
		// params also holds every default from driverParams. Like user and password, these
		// entries only fill in what the caller left out of info.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Example: info has user "bob" and the URL has user=alice, so "bob" is kept; info
			// lacks queryTimeout and the URL has queryTimeout=30, so "30" is set.
			if (entry.getKey().equals("user")) {
				if ("".equals(info.getProperty("user")) && entry.getValue() != null)
					info.setProperty("user", entry.getValue());
			} else if (entry.getKey().equals("password")) {
				if ("".equals(info.getProperty("password")) && entry.getValue() != null)
					info.setProperty("password", entry.getValue());
			} else if (info.getProperty(entry.getKey()) == null && entry.getValue() != null) {
				info.setProperty(entry.getKey(), entry.getValue());
			}
		}
		if (URL != null) {
			// The full URL is stored, including any password parameter it contains.
			info.setProperty("dataSourceURL", URL);
		}

        // ODBCProperties keep a non-empty accessInterface set by the caller, else get ODBC; any
        // other Properties always get JDBC, replacing a caller value.
        if (info instanceof ODBCProperties) {
        	String accessInterface = info.getProperty("accessInterface", "");
        	if (StringUtils.isEmpty(accessInterface)) {
        		info.put("accessInterface", ConnectionConstants.AccessInterfaceType.ODBC.getName());
        	}
        } else {
        	info.put("accessInterface", ConnectionConstants.AccessInterfaceType.JDBC.getName());
        }

    	// A URL the pattern rejects has already yielded null above, before info was changed.
    	// getUrlParams does not throw for such a URL; it returns the defaults.
    	if (acceptsURL(URL)){
			// A new connection object is built on each call; it receives the merged info and this
			// driver.
			con = new VDBJDBCConnection();
			return con.getConnection(info, this);
		}

		return con;
	}

	@Override
	public boolean acceptsURL(String URL) throws SQLException {
		// matches() requires the whole URL to fit the pattern; a null URL makes Pattern.matcher
		// throw NullPointerException.
		return urlPattern.matcher(URL).matches();
	}

	/* (non-Javadoc)
	 * @see java.sql.Driver#getPropertyInfo(java.lang.String, java.util.Properties)
	 */
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	throws SQLException {
		// url and info are not read; the constructor values are overwritten by the field
		// assignments below.
		DriverPropertyInfo user_info = new DriverPropertyInfo(
				"user", "");
		DriverPropertyInfo password_info = new DriverPropertyInfo(
				"password", "");
		DriverPropertyInfo pingQueryTimeoutInfo = new DriverPropertyInfo(
				"pingQueryTimeout", "");
		DriverPropertyInfo queryTimeoutInfo = new DriverPropertyInfo("queryTimeout", "");
		DriverPropertyInfo chunkTimeoutInfo = new DriverPropertyInfo("chunkTimeout", "");
		DriverPropertyInfo chunkSizeInfo = new DriverPropertyInfo("chunkSize", "");
		DriverPropertyInfo initSizeInfo = new DriverPropertyInfo(
				"initSize", "");
		DriverPropertyInfo maxActiveInfo = new DriverPropertyInfo(
				"maxActive", "");
		DriverPropertyInfo maxIdleInfo = new DriverPropertyInfo(
				"maxIdle", "");
		DriverPropertyInfo poolEnabledInfo = new DriverPropertyInfo(
				"poolEnabled", "");
		DriverPropertyInfo reuseRegistrySocketInfo = new DriverPropertyInfo(
				"reuseRegistrySocket", "");
		DriverPropertyInfo pingQueryInfo = new DriverPropertyInfo(
				"pingQuery", "");

		user_info.name = "user";
		user_info.choices = null;
		user_info.description = "user for to connect to database";
		user_info.required = false;
		// user and password report "" rather than a configured default.
		user_info.value = "";

		password_info.name = "password";
		password_info.choices = null;
		password_info.description = "password user\ufffds for to connect to database";
		password_info.required = false;
		password_info.value = "";

		pingQueryTimeoutInfo.name = "pingQueryTimeout";
		pingQueryTimeoutInfo.choices = null;
		pingQueryTimeoutInfo.description = "ping query timeout";
		pingQueryTimeoutInfo.required = false;
		// Values for the remaining entries come from driverParams, so they are null when no
		// default was loaded.
		pingQueryTimeoutInfo.value = driverParams.get(pingQueryTimeoutInfo.name);

		queryTimeoutInfo.name = "queryTimeout";
		queryTimeoutInfo.choices = null;
		queryTimeoutInfo.description = "maximum time for to terminate the query";
		queryTimeoutInfo.required = false;
		queryTimeoutInfo.value = driverParams.get(queryTimeoutInfo.name);

		chunkTimeoutInfo.name = "chunkTimeout";
		chunkTimeoutInfo.choices = null;
		chunkTimeoutInfo.description = "maximum time for to have one result partial";
		chunkTimeoutInfo.required = false;
		chunkTimeoutInfo.value = driverParams.get(chunkTimeoutInfo.name);

		chunkSizeInfo.name = "chunkSize";
		chunkSizeInfo.choices = null;
		chunkSizeInfo.description = "size of the partial results";
		chunkSizeInfo.required = false;
		chunkSizeInfo.value = driverParams.get(chunkSizeInfo.name);

		initSizeInfo.name = "initSize";
		initSizeInfo.choices = null;
		initSizeInfo.description = "initial size of the pool";
		initSizeInfo.required = false;
		initSizeInfo.value = driverParams.get(initSizeInfo.name);

		maxActiveInfo.name = "maxActive";
		maxActiveInfo.choices = null;
		maxActiveInfo.description = "maximum number of connections active in the pool";
		maxActiveInfo.required = false;
		maxActiveInfo.value = driverParams.get(maxActiveInfo.name);

		maxIdleInfo.name = "maxIdle";
		maxIdleInfo.choices = null;
		maxIdleInfo.description = "maximum number of connections idle in the pool";
		maxIdleInfo.required = false;
		maxIdleInfo.value = driverParams.get(maxIdleInfo.name);

		poolEnabledInfo.name = "poolEnabled";
		poolEnabledInfo.choices = null;
		poolEnabledInfo.description = "determines if the pool is used or not";
		poolEnabledInfo.required = false;
		poolEnabledInfo.value = driverParams.get(poolEnabledInfo.name);

		reuseRegistrySocketInfo.name = "reuseRegistrySocket";
		reuseRegistrySocketInfo.choices = null;
		reuseRegistrySocketInfo.description = "determines if the sockets are reused or not";
		reuseRegistrySocketInfo.required = false;
		reuseRegistrySocketInfo.value = driverParams.get(reuseRegistrySocketInfo.name);

		pingQueryInfo.name = "pingQuery";
		pingQueryInfo.choices = null;
		pingQueryInfo.description = "ping query";
		pingQueryInfo.required = false;
		pingQueryInfo.value = driverParams.get(pingQueryInfo.name);

		// Twelve entries, the same names as datasourceParamNames but in a different order.
		DriverPropertyInfo[] propertyInfo = new DriverPropertyInfo[] {user_info,
				password_info, pingQueryTimeoutInfo, queryTimeoutInfo,
				chunkTimeoutInfo, chunkSizeInfo, initSizeInfo, maxActiveInfo,
				maxIdleInfo, poolEnabledInfo, reuseRegistrySocketInfo,
				pingQueryInfo};

		return propertyInfo;
	}

	/* (non-Javadoc)
	 * @see java.sql.Driver#getMajorVersion()
	 */
	public int getMajorVersion() {
		return majorVersion;
	}

	/* (non-Javadoc)
	 * @see java.sql.Driver#getMinorVersion()
	 */
	public int getMinorVersion() {
		return minorVersion;
	}

	/* (non-Javadoc)
	 * @see java.sql.Driver#jdbcCompliant()
	 */
	public boolean jdbcCompliant() {
		// The driver reports itself as not JDBC compliant.
		return false;
	}

	public static Map<String, String> getUrlParams(String url) throws Exception
	{
		// Starting from a copy keeps the defaults for names absent from the URL, and changes to
		// the returned map never reach the shared driverParams.
		Map<String, String> params = new HashMap<String, String>(driverParams);

		String paramName;
		String paramValue;
		// quitar los protocolos y direccion
		try {
			boolean hasParams = false;
			String paramsStr = null;
			Matcher m = urlPattern.matcher(url);
			// A URL that does not match, or has no '?', yields the defaults; "...?" with an empty
			// query gives "", which has no tokens and also yields the defaults.
			if (m.matches()) {
				paramsStr = m.group(5);
				hasParams = paramsStr != null;
			}
			if (!hasParams) {
				_log.debug("getUrlParams - url parameters not found");
				return params;
			}
			// StringTokenizer skips empty tokens, so "a=1&&b=2" is read like "a=1&b=2".
			StringTokenizer st = new StringTokenizer(paramsStr, "&");
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				_log.debug("getUrlParams - token: " + hidePassword(token));

				// The split is at the first '=', so "pingQuery=x=1" gives the value "x=1"; a token
				// without '=' makes substring throw, which becomes MalformedURLException.
				paramName = token.substring(0, token.indexOf('='));
				paramValue = token.substring(token.indexOf('=') + 1,
						token.length());

                // Example: "user=j%40x" becomes "j@x"; if decoding fails the raw value is kept.
                if (paramsToEscape.contains(paramName)) {
                    try {
                        paramValue = URLDecoder.decode(paramValue, "UTF-8");
                    } catch (Exception e) {
                        _log.debug("Error decoding parameter: " + e.getMessage());
                    }
                }

                _log.debug("getUrlParams - name=" + paramName + " value="
						+ ("password".equals(paramName) ? "****" : paramValue));

				// "=x" or "user=" is malformed; a name that is neither a default key nor one of
				// the extra names raises InvalidURLParameterException.
				if (paramName.equals("") || paramValue.equals("")) {
					throw new Exception();
				} else if (!checkValidParamName(params, paramName)) {
					throw new InvalidURLParameterException(paramName);
				}
				// A repeated name overwrites the earlier value, so the last occurrence wins.
				params
						.put(
								paramName,
								paramValue);

			}

			return params;
		} catch (InvalidURLParameterException e){
			throw e;
		} catch (Exception e){
			throw new MalformedURLException();
		}
	}

	// oculta el valor del parametro password antes de escribirlo en el log
	private static String hidePassword(String text) {
		if (text == null) {
			return null;
		}
		// Masks from "password=" up to the next '&'; "x?user=a&password=s&y=1" becomes
		// "x?user=a&password=****&y=1".
		return text.replaceAll("(password=)[^&]*", "$1****");
	}

	private static boolean checkValidParamName(Map<String, String> params,
			String paramName) {
		if (params == null || paramName == null) {
			return false;
		}
		// Accepted names are the keys already in params plus four extra names that have no
		// default.
		return params.containsKey(paramName)
				|| paramName.equals("i18n")
				|| paramName.equals("identifiersUppercase")
				|| paramName.equals("publishViewsAsTables")
				|| paramName.equals("userAgent");
	}
}
