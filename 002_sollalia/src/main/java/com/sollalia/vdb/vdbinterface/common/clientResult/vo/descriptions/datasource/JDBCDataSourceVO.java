/*
 * Describes a JDBC data source: driver class, connection URI, credentials, classpath entries,
 * database name and version. It also holds connection-pool and prepared-statement pool settings,
 * driver and Kerberos properties, fetch and batch sizes, and external-table flags. Almost every
 * member is a field with a plain getter and setter. The exceptions are the classpath pair, which
 * presents a single classpath as a view over classpathList, and toString, which prints most
 * settings line by line with the password masked. ODBCDataSourceVO extends this class and appends
 * its own lines to that output.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

public class JDBCDataSourceVO extends DataSourceVO {

	
	/**
	 * Public constant for callers; nothing in this class reads or assigns it.
	 */
	public static final int DEFAULT_TRANSACTION_ISOLATION = -1;

	protected static final long serialVersionUID = 3691034387592853811L;

	public String getClasspath() {
		// Returns only the first entry; a null or empty list gives null. Example: with the list
		// [a.jar, b.jar], this returns a.jar and b.jar is ignored here.
		if (this.classpathList != null && this.classpathList.size() > 0) {
			return this.classpathList.get(0);
		}

		return null;
	}

	public void setClasspath(String classpath) {
		// Replaces the whole list with a new one-element LinkedList, so any extra entries set
		// through setClasspathList are dropped. A null argument sets the list to null, not to an
		// empty list.
		if (classpath != null) {
			this.classpathList = new LinkedList<String>();
			this.classpathList.add(classpath);
		}
		else {
			this.classpathList = null;
		}
	}

	public List<String> getClasspathList() {
		return classpathList;
	}

	public void setClasspathList(List<String> list) {
		// Stores the caller's list itself, not a copy, so later changes to it show through
		// getClasspath and toString.
		this.classpathList = list;
	}
		
	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public String getDatabaseVersion() {
		return databaseVersion;
	}

	public void setDatabaseVersion(String databaseVersion) {
		this.databaseVersion = databaseVersion;
	}

	
	public int getTransactionIsolation() {
		return transactionIsolation;
	}
	
	
	public void setTransactionIsolation(int transactionIsolation) {
		this.transactionIsolation = transactionIsolation;
	}
	

	public String getDbURI() {
		// The URI is exposed as dbURI but stored in the field uri, which toString prints as Conn.
		// URI.
		return uri;
	}

	public void setDbURI(String uri) {
		this.uri = uri;
	}

	public String getDriverClassName() {
		return driverClassName;
	}

	public void setDriverClassName(String driverClassName) {
		this.driverClassName = driverClassName;
	}

	public int getInitialCapacityPreparedStatements() {
		return initialCapacityPreparedStatements;
	}

	public void setInitialCapacityPreparedStatements(
			int initialCapacityPreparedStatements) {
		this.initialCapacityPreparedStatements = initialCapacityPreparedStatements;
	}

	public int getInitialSize() {
		return initialSize;
	}

	public void setInitialSize(int initialSize) {
		this.initialSize = initialSize;
	}

	public int getMaxActive() {
		return maxActive;
	}

	public void setMaxActive(int maxActive) {
		this.maxActive = maxActive;
	}

	public int getMaxIdle() {
		return maxIdle;
	}

	public void setMaxIdle(int maxIdle) {
		this.maxIdle = maxIdle;
	}

	public int getMaxSleepingPreparedStatements() {
		return maxSleepingPreparedStatements;
	}

	public void setMaxSleepingPreparedStatements(
			int maxSleepingPreparedStatements) {
		this.maxSleepingPreparedStatements = maxSleepingPreparedStatements;
	}

	public long getMaxWait() {
		return maxWait;
	}

	public void setMaxWait(long maxWait) {
		this.maxWait = maxWait;
	}

	public long getMinEvictableIdleTimeMillis() {
		return minEvictableIdleTimeMillis;
	}

	public void setMinEvictableIdleTimeMillis(long minEvictableIdleTimeMillis) {
		this.minEvictableIdleTimeMillis = minEvictableIdleTimeMillis;
	}

	public int getMinIdle() {
		return minIdle;
	}

	public void setMinIdle(int minIdle) {
		this.minIdle = minIdle;
	}

	public int getNumTestsPerEvictionRun() {
		return numTestsPerEvictionRun;
	}

	public void setNumTestsPerEvictionRun(int numTestsPerEvictionRun) {
		this.numTestsPerEvictionRun = numTestsPerEvictionRun;
	}

	public String getPingQuery() {
		return pingQuery;
	}

	public void setPingQuery(String pingQuery) {
		this.pingQuery = pingQuery;
	}

	public boolean isPoolPreparedStatements() {
		return poolPreparedStatements;
	}

	public void setPoolPreparedStatements(boolean poolPreparedStatements) {
		this.poolPreparedStatements = poolPreparedStatements;
	}

	public boolean isTestOnBorrow() {
		return testOnBorrow;
	}

	public void setTestOnBorrow(boolean testOnBorrow) {
		this.testOnBorrow = testOnBorrow;
	}

	public boolean isTestOnReturn() {
		return testOnReturn;
	}

	public void setTestOnReturn(boolean testOnReturn) {
		this.testOnReturn = testOnReturn;
	}

	public boolean isTestWhileIdle() {
		return testWhileIdle;
	}

	public void setTestWhileIdle(boolean testWhileIdle) {
		this.testWhileIdle = testWhileIdle;
	}

	public long getTimeBetweenEvictionRunsMillis() {
		return timeBetweenEvictionRunsMillis;
	}

	public void setTimeBetweenEvictionRunsMillis(
			long timeBetweenEvictionRunsMillis) {
		this.timeBetweenEvictionRunsMillis = timeBetweenEvictionRunsMillis;
	}

	public String getUserName() {
		return userName;
	}

	public HashMap<String, String> getDriverProperties() {
		return driverProperties;
    }

    public void setDriverProperties(HashMap<String, String> driverProperties) {
        this.driverProperties = driverProperties;
    }

	public Properties getDriverKerberosProperties() {
		return this.driverKerberosProperties;
	}

	public void setDriverKerberosProperties(Properties driverKerberosProperties) {
		this.driverKerberosProperties = driverKerberosProperties;
	}

    public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public byte getWhenExhaustedAction() {
		return whenExhaustedAction;
	}

	public void setWhenExhaustedAction(byte whenExhaustedAction) {
		this.whenExhaustedAction = whenExhaustedAction;
	}

	public boolean isWithUserCredentials() {
		return withUserCredentials;
	}

	public void setWithUserCredentials(boolean withUserCredentials) {
		this.withUserCredentials = withUserCredentials;
	}

	public boolean isUnicode() {
		return unicode;
	}

	public void setUnicode(boolean unicode) {
		this.unicode = unicode;
	}

	public boolean isIgnoreTrailingSpaces() {
		return this.ignoreTrailingSpaces;
	}

	public void setIgnoreTrailingSpaces(boolean ignoreTrailingSpaces) {
		this.ignoreTrailingSpaces = ignoreTrailingSpaces;
	}

	public Integer getFetchSize() {
		return fetchSize;
	}

	public void setFetchSize(Integer fetchSize) {
		this.fetchSize = fetchSize;
	}
	
	public Long getBatchInsertSize() {
        return batchInsertSize;
    }

    public void setBatchInsertSize(Long batchInsertSize) {
        this.batchInsertSize = batchInsertSize;
	}
    
	public boolean isEmptyUserPwd() {
		return emptyUserPwd;
	}

	public void setEmptyUserPwd(boolean emptyUserPwd) {
		this.emptyUserPwd = emptyUserPwd;
	}

	public boolean getUseExternalTablesOnRead() {
		return this.useExternalTablesOnRead;
	}

	public void setUseExternalTablesOnRead(boolean useExternalTablesOnRead) {
		this.useExternalTablesOnRead = useExternalTablesOnRead;
	}

	public boolean getUseExternalTablesOnWrite() {
		return this.useExternalTablesOnWrite;
	}

	public void setUseExternalTablesOnWrite(boolean useExternalTablesOnWrite) {
		this.useExternalTablesOnWrite = useExternalTablesOnWrite;
	}

	public boolean getUseExternalTablesOnMovementRead() {
		return this.useExternalTablesOnMovementRead;
	}

	public void setUseExternalTablesOnMovementRead(boolean useExternalTablesOnMovementRead) {
		this.useExternalTablesOnMovementRead = useExternalTablesOnMovementRead;
	}

	public boolean getUseExternalTablesOnMovementWrite() {
		return this.useExternalTablesOnMovementWrite;
	}

	public void setUseExternalTablesOnMovementWrite(boolean useExternalTablesOnMovementWrite) {
		this.useExternalTablesOnMovementWrite = useExternalTablesOnMovementWrite;
	}

	/**
	 * {@inheritDoc}
	 */
	public String toString() {
		// The password shows as eight asterisks when set and as the text null when not, so its
		// real value never appears. Other null fields print as null inside the quotes.
		String result = "Datasource name: '" + super.getName() + "'\n"
				+ "Driver Class name: '" + this.driverClassName + "'\n"
				+ "Conn. URI: '" + this.uri + "'\n" + "User Name: '"
				+ this.userName + "'\n" + "User Password: '" + (this.userPwd != null ? "********" : null)
				+ "'\n" + "Classpath: '" + this.classpathList + "'\n" + "DatabaseName: '" + this.databaseName + "'\n" 
				+ "DatabaseVersion: '" + this.databaseVersion + "'\n" + "SourceConfiguration: '" + this.getSourceConfigurationVO() + "'\n";
		// Pool lines follow the base block. minEvictableIdleTimeMillis, transactionIsolation,
		// fetchSize, batchInsertSize, the driver and Kerberos properties, the external-table
		// flags, the unicode and trailing-space flags, withUserCredentials and emptyUserPwd are
		// not printed.
		result += "Pool init size: '" + this.initialSize + "'\n" + "Pool maxIdle: '"+this.maxIdle + "'\n" + "Pool minIdle: '"+this.minIdle + "'\n";
		result += "Pool maxActive: '" + this.maxActive + "'\n" + "Pool maxWait: '"+this.maxWait + "'\n" + "Pool whenExhaustedAction: '"+this.whenExhaustedAction + "'\n";
		result += "Pool testOnBorrow: '" + this.testOnBorrow + "'\n" + "Pool testOnReturn: '"+this.testOnReturn + "'\n" + "Pool testWhileIdle: '"+this.testWhileIdle + "'\n";
		result += "Pool timeBetweenEvictionRunsMillis: '" + this.timeBetweenEvictionRunsMillis + "'\n" + "Pool numTestsPerEvictionRun: '"+this.numTestsPerEvictionRun + "'\n" + "Pool pingQuery: '"+this.pingQuery + "'\n";
		result += "Pool poolPreparedStatements: '" + this.poolPreparedStatements + "'\n" + "Pool maxSleepingPreparedStatements: '"+this.maxSleepingPreparedStatements + "'\n" + "Pool initialCapacityPreparedStatements: '"+this.initialCapacityPreparedStatements + "'\n";

		// Every line ends in a newline, which lets ODBCDataSourceVO append its own lines directly.
		return result;
	}

	/**
	 * The fields sit after the methods. Only some boolean flags (initialised to false) and
	 * fetchSize (initialised to null) have initialisers, so the numeric pool settings start at 0
	 * and the strings at null until the setters run.
	 */
	private String driverClassName;

	private String uri;

	private String userName;

	private String userPwd;
	/**
	 * A separate flag, not derived from userPwd; each has its own setter.
	 */
	private boolean emptyUserPwd;

	private boolean withUserCredentials = false;

	/**
	 * Null until a classpath is set; getClasspath handles both a null and an empty list.
	 */
	private List<String> classpathList;

	private boolean unicode = false;
	private boolean ignoreTrailingSpaces = false;

	private String databaseName;

	private String databaseVersion;

	/**
	 * Starts at 0 like any int field, not at DEFAULT_TRANSACTION_ISOLATION, so a caller who wants
	 * -1 must pass it to setTransactionIsolation.
	 */
	private int transactionIsolation;
	
	private int initialSize;
	private int maxIdle;
	private int minIdle;
	private int maxActive;
	private long maxWait;
	private byte whenExhaustedAction;
	private boolean testOnBorrow;
	private boolean testOnReturn;
	private boolean testWhileIdle;
	private long timeBetweenEvictionRunsMillis;
	private int numTestsPerEvictionRun;
	private long minEvictableIdleTimeMillis;
	private String pingQuery;
	private boolean poolPreparedStatements;
	private int maxSleepingPreparedStatements;
	private int initialCapacityPreparedStatements;	
	/**
	 * Both property holders store the object the caller passes, not a copy, so later changes to
	 * that map or Properties are visible here.
	 */
	private HashMap<String, String> driverProperties;
	private Properties driverKerberosProperties;
	/**
	 * Boxed so that null, the starting value, means no fetch size was given, which a primitive int
	 * could not express.
	 */
	private Integer fetchSize = null;
	/**
	 * Also boxed and null until set, for the same reason as fetchSize.
	 */
	private Long batchInsertSize;
	private boolean useExternalTablesOnRead = false;
	private boolean useExternalTablesOnWrite = false;
	private boolean useExternalTablesOnMovementRead = false;
	private boolean useExternalTablesOnMovementWrite = false;
}
