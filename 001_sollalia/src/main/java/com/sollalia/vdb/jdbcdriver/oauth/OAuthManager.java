/*
 * Reads connection properties, checks the required ones and requests a token from the token
 * endpoint using the resource owner password grant. It returns the access token, or the ID token
 * when useIdToken is true. The scope and extra parameters are parsed into a set and a map before
 * the request is built. Any failure after the checks reaches the caller as an OAuthException.
 */
package com.sollalia.vdb.jdbcdriver.oauth;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.net.URI;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Helper class that provides a central entry point for obtaining an access token.
 */
public class OAuthManager {

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(OAuthManager.class);
    private static final String MISSING_PROPERTY = "Missing required property ";

    private OAuthManager() {}

    /**
     * Obtains an OAuth access token by using Resource Owner Password grant type.
     * @param props list of properties
     * @return the access token obtained from the IAM provider
     * @throws OAuthException if something wrong happens during the operation
     */
    public static String getOAuthTokenByResourceOwnerPassword(Properties props) throws OAuthException {
        String tokenEndpoint = props.getProperty("tokenEndpoint");

        String clientId = props.getProperty("clientId");
        String clientSecret = props.getProperty("clientSecret");
        String username = props.getProperty("user");
        String password = props.getProperty("password");
        String scope = props.getProperty("scope");
        String extraParams = props.getProperty("extraParams");

        String oauthSSLVerify = props.getProperty("oauthSSLVerify");
        // A missing or blank oauthSSLVerify means verify. Otherwise only a case-insensitive "true"
        // keeps verification: "TRUE" verifies, while "yes" or "1" turns it off.
        boolean isSSLVerify = StringUtils.isBlank(oauthSSLVerify) || Boolean.parseBoolean(oauthSSLVerify);

        final boolean enableIdToken = Boolean.parseBoolean(props.getProperty("useIdToken"));

        // Scopes are split on whitespace, so "openid profile" gives two entries. Duplicates
        // collapse in the set, and an absent or empty scope leaves the set empty.
        Set<String> scopes = new HashSet<>(0);
        if (scope != null && !scope.isEmpty()) {
            String[] parts = StringUtils.split(scope);
            if (parts != null) {
                scopes = new HashSet<>(Arrays.asList(parts));
            }
        }

        // These checks run before any network call. clientId and clientSecret are not checked and
        // may stay null.
        if (tokenEndpoint == null || tokenEndpoint.isEmpty()) {
            throw new OAuthException(MISSING_PROPERTY + "tokenEndpoint");
        }
        if (username == null || username.isEmpty()) {
            throw new OAuthException(MISSING_PROPERTY + "user");
        }
        if (password == null || password.isEmpty()) {
            throw new OAuthException(MISSING_PROPERTY + "password");
        }

        // For example, "a=1&a=2&b" maps a to [1, 2] and b to [null]. A null or empty string gives
        // an empty map.
        Map<String, List<String>> extraParamsMap = OAuthUtils.splitQueryParameters(extraParams);

        try {
            OAuthResourceOwnerPassword tokenOperation = new OAuthResourceOwnerPassword.Builder()
                .setClientId(clientId)
                .setClientSecret(clientSecret)
                .setUsername(username)
                .setPassword(password)
                .setScopes(scopes)
                .setExtraParams(extraParamsMap)
                .setTokenServerUri(URI.create(tokenEndpoint))
                .setSSLVerify(isSSLVerify)
                .build();

            Map<String, Object> tokenResponse = tokenOperation.requestAccessToken();
            String token = (String) tokenResponse.get("access_token");

            // With useIdToken, the access token read above is replaced by id_token. A missing
            // id_token is only logged, and null is returned instead of an exception being thrown.
            if (enableIdToken) {
                token = (String) tokenResponse.get("id_token");
                if (token == null) {
                    logger.error("id_token not found in the OAuth response");
                }
            }

            return token;
        } catch (Exception e) {
            // Wraps every failure here, including an invalid endpoint rejected by URI.create and
            // an OAuthException already thrown by the request, and keeps its message.
            throw new OAuthException(e.getMessage(), e);
        }
    }

}
