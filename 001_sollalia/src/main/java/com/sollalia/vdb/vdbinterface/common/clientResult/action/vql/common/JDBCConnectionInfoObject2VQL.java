/*
 * Turns a JDBC connection description into one VQL CONNECTIONINFO clause, returned as a
 * one-element list. toVQL casts the object and appends an optional EMBEDDED_MPP flag and vault
 * secret. It then picks exactly one authentication form in a fixed order: Kerberos, AWS IAM, GCP,
 * OAuth, then plain username and password; the OAuth form is written by buildOAuthAuthVQL into the
 * same builder. After that it appends the URI, driver class, classpath, database name and version,
 * driver properties, the Kerberos and OAuth property maps and a credentials-vault block. Where the
 * VaultConfigurationVO marks a field as vault-sourced, a vault reference replaces the literal
 * value; encrypted literals go through VQLClientUtil.resetVQL and are tagged ENCRYPTED.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.common;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.util.VQLClientUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.epv.provider.VaultProviderVQLUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.VaultConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.jdbc.JDBCObject2VQL;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.JDBCConnectionInfoVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.auth.OAuthJDBCConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv.SpecificVaultConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv.VaultConfigurationVO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance fields; the two constants are the key names buildOAuthAuthVQL writes for the
 * OAuth client secret and the OAuth user password.
 */
public class JDBCConnectionInfoObject2VQL implements VDBObject2VQLConverter {
    
    public static final String CLIENTSECRET = "CLIENTSECRET";
    public static final String OAUTH_PASSWORD = "OAUTH_PASSWORD";

	@Override
	public List<String> toVQL (final VDBObject vdbObject, 
                           final boolean includeAll, 
                           final boolean renamingWrapperName, 
                           final boolean isVDPVersionGreater, 
                           final HashMap<String, String> renamedDSObjects) throws InvalidVDBObjectException {
		// Delegates to the full overload, passing null for the properties object and the current
		// user name.
		return toVQL(vdbObject, includeAll, renamingWrapperName, isVDPVersionGreater, renamedDSObjects, null, null);
	}   
	
		@Override
		public List<String> toVQL (final VDBObject vdbObject, 
                           final boolean includeAll, 
                           final boolean renamingWrapperName, 
                           final boolean isVDPVersionGreater, 
                           final HashMap<String, String> renamedDSObjects,
                           final VQLPropertiesVO vqlPropertiesVO,
                           final String currentUserName) throws InvalidVDBObjectException  {
        
        // The cast throws ClassCastException, not InvalidVDBObjectException, when handed any other
        // VDBObject subtype.
        JDBCConnectionInfoVO connectionData = (JDBCConnectionInfoVO) vdbObject;
        // Every path through this method adds exactly one string, the whole CONNECTIONINFO clause.
        List<String> vqlStrings = new LinkedList<String>();
        StringBuilder vqlStrBuilder = new StringBuilder();
        vqlStrBuilder.append("CONNECTIONINFO");
        boolean isEmbeddedMPP = connectionData.isEmbeddedMPP();
        // EMBEDDED_MPP goes directly after the CONNECTIONINFO keyword and before any credentials.
        if (isEmbeddedMPP) {
            vqlStrBuilder.append(" EMBEDDED_MPP");
        }
        //VaultInfo - vault configuration of the connection, if any
        final VaultConfigurationVO vaultConfig = connectionData.getVaultConfigurationVO();
        // Every later read of vaultConfig is guarded by this flag; when it is false, all values
        // come from connectionData literals.
        final boolean isFromVault = vaultConfig != null;
        
        // A secret name that is null, empty or whitespace-only writes no VAULT_SECRET.
        if (isFromVault && StringUtils.isNotBlank(vaultConfig.getSecretName())) {
            vqlStrBuilder.append(" VAULT_SECRET = ").
                append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(vaultConfig.getSecretName()));
        }

        // Kerberos is checked first, so when it is on, the AWS, GCP, OAuth and username/password
        // forms are never written, even if their data is present.
        if (connectionData.isUseKerberos()) {
            vqlStrBuilder.append(" USE_KERBEROS (");
            // KRB_USERNAME is written only when the credentials-cache option is off, taken from
            // the vault reference when the vault marks the name field, otherwise from the literal
            // Kerberos name.
            if (!connectionData.isUseKrbCredentialsCacheOpt()) {//Check if CredentialsCache is set
                if (isFromVault && VaultConfigurationVO.isFromVault(vaultConfig.getKrbNameConf())) {
                    vqlStrBuilder.append(" KRB_USERNAME = ").
                    append(VaultConverter.fieldConfToVQL(vaultConfig.getKrbNameConf()).toString());
                } else {
                    vqlStrBuilder.append(" KRB_USERNAME = ").
                    append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(connectionData.getKrbName()));
                }
            }
            
            // Only one Kerberos credential is written, in this order: keytab contents, keytab
            // path, credentials cache, vault password, encrypted password, plain password. For
            // example, with a keytab path set and the cache option on, only KRB_KEYTAB is written.
            if (connectionData.getKrbKeyTabContents() != null) {                    
                vqlStrBuilder.append(" KRB_KEYTAB_FILE = ");
                // Encrypted keytab contents are passed through resetVQL before quoting and
                // followed by the ENCRYPTED keyword; plain contents are only quoted.
                if (connectionData.isKrbKeyTabContentsEncrypted()) {
                    vqlStrBuilder.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(
                        VQLClientUtil.resetVQL(connectionData.getKrbKeyTabContents()))).append(" ").append("ENCRYPTED");
                } else {
                    vqlStrBuilder.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(connectionData.getKrbKeyTabContents()));
                }
            } else if (connectionData.getKrbKeyTabRoute() != null) {
                vqlStrBuilder.append(" KRB_KEYTAB = ").
                append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(connectionData.getKrbKeyTabRoute()));
            } else if (connectionData.isUseKrbCredentialsCacheOpt()) {
                // With no cache location, the bare USE_KRB_CRED_CACHE flag is written without a
                // value.
                if (connectionData.getKrbCredentialsCache() != null) {
                    vqlStrBuilder.append(" USE_KRB_CRED_CACHE = ")
                    .append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(connectionData.getKrbCredentialsCache()));
                } else {
                    vqlStrBuilder.append(" USE_KRB_CRED_CACHE ");
                }
            
            } else if (isFromVault && VaultConfigurationVO.isFromVault(vaultConfig.getKrbPwdConf())){
            	vqlStrBuilder.append(" KRB_USERPASSWORD = ").
                    append(VaultConverter.fieldConfToVQL(vaultConfig.getKrbPwdConf()).toString());   
            } else if (connectionData.isKrbPwdEncrypted()) {
                vqlStrBuilder.append(" KRB_USERPASSWORD = ").
                	append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(VQLClientUtil.resetVQL(connectionData.getKrbPwd()))).
                	append(" ").append("ENCRYPTED");
            } else {
                vqlStrBuilder.append(" KRB_USERPASSWORD = ").
                    append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(connectionData.getKrbPwd()));
            }

            // Closes the parenthesis opened by USE_KERBEROS, whichever credential branch ran.
            vqlStrBuilder.append(" )");
                
        } else if (connectionData.isUseAwsIamCredentials()) {
            vqlStrBuilder.append(" USE_AWS_IAM_CREDENTIALS");
            // AWS fields are gathered in a separate builder so that the surrounding parentheses
            // are written only when at least one field is present.
            StringBuilder sb = new StringBuilder();
            // The vault reference for the access key wins over any literal access key id; the
            // literal is written only when it is non-empty.
            if (isFromVault && VaultConfigurationVO.isFromVault(vaultConfig.getAwsAccessKey())) {
                sb.append(" AWS_ACCESS_KEY_ID = ").
                    append(VaultConverter.fieldConfToVQL(vaultConfig.getAwsAccessKey()).toString());
            } else if (StringUtils.isNotEmpty(connectionData.getAwsAccessKeyId())) {
                sb.append(UtilConverter.getStrKeyValuePair("AWS_ACCESS_KEY_ID", connectionData.getAwsAccessKeyId()));
            }

            if (isFromVault && VaultConfigurationVO.isFromVault(vaultConfig.getAwsSecretKey())) {
                sb.append(" AWS_SECRET_ACCESS_KEY = ").
                    append(VaultConverter.fieldConfToVQL(vaultConfig.getAwsSecretKey()).toString());
            } else if (StringUtils.isNotEmpty(connectionData.getAwsSecretAccessKey())) {
              if (connectionData.isAwsSecretAccessKeyEncrypted()) {
                  // The leading space inside the key name is what separates the secret from a
                  // preceding access key, because no separator is appended here.
                  sb.append(UtilConverter.getStrKeyValuePair(" AWS_SECRET_ACCESS_KEY", VQLClientUtil.resetVQL(connectionData.getAwsSecretAccessKey()))).
                      append(" ").append("ENCRYPTED");
              } else {
                  sb.append(UtilConverter.getStrKeyValuePair(" AWS_SECRET_ACCESS_KEY", connectionData.getAwsSecretAccessKey()));
              }
            }

            if (StringUtils.isNotEmpty(connectionData.getAwsIamRoleArn())) {
                // A space is added only when something already precedes, so a role ARN given alone
                // starts directly after the opening parenthesis.
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(UtilConverter.getStrKeyValuePair("AWS_IAM_ROLE_ARN", connectionData.getAwsIamRoleArn()));
            }
            if (StringUtils.isNotEmpty(connectionData.getAwsDatabaseUser())) {
                
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(UtilConverter.getStrKeyValuePair("AWS_DATABASE_USER", connectionData.getAwsDatabaseUser()));
            }
          
            // Example: with no access key, secret, role ARN or database user, only "
            // USE_AWS_IAM_CREDENTIALS" is written, with no parentheses.
            if (sb.length() > 0) {
                vqlStrBuilder.append(" (")
                    .append(sb).append(')');
            }
        } else if (connectionData.getGcpAuthenticationVO() != null) {
        	
			// GCP authentication is written entirely by UtilConverter with a single-space
			// separator and all flags false; the vault configuration is not passed, so GCP values
			// are never replaced by vault references.
			UtilConverter.buildVQLForGCPAuthentication(vqlStrBuilder, " ", 
					null, null, connectionData.getGcpAuthenticationVO(), false, false, false,
					null);
				
		} else if (connectionData.isUseOAuth()) {
        	// OAuth is reached only when neither Kerberos, AWS IAM nor GCP applies; the vault
        	// configuration is handed on so client and user credentials can come from the vault.
        	buildOAuthAuthVQL(vqlStrBuilder, connectionData, vaultConfig);
        } else {

          // VaultInfo - Replace USERNAME with the VAULT configuration, if it does
          if (isFromVault && VaultConfigurationVO.isFromVault(vaultConfig.getUserNameConf())){
            vqlStrBuilder.append(" USERNAME = ").
                append(VaultConverter.fieldConfToVQL(vaultConfig.getUserNameConf()).toString());   
          }else {    	 
              vqlStrBuilder.append(" USERNAME = ").
                  append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(connectionData.getUserName()));
          }
          
          // VaultInfo - Replace USERPASSWORD with VAULT configuration, if it does
          if (isFromVault && VaultConfigurationVO.isFromVault(vaultConfig.getPasswordConf())){
            vqlStrBuilder.append(" USERPASSWORD = ").
                append(VaultConverter.fieldConfToVQL(vaultConfig.getPasswordConf()).toString());   
          }else if (connectionData.getPasswordEncrypted()) {
              vqlStrBuilder.append(" USERPASSWORD = ").
                  append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(VQLClientUtil.resetVQL(connectionData.getPassword()))).
                  append(" ").append("ENCRYPTED");
          } else {
              vqlStrBuilder.append(" USERPASSWORD = ").
                  append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(connectionData.getPassword()));
          }
        }
        // DATABASEURI and DRIVERCLASSNAME are written for every authentication form, with no blank
        // check.
        vqlStrBuilder.append(" DATABASEURI = ").
            append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(connectionData.getDbUri()));
        vqlStrBuilder.append(" DRIVERCLASSNAME = ").
        append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(connectionData.getDriverClassName()));

        // Each classpath entry is quoted separately, and the entries are joined by single spaces
        // on a new, indented line.
        if ((connectionData.getClasspathList() != null) && (connectionData.getClasspathList().size() > 0)) {
            final StringBuilder classpathStr = new StringBuilder();
            final Iterator<String> itCp = connectionData.getClasspathList().iterator();
            // The size check above guarantees that this first next() succeeds; appending it before
            // the loop puts separators only between entries.
            classpathStr.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(itCp.next()));
            while(itCp.hasNext()) {
                classpathStr.append(" ").append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(itCp.next()));
            }
            final String classpathStrValue;
            // The comparison is against the built, quoted text, so only a classpath made of that
            // single entry is rewritten in migration compatibility mode; a list that also holds
            // other entries is kept as is.
            if(VDBObject2VQLConverterUtil.isMigrationCompabitilityMode() &&
                    StringUtils.equals("'oracle-12c-v12.2.0.1'", classpathStr.toString())) {
                classpathStrValue = "'oracle-12c'";
            } else {
                classpathStrValue = classpathStr.toString();
            }
            vqlStrBuilder.append("\n").append("    ").
                    append("CLASSPATH = ").append(classpathStrValue);
        }
        // Blank database names and versions are omitted, unlike the URI and driver class.
        if (StringUtils.isNotBlank(connectionData.getDatabaseName())) {
            vqlStrBuilder.append(" DATABASE_NAME = ").
                    append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(connectionData.getDatabaseName()));
        }
        if (StringUtils.isNotBlank(connectionData.getDatabaseVersion())) {
            vqlStrBuilder.append(" DATABASE_VERSION = ").
                    append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(connectionData.getDatabaseVersion()));
        }
        // Driver properties are written by JDBCObject2VQL, with false passed as its flag.
        vqlStrBuilder.append(JDBCObject2VQL.createJDBCPropertiesVQL(connectionData.getDriverPropertiesVO(), false));

        // Kerberos driver properties are written as quoted key=value pairs in the map's iteration
        // order; a null key or value throws NullPointerException from toString().
        if (MapUtils.isNotEmpty(connectionData.getDriverKerberosProperties())) {

          vqlStrBuilder.append('\n').append("    ").
          append("KERBEROS_PROPERTIES (");
      
      final Iterator<Map.Entry<String, String>> iterator = connectionData.getDriverKerberosProperties().entrySet().iterator();

      while (iterator.hasNext()) {
        final Map.Entry<String, String> entry = iterator.next();
        vqlStrBuilder.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(entry.getKey().toString()));
        vqlStrBuilder.append("=");
        vqlStrBuilder.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(entry.getValue().toString()));
        // Commas go only between entries, so a single property gives "KERBEROS_PROPERTIES
        // ('k'='v')"-style output with no trailing comma.
        if (iterator.hasNext()) {
          vqlStrBuilder.append(", ");
        }
      }

      vqlStrBuilder.append(")");
     
    }
        // OAuth driver properties use the same quoted, comma-separated format under
        // OAUTHPROPERTIES, independent of whether USE_OAUTH was written above.
        if (MapUtils.isNotEmpty(connectionData.getDriverOAuthProperties())) {

            vqlStrBuilder.append('\n').append("    ").
            append("OAUTHPROPERTIES (");
        
        final Iterator<Map.Entry<String, String>> iterator = connectionData.getDriverOAuthProperties().entrySet().iterator();

        while (iterator.hasNext()) {
          final Map.Entry<String, String> entry = iterator.next();
          vqlStrBuilder.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(entry.getKey().toString()));
          vqlStrBuilder.append("=");
          vqlStrBuilder.append(UtilConverter.surroundAndEscapeDSOrWrapperLiteralNotITP(entry.getValue().toString()));
          if (iterator.hasNext()) {
            vqlStrBuilder.append(", ");
          }
        }

        vqlStrBuilder.append(")");
       
      }
        SpecificVaultConfigVO specificVaultConfig =
          		connectionData.getSpecificVaultConfigurationVO();
        // Only status 1 produces the CREDENTIALS_VAULT block, and the block is always written as
        // STATUS = ON; any other status omits it entirely.
        if (connectionData.getSpecificVaultConfigurationVO() != null && specificVaultConfig.getStatus() == 1) {
          
          vqlStrBuilder.append("\n").append("    ").
          append("CREDENTIALS_VAULT (").append('\n').append("    ").
          append("    ").
          append("STATUS = ON").
          append("\n").append("    ").append("    ").
          append("PROVIDER (").append("\n");
          
          // Provider details are indented twelve spaces; without a provider, the block still holds
          // an empty PROVIDER ( ) section.
          if (specificVaultConfig.getVaultProvider() != null) {
			vqlStrBuilder.append(VaultProviderVQLUtil.vaultProviderToVQL(
					connectionData.getSpecificVaultConfigurationVO().getVaultProvider(),
					"            ", false));
          }
          
          vqlStrBuilder.append("\n").append("    ").append("    ")
              .append(")").append("\n").append("    ").
              append(")");
        }
       
        // The builder holds the whole clause, so the list ends up with exactly one element.
        vqlStrings.add(vqlStrBuilder.toString());
        return vqlStrings;
    }
    
    /**
     * Build the oauth authentication associated to the given {@link JDBCConnectionInfoVO} concatenating the result at
     * the given {@link StringBuilder}.
     *
     * @param sb the StringBuilder into which concatenate the built result. Cannot be null (not checked)
     * @param jdbcConnectionInfoVO the description which contains the definition. 
     * @param vaultConfig the vault configuration of the connection, may be null
     */
    private void buildOAuthAuthVQL(final StringBuilder sb, final JDBCConnectionInfoVO jdbcConnectionInfoVO,   final VaultConfigurationVO vaultConfig) {

        // The OAuth configuration must be non-null, since its token endpoint is read
        // unconditionally below.
        final OAuthJDBCConfigurationVO oAuthJDBCConfigurationVO = jdbcConnectionInfoVO.getOAuthJDBCConfigurationVO();
        
        final String oauthTokenPropertyName = jdbcConnectionInfoVO.getOauthTokenPropertyName();
       
            
        // Every OAuth field is written inside this parenthesis, which is closed only at the end of
        // the method.
        sb.append(" USE_OAUTH (");

        final String tokenEndpointUrlValue = oAuthJDBCConfigurationVO.getOAuthTokenEndpoint();
        sb.append(" ")
          .append(UtilConverter.getStrKeyValuePair("TOKENENDPOINTURL", tokenEndpointUrlValue));

        // VaultInfo - CLIENT_ID
        final boolean isFromVault = vaultConfig != null;
        // Client id and OAUTH_USER both read the vault's user name field, so when it is
        // vault-sourced, the same vault reference is written for both.
        final boolean isFromVaultClientId = (isFromVault && VaultConfigurationVO.isFromVault(vaultConfig.getUserNameConf()));
        String clientId = ""; 
        if (!isFromVaultClientId) {
            clientId = oAuthJDBCConfigurationVO.getOAuthClientId();
        } else {
            clientId = VaultConverter.fieldConfToVQL(vaultConfig.getUserNameConf()).toString(); 
        }
        sb.append(" ")
            .append(UtilConverter.getStrKeyValuePair("CLIENTIDENTIFIER", clientId));

        // VaultInfo - CLIENT_SECRET
        final boolean isFromVaultClientSecret = (isFromVault && VaultConfigurationVO.isFromVault(vaultConfig.getPasswordConf()));
        String clientSecret = ""; 
        if (!isFromVaultClientSecret) {
            // Boolean.TRUE.equals treats a null flag as not encrypted, so the secret is then
            // written as plain text without ENCRYPTED.
            if (Boolean.TRUE.equals(jdbcConnectionInfoVO.isOAuthSecretEncrypted())) {
                clientSecret = VQLClientUtil.resetVQL(oAuthJDBCConfigurationVO.getOAuthClientSecret());
                sb.append(" ")
                    .append(UtilConverter.getStrKeyValuePair(JDBCConnectionInfoObject2VQL.CLIENTSECRET, clientSecret))
                    .append(" ").append("ENCRYPTED");
            } else {
                sb.append(" ")
                    .append(UtilConverter.getStrKeyValuePair(JDBCConnectionInfoObject2VQL.CLIENTSECRET, oAuthJDBCConfigurationVO.getOAuthClientSecret()));
                    
            }
        } else {
            // A vault-sourced client secret is written as the vault reference and never tagged
            // ENCRYPTED.
            clientSecret = VaultConverter.fieldConfToVQL(vaultConfig.getPasswordConf()).toString();
            sb.append(" ")
                .append(UtilConverter.getStrKeyValuePair(JDBCConnectionInfoObject2VQL.CLIENTSECRET, clientSecret));
        }

        // VaultInfo - OAUTH_USER
        final boolean isFromVaultOAuthUser = (isFromVault && VaultConfigurationVO.isFromVault(vaultConfig.getUserNameConf()));
        String oAuthUser = ""; 
        if (!isFromVaultOAuthUser) {
            oAuthUser = oAuthJDBCConfigurationVO.getOAuthUserName();
        } else {
            oAuthUser = VaultConverter.fieldConfToVQL(vaultConfig.getUserNameConf()).toString(); 
        }
        sb.append(" ")
            .append(UtilConverter.getStrKeyValuePair("OAUTH_USER", oAuthUser));

        // VaultInfo - OAUTH_PASSWORD
        final boolean isFromVaultOAuthPassword = (isFromVault && VaultConfigurationVO.isFromVault(vaultConfig.getPasswordConf()));
        String oAuthpassword = ""; 
        if (!isFromVaultOAuthPassword) {
            if (Boolean.TRUE.equals(jdbcConnectionInfoVO.isOAuthUserEncrypted())) {
                oAuthpassword = VQLClientUtil.resetVQL(oAuthJDBCConfigurationVO.getOAuthUserPwd());
                sb.append(" ")
                    .append(UtilConverter.getStrKeyValuePair(JDBCConnectionInfoObject2VQL.OAUTH_PASSWORD, oAuthpassword))
                    .append(" ").append("ENCRYPTED");
            } else {
                sb.append(" ")
                    .append(UtilConverter.getStrKeyValuePair(JDBCConnectionInfoObject2VQL.OAUTH_PASSWORD, oAuthJDBCConfigurationVO.getOAuthUserPwd()));
                    
            }
        } else {
            oAuthpassword = VaultConverter.fieldConfToVQL(vaultConfig.getPasswordConf()).toString();
            sb.append(" ")
                .append(UtilConverter.getStrKeyValuePair(JDBCConnectionInfoObject2VQL.OAUTH_PASSWORD, oAuthpassword));
        }
        
               
        // The scope
        final String scope = oAuthJDBCConfigurationVO.getOAuthScope();
        sb.append(" ")
          .append(UtilConverter.getStrKeyValuePair("SCOPE", scope));
            

        // extra parameters
        if (CollectionUtils.isNotEmpty(oAuthJDBCConfigurationVO.getOAuthExtraProperties())) {
            UtilConverter.buildVQLForAListOfKeyValuePairs(sb, "EXTRA_PARAMETERS_OF_REQUEST", "", oAuthJDBCConfigurationVO.getOAuthExtraProperties(), false, false, false);
        }
        
        // OAUTH_TOKEN_PROPERTY_NAME is optional and comes from the connection description rather
        // than the OAuth configuration.
        if(StringUtils.isNotEmpty(oauthTokenPropertyName)) {
            sb.append(" ")
            .append(UtilConverter.getStrKeyValuePair("OAUTH_TOKEN_PROPERTY_NAME", oauthTokenPropertyName));
        }
        
        // Closes USE_OAUTH; the caller continues with DATABASEURI on the same builder.
        sb.append(')');
    }

}
