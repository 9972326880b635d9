package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv;

/**
 * Data object that stores the secret name to use to retrieve the credentials
 * from the vault and the name of the fields to retrieve from the vault.
 */
public interface IVaultConfiguration<T extends IVaultConfiguration<T, K>, K extends IFieldConf<K>> {

  String getSecretName();

  K getUserNameConf();

  K getPasswordConf();

  K getAwsAccessKey();

  /**
   * Setters return T, the implementing type, so calls can be chained into one expression.
   */
  T setAwsAccessKey(K value);

  K getAwsSecretKey();

  T setSecretName(String value);

  T setUserNameConf(K value);

  T setPasswordConf(K value);

  T setAwsSecretKey(K value);

  K getKrbNameConf();

  T setKrbNameConf(K value);

  K getKrbPwdConf();

  T setKrbPwdConf(K value);

  K getOAuthClientIdConf();

  T setOAuthClientIdConf(K value);

  K getOAuthClientSecretConf();

  T setOAuthClientSecretConf(K value);

  K getOAuthUserNameConf();

  T setOAuthUserNameConf(K value);

  K getOAuthPasswordConf();

  T setOAuthPasswordConf(K value);

  K getAzureSharedKeyConf();

  T setAzureSharedKeyConf(K value);

  String getIntrospectionSecretName();

  T setIntrospectionSecretName(String introspectionSecretName);

  /**
   * Places the values of the given interpolation into the secret names.
   */
  T interpolate(VaultInterpolation interpolation);

  /**
   * The argument decides whether the introspection secret name takes part in the check.
   */
  boolean isPassThrough(boolean verifyIntrospectionConfig);
}
