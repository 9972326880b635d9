/*
 * Holds the whole configuration of one JDBC data source as a value object that extends
 * DataSourceVO. It covers the driver class, connection URI and classpath; user/password, Kerberos,
 * AWS IAM, GCP, OAuth and vault credentials; connection-pool tuning; and target catalog and schema
 * settings. Most members only read or write one field. The logic sits in a few places: the two
 * driver-property setters keep a plain string map and a JDBCDriverPropertyVO map in step, the
 * escape getters turn an unset Boolean into false, the embedded-MPP accessors share a holder
 * object created on demand, and toString builds a multi-line dump with secrets shown as asterisks.
 * Temporary files are registered through addTemporalUsedFile and removed later by
 * clearAndDeleteTemporalRequiredFiles.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.KeyEncryptedValuePairVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.auth.GCPAuthenticationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.auth.OAuthJDBCConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.bulkload.BulkLoadConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv.SpecificVaultConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv.VaultConfigurationVO;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * JDBC Data Source VO object
 *
 */
public class JDBCDataSourceVO extends DataSourceVO {

    /**
     * Used only by clearAndDeleteTemporalRequiredFiles, to report a file whose deletion threw.
     */
    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger("com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.JDBCDataSourceVO");
    /**
     * Not applied inside this class: the transactionIsolation field starts at the int default 0
     * and changes only through setTransactionIsolation, so callers that want this default must set
     * it themselves.
     */
    public static final int DEFAULT_TRANSACTION_ISOLATION = -1;

    /**
     * Initial number of prepared statements to cache in each connection pool.
     *
     * @deprecated prepared statement pooling is disabled by default.
     */
    @Deprecated
    public static final int DEFAULT_INIT_CAPACITY_PREPARED_STATEMENTS = 4;

    /**
     * Maximum number of sleeping prepared statements to cache in each connection pool.
     *
     * @deprecated prepared statement pooling is disabled by default.
     */
    @Deprecated
    public static final int DEFAULT_MAX_SLEEPING_PREPARED_STATEMENTS = 8;

    /**
     * Default value for enabling prepared statement pooling.
     */
    public static final boolean DEFAULT_POOL_PREPARED_STATEMENTS = false;
    /**
     * Like the isolation default, this value is never copied into maxOpenPreparedStatements here;
     * that field stays 0 until setMaxOpenPreparedStatements is called.
     */
    public static final int DEFAULT_MAX_OPEN_PREPARED_STATEMENTS = -1;
    
    /**
     * Fixed so that serialized instances stay readable while the class changes; the transient
     * temporalFiles list is left out of the serialized form.
     */
    protected static final long serialVersionUID=3691034387592853811l;
    
    
    private String _driverClassName;
    private String _dbURI;
    private String _userName;
    private String _userPwd;
    /**
     * The access key id is printed in clear by toString, while _awsSecretAccessKey below is always
     * shown as asterisks.
     */
    private String _awsAccessKeyId;
    private String _awsSecretAccessKey;
    private String _awsIamRoleArn;
    private String _awsDatabaseUser;
    private String _krbName;
    private String _krbPwd;
    private String _krbKeyTabRoute;
    private String _krbCredentialsCache;
    /**
     * Kept apart from _krbCredentialsCache; this class never checks whether the flag is set
     * without a cache path or the reverse.
     */
    private boolean _useKrbCredentialsCacheOpt;
    private String krbKeyTabContents;
    /**
     * Only records whether krbKeyTabContents holds encrypted text; nothing here encrypts or
     * decrypts it.
     */
    private boolean krbKeyTabContentsEncrypted;
    /**
     * There is no separate GCP flag: isUseGcp is true exactly when this object is non-null.
     */
    private GCPAuthenticationVO gcpAuthenticatioVO;
    private VaultConfigurationVO vaultConfigurationVO;
    private OAuthJDBCConfigurationVO oAuthJDBCConfigurationVO;
    /**
     * The two empty-password flags are stored apart from the password strings, and nothing here
     * keeps a flag consistent with its password.
     */
    private boolean emptyUserPwd;
    private boolean emptyKrbPwd;
    private boolean withUserCredentials=false;
    protected boolean useKerberos=false;
    private boolean useAwsIamCredentials=false;
    private boolean useOAuth=false;
    /**
     * setClasspath and getClasspath see this list as a single entry: the setter replaces it with a
     * one-element list and the getter reads only the first element.
     */
    private List<String> classpathList;
    private String databaseName;
    private String databaseVersion;
    private int transactionIsolation;
    private int _initialSize;
    private int _maxIdle;
    private int _minIdle;
    private int _maxActive;
    private long _maxWait;
    private byte _whenExhaustedAction;
    private boolean _testOnBorrow;
    private boolean _testOnReturn;
    private boolean _testWhileIdle;
    private long _timeBetweenEvictionRunsMillis;
    private int _numTestsPerEvictionRun;
    private long _minEvictableIdleTimeMillis;
    private String _pingQuery;
    @Deprecated
    private LinkedHashMap<String, String> _driverProperties;
    private LinkedHashMap<String, JDBCDriverPropertyVO> _driverPropertiesVO;
    /**
     * A separate key-sorted map with no link to the two driver-property maps above; setting one of
     * them leaves it unchanged.
     */
    private TreeMap<String, JDBCDriverPropertyVO> _jdbcDriverProperties=null;
    private Properties _driverKerberosProperties;
    private Properties driverOAuthProperties;
    private List<KeyEncryptedValuePairVO> customConfiguration;
	private DataLoadConfigurationVO dataLoadConfiguration = null;
	private ExternalDataConfigurationVO externalDataConfiguration = null;
    private boolean unicode=false;
    private boolean ignoreTrailingSpaces=false;
    /**
     * Boxed so that null can mean "not set"; it stays null until setFetchSize is called.
     */
    private Integer fetchSize=null;
    private Long batchInsertSize;
    private boolean _useExternalTablesOnRead=false;
    private boolean _useExternalTablesOnWrite=false;
    private boolean _useExternalTablesOnMovementRead = false;
    private boolean _useExternalTablesOnMovementWrite = false;
    private BulkLoadConfigurationVO bulkLoadConfiguration;
    private String targetCatalog=null;
    /**
     * Null means "not set"; getEscapeTargetCatalog replaces null with Boolean.FALSE the first time
     * it is read.
     */
    private Boolean escapeTargetCatalog=null;
    private String targetSchema=null;
    /**
     * Same null-as-unset rule as escapeTargetCatalog, resolved by getEscapeTargetSchema.
     */
    private Boolean escapeTargetSchema=null;
    private String delimiterIdentifier=null;
    private String endDelimiterIdentifier=null;
    private boolean _poolPreparedStatements;
    private int maxOpenPreparedStatements;
    private Integer numProcessingUnits;
    private Integer numCPUsPerProcessingUnit;
    private Double internalTransferRate;
    private boolean useKerberosAtIntrospection;
    private String kerberosPassThroughTargetPrincipal;
    private String constrainedDelegationPropertyName; // property with the name of the user to connect to the database using constrained delegation
    private boolean useAwsIamCredentialsAtIntrospection=false;
    private String oAuthTokenPropertyName;
    private boolean useOAuthAtIntrospection;
    private boolean proxyConnections;
    private boolean supportsPreparedStatements;
    private String initialSQLSentences;
    private boolean isEmbeddedMpp = false;
    /**
     * Protected so that subclasses can read it; toString prints it through its own toString when
     * it is non-null.
     */
    protected SpecificVaultConfigVO specificVaultConfig;
    /**
     * Created only when one of the two embedded-MPP setters runs; the matching getters return null
     * while it is absent.
     */
    private EmbeddedMppDataSourceConfigVO embeddedMPPConfig = null;
    /**
     * Transient, so a deserialized instance has null here; addTemporalUsedFile recreates the list
     * and the cleanup method checks for null before use.
     */
    private transient List<File> temporalFiles = new ArrayList<File>();

    /**
	 * @return the classpath
	 */
	public String getClasspath() {
        // Returns just the first entry: for the list [a.jar, b.jar] the result is "a.jar". An
        // empty or null list gives null.
        if (classpathList != null && !classpathList.isEmpty()) {
            return classpathList.get(0);
        }
        return null;
    }

    /**
	 * @param classpath the classpath to set
	 */
    public void setClasspath(String classpath) {
        // Any list set through setClasspathList is replaced, so a three-entry list shrinks to the
        // one given path. Passing null clears the whole list.
        if (classpath != null) {
            // A fresh list is built each time, so later changes to the list returned by
            // getClasspathList do not affect earlier callers.
            this.classpathList = new LinkedList<String>();
            this.classpathList.add(classpath);
        } else {
            this.classpathList = null;
        }
    }

    public List<String> getClasspathList() {
        return classpathList;
    }

    public void setClasspathList(List<String> classpathList) {
        // Stores the caller's list reference itself, so later changes the caller makes to that
        // list are visible here and in toString.
        this.classpathList = classpathList;
    }

	/**
	 * @return the databaseName
	 */
	public String getDatabaseName() {
		return databaseName;
	}

	/**
	 * @param databaseName the databaseName to set
	 */
	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}
	public VaultConfigurationVO getVaultConfigurationVO() {
		return vaultConfigurationVO;
	}

	public void setVaultConfigurationVO(VaultConfigurationVO vaultConfigurationVO) {
		this.vaultConfigurationVO = vaultConfigurationVO;
	}
	

	/**
	 * @return the databaseVersion
	 */
	public String getDatabaseVersion() {
		return databaseVersion;
	}

	/**
	 * @param databaseVersion the databaseVersion to set
	 */
	public void setDatabaseVersion(String databaseVersion) {
		this.databaseVersion = databaseVersion;
	}

	/**
	 * @return the transactionIsolation
	 */
	public int getTransactionIsolation() {
		// Returns 0 unless set, not DEFAULT_TRANSACTION_ISOLATION.
		return transactionIsolation;
	}

	/**
	 * @param transactionIsolation the transactionIsolation to set
	 */
	public void setTransactionIsolation(int transactionIsolation) {
		this.transactionIsolation = transactionIsolation;
	}

	/**
	 * @return the _dbURI
	 */
	public String getDbURI() {
		return _dbURI;
	}
	
	/**
	 * @param dbURI the _dbURI to set
	 */
	public void setDbURI(String dbURI) {
		this._dbURI = dbURI;
	}

	/**
	 * @return the _driverClassName
	 */
	public String getDriverClassName() {
		return _driverClassName;
	}
	
	/**
	 * @param driverClassName the _driverClassName to set
	 */
	public void setDriverClassName(String driverClassName) {
		this._driverClassName = driverClassName;
	}

	/**
     * @return the number of prepared statements to cache in each connection pool
	 */
	public int getMaxOpenPreparedStatements() {
		return maxOpenPreparedStatements;
	}

	/**
     * Set the number of prepared statements to cache in each connection pool
	 */
	public void setMaxOpenPreparedStatements(int maxOpenPreparedStatements) {
		this.maxOpenPreparedStatements = maxOpenPreparedStatements;
	}

	/**
	 * @return the _initialSize
	 */
	public int getInitialSize() {
		return _initialSize;
	}

	/**
	 * @param _InitialSize the _initialSize to set
	 */
	public void setInitialSize(int _InitialSize) {
		this._initialSize = _InitialSize;
	}

	/**
	 * @return the _maxActive
	 */
	public int getMaxActive() {
		return _maxActive;
	}

	/**
	 * @param maxActive the _maxActive to set
	 */
	public void setMaxActive(int maxActive) {
		this._maxActive = maxActive;
	}

	/**
	 * @return the _maxIdle
	 */
	public int getMaxIdle() {
		return _maxIdle;
	}

	/**
	 * @param maxIdle the _maxIdle to set
	 */
	public void setMaxIdle(int maxIdle) {
		this._maxIdle = maxIdle;
	}

	/**
	 * @return the _maxWait
	 */
	public long getMaxWait() {
		return _maxWait;
	}

	/**
	 * @param maxWait the _maxWait to set
	 */
	public void setMaxWait(long maxWait) {
		this._maxWait = maxWait;
	}

	/**
	 * @return the _minEvictableIdleTimeMillis
	 */
	public long getMinEvictableIdleTimeMillis() {
		return _minEvictableIdleTimeMillis;
	}

	/**
	 * @param minEvictableIdleTimeMillis the _minEvictableIdleTimeMillis to set
	 */
	public void setMinEvictableIdleTimeMillis(long minEvictableIdleTimeMillis) {
		this._minEvictableIdleTimeMillis = minEvictableIdleTimeMillis;
	}

	/**
	 * @return the _minIdle
	 */
	public int getMinIdle() {
		return _minIdle;
	}

	/**
	 * @param minIdle the _minIdle to set
	 */
	public void setMinIdle(int minIdle) {
		this._minIdle = minIdle;
	}

	/**
	 * @return the _numTestsPerEvictionRun
	 */
	public int getNumTestsPerEvictionRun() {
		return _numTestsPerEvictionRun;
	}

	/**
	 * @param numTestsPerEvictionRun the _numTestsPerEvictionRun to set
	 */
	public void setNumTestsPerEvictionRun(int numTestsPerEvictionRun) {
		this._numTestsPerEvictionRun = numTestsPerEvictionRun;
	}

	/**
	 * @return the _pingQuery
	 */
	public String getPingQuery() {
		return _pingQuery;
	}

	/**
	 * @param pingQuery the _pingQuery to set
	 */
	public void setPingQuery(String pingQuery) {
		this._pingQuery = pingQuery;
	}

	/**
	 * Get if preparedStatements are pooled
	 */
	public boolean isPoolPreparedStatements() {
		return _poolPreparedStatements;
	}

	/**
     * Set if preparedStatements can be pooled
	 */
	public void setPoolPreparedStatements(boolean poolPreparedStatements) {
		this._poolPreparedStatements = poolPreparedStatements;
		}

	/**
	 * @return the _testOnBorrow
	 */
	public boolean isTestOnBorrow() {
		return _testOnBorrow;
	}

	/**
	 * @param testOnBorrow the _testOnBorrow to set
	 */
	public void setTestOnBorrow(boolean testOnBorrow) {
		this._testOnBorrow = testOnBorrow;
	}

	/**
	 * @return the _testOnReturn
	 */
	public boolean isTestOnReturn() {
		return _testOnReturn;
	}

	/**
	 * @param testOnReturn the _testOnReturn to set
	 */
	public void setTestOnReturn(boolean testOnReturn) {
		this._testOnReturn = testOnReturn;
	}

	/**
	 * @return the _testWhileIdle
	 */
	public boolean isTestWhileIdle() {
		return _testWhileIdle;
	}

	/**
	 * @param testWhileIdle the _testWhileIdle to set
	 */
	public void setTestWhileIdle(boolean testWhileIdle) {
		this._testWhileIdle = testWhileIdle;
	}

	/**
	 * @return the _timeBetweenEvictionRunsMillis
	 */
	public long getTimeBetweenEvictionRunsMillis() {
		return _timeBetweenEvictionRunsMillis;
	}

	/**
	 * @param timeBetweenEvictionRunsMillis the _timeBetweenEvictionRunsMillis to set
	 */
	public void setTimeBetweenEvictionRunsMillis(long timeBetweenEvictionRunsMillis) {
		this._timeBetweenEvictionRunsMillis = timeBetweenEvictionRunsMillis;
	}

	/**
	 * @return the _UserName
	 */
	public String getUserName() {
		return _userName;
	}

	public void setNumProcessingUnits(Integer numProcessingUnits) {
		this.numProcessingUnits = numProcessingUnits;
	}

	public Integer getNumProcessingUnits() {
		return numProcessingUnits;
	}

	public void setNumCPUsPerProcessingUnit(Integer num) {
		this.numCPUsPerProcessingUnit = num;
	}

	public Integer getNumCPUsPerProcessingUnit() {
		return numCPUsPerProcessingUnit;
	}

	public void setInternalTransferRate(Double rate) {
		this.internalTransferRate = rate;
	}

	public Double getInternalTransferRate() {
		return internalTransferRate;
	}

	/**
	 * @return the _driverProperties
	 * @deprecated Use getDriverPropertiesVO instead.
	 */
	@Deprecated
	public LinkedHashMap<String, String> getDriverProperties() {
		return _driverProperties;
	}

	/**
	 * @param map the _driverProperties to set
	 * @deprecated Use setDriverPropertiesVO instead.
	 */
	@Deprecated
	public void setDriverProperties(LinkedHashMap<String, String> map) {
		// Every plain entry is wrapped with false as the last constructor argument, so the VO map
		// mirrors the given map key for key and in the same insertion order.
		LinkedHashMap<String, JDBCDriverPropertyVO> voProperties = new LinkedHashMap<>();
		if (map != null) {
			for (Map.Entry<String,String> e : map.entrySet()) {
				// Example: {"ssl" -> "true"} becomes {"ssl" -> JDBCDriverPropertyVO("ssl", "true",
				// false)}.
				voProperties.put(e.getKey(), new JDBCDriverPropertyVO(e.getKey(), e.getValue(), false));
			}
		} else {
			// A null argument is replaced by an empty map, so after this setter neither
			// driver-property field is null.
			map = new LinkedHashMap<>();
		}
		this._driverProperties = map;
		// The VO map is rebuilt from the plain map, dropping any expression entries that an
		// earlier setDriverPropertiesVO call had stored.
		this._driverPropertiesVO = voProperties;
	}

	/**
	 * We store the driver properties in the VO as DriverPropertyVO objects so that we can document if they are or are
	 * not expressions.
	 * @return the _driverPropertiesVO
	 */
	public LinkedHashMap<String, JDBCDriverPropertyVO> getDriverPropertiesVO() {
		return _driverPropertiesVO;
	}

	/**
	 * @param map the _driverPropertiesVO to set
	 */
	public void setDriverPropertiesVO(LinkedHashMap<String, JDBCDriverPropertyVO> map) {
    	// Derives the plain map from the VO map by leaving out expression entries, so the plain
    	// view can hold fewer keys than the VO view.
    	LinkedHashMap<String, String> plainProperties = new LinkedHashMap<>();
    	if (map != null) {
    		for (Map.Entry<String,JDBCDriverPropertyVO> property : map.entrySet()) {
    			// Each value in the map must be non-null, because isExpression is called on it; a
    			// null value stops the loop with a NullPointerException before either field is
    			// assigned.
    			if(!property.getValue().isExpression()) {
                // Example: {a -> plain "1", b -> expression} gives the plain map {a -> "1"}, while
                // both entries stay in _driverPropertiesVO.
                plainProperties.put(property.getKey(), property.getValue().getValue());
            }
    	}
    	} else {
    		// As in setDriverProperties, null becomes an empty map so that both fields end up
    		// non-null.
    		map = new LinkedHashMap<>();
    	}
		this._driverProperties = plainProperties;
		this._driverPropertiesVO = map;
	}

	

	/**
	 * @return the _jdbcDriverProperties
	 */
	public TreeMap<String, JDBCDriverPropertyVO> getJDBCDriverProperties() {
		return _jdbcDriverProperties;
	}

	/**
	 * @param map the _jdbcDriverProperties to set
	 */
	public void setJDBCDriverProperties(TreeMap<String, JDBCDriverPropertyVO> map) {
		// Stored as given; the other two driver-property maps are not updated from it.
		this._jdbcDriverProperties = map;
	}
	
	public Properties getDriverKerberosProperties() {
		return _driverKerberosProperties;
	}

	public void setDriverKerberosProperties(Properties properties) {
		_driverKerberosProperties=properties;
	}	

	/**
	 * @param userName the _userName to set
	 */
	public void setUserName(String userName) {
		this._userName = userName;
	}

	/**
	 * @return the _UserPwd
	 */
	public String getUserPwd() {
		return _userPwd;
	}

	/**
	 * @param userPwd the _userPwd to set
	 */
	public void setUserPwd(String userPwd) {
		this._userPwd = userPwd;
	}
	
	public String getAwsAccessKeyId() {
		return _awsAccessKeyId;
	}

	public void setAwsAccessKeyId(String awsAccessKeyId) {
		this._awsAccessKeyId = awsAccessKeyId;
	}

	public String getAwsSecretAccessKey() {
		return _awsSecretAccessKey;
	}

	public void setAwsSecretAccessKey(String awsSecretAccessKey) {
		this._awsSecretAccessKey = awsSecretAccessKey;
	}

	public String getAwsIamRoleArn() {
		return _awsIamRoleArn;
	}

	public void setAwsIamRoleArn(String awsIamRoleArn) {
		this._awsIamRoleArn = awsIamRoleArn;
	}

	public String getAwsDatabaseUser() {
		return _awsDatabaseUser;
	}

	public void setAwsDatabaseUser(String awsDatabaseUser) {
		this._awsDatabaseUser = awsDatabaseUser;
	}

	public boolean isUseAwsIamCredentials() {
		return useAwsIamCredentials;
	}

	public void setUseAwsIamCredentials(boolean useAwsIamCredentials) {
		this.useAwsIamCredentials = useAwsIamCredentials;
	}

	public boolean isUseAwsIamCredentialsAtIntrospection() {
		return useAwsIamCredentialsAtIntrospection;
	}

	public void setUseAwsIamCredentialsAtIntrospection(boolean useAwsIamCredentialsAtIntrospection) {
		this.useAwsIamCredentialsAtIntrospection = useAwsIamCredentialsAtIntrospection;
	}

	/**
	 * @return the action
	 */
	public byte getWhenExhaustedAction() {
		// The byte code is stored and printed in toString as is; this class gives no meaning to
		// its values.
		return _whenExhaustedAction;
	}

	/**
	 * @param whenExhaustedAction the action to set
	 */
	public void setWhenExhaustedAction(byte whenExhaustedAction) {
		this._whenExhaustedAction = whenExhaustedAction;
	}
	/**
	 * @return the withUserCredentials
	 */
	public boolean isWithUserCredentials() {
		return withUserCredentials;
	}

	/**
	 * @param withUserCredentials the withUserCredentials to set
	 */
	public void setWithUserCredentials(boolean withUserCredentials) {
		this.withUserCredentials = withUserCredentials;
	}

	/**
	 * @return the unicode
	 */
	public boolean isUnicode() {
		return unicode;
	}

	/**
	 * @param unicode the unicode to set
	 */
	public void setUnicode(boolean unicode) {
		this.unicode = unicode;
	}

	/**
	 * @return the ignoreTrailingSpaces
	 */
	public boolean isIgnoreTrailingSpaces() {
		return ignoreTrailingSpaces;
	}

	/**
	 * @param ignoreTrailingSpaces the ignoreTrailingSpaces to set
	 */
	public void setIgnoreTrailingSpaces(boolean ignoreTrailingSpaces) {
		this.ignoreTrailingSpaces = ignoreTrailingSpaces;
	}
	
	/**
	 * @return the fetchSize
	 */
	public Integer getFetchSize() {
		return fetchSize;
	}

	/**
	 * @param fetchSize the fetchSize to set
	 */
	public void setFetchSize(Integer fetchSize) {
		this.fetchSize = fetchSize;
	}

	/**
	 * @return the batchInsertSize
	 */
	public Long getBatchInsertSize() {
		return batchInsertSize;
	}

	/**
	 * @param batchInsertSize the batchInsertSize to set
	 */
	public void setBatchInsertSize(Long batchInsertSize) {
		this.batchInsertSize = batchInsertSize;
	}

	public boolean isEmptyUserPwd() {
		return emptyUserPwd;
	}

	public boolean isEmptyKrbPwd() {
		return emptyKrbPwd;
	}

	public void setEmptyUserPwd(boolean emptyUserPwd) {
		this.emptyUserPwd = emptyUserPwd;
	}

	public void setEmptyKrbPwd(boolean emptyKrbPwd) {
		this.emptyKrbPwd = emptyKrbPwd;
	}
	
	public boolean getUseExternalTablesOnRead() {
		return this._useExternalTablesOnRead;
	}
	
	public void setUseExternalTablesOnRead(boolean useExternalTablesOnRead) {
		this._useExternalTablesOnRead= useExternalTablesOnRead;
	}

	public boolean getUseExternalTablesOnWrite() {
		return this._useExternalTablesOnWrite;
	}

	public void setUseExternalTablesOnWrite(boolean useExternalTablesOnWrite) {
		this._useExternalTablesOnWrite = useExternalTablesOnWrite;
	}

	public boolean getUseExternalTablesOnMovementRead() {
		return _useExternalTablesOnMovementRead;
	}

	public void setUseExternalTablesOnMovementRead(boolean useExternalTablesOnMovementRead) {
		this._useExternalTablesOnMovementRead = useExternalTablesOnMovementRead;
	}

	public boolean getUseExternalTablesOnMovementWrite() {
		return _useExternalTablesOnMovementWrite;
	}

	public void setUseExternalTablesOnMovementWrite(boolean useExternalTablesOnMovementWrite) {
		this._useExternalTablesOnMovementWrite = useExternalTablesOnMovementWrite;
	}

	/**
	 * @return the _krbName
	 */
	public String getKrbName() {
		return _krbName;
	}

	/**
	 * @param krbName the _krbName to set
	 */
	public void setKrbName(String krbName) {
		this._krbName = krbName;
	}

	/**
	 * @return the _krbPwd
	 */
	public String getKrbPwd() {
		return _krbPwd;
	}

	/**
	 * @param krbPwd the _krbPwd to set
	 */
	public void setKrbPwd(String krbPwd) {
		this._krbPwd = krbPwd;
	}

	/**
	 * @return the _krbKeyTabRoute
	 */
	public String getKrbKeyTabRoute() {
		return _krbKeyTabRoute;
	}

	/**
	 * @param krbKeyTabRoute the _krbKeyTabRoute to set
	 */
	public void setKrbKeyTabRoute(String krbKeyTabRoute) {
		this._krbKeyTabRoute = krbKeyTabRoute;
	}	
	
	/**
	 * @return the useKerberos
	 */
	public boolean isUseKerberos() {
		return useKerberos;
	}

	/**
	 * @param useKerberos the useKerberos to set
	 */
	public void setUseKerberos(boolean useKerberos) {
		this.useKerberos = useKerberos;
	}
	
	public void setUseKerberosAtIntrospection(boolean useKerberosAtIntrospection) {
		this.useKerberosAtIntrospection = useKerberosAtIntrospection;
	}
	
	public boolean isUseKerberosAtIntrospection() {
		return useKerberosAtIntrospection;
	}

	public boolean isUseGcp() {
		// Derived only from whether a GCP authentication object is present; no setter exists for
		// this flag.
		return this.gcpAuthenticatioVO != null;
	}

	public BulkLoadConfigurationVO getBulkLoadConfiguration() {
		return this.bulkLoadConfiguration;
	}

	public void setBulkLoadConfiguration(BulkLoadConfigurationVO bulkLoadConfiguration) {
		this.bulkLoadConfiguration = bulkLoadConfiguration;
	}

	/**
	 * @return the targetCatalog
	 */
	public String getTargetCatalog() {
		return targetCatalog;
	}

	/**
	 * @param targetCatalog the targetCatalog to set
	 */
	public void setTargetCatalog(String targetCatalog) {
		this.targetCatalog = targetCatalog;
	}

	/**
	 * @return false unless it was explicitly set to true.
	 */
	public boolean getEscapeTargetCatalog() {
		// Reading has a side effect: an unset value is stored as FALSE, so later reads return the
		// same value without the null check.
		if (this.escapeTargetCatalog == null) {
			this.escapeTargetCatalog = Boolean.FALSE;
		}
		// Unboxed to a primitive boolean; the null check above prevents a NullPointerException
		// during unboxing.
		return escapeTargetCatalog;
	}
	
	public void setEscapeTargetCatalog(Boolean escapeTargetCatalog) {
		// Passing null returns the value to "unset"; the next getEscapeTargetCatalog call again
		// resolves it to false.
		this.escapeTargetCatalog= escapeTargetCatalog;
	}

	/**
	 * @return the targetSchema
	 */
	public String getTargetSchema() {
		return targetSchema;
	}

	/**
	 * @param targetSchema the targetSchema to set
	 */
	public void setTargetSchema(String targetSchema) {
		this.targetSchema = targetSchema;
	}
	
	public boolean getEscapeTargetSchema() {
		// Same lazy defaulting as getEscapeTargetCatalog: null is stored as FALSE on first read,
		// then unboxed.
		if (this.escapeTargetSchema == null) {
			this.escapeTargetSchema = Boolean.FALSE;
		}
		return escapeTargetSchema;
	}
	public void setEscapeTargetSchema(Boolean escapeTargetSchema) {
		// Null is accepted and read later as false.
		this.escapeTargetSchema= escapeTargetSchema;
	}

	/**
	 * @return the delimiterIdentifier
	 */
	public String getDelimiterIdentifier() {
		return delimiterIdentifier;
	}

	/**
	 * @param delimiterIdentifier the delimiterIdentifier to set
	 */
	public void setDelimiterIdentifier(String delimiterIdentifier) {
		this.delimiterIdentifier = delimiterIdentifier;
	}

	/**
	 * @return the endDelimiterIdentifier
	 */
	public String getEndDelimiterIdentifier() {
		return endDelimiterIdentifier;
	}

	/**
	 * @param endDelimiterIdentifier the endDelimiterIdentifier to set
	 */
	public void setEndDelimiterIdentifier(String endDelimiterIdentifier) {
		this.endDelimiterIdentifier = endDelimiterIdentifier;
	}

	/**
	 * @return the proxyConnections
	 */
	public boolean isProxyConnections() {
		return proxyConnections;
	}

	/**
	 * @param proxyConnections the proxyConnections to set
	 */
	public void setProxyConnections(boolean proxyConnections) {
		this.proxyConnections = proxyConnections;
	}

	public String getKrbKeyTabContents() {
		return krbKeyTabContents;
	}

	public void setKrbKeyTabContents(String krbKeyTabContents) {
		this.krbKeyTabContents = krbKeyTabContents;
	}

	public boolean hasKrbKeyTabContents() {
		// Null and the empty string both count as "no contents"; whitespace-only text counts as
		// contents.
		return (this.krbKeyTabContents != null && !this.krbKeyTabContents.isEmpty());
	}
	
	public boolean isKrbKeyTabContentsEncrypted() {
		return krbKeyTabContentsEncrypted;
	}

	public void setKrbKeyTabContentsEncrypted(boolean krbKeyTabContentsEncrypted) {
		this.krbKeyTabContentsEncrypted = krbKeyTabContentsEncrypted;
	}

	public SpecificVaultConfigVO getSpecificVaultConfigVO() {
		return specificVaultConfig;
	}

	public void setSpecificVaultConfigVO(SpecificVaultConfigVO specificVaultConfig) {
		this.specificVaultConfig = specificVaultConfig;
	}

	/**
	 * @return the _krbCredentialsCache
	 */
	public String getKrbCredentialsCache() {
		return _krbCredentialsCache;
	}

	/**
	 * @param krbCredentialsCache the _krbCredentialsCache to set
	 */
	public void setKrbCredentialsCache(String krbCredentialsCache) {
		this._krbCredentialsCache = krbCredentialsCache;
	}

	/**
	 * @return the _useKrbCredentialsCacheOpt
	 */
	public boolean isUseKrbCredentialsCacheOpt() {
		return _useKrbCredentialsCacheOpt;
	}

	/**
	 * @param useKrbCredentialsCacheOpt the _useKrbCredentialsCacheOpt to set
	 */
	public void setUseKrbCredentialsCacheOpt(boolean useKrbCredentialsCacheOpt) {
		this._useKrbCredentialsCacheOpt = useKrbCredentialsCacheOpt;
	}

	public boolean isEmbeddedMpp() {
		return isEmbeddedMpp;
	}

	public void setEmbeddedMpp(boolean isEmbeddedMpp) {
		this.isEmbeddedMpp = isEmbeddedMpp;
	}

	/**
	 * @return the list of catalogs that must not be introspected when a JDBC database is added to an Embedded MPP
	 * (through catalog discovery)
	 */
	public List<String> getRestrictedCatalogsForJDBCIntrospections() {
		// Returns null, not an empty list, while the embedded-MPP holder has not been created.
		return this.embeddedMPPConfig != null ? this.embeddedMPPConfig.getRestrictedCatalogsForJDBCIntrospections() : null;
	}

	/**
	 * @param restrictedCatalogsForJDBCIntrospections the list of catalogs that must not be introspected when a JDBC
	 * database is added to an Embedded MPP (through catalog discovery)
	 */
	public void setRestrictedCatalogsForJDBCIntrospections(List<String> restrictedCatalogsForJDBCIntrospections) {
		// The holder is created even when the argument is null, so after this call
		// getTargetCatalogForObjectStorageIntrospection reads from the holder rather than
		// returning null directly.
		if(this.embeddedMPPConfig == null) {
			this.embeddedMPPConfig = new EmbeddedMppDataSourceConfigVO();
		}
		// Both embedded-MPP setters write into this one shared holder, so setting one value never
		// discards the other.
		this.embeddedMPPConfig.setRestrictedCatalogsForJDBCIntrospections(restrictedCatalogsForJDBCIntrospections);
	}

	/**
	 * @return the target catalog used to introspect an Object Storage data source in an Embedded MPP
	 */
	public String getTargetCatalogForObjectStorageIntrospection() {
		// Null while no embedded-MPP setter has been called.
		return this.embeddedMPPConfig != null ? this.embeddedMPPConfig.getTargetCatalogForObjectStorageIntrospection() : null;
	}

	/**
	 * @param targetCatalogForObjectStorageIntrospection the target catalog used to introspect an Object Storage
	 * data source in an Embedded MPP
	 */
	public void setTargetCatalogForObjectStorageIntrospection(String targetCatalogForObjectStorageIntrospection) {
		// Creates the same shared holder used by setRestrictedCatalogsForJDBCIntrospections if it
		// does not exist yet.
		if(this.embeddedMPPConfig == null) {
			this.embeddedMPPConfig = new EmbeddedMppDataSourceConfigVO();
		}
		this.embeddedMPPConfig.setTargetCatalogForObjectStorageIntrospection(targetCatalogForObjectStorageIntrospection);
	}

	public String getOAuthTokenPropertyName() {
		return oAuthTokenPropertyName;
	}

	public void setOAuthTokenPropertyName(String oAuthTokenPropertyName) {
		this.oAuthTokenPropertyName = oAuthTokenPropertyName;
	}

	public Properties getDriverOAuthProperties() {
		return driverOAuthProperties;
	}

	public void setDriverOAuthProperties(Properties driverOAuthProperties) {
		this.driverOAuthProperties = driverOAuthProperties;
	}

	@Override
    public String toString() {
        // Builds one "Label: 'value'" line per setting, each ending in a newline. Secret fields
        // are written as asterisks whatever their content, and optional sections appear only when
        // their flags are set.
        final StringBuilder buffer = new StringBuilder();
        buffer.append("Datasource name: '").append(super.getName()).append("'\n");
        buffer.append("Driver Class name: '").append(_driverClassName).append("'\n");
        buffer.append("Conn. URI: '").append(_dbURI).append("'\n");
        buffer.append("User Name: '").append(_userName).append("'\n");
        // The password is always printed as asterisks, even when it is null or empty.
        buffer.append("User Password: '").append("********").append("'\n");
        buffer.append("Use Kerberos: '").append(useKerberos).append("'\n");
		buffer.append("Use OAuth: '").append(useOAuth).append("'\n");
		// Kerberos details are listed only when Kerberos is enabled, and each one only when
		// non-empty; the keytab route is masked like the password.
		if(this.useKerberos) {
        	if(StringUtils.isNotEmpty(_krbName)) {
        		buffer.append("User Kerberos Name: '").append(_krbName).append("'\n");
        	}
        	if(StringUtils.isNotEmpty(_krbPwd)) {
        		buffer.append("User Kerberos Password: '").append("********").append("'\n");
        	}
        	if(StringUtils.isNotEmpty(_krbKeyTabRoute)) {
        		buffer.append("User Kerberos KeyTab route: '").append("********").append("'\n");
        	}
        }
		// The OAuth section needs both the flag and a configuration object; with the flag set but
		// no object, only the "Use OAuth" line appears.
		if (this.useOAuth && this.oAuthJDBCConfigurationVO != null) {
			if (StringUtils.isNotEmpty(this.oAuthJDBCConfigurationVO.getOAuthTokenEndpoint())) {
				buffer.append("OAuth Token Endpoint: '").append(this.oAuthJDBCConfigurationVO.getOAuthTokenEndpoint()).append("'\n");
			}
			if (StringUtils.isNotEmpty(this.oAuthJDBCConfigurationVO.getOAuthClientId())) {
				buffer.append("OAuth Client Identifier: '").append(this.oAuthJDBCConfigurationVO.getOAuthClientId()).append("'\n");
			}
			if (StringUtils.isNotEmpty(this.oAuthJDBCConfigurationVO.getOAuthClientSecret())) {
				buffer.append("OAuth Client Secret: '").append("********").append("'\n");
			}
			if (StringUtils.isNotEmpty(this.oAuthJDBCConfigurationVO.getOAuthUserName())) {
				buffer.append("OAuth User Name: '").append(this.oAuthJDBCConfigurationVO.getOAuthUserName()).append("'\n");
			}
			if (StringUtils.isNotEmpty(this.oAuthJDBCConfigurationVO.getOAuthUserName())) {
				buffer.append("OAuth User Password: '").append("********").append("'\n");
			}
			if (StringUtils.isNotEmpty(this.oAuthJDBCConfigurationVO.getOAuthScope())) {
				buffer.append("OAuth Scope: '").append(this.oAuthJDBCConfigurationVO.getOAuthScope()).append("'\n");
			}
		}
        buffer.append("Use AWS IAM Credentials: '").append(this.useAwsIamCredentials).append("'\n");
        // With IAM credentials enabled, the access key, role ARN and database user are printed in
        // clear and only the secret access key is masked.
        if(this.useAwsIamCredentials) {
        	if(StringUtils.isNotEmpty(_awsAccessKeyId)) {
        		buffer.append("AWS Access Key: '").append(_awsAccessKeyId).append("'\n");
        	}
        	if(StringUtils.isNotEmpty(_awsSecretAccessKey)) {
        		buffer.append("AWS Secret Access Key: '").append("********").append("'\n");
        	}
        	if(StringUtils.isNotEmpty(_awsIamRoleArn)) {
        		buffer.append("AWS IAM role ARN: '").append(_awsIamRoleArn).append("'\n");
        	}
        	if(StringUtils.isNotEmpty(_awsDatabaseUser)) {
        		buffer.append("AWS Database user: '").append(_awsDatabaseUser).append("'\n");
        	}
        }
        if(this.isEmbeddedMpp) {
        	buffer.append("Is embedded MPP\n");
        }
        if(this.specificVaultConfig != null) {
        	buffer.append("Datasource Vault Configuration: ").append(this.specificVaultConfig).append("\n");
        }
        // Printed with the list's own toString, so two entries show as "[a.jar, b.jar]" and an
        // unset list shows as "null".
        buffer.append("Classpath: '").append(this.classpathList).append("'\n");
        buffer.append("DatabaseName: '").append(this.databaseName).append("'\n");
        buffer.append("DatabaseVersion: '").append(this.databaseVersion).append("'\n"); 
        // Read through the inherited getter, since the source configuration is kept by
        // DataSourceVO.
        buffer.append("SourceConfiguration: '").append(this.getSourceConfigurationVO()).append("'\n");
        buffer.append("Pool init size: '").append(this._initialSize).append("'\n");
        buffer.append("Pool maxIdle: '").append(this._maxIdle).append("'\n");
        buffer.append("Pool minIdle: '").append(this._minIdle).append("'\n");
        buffer.append("Pool maxActive: '").append(this._maxActive).append("'\n");
        buffer.append("Pool maxWait: '").append(this._maxWait).append("'\n");
        buffer.append("Pool whenExhaustedAction: '").append(this._whenExhaustedAction).append("'\n");
        buffer.append("Pool testOnBorrow: '").append(this._testOnBorrow).append("'\n");
        buffer.append("Pool testOnReturn: '").append(this._testOnReturn).append("'\n");
        buffer.append("Pool testWhileIdle: '").append(this._testWhileIdle).append("'\n");
        buffer.append("Pool timeBetweenEvictionRunsMillis: '").append(this._timeBetweenEvictionRunsMillis).append("'\n");
        buffer.append("Pool numTestsPerEvictionRun: '").append(this._numTestsPerEvictionRun).append("'\n");
        buffer.append("Pool pingQuery: '").append(this._pingQuery).append("'\n");
        buffer.append("Pool poolPreparedStatements: '").append(this._poolPreparedStatements).append("'\n");
        buffer.append("Pool maxOpenPreparedStatements: '").append(this.maxOpenPreparedStatements).append("'\n");
        // Data-load settings come last and are printed with their own toString only when present.
        if (this.dataLoadConfiguration != null) {
        	buffer.append(dataLoadConfiguration.toString()).append('\n');
        }
        return buffer.toString();
    }

    public void setKerberosPassThroughTargetPrincipal(String kerberosPassThroughTargetPrincipal) {
        this.kerberosPassThroughTargetPrincipal = kerberosPassThroughTargetPrincipal;
    }

    public String getKerberosPassThroughTargetPrincipal() {
        return kerberosPassThroughTargetPrincipal;
    }

    public String getConstrainedDelegationPropertyName() {
        return constrainedDelegationPropertyName;
    }

    public void setConstrainedDelegationPropertyName(String constrainedDelegationPropertyName) {
        this.constrainedDelegationPropertyName = constrainedDelegationPropertyName;
    }

    public boolean isSupportsPreparedStatements() {
        return supportsPreparedStatements;
    }

    public void setSupportsPreparedStatements(boolean supportsPreparedStatements) {
        this.supportsPreparedStatements = supportsPreparedStatements;
    }

    public void setInitialSQLSentences(String initialSQLSentences){
        this.initialSQLSentences = initialSQLSentences;
    }

    public String getInitialSQLSentences(){
        return initialSQLSentences;
    }

    public List<KeyEncryptedValuePairVO> getCustomConfiguration() {
		return customConfiguration;
	}

	public void setCustomConfiguration(List<KeyEncryptedValuePairVO> customConfiguration) {
		this.customConfiguration = customConfiguration;
	}

	public DataLoadConfigurationVO getDataLoadConfiguration() {
		return this.dataLoadConfiguration;
	}

	public void setDataLoadConfiguration(DataLoadConfigurationVO dataLoadConfiguration) {
		this.dataLoadConfiguration = dataLoadConfiguration;
	}
	
	public GCPAuthenticationVO getGcpAuthenticatioVO(){
		return this.gcpAuthenticatioVO;
	}
	
	public void setGcpAuthenticatioVO(GCPAuthenticationVO gcpAuthenticatioVO){
		this.gcpAuthenticatioVO = gcpAuthenticatioVO;
	}

    public OAuthJDBCConfigurationVO getOAuthJDBCConfigurationVO() {
        return oAuthJDBCConfigurationVO;
    }

    public void setOAuthJDBCConfigurationVO(OAuthJDBCConfigurationVO oAuthJDBCConfigurationVO) {
        this.oAuthJDBCConfigurationVO = oAuthJDBCConfigurationVO;
    }
    
    public boolean isUseOAuth() {
		return useOAuth;
	}

	public void setUseOAuth(boolean useOAuth) {
		this.useOAuth = useOAuth;
	}

	public boolean isUseOAuthAtIntrospection() {
		return useOAuthAtIntrospection;
	}

	public void setUseOAuthAtIntrospection(boolean useOAuthAtIntrospection) {
		this.useOAuthAtIntrospection = useOAuthAtIntrospection;
	}

	public void addTemporalUsedFile(File file) {
		// Recreates the list when it is null, as it is after deserialization because the field is
		// transient.
		if (this.temporalFiles == null) {
			this.temporalFiles = new ArrayList<File>();
		}
		// Duplicates are not filtered, so a file added twice gets two delete attempts during
		// cleanup.
		this.temporalFiles.add(file);
	}
	
	public void clearAndDeleteTemporalRequiredFiles() {
		// Does nothing when no file has been registered.
		if (this.temporalFiles != null && !this.temporalFiles.isEmpty()) {
			Iterator<File> it = this.temporalFiles.iterator();
			while (it.hasNext()) {
				File file = it.next();
				try {
					if (!file.delete()) {//trying to delete it immediately
						// A file that cannot be deleted now is scheduled for deletion when the JVM
						// exits; deleteOnExit does not report whether that later deletion
						// succeeds.
						file.deleteOnExit(); //otherwise when the JVM exits
					}
				} catch (Exception e) {
					// An exception for one file is logged and the loop continues with the
					// remaining files.
					logger.warn("Error removing temporal file '"+file+'\'',e);
				}
			}
			// The list is cleared even when some deletions only got scheduled, so a second call
			// does not try those files again.
			this.temporalFiles.clear();
		}
	}
	public ExternalDataConfigurationVO getExternalDataConfiguration() {
		return this.externalDataConfiguration;
	}

	public void setExternalDataConfiguration(ExternalDataConfigurationVO externalDataConfiguration) {
		this.externalDataConfiguration = externalDataConfiguration;
	}

}
