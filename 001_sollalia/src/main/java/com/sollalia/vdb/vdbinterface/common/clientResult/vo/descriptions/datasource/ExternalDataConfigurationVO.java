/*
 * Describes how to reach an external object storage system. It stores which system it is (S3, HDFS
 * or unknown), one authentication object, an ordered list of base routes, and Hadoop properties.
 * The two-argument authentication setter clears the credential fields that do not belong to the
 * chosen auth type, and getAuthValue works the type back out from which fields are filled. Routes
 * can be looked up by name through getRoute or by path through getRouteId. copy() builds a new
 * instance that shares the route objects but gets its own authentication copy.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.auth.AwsAuthenticationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.objectstoragesystem.IObjectStorageAuthenticationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.objectstoragesystem.ObjectStorageSystemRouteVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.epv.VaultConfigurationVO;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ExternalDataConfigurationVO implements Serializable{

    private static final long serialVersionUID = -2134396662756848851L;

    /**
     * Kept as the enum's int code rather than the enum itself, and converted in both directions by
     * the accessors below.
     */
    private int externalDataSystemCode;
    private IObjectStorageAuthenticationVO systemAuthentication;
    /**
     * Final and created here, so routes can only be added through addRoute or the returned list;
     * they are never replaced wholesale.
     */
    private final List<ObjectStorageSystemRouteVO> baseRoutes = new LinkedList<>();
    private final LinkedHashMap<String, String> hadoopProperties = new LinkedHashMap<>(0);

    /**
     * An int code that matches no constant, including the default 0 before any setter runs, maps
     * to S3 (0); any other unmatched code becomes UNKNOWN.
     */
    public ObjectStorageSystemTypeVO getExternalDataSystem() {

        return ObjectStorageSystemTypeVO.valueOf(externalDataSystemCode);
    }

    public void setExternalDataSystem(ObjectStorageSystemTypeVO externalDataSystemCode) {

        this.externalDataSystemCode = externalDataSystemCode.getValue();
    }

    public IObjectStorageAuthenticationVO getSystemAuthentication() {

        return this.systemAuthentication;
    }

    public void setSystemAuthentication(IObjectStorageAuthenticationVO systemAuthentication) {

        this.systemAuthentication = systemAuthentication;
    }

    /**
     * Stores the object first. Only when it is an AwsAuthenticationVO and authType is non-null
     * does it null out the fields that the type does not use. For example, USE_IAM_CREDENTIALS
     * keeps the key pair and role but drops the vault secret, and USE_AWS_INSTANCE_CREDENTIALS
     * drops the key pair and the vault secret. This leaves getAuthValue able to infer the same
     * type again.
     */
    public void setSystemAuthentication(IObjectStorageAuthenticationVO systemAuthentication, AuthTypes authType) {

        this.systemAuthentication = systemAuthentication;

        if (this.systemAuthentication instanceof AwsAuthenticationVO) {
            if (authType != null) {

                switch (authType) {

                case USE_SINGLE_SECRET_PASSWORD_VAULT:
                    this.systemAuthentication.setAccessKeyId(null);
                    this.systemAuthentication.setSecretAccessKey(null);

                    break;

                case USE_IAM_CREDENTIALS:
                case USE_ONE_SECRET_PER_FIELD_PASSWORD_VAULT:
                    this.systemAuthentication.setVaultSecret(null);

                    break;

                case USE_AWS_INSTANCE_CREDENTIALS:
                    this.systemAuthentication.setAccessKeyId(null);
                    this.systemAuthentication.setSecretAccessKey(null);
                    this.systemAuthentication.setVaultSecret(null);

                    break;

                case UNKNOWN:
                    this.systemAuthentication.setAccessKeyId(null);
                    this.systemAuthentication.setSecretAccessKey(null);
                    this.systemAuthentication.setRole(null);
                    this.systemAuthentication.setVaultSecret(null);

                    break;

                default:
                    this.systemAuthentication = null;
                }
            }
        }
    }

    public void addRoute(ObjectStorageSystemRouteVO route) {

        this.baseRoutes.add(route);
    }

    public List<ObjectStorageSystemRouteVO> getBaseRoutes() {

        return this.baseRoutes;
    }

    /**
     * Linear search that returns the first route whose name equals baseRouteId, or null if no
     * route matches.
     */
    public ObjectStorageSystemRouteVO getRoute(String baseRouteId) {

        for (ObjectStorageSystemRouteVO route : this.baseRoutes) {
            if (route.getBaseRouteName().equals(baseRouteId)) {

                return route;
            }
        }

        return null;
    }

    public Map<String, String> getHadoopProperties() {

        return this.hadoopProperties;
    }

    /**
     * Merges into the existing map instead of replacing it, so keys already present and not in the
     * argument are kept. A null argument is ignored.
     */
    public void setHadoopProperties(Map<String, String> hadoopProperties) {

        if (hadoopProperties != null) {
            this.hadoopProperties.putAll(hadoopProperties);
        }
    }

    /**
     * Requires systemAuthentication to be set, since its copy() is called directly. The new list
     * holds the same route objects, while the Hadoop properties are copied entry by entry into the
     * copy's own map.
     */
    public ExternalDataConfigurationVO copy() {

        ExternalDataConfigurationVO copy = new ExternalDataConfigurationVO();

        copy.externalDataSystemCode = this.externalDataSystemCode;
        copy.systemAuthentication = this.systemAuthentication.copy();
        copy.baseRoutes.addAll(this.baseRoutes);

        if (!this.hadoopProperties.isEmpty()) {
            copy.hadoopProperties.putAll(this.hadoopProperties);
        }

        return copy;
    }

    /**
     * True only when all eight secret and credential name fields are null. A vault configuration
     * object that exists but is empty counts as no vault.
     */
    private static boolean isVaultConfigurationEmpty(VaultConfigurationVO vaultConf) {

        return vaultConf.getSecretName() == null && vaultConf.getIntrospectionSecretName() == null
                && vaultConf.getAwsSecretKey() == null && vaultConf.getAwsAccessKey() == null
                && vaultConf.getUserNameConf() == null && vaultConf.getPasswordConf() == null
                && vaultConf.getKrbNameConf() == null && vaultConf.getKrbPwdConf() == null;
    }

    /**
     * A non-empty vault configuration means vault auth: a single vault secret gives the
     * single-secret type, otherwise per-field secrets. Without a vault, both access key id and
     * secret key present gives IAM credentials. For example, an access key id with no secret key
     * falls through to instance credentials. UNKNOWN is never returned.
     */
    public ExternalDataConfigurationVO.AuthTypes getAuthValue() {
        VaultConfigurationVO vaultConf = this.systemAuthentication.getVaultConfiguration();

        if (vaultConf != null && !isVaultConfigurationEmpty(vaultConf)) {
            return this.systemAuthentication.getVaultSecret() != null ? AuthTypes.USE_SINGLE_SECRET_PASSWORD_VAULT
                                                                      : AuthTypes.USE_ONE_SECRET_PER_FIELD_PASSWORD_VAULT;
        } else {
            return this.systemAuthentication.getAccessKeyId() != null
                    && this.systemAuthentication.getSecretAccessKey() != null ? AuthTypes.USE_IAM_CREDENTIALS
                                                                              : AuthTypes.USE_AWS_INSTANCE_CREDENTIALS;
        }
    }

    /**
     * Matches on route path instead of name and returns that route's name. Unlike getRoute it
     * returns an empty string when nothing matches, so callers must test for "" rather than null.
     */
    public String getRouteId(String baseRoutePath) {

        for (ObjectStorageSystemRouteVO route : this.baseRoutes) {
            if (baseRoutePath.equals(route.getBaseRoutePath())) {

                return route.getBaseRouteName();
            }
        }

        return "";
    }

    public enum ObjectStorageSystemTypeVO {

        UNKNOWN(-1),
        S3(0),
        HDFS(1),
        ;

        private final int value;

        ObjectStorageSystemTypeVO(int value) {

            this.value = value;
        }

        public int getValue() {

            return this.value;
        }

        /**
         * Overload of the built-in name-based valueOf; an unknown code gives UNKNOWN instead of an
         * exception.
         */
        public static ObjectStorageSystemTypeVO valueOf(int value) {

            for (ObjectStorageSystemTypeVO external : ObjectStorageSystemTypeVO.values()) {
                if (external.value == value) {

                    return external;
                }
            }

            return UNKNOWN;
        }
    }

    public static enum AuthTypes {

        UNKNOWN(-1),
        USE_IAM_CREDENTIALS(0),
        USE_SINGLE_SECRET_PASSWORD_VAULT(1),
        USE_ONE_SECRET_PER_FIELD_PASSWORD_VAULT(2),
        USE_AWS_INSTANCE_CREDENTIALS(3),
        ;

        private final int value;

        private AuthTypes(int value) {

            this.value = value;
        }

        /**
         * Lists the four usable types and leaves out UNKNOWN, so choices built from this array
         * never offer it.
         */
        public static ExternalDataConfigurationVO.AuthTypes[] getPossibleValues() {
            return new ExternalDataConfigurationVO.AuthTypes[]{
                            USE_IAM_CREDENTIALS,
                            USE_SINGLE_SECRET_PASSWORD_VAULT,
                            USE_ONE_SECRET_PER_FIELD_PASSWORD_VAULT,
                            USE_AWS_INSTANCE_CREDENTIALS,
            };
        }

        public int getValue() {

            return this.value;
        }

        /**
         * Same lookup as the storage type enum: a code matching no constant, such as 7, returns
         * UNKNOWN.
         */
        public static ExternalDataConfigurationVO.AuthTypes valueOf(int value) {
            for (ExternalDataConfigurationVO.AuthTypes external : values()) {
                if (external.value == value) {

                    return external;
                }
            }

            return UNKNOWN;
        }
    }
}
