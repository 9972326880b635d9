/*
 * Holds the settings for one JDBC connection: driver classpath and class, URI, user credentials,
 * and optional Kerberos, AWS IAM, vault, GCP and OAuth blocks. Almost every member is a plain
 * accessor that stores or returns a field as given. The only shared state is the pair of driver
 * property maps. Each of their two setters stores its argument and rebuilds the other map from it,
 * so whichever setter ran last decides both. The encrypted-password flag is a Boolean that can
 * never become null, because every path that writes it skips null input.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.JDBCDriverPropertyVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.auth.GCPAuthenticationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.auth.OAuthJDBCConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv.SpecificVaultConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv.VaultConfigurationVO;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class JDBCConnectionInfoVO extends VDBObject {

    protected static final long serialVersionUID = 8381394391623802288L;

    private List<String> classpathList;

    private String driverClassName;
    private String dbUri;
    private String userName;
    private String password;
    /**
     * Starts at false, and the constructor and setPasswordEncrypted ignore null, so
     * getPasswordEncrypted never returns null.
     */
    private Boolean passwordEncrypted = false;

    /** @deprecated {@link JDBCConnectionInfoVO#driverPropertiesVO} should be used instead */
    @Deprecated
    private LinkedHashMap<String, String> driverProperties = null;

    /**
     * Both this map and driverProperties stay null until one of the two driver property setters
     * runs. After that, the map derived by the setter is non-null, while the map passed in is
     * stored as is, even if null.
     */
    private LinkedHashMap<String, JDBCDriverPropertyVO> driverPropertiesVO = null;

    private String databaseName;
    private String databaseVersion;

    private boolean useKerberos;
    private String krbName;
    private String krbKeyTabRoute;
    private String krbKeyTabContents;
    private boolean krbKeyTabContentsEncrypted;
    private String krbPwd;
    private boolean krbPwdEncrypted;
    private String krbCredentialsCache;
    private boolean useKrbCredentialsCacheOpt;
    private Properties driverKerberosProperties;

    /* AWS FIELDS */
    private boolean useAwsIamCredentials = false;
    private String awsAccessKeyId;
    private String awsSecretAccessKey;
    private boolean awsSecretAccessKeyEncrypted = false;
    private String awsIamRoleArn;
    private String awsDatabaseUser;

    /* VAULT MANAGER FIELDS */
    private VaultConfigurationVO vaultConfigurationVO;
    private SpecificVaultConfigVO specificVaultConfigurationVO;
    
    private GCPAuthenticationVO gcpAuthenticationVO;

    private boolean isEmbeddedMPP = false;

    /* OAUTH FIELDS */
    private boolean useOAuth;
    private boolean oAuthUserEncrypted;
    private boolean oAuthSecretEncrypted;
    private OAuthJDBCConfigurationVO oAuthJDBCConfigurationVO;
    private Properties driverOAuthProperties;
    private String oauthTokenPropertyName;

    /**
     * Leaves every field at its declared default: password and AWS secret flags false, both driver
     * maps null, other booleans false, references null.
     */
    public JDBCConnectionInfoVO() {
    }

    public JDBCConnectionInfoVO( final List<String> classpathList, final String driverName, final String dbUri,
        final String userName, final String password, final Boolean passwordEncrypted ) {
        // Delegates with every AWS and vault argument null, so the AWS secret flag keeps its false
        // default.
        this( classpathList, driverName, dbUri, userName, password, passwordEncrypted, null, null, null, null, null,
            null );
    }

    /**
     * The AWS key fields are filled here but useAwsIamCredentials is not, so it stays false until
     * set separately. Kerberos, OAuth, GCP and the general vault configuration are also left at
     * their defaults.
     */
    public JDBCConnectionInfoVO( final List<String> classpathList, final String driverName, final String dbUri,
        final String userName, final String password, final Boolean passwordEncrypted,
        final String awsAccessKeyId, final String awsSecretAccessKey, final Boolean awsSecretAccessKeyEncrypted,
        final String awsIamRoleArn, final String awsDatabaseUser,
        SpecificVaultConfigVO specificVaultConfigurationVO ) {
        this.classpathList = classpathList;
        this.driverClassName = driverName;
        this.dbUri = dbUri;
        this.userName = userName;
        this.password = password;
        // A null Boolean keeps the false default instead of leaving the flag null.
        if ( passwordEncrypted != null ) {
            this.passwordEncrypted = passwordEncrypted;
        }
        this.awsAccessKeyId = awsAccessKeyId;
        this.awsSecretAccessKey = awsSecretAccessKey;
        // Same null guard as above. The field is a primitive, so unboxing a null here would throw.
        if ( awsSecretAccessKeyEncrypted != null ) {
            this.awsSecretAccessKeyEncrypted = awsSecretAccessKeyEncrypted;
        }
        this.awsIamRoleArn = awsIamRoleArn;
        this.awsDatabaseUser = awsDatabaseUser;
        this.specificVaultConfigurationVO = specificVaultConfigurationVO;

    }

    public List<String> getClasspathList() {
        return classpathList;
    }

    public void setClasspathList( List<String> classpathList ) {
        this.classpathList = classpathList;
    }

    public String getDriverClassName() {
        return driverClassName;
    }

    public void setDriverClassName( String driverName ) {
        this.driverClassName = driverName;
    }

    public String getDbUri() {
        return dbUri;
    }

    public void setDbUri( String dbUri ) {
        this.dbUri = dbUri;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName( String userName ) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword( String password ) {
        this.password = password;
    }

    public Boolean getPasswordEncrypted() {
        return passwordEncrypted;
    }

    /**
     * Null is ignored rather than stored, so calling this with null after setting true leaves the
     * flag true.
     */
    public void setPasswordEncrypted( Boolean passwordEncrypted ) {
        if ( passwordEncrypted != null ) {
            this.passwordEncrypted = passwordEncrypted;
        }
    }

    public boolean isUseAwsIamCredentials() {
        return useAwsIamCredentials;
    }

    public void setUseAwsIamCredentials( boolean useAwsIamCredentials ) {
        this.useAwsIamCredentials = useAwsIamCredentials;
    }

    public String getAwsAccessKeyId() {
        return awsAccessKeyId;
    }

    public void setAwsAccessKeyId( String awsAccessKeyId ) {
        this.awsAccessKeyId = awsAccessKeyId;
    }

    public String getAwsSecretAccessKey() {
        return awsSecretAccessKey;
    }

    public void setAwsSecretAccessKey( String awsSecretAccessKey ) {
        this.awsSecretAccessKey = awsSecretAccessKey;
    }

    public boolean isAwsSecretAccessKeyEncrypted() {
        return awsSecretAccessKeyEncrypted;
    }

    public void setAwsSecretAccessKeyEncrypted( boolean awsSecretAccessKeyEncrypted ) {
        this.awsSecretAccessKeyEncrypted = awsSecretAccessKeyEncrypted;
    }

    public String getAwsIamRoleArn() {
        return awsIamRoleArn;
    }

    public void setAwsIamRoleArn( String awsIamRoleArn ) {
        this.awsIamRoleArn = awsIamRoleArn;
    }

    public String getAwsDatabaseUser() {
        return awsDatabaseUser;
    }

    public void setAwsDatabaseUser( String awsDatabaseUser ) {
        this.awsDatabaseUser = awsDatabaseUser;
    }

    /** @deprecated {@link JDBCConnectionInfoVO#getDriverPropertiesVO()} should be used instead */
    @Deprecated
    public LinkedHashMap<String, String> getDriverProperties() {
        // Returns either the map given to setDriverProperties or the plain map derived in
        // setDriverPropertiesVO, whichever setter ran last.
        return this.driverProperties;
    }

    /** @deprecated {@link JDBCConnectionInfoVO#setDriverPropertiesVO(LinkedHashMap)} should be used instead */
    @Deprecated
    public void setDriverProperties( LinkedHashMap<String, String> driverProperties ) {
        // Builds the VO map from the plain map, one JDBCDriverPropertyVO per entry with the same
        // key and value and false as the third argument. The LinkedHashMap keeps insertion order.
        // For example, {"ssl"="true"} becomes {"ssl"=VO("ssl","true",false)}.
        final LinkedHashMap<String, JDBCDriverPropertyVO> driverPropertiesVO = new LinkedHashMap<>();
        // A null or empty input map leaves the derived VO map empty, not null.
        if ( MapUtils.isNotEmpty( driverProperties ) ) {
            for ( final Map.Entry<String, String> entry : driverProperties.entrySet() ) {
                driverPropertiesVO.put( entry.getKey(), new JDBCDriverPropertyVO( entry.getKey(), entry.getValue(), false ) );
            }
        }
        // The caller's map itself is kept. If the caller later changes it, the VO map built above
        // does not change with it.
        this.driverProperties = driverProperties;
        this.driverPropertiesVO = driverPropertiesVO;
    }

    /**
     * Returns the stored map itself. Changing it does not update the plain driverProperties map.
     */
    public LinkedHashMap<String, JDBCDriverPropertyVO> getDriverPropertiesVO() {
        return this.driverPropertiesVO;
    }

    public void setDriverPropertiesVO( final LinkedHashMap<String, JDBCDriverPropertyVO> driverPropertiesVO ) {
        // Derives the plain map by copying only the entries whose isExpression() is false, using
        // getValue() as the string. For example, {"a"=plain "1", "b"=expression} yields {"a"="1"}.
        // So the plain map can hold fewer entries than the VO map, and round-tripping through
        // setDriverProperties drops the expressions. Every value in a non-empty argument must be
        // non-null, because isExpression() is called on it.
        final LinkedHashMap<String, String> driverProperties = new LinkedHashMap<>();
        if ( MapUtils.isNotEmpty( driverPropertiesVO ) ) {
            for ( final Map.Entry<String, JDBCDriverPropertyVO> entry : driverPropertiesVO.entrySet() ) {
                if ( ! entry.getValue().isExpression() ) {
                    driverProperties.put( entry.getKey(), entry.getValue().getValue() );
                }
            }
        }
        this.driverProperties = driverProperties;
        this.driverPropertiesVO = driverPropertiesVO;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName( String databaseName ) {
        this.databaseName = databaseName;

    }

    public String getDatabaseVersion() {
        return databaseVersion;
    }

    public void setDatabaseVersion( String databaseVersion ) {
        this.databaseVersion = databaseVersion;

    }

    public void setUseKerberos(boolean userKerberos) {
        this.useKerberos = userKerberos;
    }
    public boolean isUseKerberos() {
        return this.useKerberos;
    }

    public void setKrbName(String krbName) {
        this.krbName = krbName;
    }
    public String getKrbName() {
        return this.krbName;
    }

    public void setKrbKeyTabRoute(String keyTabRoute) {
        this.krbKeyTabRoute = keyTabRoute;
    }
    public String getKrbKeyTabRoute() {
        return this.krbKeyTabRoute;
    }

    public void setKrbPwd(String krbPwd) {
        this.krbPwd = krbPwd;
    }
    public String getKrbPwd() {
        return this.krbPwd;
    }

    public void setKrbPasswordEncrypted(boolean krbPwdEncrypted) {
        this.krbPwdEncrypted = krbPwdEncrypted;
    }
    public boolean isKrbPwdEncrypted() {
        return this.krbPwdEncrypted;
    }

    public String getKrbCredentialsCache() {
        return krbCredentialsCache;
    }

    public void setKrbCredentialsCache( String krbCredentialsCache ) {
        this.krbCredentialsCache = krbCredentialsCache;
    }

    public boolean isUseKrbCredentialsCacheOpt() {
        return useKrbCredentialsCacheOpt;
    }

    public void setUseKrbCredentialsCacheOpt( boolean useKrbCredentialsCacheOpt ) {
        this.useKrbCredentialsCacheOpt = useKrbCredentialsCacheOpt;
    }

    public void setDriverKerberosProperties(Properties props) {
        this.driverKerberosProperties = props;
    }
    public Properties getDriverKerberosProperties() {
        return this.driverKerberosProperties;
    }

    public String getKrbKeyTabContents() {
        return krbKeyTabContents;
    }

    public void setKrbKeyTabContents( String krbKeyTabContents ) {
        this.krbKeyTabContents = krbKeyTabContents;
    }

    public boolean isKrbKeyTabContentsEncrypted() {
        return krbKeyTabContentsEncrypted;
    }

    public void setKrbKeyTabContentsEncrypted( boolean krbKeyTabContentsEncrypted ) {
        this.krbKeyTabContentsEncrypted = krbKeyTabContentsEncrypted;
    }

    public VaultConfigurationVO getVaultConfigurationVO() {
        return this.vaultConfigurationVO;
    }

    public void setVaultConfigurationVO( final VaultConfigurationVO vaultConfigurationVO ) {
        this.vaultConfigurationVO = vaultConfigurationVO;
    }

    public boolean isEmbeddedMPP() {
        return isEmbeddedMPP;
    }

    public void setEmbeddedMPP( final boolean isEmbeddedMPP ) {
        this.isEmbeddedMPP = isEmbeddedMPP;
    }
    
    public GCPAuthenticationVO getGcpAuthenticationVO() {
        return gcpAuthenticationVO;
    }
    
    /**
     * Returns this so calls can be chained, unlike the other setters, which return void.
     */
    public JDBCConnectionInfoVO setGcpAuthenticationVO(GCPAuthenticationVO gcpAuthenticationVO) {
        this.gcpAuthenticationVO = gcpAuthenticationVO;
        return this;
    }
    
    /* OAUTH METHODS */
    public boolean isUseOAuth() {
        return useOAuth;
    }

    public void setUseOAuth(boolean useOAuth) {
        this.useOAuth = useOAuth;
    }

    public boolean isOAuthUserEncrypted() {
        return oAuthUserEncrypted;
    }

    public void setOAuthUserEncrypted(boolean oAuthUserEncrypted) {
        this.oAuthUserEncrypted = oAuthUserEncrypted;
    }

    public boolean isOAuthSecretEncrypted() {
        return oAuthSecretEncrypted;
    }

    public void setOAuthSecretEncrypted(boolean oAuthSecretEncrypted) {
        this.oAuthSecretEncrypted = oAuthSecretEncrypted;
    }

    public OAuthJDBCConfigurationVO getOAuthJDBCConfigurationVO() {
        return oAuthJDBCConfigurationVO;
    }

    public void setOAuthJDBCConfigurationVO(OAuthJDBCConfigurationVO oAuthJDBCConfigurationVO) {
        this.oAuthJDBCConfigurationVO = oAuthJDBCConfigurationVO;
    }

    public Properties getDriverOAuthProperties() {
        return driverOAuthProperties;
    }

    public void setDriverOAuthProperties(Properties driverOAuthProperties) {
        this.driverOAuthProperties = driverOAuthProperties;
    }

    public String getOauthTokenPropertyName() {
        return oauthTokenPropertyName;
    }

    public void setOauthTokenPropertyName(String oauthTokenPropertyName) {
        this.oauthTokenPropertyName = oauthTokenPropertyName;
    }

    /* VAULT MANAGER METHOD */
    public SpecificVaultConfigVO getSpecificVaultConfigurationVO() {
        return specificVaultConfigurationVO;
    }

    public void setSpecificVaultConfigurationVO( final SpecificVaultConfigVO specificVaultConfigurationVO ) {
        this.specificVaultConfigurationVO = specificVaultConfigurationVO;
    }
    /* ---------------- END VAULT ---------- */
}
