package com.sollalia.vdb.jdbcdriver.x;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.jdbcdriver.VDBJDBCConnection;
import com.sollalia.vdb.jdbcdriver.VDBJDBCDriver;
import com.sollalia.vdb.jdbcdriver.configuration.ConfigurationParametersManager;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * <p>Title: VDB JDBC Data Source</p>
 * <p>Description: Implement the JDBC Data Source.</p>
 */
public class VDBJDBCDataSource implements DataSource{

	/**
	 * The log.
	 */
	private static final SollaliaLog _log = SollaliaLogger.getSollaliaLogger(VDBJDBCDataSource.class.getPackage().getName()+"."+VDBJDBCDataSource.class.getSimpleName());

	/**
	 * The Data Source Name.
	 */
	private String dataSourceName = "";
	
	/**
	 * The Description.
	 */
	private String description = "Virtual DataPort";
	
	/**
	 * The Network protocol.
	 */
	private String networkProtocol = "tcp/ip";
	
	/**
	 * The user.
	 */
	private String user = "";
	
	/**
	 * The password.
	 */
	private String password ="";
	
	/**
	 * The role name.
	 */
	private String roleName = "";
	
	/**
	 * The server name.
	 */
	private String serverName = "localhost";
	
	/**
	 * The port number.
	 */
	private int portNumber = 9999;
	
	/**
	 * The database name.
	 */
	private String databaseName = "VDP";
	
	/**
	 * The query time out.
	 */
	private int queryTimeOut = 0;
	
	/**
	 * Tells if query time out has been redefined.
	 */
	private boolean redefinedQueryTimeOut = false;
	
	/**
	 * The chunk time out.
	 */
	private int chunkTimeOut = 0;
	
	/**
	 * Tells if chunk time out has been redefined.
	 */
	private boolean redefinedChunkTimeOut = false;
	
	
	/**
	 * Constructor.
	 */
	public VDBJDBCDataSource(){
		// Defaults come from configuration. A missing or non-numeric value throws
		// NumberFormatException, which is caught and logged, and the timeout stays 0.
		try{
			queryTimeOut = Integer.valueOf(ConfigurationParametersManager.getParameter("vdbDataSource.queryTimeout.defaultValue"));
		}
		catch(Exception e){
			_log.error("Error finding default value for query time out. Using '0'",e);
		}
		try{
			chunkTimeOut = Integer.valueOf(ConfigurationParametersManager.getParameter("vdbDataSource.chunkTimeout.defaultValue"));
		}
		catch(Exception e){
			_log.error("Error finding default value for chunk time out. Using '0'",e);
		}
	}
	
	
	/* (non-Javadoc)
	 * @see javax.sql.DataSource#getConnection()
	 */
	@Override
	public Connection getConnection() throws SQLException {
		VDBJDBCConnection conn = new VDBJDBCConnection();
		StringBuilder url = new StringBuilder("jdbc:vdb://");
		url.append(this.serverName).append(":").append(this.portNumber).append("/");
		url.append(this.databaseName);

		
		try {
			if (_log.isDebugEnabled()) _log.debug("Creating connection with URL: " + url.toString());
			Properties properties = new Properties();
			
			properties.setProperty("dataSourceURL", url.toString());
			// A null user or password is skipped. An empty string is still set and can be replaced
			// below by a URL value.
			if(this.user != null) properties.setProperty("user", this.user);
			if(this.password != null) properties.setProperty("password", this.password);
			
			// Add all other params
			for(Map.Entry<String, String> entry : getURLParams(url.toString()).entrySet())
			{
				// URL credentials apply only when the matching field is blank, so values set
				// through the setters win.
				if (entry.getKey().equals("user") && entry.getValue() != null)
				{
					// If the param is 'user', set the value only if it's not set previously
					if (StringUtils.isBlank(this.user))
						properties.setProperty("user", entry.getValue());
				}
				else if (entry.getKey().equals("password") && entry.getValue() != null)
				{
					// If the param is 'password', set the value only if it's not set previously
					if (StringUtils.isBlank(this.password))
						properties.setProperty("password", entry.getValue());
				}
				else
				{
					// Else just append the param
					if((entry.getKey() == null) || (entry.getValue() == null)) {continue;}
					// Any other key, including timeouts added by getURLParams, is applied after
					// the base entries and replaces a property of the same name.
					properties.setProperty(entry.getKey(), entry.getValue());
				}
			}
			// Each call builds a new driver and connection. Nothing is pooled or cached here.
			return conn.getConnection(properties, new VDBJDBCDriver());
		} catch (Exception e) {
			// Every failure, including a bad URL, reaches the caller as an SQLException carrying
			// only the message text.
			throw new SQLException(e.getLocalizedMessage());
		} 
	}
	
	/* (non-Javadoc)
	 * @see javax.sql.DataSource#getConnection(String,String)
	 */
	@Override
	public Connection getConnection(String username, String password) throws SQLException {
		VDBJDBCConnection conn = new VDBJDBCConnection();
		StringBuilder url = new StringBuilder("jdbc:vdb://");
		url.append(this.serverName).append(":").append(this.portNumber).append("/");
		url.append(this.databaseName);

		
		try {
			if (_log.isDebugEnabled()) _log.debug("Creating connection with URL: " + url.toString());
			Properties properties = new Properties();
			
			properties.setProperty("dataSourceURL", url.toString());
			if(username != null) properties.setProperty("user", username);
			if(password != null) properties.setProperty("password", password);
			
			// Add all other params
			Map<String, String> mapURL = getURLParams(url.toString());
			for(Map.Entry<String, String> entry : mapURL.entrySet())
			{
				if (entry.getKey().equals("user") && entry.getValue() != null)
				{
					// If the param is 'user', set the value only if it's not set previously
					if (StringUtils.isBlank(username))
						properties.setProperty("user", entry.getValue());
				}
				else if (entry.getKey().equals("password") && entry.getValue() != null)
				{
					// If the param is 'password', set the value only if it's not set previously
					if (StringUtils.isBlank(password))
						properties.setProperty("password", entry.getValue());
				}
				else
				{
					// Else just append the param
					if((entry.getKey() == null) || (entry.getValue() == null)) {continue;}
					properties.setProperty(entry.getKey(), entry.getValue());
				}
			}
			return conn.getConnection(properties, new VDBJDBCDriver());
		} catch (Exception e) {
			throw new SQLException(e.getLocalizedMessage());
		} 
	}

	/* (non-Javadoc)
	 * @see javax.sql.DataSource#getLoginTimeout()
	 */
	@Override
	public int getLoginTimeout() throws SQLException {
		// Always 0, which under the DataSource contract means the system default timeout or none.
		return 0;
	}

	/* (non-Javadoc)
	 * @see javax.sql.DataSource#getLogWriter()
	 */
	@Override
	public PrintWriter getLogWriter() throws SQLException {
		// Null means logging through a writer is disabled for this data source.
		return null;
	}

	/* (non-Javadoc)
	 * @see javax.sql.DataSource#setLoginTimeout(int)
	 */
	@Override
	public void setLoginTimeout(int seconds) throws SQLException {
		// Callers that try to set a login timeout always get an SQLException.
		throw new SQLException("setLoginTimeout method not neccesary to implement.");
	}

	/* (non-Javadoc)
	 * @see javax.sql.DataSource#setLogWriter(java.io.PrintWriter)
	 */
	@Override
	public void setLogWriter(PrintWriter out) throws SQLException {
		// Callers that try to set a log writer always get an SQLException.
		throw new SQLException("setLogWriter method not neccesary to implement.");
	}

	
	/**
	 * Getter for URL params.
	 * @param url
	 * @return the URL parameters.
	 * @throws Exception
	 */
	private Map<String, String> getURLParams(String url) throws Exception
	{
		// The configured defaults reach the URL parameters only after the matching setter has run.
		// For example, after setQueryTimeOut(30) the map gets queryTimeout=30, replacing any value
		// parsed from the URL.
		Map<String, String> urlParams = VDBJDBCDriver.getUrlParams(url);
		// Overwrite default values in case they have been modified
		if(redefinedQueryTimeOut) {
			urlParams.put("queryTimeout", String.valueOf(queryTimeOut));
		}
		if(redefinedChunkTimeOut) {
			urlParams.put("chunkTimeout", String.valueOf(chunkTimeOut));
		}
		return urlParams;
	}

	
	
	/**
	 * Getter for database name property.
	 * @return the Database Name
	 */
	public String getDatabaseName() {
		return databaseName;
	}

	/**
	 * Getter for data source name property.
	 * @return the Data Source Name
	 */
	public String getDataSourceName() {
		return dataSourceName;
	}

	/**
	 * Getter for description property.
	 * @return the Description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Getter for network protocol property.
	 * @return the Network Protocol
	 */
	public String getNetworkProtocol() {
		return networkProtocol;
	}

	/**
	 * Getter for password property.
	 * @return the Password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Getter for port number property.
	 * @return the Port Number
	 */
	public int getPortNumber() {
		return portNumber;
	}

	/**
	 * Getter for role name property.
	 * @return the Role Name
	 */
	public String getRoleName() {
		return roleName;
	}

	/**
	 * Getter for server name property.
	 * @return the Server Name
	 */
	public String getServerName() {
		return serverName;
	}

	/**
	 * Getter for user property.
	 * @return the User
	 */
	public String getUser() {
		return user;
	}
	
	/**
	 * Getter for query time out property.
	 * @return the Query Time Out
	 */
	public int getQueryTimeOut(){
		return queryTimeOut;
	}
	
	/**
	 * Getter for chunk time out property.
	 * @return the Chunk Time Out
	 */
	public int getChunkTimeOut(){
		return chunkTimeOut;
	}
	
	/**
	 * Setter for database name property.
	 * @param databaseName the database Name to set
	 */
	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	/**
	 * Setter for Data Source Name property.
	 * @param dataSourceName the Data Source Name to set
	 */
	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	/**
	 * Setter for description property.
	 * @param description the Description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Setter for Network Protocol property.
	 * @param networkProtocol the Network Protocol to set
	 */
	public void setNetworkProtocol(String networkProtocol) {
		this.networkProtocol = networkProtocol;
	}

	/**
	 * Setter for password property.
	 * @param password the Password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Setter for port number property.
	 * @param portNumber the Port Number to set
	 */
	public void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
	}

	/**
	 * Setter for role name property.
	 * @param roleName the Role Name to set
	 */
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	/**
	 * Setter for server name property.
	 * @param serverName the Server Name to set
	 */
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	/**
	 * Setter for user property.
	 * @param user the User to set
	 */
	public void setUser(String user) {
		this.user = user;
	}
	
	/**
	 * Setter for query time out property.
	 * @param queryTimeOut the query time out to set
	 */
	public void setQueryTimeOut(int queryTimeOut){
		this.queryTimeOut = queryTimeOut;
		// Marks the value as explicit so getURLParams sends it. The value loaded in the
		// constructor alone is never sent.
		this.redefinedQueryTimeOut = true;
	}
	
	/**
	 * Setter for chunk time out property.
	 * @param chunkTimeOut the chunk time out to set
	 */
	public void setChunkTimeOut(int chunkTimeOut){
		this.chunkTimeOut = chunkTimeOut;
		// Marks the value as explicit so getURLParams sends it as chunkTimeout.
		this.redefinedChunkTimeOut = true;
	}


	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		// No java.util.logging parent logger is exposed.
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public <T> T unwrap(final Class<T> iface)
			throws SQLException {
	    // The cast is unchecked, but isWrapperFor has just confirmed that this object is an
	    // instance of iface.
	    if (isWrapperFor(iface)) {
	        return (T) this;
	    }
	    throw new SQLException("Class is not a wrapper for "+iface.getName());
	}

	@Override
	public boolean isWrapperFor(final Class<?> iface)
			throws SQLException {
		// True for this class and every type it implements, such as DataSource or Wrapper. A null
		// iface throws NullPointerException.
		return iface.isAssignableFrom(this.getClass());
	}

}
