/*
 * Defines the string keys for vault configuration properties, plus the bare values that go with
 * some of them. Most keys start with PREFIX. Each secret-store plugin gets a sub-prefix built from
 * PLUGIN plus a segment. Every key whose value is a secret ends in SECRET_SUFFIX and is also
 * listed in SECRET_PROPERTIES, so any new secret key must be added in both places.
 */
package com.sollalia.vdb.interpreter.statement;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public final class VaultConstants {

    /**
     * The private constructor stops anyone creating an instance; the class only holds static
     * constants.
     */
    private VaultConstants() {
    }

    /**
     * Appended to the keys whose values are secrets. For example, CB_TRUST_STORE_PWD becomes
     * "com.sollalia.vdb.vault.plugin.cyberArk.trustStorePassword.secret".
     */
    public static final String SECRET_SUFFIX = ".secret";

    // Vault
    public static final String PREFIX = "com.sollalia.vdb.vault.";

    /**
     * Gives "com.sollalia.vdb.vault.enabled"; every key built from PREFIX shares that start, so
     * changing PREFIX renames all of them at once.
     */
    public static final String ENABLED = PREFIX + "enabled";
    /**
     * PLUGIN has no trailing dot, so each per-plugin prefix below adds "." on both sides of its
     * segment, for example "com.sollalia.vdb.vault.plugin.hashiCorp.".
     */
    public static final String PLUGIN = PREFIX + "plugin";
    /**
     * PEM and PFX_P12 are bare values, not keys; they are not built from PREFIX.
     */
    public static final String PEM = "PEM";
    public static final String PFX_P12 = "PFX_P12";

    public static final String VAULT_PROXY_STATUS = PREFIX + "proxyStatus";

    public static final String VAULT_PROXY_HOST = PREFIX + "proxyHost";

    public static final String VAULT_PROXY_PORT = PREFIX + "proxyPort";

    public static final String VAULT_PROXY_USER = PREFIX + "proxyUser";

    /**
     * Writes ".secret" out literally instead of appending SECRET_SUFFIX, but gives the same kind
     * of key; it is the only proxy key listed in SECRET_PROPERTIES.
     */
    public static final String VAULT_PROXY_PASSWORD = PREFIX + "proxyPassword.secret";

    public static final String VAULT_PROXY_PAC = PREFIX + "proxyPacUri";

    /**
     * PROXY_OFF, PROXY_DEFAULT, PROXY_ON and PROXY_AUTOMATIC are bare values with no prefix,
     * unlike the proxy keys above.
     */
    public static final String PROXY_OFF = "OFF";

    public static final String PROXY_DEFAULT = "DEFAULT";

    public static final String PROXY_ON = "ON";

    public static final String PROXY_AUTOMATIC = "AUTOMATIC";

    // CyberArk
    public static final String CYBERARK = "cyberArk";

    /**
     * The plugin names are separate strings from the CYBERARK segment used in CB_PREFIX, so
     * renaming a plugin changes no CB_ key, while changing CYBERARK renames all of them.
     */
    public static final String CYBERARK_AGENT_PLUGIN = "cyberArkAgent";

    public static final String CYBERARK_AGENT_LESS_PLUGIN = "cyberArkAgentLess";

    //CyberArk agent
    public static final String CB_PREFIX = PLUGIN + "." + CYBERARK + ".";

    //CyberArk agent URL
    public static final String CB_URL = CB_PREFIX + "url";

    /**
     * The legacy key is the password key without SECRET_SUFFIX, so the two forms differ only by
     * ".secret"; only the suffixed form is in SECRET_PROPERTIES.
     */
    public static final String CB_TRUST_STORE_PWD_LEGACY = CB_PREFIX + "trustStorePassword";

    //CyberArk agent TrustStore password
    public static final String CB_TRUST_STORE_PWD = CB_TRUST_STORE_PWD_LEGACY + SECRET_SUFFIX;

    //CyberArk agent TrustStore Resource
    public static final String CB_TRUST_STORE = CB_PREFIX + "trustStoreResource";

    /**
     * Follows the same legacy-versus-suffixed pattern as the trust store password: only
     * CB_CLIENT_AUTH_PWD, with the suffix, counts as a secret property.
     */
    public static final String CB_CLIENT_AUTH_PWD_LEGACY = CB_PREFIX + "clientAuthPassword";
    //CyberArk agent Client Auth Password
    public static final String CB_CLIENT_AUTH_PWD = CB_CLIENT_AUTH_PWD_LEGACY + SECRET_SUFFIX;

    //CyberArk agent Client Auth Resource
    public static final String CB_CLIENT_AUTH = CB_PREFIX + "clientAuthResource";

    //CyberArk agent Application ID
    public static final String CB_APP = CB_PREFIX + "applicationId";

    // HashiCorp

    public static final String HASHICORP = "hashiCorp";

    public static final String HASHICORP_AGENT_PLUGIN = "hashiCorpAgent";

    public static final String HASHICORP_APP_ROLE_PLUGIN = "hashiCorpAppRole";

    public static final String HASHICORP_CERTIFICATE_PLUGIN = "hashiCorpCertificate";

    public static final String HASHICORP_LDAP_PLUGIN = "hashiCorpLdap";

    public static final String HASHICORP_TOKEN_PLUGIN = "hashiCorpToken";

    public static final String HASHICORP_USER_PASSWORD_PLUGIN = "hashiCorpUserPassword";

    /**
     * Every HA_ key starting with HA_PREFIX sits under "com.sollalia.vdb.vault.plugin.hashiCorp.";
     * those ending in SECRET_SUFFIX are listed in SECRET_PROPERTIES.
     */
    public static final String HA_PREFIX = PLUGIN + "." + HASHICORP + ".";

    public static final String HA_APP_ROLE_SECRET_ID = HA_PREFIX + "appRoleSecretId" + SECRET_SUFFIX;

    public static final String HA_APP_ROLE_ROLE_ID = HA_PREFIX + "appRoleRoleId";

    public static final String HA_TRUST_STORE = HA_PREFIX + "trustStoreResource";

    public static final String HA_CLIENT_CERT_NAME = HA_PREFIX + "clientCertificateName";

    public static final String HA_CLIENT_CERT_KEY = HA_PREFIX + "clientAuthKeyResource";

    public static final String HA_CLIENT_CERT_KEY_PWD = HA_PREFIX + "clientAuthKeyPassword" + SECRET_SUFFIX;

    public static final String HA_CLIENT_CERT = HA_PREFIX + "clientAuthCertificateResource";

    /**
     * Differs from AZURE_KV_CLIENT_CERTIFICATE_TYPE only by its prefix, since both end in
     * "certificateType".
     */
    public static final String HA_CLIENT_CERT_TYPE = HA_PREFIX + "certificateType";

    public static final String HA_CLIENT_INTERMEDIATE_CERT = HA_PREFIX + "clientAuthIntermediateCertificateResource";

    public static final String HA_URL = HA_PREFIX + "url";

    public static final String HA_NAMESPACE = HA_PREFIX + "namespace";

    public static final String HA_AUTH_PATH = HA_PREFIX + "authenticationPath";

    public static final String HA_TOKEN = HA_PREFIX + "token" + SECRET_SUFFIX;

    /**
     * Unlike HA_TOKEN, this key has no SECRET_SUFFIX and is not in SECRET_PROPERTIES.
     */
    public static final String HA_TOKEN_ENVIRONMENT_VAR = HA_PREFIX + "tokenEnvironmentVariable";

    public static final String HA_USER = HA_PREFIX + "user";

    public static final String HA_PASSWORD = HA_PREFIX + "password" + SECRET_SUFFIX;

    public static final String HA_LDAP_USER = HA_PREFIX + "ldapUser";

    public static final String HA_LDAP_PASSWORD = HA_PREFIX + "ldapPassword" + SECRET_SUFFIX;

    public static final String HA_SINK_FILE = HA_PREFIX + "sinkFile";

    /**
     * These endpoint prefixes sit under "com.sollalia.commons.vault" and do not start with PREFIX.
     */
    public static final String HA_APPROLE_PREFIX = "com.sollalia.commons.vault.hashicorp.auth.appRoleEndpoint";

    public static final String HA_LDAP_PREFIX = "com.sollalia.commons.vault.hashicorp.auth.ldapEndpoint";

    public static final String HA_TLS_PREFIX = "com.sollalia.commons.vault.hashicorp.auth.tlsCertificateEndpoint";

    public static final String HA_USER_PWD_PREFIX = "com.sollalia.commons.vault.hashicorp.auth.userPasswordEndpoint";

    /**
     * These defaults are bare path values with no prefix, unlike the endpoint prefixes above them.
     */
    public static final String HA_APPROLE_AUTHPATH_DEFAULT = "approle";

    public static final String HA_LDAP_AUTHPATH_DEFAULT = "ldap";

    public static final String HA_CERT_AUTHPATH_DEFAULT = "cert";

    public static final String HA_USERPASS_DEFAULT = "userpass";


    //AWS Secrets Manager
    public static final String AWS_SECRETS_MANAGER = "awsSecretsManager";

    public static final String AWS_SECRETS_MANAGER_BASIC_PLUGIN = "awsSecretsManagerBasic";

    public static final String AWS_SECRETS_MANAGER_STANDARD_PLUGIN = "awsSecretsManagerStandard";

    /**
     * The segment is "aws", not AWS_SECRETS_MANAGER, giving keys like
     * "com.sollalia.vdb.vault.plugin.aws.awsRegion".
     */
    public static final String AWS_PREFIX = PLUGIN + "." + "aws" + ".";

    /**
     * Only AWS_SECRET_KEY carries SECRET_SUFFIX; the access key and region are ordinary keys that
     * are left out of SECRET_PROPERTIES.
     */
    public static final String AWS_ACCESS_KEY = AWS_PREFIX + "awsAccessKey";

    public static final String AWS_SECRET_KEY = AWS_PREFIX + "awsSecretKey" + SECRET_SUFFIX;

    public static final String AWS_REGION = AWS_PREFIX + "awsRegion";

    // Azure Key Vault
    public static final String AZURE_KEY_VAULT = "azureKeyVault";

    public static final String AZURE_KEY_VAULT_CLIENT_SECRET_PLUGIN = "azureKeyVaultClientSecret";

    public static final String AZURE_KEY_VAULT_CLIENT_CERTIFICATE_PLUGIN = "azureKeyVaultClientCertificate";

    public static final String AZURE_KEY_VAULT_ENVIRONMENT_PLUGIN = "azureKeyVaultEnvironment";

    public static final String AZURE_KEY_VAULT_SYSTEM_MANAGED_PLUGIN = "azureKeyVaultSystemManaged";

    public static final String AZURE_KEY_VAULT_USER_MANAGED_PLUGIN = "azureKeyVaultUserManaged";

    /**
     * As with AWS_PREFIX, the segment is a short literal ("azure"), not the AZURE_KEY_VAULT name,
     * giving keys like "com.sollalia.vdb.vault.plugin.azure.tenantId".
     */
    public static final String AZURE_KV_PREFIX = PLUGIN + "." + "azure" + ".";

    public static final String AZURE_KV_TENANT_ID = AZURE_KV_PREFIX + "tenantId";

    public static final String AZURE_KV_VAULT_URI = AZURE_KV_PREFIX + "vaultUri";

    /**
     * Ends in SECRET_SUFFIX, so it is in SECRET_PROPERTIES; AZURE_KV_CLIENT_ID and
     * AZURE_KV_TENANT_ID are not.
     */
    public static final String AZURE_KV_SECRET_KEY = AZURE_KV_PREFIX + "secretKey" + SECRET_SUFFIX;

    public static final String AZURE_KV_CLIENT_ID = AZURE_KV_PREFIX + "clientId";

    public static final String AZURE_KV_CLIENT_CERTIFICATE_TYPE = AZURE_KV_PREFIX + "certificateType";

    public static final String AZURE_KV_CLIENT_CERTIFICATE = AZURE_KV_PREFIX + "certificateResource";

    public static final String AZURE_KV_CLIENT_CERTIFICATE_PWD = AZURE_KV_PREFIX + "certificatePassword" + SECRET_SUFFIX;

    /**
     * Holds eleven keys, exactly the ones in this class ending in ".secret". The unmodifiable
     * wrapper makes add, remove and set throw UnsupportedOperationException, so callers can only
     * read it.
     */
    public static final Collection<String> SECRET_PROPERTIES = Collections.unmodifiableList(
        Arrays.asList(AWS_SECRET_KEY, CB_CLIENT_AUTH_PWD, CB_TRUST_STORE_PWD, HA_APP_ROLE_SECRET_ID, HA_LDAP_PASSWORD,
            HA_CLIENT_CERT_KEY_PWD, HA_TOKEN, HA_PASSWORD, AZURE_KV_CLIENT_CERTIFICATE_PWD, AZURE_KV_SECRET_KEY,
            VAULT_PROXY_PASSWORD));
}
