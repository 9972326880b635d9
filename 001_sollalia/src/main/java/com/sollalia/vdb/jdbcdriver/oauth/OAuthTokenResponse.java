package com.sollalia.vdb.jdbcdriver.oauth;

import com.sollalia.shaded.com.google.api.client.auth.oauth2.TokenResponse;
import com.sollalia.shaded.com.google.api.client.util.Key;

import java.util.Objects;

/**
 * Holds the parameters read specific to use the token response the {@code com.google.api.client} library.
 */
public class OAuthTokenResponse extends TokenResponse {

    /** ID Token value. */
    @Key("id_token")
    private String idToken;

    /** Expiration time of and access token in seconds. */
    @Key("expires_in")
    private Object expiresInSeconds;

    /**
     * Returns the ID Token value.
     *
     * <p>
     * Overriding is only supported for the purpose of calling the super implementation and changing the
     * return type, but nothing else.
     * </p>
     */
    public final String getIdToken() {
        return idToken;
    }

    /**
     * Sets the ID Token value.
     *
     * <p>
     * Overriding is only supported for the purpose of calling the super implementation and changing the
     * return type, but nothing else.
     * </p>
     */
    public OAuthTokenResponse setIdToken(String idToken) {
        this.idToken = idToken;
        return this;
    }

    @Override
    public OAuthTokenResponse setAccessToken(String accessToken) {
        return (OAuthTokenResponse) super.setAccessToken(accessToken);
    }

    @Override
    public OAuthTokenResponse setTokenType(String tokenType) {
        return (OAuthTokenResponse) super.setTokenType(tokenType);
    }


    /**
     * Returns the expiration time of and access token in seconds.
     *
     * <p>
     * Overriding is only supported for the purpose of calling the super implementation and changing the
     * return type, but nothing else.
     * </p>
     */
    @Override
    public final Long getExpiresInSeconds() {
        if (expiresInSeconds instanceof Long) {
            return (Long) expiresInSeconds;
        }
        if (expiresInSeconds instanceof Number) {
            expiresInSeconds = ((Number) expiresInSeconds).longValue();
            return (Long) expiresInSeconds;
        }
        if (expiresInSeconds instanceof String) {
            expiresInSeconds = Long.parseLong((String) expiresInSeconds);
            return (Long) expiresInSeconds;
        }
        return null;
    }

    /**
     * Sets the expiration time of and access token in seconds.
     *
     * <p>
     * Overriding is only supported for the purpose of calling the super implementation and changing the
     * return type, but nothing else.
     * </p>
     */
    @Override
    public OAuthTokenResponse setExpiresInSeconds(Long expiresInSeconds) {
        this.expiresInSeconds = expiresInSeconds;
        return (OAuthTokenResponse) super.setExpiresInSeconds(expiresInSeconds);
    }

    @Override
    public OAuthTokenResponse setRefreshToken(String refreshToken) {
        return (OAuthTokenResponse) super.setRefreshToken(refreshToken);
    }

    @Override
    public OAuthTokenResponse setScope(String scope) {
        return (OAuthTokenResponse) super.setScope(scope);
    }

    @Override
    public OAuthTokenResponse set(String fieldName, Object value) {
        return (OAuthTokenResponse) super.set(fieldName, value);
    }

    @Override
    public OAuthTokenResponse clone() {
        return (OAuthTokenResponse) super.clone();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        if (!super.equals(obj)) return false;
        OAuthTokenResponse that = (OAuthTokenResponse) obj;
        return Objects.equals(idToken, that.idToken) &&
            Objects.equals(expiresInSeconds, that.expiresInSeconds);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), idToken, expiresInSeconds);
    }
}
