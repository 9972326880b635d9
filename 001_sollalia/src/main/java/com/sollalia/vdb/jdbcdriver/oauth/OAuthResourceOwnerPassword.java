/*
 * Performs one resource owner password token request. A builder collects the endpoint, the client
 * and user credentials, the scopes, the extra parameters and the SSL and client-authentication
 * options. requestAccessToken sends them and returns the parsed response as a map. Client
 * credentials go either in a Basic authorization header or in form fields, depending on the
 * client-authentication setting. Error responses from the server become a readable message, which
 * is logged and rethrown as OAuthException, and every other failure is logged and rethrown the
 * same way.
 */
package com.sollalia.vdb.jdbcdriver.oauth;

import com.sollalia.shaded.com.google.api.client.auth.oauth2.PasswordTokenRequest;
import com.sollalia.shaded.com.google.api.client.auth.oauth2.TokenResponseException;
import com.sollalia.shaded.com.google.api.client.http.BasicAuthentication;
import com.sollalia.shaded.com.google.api.client.http.GenericUrl;
import com.sollalia.shaded.com.google.api.client.http.HttpTransport;
import com.sollalia.shaded.com.google.api.client.json.JsonFactory;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.HTTPRouteVO;

import java.net.URI;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Internal implementation of a token call to authorization server using Resource Owner Password grant type.
 */
public class OAuthResourceOwnerPassword {

    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(OAuthResourceOwnerPassword.class);

    private final URI tokenServerUri;

    private final String clientId;
    private final String clientSecret;

    private final String username;
    private final String password;

    private final Collection<String> scopes;
    private final Map<String, List<String>> extraParams;

    /**
     * Null counts as verify in getTransport. This field is set after construction, by the builder
     * or the setter.
     */
    private Boolean sslVerify;

    /**
     * Name of an authentication-method constant. Null, or any method other than HTTP_BASIC, sends
     * the client credentials as form fields.
     */
    private String clientAuthentication;

    /**
     * Builder to facilitate the creation.
     */
    static final class Builder {
        /**
         * Every builder field starts null, and build passes unset values on without checking them.
         */
        private URI tokenServerUri;
        private String clientId;
        private String clientSecret;
        private String clientAuthentication;
        private String username;
        private String password;
        private Collection<String> scopes;
        private Map<String, List<String>> extraParams;
        private Boolean sslVerify;

        public Builder() {}

        public Builder setTokenServerUri(URI tokenServerUri) {
            this.tokenServerUri = tokenServerUri;
            return this;
        }

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder setClientSecret(String clientSecret) {
            this.clientSecret = clientSecret;
            return this;
        }

        public Builder setClientAuthentication(String clientAuthentication) {
            this.clientAuthentication = clientAuthentication;
            return this;
        }

        public Builder setUsername(String username) {
            this.username = username;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setScopes(Collection<String> scopes) {
            this.scopes = scopes;
            return this;
        }

        public Builder setExtraParams(Map<String, List<String>> extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        public Builder setSSLVerify(Boolean sslVerify) {
            this.sslVerify = sslVerify;
            return this;
        }

        public OAuthResourceOwnerPassword build() {
            // The constructor does not take the client authentication or the SSL flag, so build
            // applies them through setters.
            OAuthResourceOwnerPassword operation = new OAuthResourceOwnerPassword(tokenServerUri, clientId, clientSecret, username, password, scopes, extraParams);
            operation.setClientAuthentication(clientAuthentication);
            operation.setSslVerify(sslVerify);
            return operation;
        }
    }

    public OAuthResourceOwnerPassword(URI tokenServerUri, String clientId, String clientSecret, String username, String password,
                                       Collection<String> scopes, Map<String, List<String>> extraParams) {
        this.tokenServerUri = tokenServerUri;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.username = username;
        this.password = password;
        this.scopes = scopes;
        this.extraParams = extraParams;
    }

    /**
     * Extracts the error message from a token response
     * @param ex the token exception
     * @return the error message
     */
    private static String getTokenResponseError(TokenResponseException ex) {
        // Produces "Error: " followed by the server's error code, then its description and URI
        // when present, for example "Error: invalid_grant Bad credentials". Without parsed details
        // it falls back to the exception message.
        StringBuilder sb = new StringBuilder("Error: ");
        if (ex.getDetails() != null) {
            sb.append(ex.getDetails().getError());
            if (ex.getDetails().getErrorDescription() != null) {
                sb.append(" ").append(ex.getDetails().getErrorDescription());
            }
            if (ex.getDetails().getErrorUri() != null) {
                sb.append(" ").append(ex.getDetails().getErrorUri());
            }
        } else {
            sb.append(ex.getMessage());
        }

        return sb.toString();
    }

    public void setClientAuthentication(String clientAuthentication) {
        this.clientAuthentication = clientAuthentication;
    }

    public Boolean getSslVerify() {
        return sslVerify;
    }

    public void setSslVerify(Boolean sslVerify) {
        this.sslVerify = sslVerify;
    }

    /**
     * Requests the access token.
     * @return the access token received in the response
     * @throws OAuthException if something happens during the call to the IAM provider
     */
    public Map<String, Object> requestAccessToken() throws OAuthException {
        try {
            // A new request is built on every call, using the transport chosen from the SSL
            // setting and the shared JSON factory.
            PasswordTokenRequest request = new PasswordTokenRequest(getTransport(), getJsonFactory(), new GenericUrl(tokenServerUri), username, password);
            // A null or empty scope collection adds no scope to the request.
            if (scopes != null && !scopes.isEmpty()) {
                request.setScopes(scopes);
            }

            // Parsing into OAuthTokenResponse makes id_token part of the returned map, where
            // OAuthManager reads it by key.
            request.setResponseClass(OAuthTokenResponse.class);

            // valueOf throws for a name that is not a constant, and the generic catch below turns
            // that into an OAuthException. Only HTTP_BASIC selects the authorization header.
            if (clientAuthentication != null && HTTPRouteVO.OAuth20AuthenticationVO.AuthenticationMethodOfAuthorizationServersVO.HTTP_BASIC.equals(HTTPRouteVO.OAuth20AuthenticationVO.AuthenticationMethodOfAuthorizationServersVO.valueOf(clientAuthentication))) {
                request.setClientAuthentication(new BasicAuthentication(clientId, clientSecret));
            } else {
                request.put(OAuthUtils.CLIENT_ID_KEY, clientId);
                request.put(OAuthUtils.CLIENT_SECRET_KEY, clientSecret);
            }

            // add extra parameters, omitting reserved keys
            if (extraParams != null) {
                // Reserved keys such as client_id, password or scope are skipped, so extra
                // parameters cannot replace the values set above. Each value list is put
                // unchanged; for example, a=[1, 2] stays one list.
                for (Map.Entry<String, List<String>> param : extraParams.entrySet()) {
                    if (!OAuthUtils.RESERVED_KEYS.contains(param.getKey())) {
                        request.put(param.getKey(), param.getValue());
                    }
                }
            }

            OAuthTokenResponse response = (OAuthTokenResponse) request.execute();
            // Only the names of the response fields are logged, never their values, and only at
            // debug level.
            if (log.isDebugEnabled()) {
                log.debug("Token response with " + response.keySet().toString());
            }

            return response;
        } catch (TokenResponseException e) {
            String message = getTokenResponseError(e);
            log.error(message);
            throw new OAuthException(message, e);
        } catch (Exception e) {
            log.error(e.getMessage());
            throw new OAuthException(e.getMessage(), e);
        }
    }

    private HttpTransport getTransport() {
        // Verification stays on when sslVerify is null or true. When sslVerify is false, setting
        // the oauth.ssl.verify system property to true still turns it on. The non-validating
        // transport is used only for an explicit false with that property absent or not true.
        final boolean sslVerify = this.sslVerify == null || this.sslVerify || Boolean.parseBoolean(System.getProperty("oauth.ssl.verify", "false"));
        return sslVerify ? OAuthUtils.HTTP_TRANSPORT_VERIFY : OAuthUtils.HTTP_TRANSPORT;
    }

    private JsonFactory getJsonFactory() {
        // Every request shares the one factory held by OAuthUtils.
        return OAuthUtils.JSON_FACTORY;
    }

}
