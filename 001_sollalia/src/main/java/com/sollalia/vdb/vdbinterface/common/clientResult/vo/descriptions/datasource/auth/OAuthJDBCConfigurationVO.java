/*
 * Holds the OAuth settings used to authenticate a JDBC connection: user credentials, client
 * credentials, token endpoint, scope, a list of extra key/value properties, and the pass-through
 * strategy. The strategy is stored as an int code, one of the four constants, and exposed as an
 * enum that is derived from that code and cached. Setters return this for chaining. The strategy
 * is changed through setPassThroughStrategy(int), which clears the cache so that the next
 * getPassThroughStrategy call maps the new code.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.auth;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.KeyEncryptedValuePairVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * VO containing the description/properties of the auth config entity type for OAuth With JDBC driver.
 */
public class OAuthJDBCConfigurationVO implements IOAuthJDBCAuthentication, Serializable {

    protected static final long serialVersionUID = 4221119452520634913L;

    public static final int NO_PASS_THROUGH = 0;

    public static final int TOKEN_EXCHANGE = 1;

    public static final int ON_BEHALF_OF = 2;

    public static final int TOKEN_PASS_THROUGH = 3;

    public enum OAuthPassThroughStrategy {
        ROPC, TOKEN_EXCHANGE, ON_BEHALF_OF, TOKEN_PASS_THROUGH
    }

    private String oAuthUserName = null;

    private String oAuthUserPwd = null;

    private String oAuthClientId = null;

    private String oAuthClientSecret = null;

    private String oAuthTokenEndpoint = null;

    private String oAuthScope = null;

    /**
     * Starts as an empty list rather than null. The getter hands out this same list and the setter
     * replaces the reference, so passing null to the setter makes the getter return null.
     */
    private List<KeyEncryptedValuePairVO> oAuthExtraProperties = new ArrayList<KeyEncryptedValuePairVO>();

    /**
     * Transient, so only the int code survives serialization, and this field is null again after
     * deserialization.
     */
    private transient OAuthPassThroughStrategy passThroughStrategy;

    private int internalPassThroughStrategy = NO_PASS_THROUGH;

    @Override
    public String getOAuthUserName() {
        return this.oAuthUserName;
    }

    public OAuthJDBCConfigurationVO setOAuthUserName(String oAuthUserName) {
        this.oAuthUserName = oAuthUserName;
        return this;
    }

    @Override
    public String getOAuthUserPwd() {
        return this.oAuthUserPwd;
    }

    public OAuthJDBCConfigurationVO setOAuthUserPwd(String oAuthUserPwd) {
        this.oAuthUserPwd = oAuthUserPwd;
        return this;
    }

    @Override
    public String getOAuthClientId() {
        return this.oAuthClientId;
    }

    public OAuthJDBCConfigurationVO setOAuthClientId(String oAuthClientId) {
        this.oAuthClientId = oAuthClientId;
        return this;
    }

    @Override
    public String getOAuthClientSecret() {
        return this.oAuthClientSecret;
    }

    public OAuthJDBCConfigurationVO setOAuthClientSecret(String oAuthClientSecret) {
        this.oAuthClientSecret = oAuthClientSecret;
        return this;
    }

    @Override
    public String getOAuthTokenEndpoint() {
        return this.oAuthTokenEndpoint;
    }

    public OAuthJDBCConfigurationVO setOAuthTokenEndpoint(String oAuthTokenEndpoint) {
        this.oAuthTokenEndpoint = oAuthTokenEndpoint;
        return this;
    }

    @Override
    public String getOAuthScope() {
        return this.oAuthScope;
    }

    public OAuthJDBCConfigurationVO setOAuthScope(String oAuthScope) {
        this.oAuthScope = oAuthScope;
        return this;
    }

    @Override
    public List<KeyEncryptedValuePairVO> getOAuthExtraProperties() {
        return oAuthExtraProperties;
    }

    public OAuthJDBCConfigurationVO setOAuthExtraProperties(List<KeyEncryptedValuePairVO> oAuthExtraProperties) {
        this.oAuthExtraProperties = oAuthExtraProperties;
        return this;
    }

    /**
     * Computed lazily: the first call after construction, deserialization or
     * setPassThroughStrategy fills the cache from the int code, and later calls return the cached
     * value.
     */
    public OAuthPassThroughStrategy getPassThroughStrategy() {
        if (this.passThroughStrategy == null) {
            this.passThroughStrategy = internalStrategyToStrategy(this.internalPassThroughStrategy);
        }
        return this.passThroughStrategy;
    }

    @Override
    public int getInternalPassThroughStrategy() {
        return this.internalPassThroughStrategy;
    }

    public OAuthJDBCConfigurationVO setPassThroughStrategy(int internalPassThroughStrategy) {
        this.internalPassThroughStrategy = internalPassThroughStrategy;
        this.passThroughStrategy = null; // force recomputation
        return this;
    }

    /**
     * Maps the code to an enum value. Code 0 gives ROPC, and any unknown code also gives ROPC. For
     * example, setPassThroughStrategy(7) makes getPassThroughStrategy return ROPC, while
     * getInternalPassThroughStrategy still returns 7.
     */
    public OAuthPassThroughStrategy internalStrategyToStrategy(int i) {
        if (i == NO_PASS_THROUGH) {
            return OAuthPassThroughStrategy.ROPC;
        }
        if (i == TOKEN_EXCHANGE) {
            return OAuthPassThroughStrategy.TOKEN_EXCHANGE;
        }
        if (i == ON_BEHALF_OF) {
            return OAuthPassThroughStrategy.ON_BEHALF_OF;
        }
        if (i == TOKEN_PASS_THROUGH) {
            return OAuthPassThroughStrategy.TOKEN_PASS_THROUGH;
        }
        return OAuthPassThroughStrategy.ROPC;
    }

}
