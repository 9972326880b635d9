/*
 * Declares a serializable contract for object storage credentials: an access key id, a secret
 * access key with a flag telling whether it is stored encrypted, a role, a vault secret and a
 * VaultConfigurationVO, plus copy returning another instance.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.objectstoragesystem;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv.VaultConfigurationVO;

import java.io.Serializable;

public interface IObjectStorageAuthenticationVO extends Serializable {

  String getAccessKeyId();

  void setAccessKeyId(String accessKeyId);

  String getSecretAccessKey();

  void setSecretAccessKey(String secretAccessKey);

  boolean isSecretAccessKeyEncrypted();

  void setSecretAccessKeyEncrypted(boolean secretAccessKeyEncrypted);

  String getRole();

  void setRole(String role);

  String getVaultSecret();

  void setVaultSecret(String vaultSecret);

  VaultConfigurationVO getVaultConfiguration();

  void setVaultConfiguration(VaultConfigurationVO vaultConfiguration);

  IObjectStorageAuthenticationVO copy();

}
