/*
 * Serializable bean with the authentication settings of a MongoDB data source: an enabled flag,
 * the mode, the authentication database, user and Kerberos credentials, a keytab, and vault
 * settings. The mode is kept as an int code and turned back into a MongoDBAuthenticationType on
 * read. Both nested enums follow the same pattern: an int code per constant, a lookup that falls
 * back to NONE, and display labels. The encrypted flags are transient Booleans, so they are null
 * after deserialization, and their getters then report encrypted.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.auth;

import com.sollalia.shaded.org.apache.commons.lang3.BooleanUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv.SpecificVaultConfigVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv.VaultConfigurationVO;

import java.io.Serializable;

public class MongoDBAuthenticationVO implements Serializable {

    private static final long serialVersionUID = 3600256916603691331L;

    /**
     * Each constant carries a fixed int code; the outer bean stores that code, so codes must stay
     * stable once persisted.
     */
    public enum MongoDBAuthenticationType {
        NONE(0),
        LOGIN_PASSWORD(1),
        KERBEROS(2),
        KERBEROS_KEYTAB(3),
        PASSTHROUGH(4),
        LOGIN_PASSWORD_VAULT_SINGLE(5),
        LOGIN_PASSWORD_VAULT_PER_FIELD(6),
        KERBEROS_LOGIN_PASSWORD_VAULT_SINGLE(7),
        KERBEROS_LOGIN_PASSWORD_VAULT_PER_FIELD(8);


        private final int value;

        MongoDBAuthenticationType(int i) {
            this.value = i;
        }

        public int getValue() {
            return value;
        }

        /**
         * Overloads the generated valueOf(String) with a lookup by code. It scans values() in
         * order, so 3 gives KERBEROS_KEYTAB, while an unknown code such as 42 quietly gives NONE
         * instead of throwing.
         */
        public static MongoDBAuthenticationType valueOf(int value) {
            for (MongoDBAuthenticationType authType : MongoDBAuthenticationType.values()) {
                if (authType.value == value) {
                    return authType;
                }
            }

            return MongoDBAuthenticationType.NONE;
        }

        /**
         * Gives display labels in place of the constant names; the default branch falls back to
         * the name for any constant without a case.
         */
        @Override
        public String toString() {
            switch (this) {

                case NONE:
                    return "No authentication";
                case LOGIN_PASSWORD:
                    return "Use login and password";
                case KERBEROS:
                    return "Kerberos with login and password";
                case KERBEROS_KEYTAB:
                    return "Use Kerberos with keytab";
                case PASSTHROUGH:
                    return "Pass-through session credentials";
                case LOGIN_PASSWORD_VAULT_SINGLE:
                    return "Use login and password from password vault (single secret)";
                case LOGIN_PASSWORD_VAULT_PER_FIELD:
                    return "Use login and password from password vault (one secret per field)";
                case KERBEROS_LOGIN_PASSWORD_VAULT_SINGLE:
                    return "Use Kerberos with login and password from password vault (single secret)";
                case KERBEROS_LOGIN_PASSWORD_VAULT_PER_FIELD:
                    return "Use Kerberos with login and password from password vault (one secret per field)";
                default:
                    return super.toString();
            }
        }

        /**
         * True as soon as any argument is a single-secret or per-field vault type. For example,
         * (NONE, KERBEROS_LOGIN_PASSWORD_VAULT_SINGLE) gives true on the second element. Null
         * elements count as non-vault, and a call with no arguments gives false.
         */
        public static boolean isVaultAuthentication(MongoDBAuthenticationType... authTypes) {
            for (MongoDBAuthenticationType authType : authTypes) {
                if (isVaultPerFieldAuthentication(authType) || isVaultSingleAuthentication(authType)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Matches codes 5 and 7, the two single-secret vault modes; null gives false.
         */
        public static boolean isVaultSingleAuthentication(MongoDBAuthenticationType authType) {
            if (authType == null) {
                return false;
            }
            switch (authType) {
                case LOGIN_PASSWORD_VAULT_SINGLE:
                case KERBEROS_LOGIN_PASSWORD_VAULT_SINGLE:
                    return true;
                default:
                    return false;
            }
        }

        /**
         * Matches codes 6 and 8, the one-secret-per-field vault modes; null gives false.
         */
        public static boolean isVaultPerFieldAuthentication(MongoDBAuthenticationType authType) {
            if (authType == null) {
                return false;
            }
            switch (authType) {
                case LOGIN_PASSWORD_VAULT_PER_FIELD:
                case KERBEROS_LOGIN_PASSWORD_VAULT_PER_FIELD:
                    return true;
                default:
                    return false;
            }
        }
    }

    public enum MongoDBTLSType {
        NONE(0), // No TLS at all
        TLS(1), // "Regular" TLS
        MUTUAL_TLS(2); // also called two-way TLS

        private final int value;

        MongoDBTLSType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Same lookup rule as the authentication enum: an unknown code maps to NONE, meaning no
         * TLS.
         */
        public static MongoDBTLSType valueOf(int value) {
            for (MongoDBTLSType tls : MongoDBTLSType.values()) {
                if (tls.value == value) {
                    return tls;
                }
            }
            return MongoDBTLSType.NONE;
        }

        @Override
        public String toString() {
            switch (this) {
                case NONE:
                    return "None";
                case TLS:
                    return "TLS";
                case MUTUAL_TLS:
                    return "Mutual (two-way TLS)";
                default:
                    return super.toString();
            }
        }
    }

    /**
     * Kept apart from authType, so a mode can be set while authentication is switched off.
     */
    private boolean isAuthEnabled = false;
    /**
     * Stored as the int code, default 0 (NONE). getAuthType converts it back, so a code with no
     * constant reads as NONE.
     */
    private int authType = MongoDBAuthenticationType.NONE.getValue();

    private String mongoDBAuthDatabase = null;

    private String userName = null;
    private String userPwd = null;
    /**
     * Null means unset. Being transient, the flag is not serialized and comes back null, which
     * isPasswordEncrypted reports as encrypted.
     */
    private transient Boolean isPasswordEncrypted = null;

    private boolean withUserCredentials = false;
    private boolean useKerberosWithUserCredentials = false;
    /**
     * Stored as the enum itself, not as a code, and left null unless set, so callers must allow
     * for null.
     */
    private MongoDBAuthenticationType introspectionAuthType = null;

    private boolean useKerberos = false;
    private String krbName = null;
    private String krbPwd = null;
    private transient Boolean krbPasswordEncrypted = null;
    private String krbKeyTabContents = null;
    private transient Boolean krbKeyTabContentsEncrypted = null;

    /**
     * Vault settings: the general configuration, the per-source configuration, and the secret
     * reference. The getters return these objects as they are held, with no copying.
     */
    private VaultConfigurationVO vaultConfigurationVO = null;
    private SpecificVaultConfigVO specificVaultConfig = null;
    private String vaultSecret = null;

    public boolean isAuthEnabled() {
        return isAuthEnabled;
    }

    public void setAuthEnabled(boolean authEnabled) {
        this.isAuthEnabled = authEnabled;
    }

    public MongoDBAuthenticationType getAuthType() {
        return MongoDBAuthenticationType.valueOf(authType);
    }

    /**
     * The argument must be non-null, because getValue is called on it.
     */
    public void setAuthType(MongoDBAuthenticationType authType) {
        this.authType = authType.getValue();
    }

    public String getMongoDBAuthDatabase() {
        return mongoDBAuthDatabase;
    }

    public void setMongoDBAuthDatabase(String mongoDBAuthDatabase) {
        this.mongoDBAuthDatabase = mongoDBAuthDatabase;
    }

    public String getUserName() {
        return userName;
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

    public boolean isPasswordEncrypted() {
        // BooleanUtils.isNotFalse gives false only for Boolean.FALSE, and true for both TRUE and
        // null.
        return BooleanUtils.isNotFalse(isPasswordEncrypted); // unset means encrypted
    }

    public void setPasswordEncrypted(Boolean passwordEncrypted) {
        isPasswordEncrypted = passwordEncrypted;
    }

    public boolean isWithUserCredentials() {
        return withUserCredentials;
    }

    public void setWithUserCredentials(boolean withUserCredentials) {
        this.withUserCredentials = withUserCredentials;
    }

    public boolean isUseKerberosWithUserCredentials() {
        return useKerberosWithUserCredentials;
    }

    public void setUseKerberosWithUserCredentials(boolean useKerberosWithUserCredentials) {
        this.useKerberosWithUserCredentials = useKerberosWithUserCredentials;
    }

    public MongoDBAuthenticationType getIntrospectionAuthType() {
        return introspectionAuthType;
    }

    public void setIntrospectionAuthType(MongoDBAuthenticationType introspectionAuthType) {
        this.introspectionAuthType = introspectionAuthType;
    }

    public boolean isUseKerberos() {
        return useKerberos;
    }

    public void setUseKerberos(boolean useKerberos) {
        this.useKerberos = useKerberos;
    }

    public String getKrbName() {
        return krbName;
    }

    public void setKrbName(String krbName) {
        this.krbName = krbName;
    }

    public String getKrbPwd() {
        return krbPwd;
    }

    public void setKrbPwd(String krbPwd) {
        this.krbPwd = krbPwd;
    }

    /**
     * The return type is boxed, but the value is never null, because isNotFalse returns a
     * primitive that is autoboxed.
     */
    public Boolean isKrbPasswordEncrypted() {
        return BooleanUtils.isNotFalse(krbPasswordEncrypted); // unset means encrypted
    }

    public void setKrbPasswordEncrypted(Boolean krbPasswordEncrypted) {
        this.krbPasswordEncrypted = krbPasswordEncrypted;
    }

    public String getKrbKeyTabContents() {
        return krbKeyTabContents;
    }

    public void setKrbKeyTabContents(String krbKeyTabContents) {
        this.krbKeyTabContents = krbKeyTabContents;
    }

    /**
     * Same rule as the Kerberos password flag: only an explicit FALSE means plain contents, and
     * after deserialization this reads as encrypted.
     */
    public Boolean isKrbKeyTabContentsEncrypted() {
        return BooleanUtils.isNotFalse(krbKeyTabContentsEncrypted); // unset means encrypted
    }

    public void setKrbKeyTabContentsEncrypted(Boolean krbKeyTabContentsEncrypted) {
        this.krbKeyTabContentsEncrypted = krbKeyTabContentsEncrypted;
    }

    public VaultConfigurationVO getVaultConfigurationVO() {
        return vaultConfigurationVO;
    }

    public void setVaultConfigurationVO(VaultConfigurationVO vaultConfigurationVO) {
        this.vaultConfigurationVO = vaultConfigurationVO;
    }

    public SpecificVaultConfigVO getSpecificVaultConfigVO() {
        return specificVaultConfig;
    }

    public void setSpecificVaultConfigVO(SpecificVaultConfigVO specificVaultConfig) {
        this.specificVaultConfig = specificVaultConfig;
    }

    public void setVaultSecret(String vaultSecret) {
        this.vaultSecret = vaultSecret;
    }

    public String getVaultSecret() {
        return vaultSecret;
    }
}
