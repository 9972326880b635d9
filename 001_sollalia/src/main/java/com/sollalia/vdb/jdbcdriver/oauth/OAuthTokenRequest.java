/*
 * Obtains an OAuth 2.0 access token from a token server and returns the parsed response as a map.
 * Callers fill a Builder, whose build() passes the core values to the constructor and then sets
 * client authentication and SSL verification through setters. requestAccessToken picks the grant
 * type from the username and attaches scopes, client credentials and non-reserved extra
 * parameters. It then executes the request over one of the shared transports held by OAuthUtils.
 * Every failure, including an error response from the server, is logged and rethrown as
 * OAuthException.
 */
package com.sollalia.vdb.jdbcdriver.oauth;

import com.sollalia.shaded.com.google.api.client.auth.oauth2.ClientCredentialsTokenRequest;
import com.sollalia.shaded.com.google.api.client.auth.oauth2.PasswordTokenRequest;
import com.sollalia.shaded.com.google.api.client.auth.oauth2.TokenRequest;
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

public class OAuthTokenRequest {

	private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(OAuthTokenRequest.class);

	private final URI tokenServerUri;
	private final String clientId;
	private final String clientSecret;
	private final String username;
	private final String password;
	private final Collection<String> scopes;
	private final Map<String, List<String>> extraParams;
	/**
	 * A null value counts as verification on; see getTransport.
	 */
	private Boolean sslVerify;
	/**
	 * Name of an authentication method constant; only a name that maps to HTTP_BASIC changes
	 * behaviour, and null or any other value sends the credentials in the request body.
	 */
	private String clientAuthentication;

	public OAuthTokenRequest(URI tokenServerUri, String clientId,
			String clientSecret, String username,
			String password, Collection<String> scopes,
			Map<String, List<String>> extraParams) {

		this.tokenServerUri = tokenServerUri;
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.username = username;
		this.password = password;
		this.scopes = scopes;
		this.extraParams = extraParams;
	}

	/**
	 * Builds a one-line message from the server's error details when present, else from the
	 * exception message; e.g. error invalid_client with description bad secret and no URI gives
	 * "Error: invalid_client bad secret".
	 */
	private static String getTokenResponseError(
			TokenResponseException e) {
		StringBuilder builder = new StringBuilder("Error: ");
		if (null != e.getDetails()) {
			builder.append(e.getDetails().getError());
			if (null != e.getDetails().getErrorDescription()) {
				builder.append(' ').append(e.getDetails().getErrorDescription());
			}
			if (null != e.getDetails().getErrorUri()) {
				builder.append(' ').append(e.getDetails().getErrorUri());
			}
		} else {
			builder.append(e.getMessage());
		}
		return builder.toString();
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

	public Map<String, Object> requestAccessToken() throws OAuthException {

		try {

			TokenRequest request = null;
			// A null or empty username selects the client credentials grant; any other username
			// selects the password grant, even when the password is null.
			if (username == null || username.isEmpty()) {
				// Create token request using client credentials grant
				request = new ClientCredentialsTokenRequest(getTransport(),
						getJsonFactory(), new GenericUrl(tokenServerUri));
			} else {
				// ...automatically, use password grant in other case
				request = new PasswordTokenRequest(getTransport(), getJsonFactory(),
						new GenericUrl(tokenServerUri), username, password);
			}

			// Set scopes if exists
			if (scopes != null && !scopes.isEmpty()) {
				request.setScopes(scopes);
			}

			// Parse the response as an OAuthTokenResponse
			request.setResponseClass(OAuthTokenResponse.class);

			// Set client auth param
			if (clientAuthentication != null && (HTTPRouteVO.OAuth20AuthenticationVO.AuthenticationMethodOfAuthorizationServersVO.HTTP_BASIC
					.equals(HTTPRouteVO.OAuth20AuthenticationVO.AuthenticationMethodOfAuthorizationServersVO.valueOf(clientAuthentication)))) {
				// Credentials go in an HTTP Basic header only when the name maps to HTTP_BASIC;
				// any exception that valueOf throws for an unrecognised name is caught by the
				// generic handler below and turned into OAuthException.
				request.setClientAuthentication(new BasicAuthentication(clientId, clientSecret));
			} else {
				//Credentials sent as post body
				request.put("client_id", clientId);
				// In the other case client_id and client_secret travel as fields of the request
				// body.
				request.put("client_secret", clientSecret);
			}

			// Set extra parameters if exists
			if (extraParams != null) {
				// Extra parameters are added after the grant and client fields; a key listed in
				// OAuthUtils.RESERVED_KEYS is skipped so it cannot replace those values, and each
				// value list is put unchanged under its key.
				for (Map.Entry<String, List<String>> entry : this.extraParams.entrySet()) {
					//Check if it's not a reserved param trying to be overwriten
					if (!OAuthUtils.RESERVED_KEYS.contains(entry.getKey())) {
						request.put(entry.getKey(), entry.getValue());
					}
				}
			}

			// Execute request
			OAuthTokenResponse response = (OAuthTokenResponse) request.execute();

			// Only the key names of the response are logged, not the token values.
			if(log.isDebugEnabled()) {
				log.debug("Token response with "+ response.keySet().toString());
			}

			// Returns the token response
			return response;

		} catch (com.sollalia.shaded.com.google.api.client.auth.oauth2.TokenResponseException e) {
			// Handled ahead of the generic catch so the server's structured error details, rather
			// than the plain exception message, shape the text passed on.
			final String message = getTokenResponseError(e);
			log.error(message);
			throw new OAuthException(message, e);
		} catch (Exception e) {
			// Any other failure, such as a transport error, keeps its own message and is wrapped
			// with its cause.
			log.error(e.getMessage());
			throw new OAuthException(e.getMessage(), e);
		}
	}
	
	private HttpTransport getTransport() {
		// Certificates are checked when sslVerify is null or true, or when the oauth.ssl.verify
		// system property parses as true; only an explicit false with the property absent or not
		// true picks the non-verifying transport.
		boolean checkHttpsCertificates = this.sslVerify == null || this.sslVerify || Boolean.parseBoolean(System.getProperty("oauth.ssl.verify", "false"));
		return checkHttpsCertificates ? OAuthUtils.HTTP_TRANSPORT_VERIFY : OAuthUtils.HTTP_TRANSPORT;
	}
	
	private JsonFactory getJsonFactory() {
		return OAuthUtils.JSON_FACTORY;
	}

	/**
	 * Collects settings with every field defaulting to null; each setter returns this so calls can
	 * be chained.
	 */
	static final class Builder {

		private URI tokenServerUri = null;
		private String clientId = null;
		private String clientSecret = null;
		private String clientAuthentication = null;
		private String username = null;
		private String password = null;
		private Collection<String> scopes = null;
		private Map<String, List<String>> extraParams = null;
		private Boolean sslVerify = null;

		public Builder() {
		}

		public Builder setTokenServerUri(URI val) {
			tokenServerUri = val;
			return this;
		}

		public Builder setClientId(String val) {
			clientId = val;
			return this;
		}

		public Builder setClientSecret(String val) {
			clientSecret = val;
			return this;
		}

		public Builder setClientAuthentication(String val) {
			clientAuthentication = val;
			return this;
		}

		public Builder setUsername(String val) {
			username = val;
			return this;
		}

		public Builder setPassword(String val) {
			password = val;
			return this;
		}

		public Builder setScopes(Collection<String> val) {
			scopes = val;
			return this;
		}

		public Builder setExtraParams(Map<String, List<String>> val) {
			extraParams = val;
			return this;
		}

		public Builder setSSLVerify(Boolean val) {
			sslVerify = val;
			return this;
		}

		/**
		 * The constructor takes only the core values, so client authentication and SSL
		 * verification are applied through setters right after; each build() creates a new request
		 * from the builder's current state.
		 */
		public OAuthTokenRequest build() {
			OAuthTokenRequest oAuthTokenRequest = new OAuthTokenRequest(
					tokenServerUri, clientId, clientSecret, username, password,
					scopes, extraParams);

			oAuthTokenRequest
					.setClientAuthentication(clientAuthentication);

			oAuthTokenRequest.setSslVerify(sslVerify);
			return oAuthTokenRequest;
		}
	}

}
