/*
 * Value object for a MongoDB data source that groups connection info, authentication, pool
 * settings and client-side field encryption on top of the DataSourceVO fields. Most of the class
 * is plain accessors, and toString builds a multi-line, human-readable summary. In that summary,
 * passwords, the Kerberos keytab and the vault secret name appear only as a fixed run of
 * asterisks, and optional sections are skipped when their objects are null or disabled.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import com.sollalia.shaded.org.apache.commons.lang3.BooleanUtils;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.auth.MongoDBAuthenticationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.pool.MongoDBPoolConfigurationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.MongoDBClientSideEncryptionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.MongoDBConnectionInfoVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.MongoDBKmsProviderVO;

import java.util.Map;

public class MongoDBDataSourceVO extends DataSourceVO {

  private static final long serialVersionUID = -464519038157140958L;

  private static final SollaliaLog logger =
      SollaliaLogger.getSollaliaLogger(MongoDBDataSourceVO.class.getName());

  private MongoDBConnectionInfoVO connectionInfo;

  private MongoDBAuthenticationVO authenticationVO = null;

  private MongoDBPoolConfigurationVO poolConfiguration;

  private MongoDBClientSideEncryptionVO clientSideEncryptionVO = null;

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    final String TAB = "    ";
    // connectionInfo is read without a null check, so it must be set before toString is called,
    // whereas the other parts are checked for null below.
    final String uri = this.connectionInfo.getUri();
    final String host = this.connectionInfo.getHost();
    final int port = this.connectionInfo.getPort();
    final boolean tls = this.connectionInfo.isTls();
    final Map<String, String> connectionProperties = this.connectionInfo.getConnectionProperties();

    sb.append("Data source name: '").append(super.getName()).append("'\n");
    // A non-empty URI takes precedence, and host and port are printed only when the URI is null or
    // empty. A port of zero or less is omitted, so uri null, host "db1" and port 0 print just the
    // host line.
    if (StringUtils.isNotEmpty(uri)) {
      sb.append("Connection URI: '").append(uri).append("'\n");
    } else {
      if (StringUtils.isNotEmpty(host)) {
        sb.append("Connection host: '").append(host).append("'\n");
      }
      if (port > 0) {
        sb.append("Connection port: ").append(port).append('\n');
      }
    }
    sb.append("Use TLS: ").append(tls).append('\n');

    if (connectionProperties == null) {
      sb.append("Connection properties: ''").append('\n');
    } else {
      // Map.toString gives "{a=1, b=2}", and stripping the braces yields "a=1, b=2". Braces inside
      // keys or values are removed too, because replace strips every occurrence.
      sb.append("Connection properties: '")
          .append(connectionProperties.toString().replace("{", "").replace("}", "")).append("'\n");
    }

    // Authentication details appear only when an authentication object exists and reports itself
    // enabled; otherwise the whole block is left out.
    final boolean isAuthEnabled = authenticationVO != null && authenticationVO.isAuthEnabled();
    if (isAuthEnabled) {
      sb.append("Authentication type: ").append(authenticationVO.getAuthType().toString())
          .append('\n');
      // Blank secret names count as absent, and a present name is never printed, so the output
      // only reveals that a vault secret is configured.
      if (authenticationVO.getVaultConfigurationVO() != null && StringUtils
          .isNotBlank(authenticationVO.getVaultConfigurationVO().getSecretName())) {
        sb.append("Vault secret: '").append("********").append("'\n");
      }

      final String mongoDBAuthDatabase = authenticationVO.getMongoDBAuthDatabase();
      final String userName = authenticationVO.getUserName();
      final String userPwd = authenticationVO.getUserPwd();
      final String krbName = authenticationVO.getKrbName();
      final String krbPwd = authenticationVO.getKrbPwd();
      final boolean useKerberos = authenticationVO.isUseKerberos();

      if (StringUtils.isNotEmpty(mongoDBAuthDatabase)) {
        sb.append("MongoDB authentication database: '").append(mongoDBAuthDatabase).append("'\n");
      }
      if (StringUtils.isNotEmpty(userName)) {
        sb.append("Username: '").append(userName).append("'\n");
      }
      // secrets are masked
      if (StringUtils.isNotEmpty(userPwd)) {
        sb.append("Password: '").append("********").append("'\n");
      }
      // The Kerberos lines are printed only when Kerberos is in use. The username is shown in
      // clear, while the password and keytab contents are masked.
      if (useKerberos) {
        if (StringUtils.isNotEmpty(krbName)) {
          sb.append("Kerberos username: '").append(krbName).append("'\n");
        }
        if (StringUtils.isNotEmpty(krbPwd)) {
          sb.append("Kerberos password: '").append("********").append("'\n");
        }
        if (StringUtils.isNotEmpty(authenticationVO.getKrbKeyTabContents())) {
          sb.append("Kerberos keyTab: '").append("********").append("'\n");
        }
      }
    }
    // Unlike the block above, this needs only a non-null authentication object, so the vault
    // configuration is printed even when authentication is disabled.
    if (authenticationVO != null && authenticationVO.getSpecificVaultConfigVO() != null) {
      sb.append("Datasource Vault Configuration: ")
          .append(authenticationVO.getSpecificVaultConfigVO()).append('\n');
    }

    // BooleanUtils.isTrue treats a null flag as false, so an unset flag leaves out the encryption
    // section.
    final boolean isClientSideEncryptionEnabled =
        clientSideEncryptionVO != null && BooleanUtils
            .isTrue(clientSideEncryptionVO.getClientSideEncryptionEnabled());
    if (isClientSideEncryptionEnabled) {
      // The key vault namespace is printed as database.collection, for example "keys.vault".
      sb.append("Client-Side Field Level Encryption configuration: ").append('\n')
          .append(TAB).append("Key Vault Namespace: '")
          .append(clientSideEncryptionVO.getKeyVaultNamespaceDatabase()).append('.')
          .append(clientSideEncryptionVO.getKeyVaultNamespaceCollection()).append("'\n");
      sb.append(TAB).append("KMS Providers: ").append('\n');
      // The provider list is iterated without a null check, so it must be non-null whenever
      // encryption is enabled. Each provider prints through its own toString, two tab levels deep.
      for (MongoDBKmsProviderVO kmsProvider : clientSideEncryptionVO.getKmsProviders()) {
        sb.append(TAB).append(TAB).append(kmsProvider.toString()).append('\n');
      }
      if (clientSideEncryptionVO.getEncryptedFieldsMap() != null) {
        sb.append(TAB).append("Encrypted fields map: '")
            .append(clientSideEncryptionVO.getEncryptedFieldsMap()).append("'\n");
      }
    }

    // Pool values are printed as returned by their getters, with no unit conversion, and only when
    // a pool configuration is set.
    if (poolConfiguration != null) {
      sb.append("Pool configuration: ").append('\n')
          .append(TAB).append("Max active = ").append(poolConfiguration.getMaxActive()).append('\n')
          .append(TAB).append("Min active = ").append(poolConfiguration.getMinActive()).append('\n')
          .append(TAB).append("Connection timeout = ").append(poolConfiguration.getConnectTimeout()).append('\n')
          .append(TAB).append("Socket timeout = ").append(poolConfiguration.getSocketTimeout()).append('\n')
          .append(TAB).append("Wait queue timeout = ")
          .append(poolConfiguration.getWaitQueueTimeout()).append('\n');
    }

    sb.append("SourceConfiguration: ").append(this.getSourceConfigurationVO()).append("'\n");

    return sb.toString();
  }

  public MongoDBConnectionInfoVO getConnectionInfo() {
    return connectionInfo;
  }

  public void setConnectionInfo(MongoDBConnectionInfoVO connectionInfo) {
    this.connectionInfo = connectionInfo;
  }

  public MongoDBAuthenticationVO getAuthenticationVO() {
    return authenticationVO;
  }

  public void setAuthenticationVO(MongoDBAuthenticationVO authenticationVO) {
    this.authenticationVO = authenticationVO;
  }

  public MongoDBClientSideEncryptionVO getClientSideEncryptionVO() {
    return clientSideEncryptionVO;
  }

  public void setClientSideEncryptionVO(MongoDBClientSideEncryptionVO clientSideEncryptionVO) {
    this.clientSideEncryptionVO = clientSideEncryptionVO;
  }

  public MongoDBPoolConfigurationVO getPoolConfiguration() {
    return poolConfiguration;
  }

  public void setPoolConfiguration(MongoDBPoolConfigurationVO poolConfiguration) {
    this.poolConfiguration = poolConfiguration;
  }
}
