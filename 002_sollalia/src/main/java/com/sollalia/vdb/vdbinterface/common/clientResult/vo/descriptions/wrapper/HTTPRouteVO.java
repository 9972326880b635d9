/*
 * Holds the settings of one HTTP route: target URL and method, HTTP and proxy credentials, request
 * body and headers, plus nested value objects for OAuth 1.0a, OAuth 2.0, client-certificate TLS
 * and pagination. Callers fill the route through setters and read it back through getters. The
 * outer class derives three values: a shortened URL from getDescription, a one-line summary from
 * toString, and the basic-authentication flag from the other three authentication flags. The
 * nested OAuth objects clone their redirect URL objects, and OAuth 2.0 also copies its scope list,
 * so a copy can change those without touching the original. The enums map their constants to
 * keyword strings through toVQL.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.KeyEncryptedValuePairVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * The constructor sets only the superclass type, so every field keeps its declared default (null,
 * false or PROXY_OFF) until a setter changes it; getDescription needs url to be set first.
 */
public class HTTPRouteVO extends RouteVO {

	protected static final long serialVersionUID = 3546365011229423665L;

	/**
	 * These are the values proxyState is compared against. toString handles PROXY_DEFAULT alone as
	 * a special case and prints the proxy details for every other value, PROXY_OFF included.
	 */
	public static final int PROXY_ON = 1;
	public static final int PROXY_OFF = 10;
	public static final int PROXY_DEFAULT = 20;
	public static final int PROXY_AUTOMATIC = 30;
	
	private String url = null;
	private String method = null;
	private boolean withUserCredentials = false;
	private String httpUser = null;
	private String httpPassword = null;
	private String httpDomain = null;
	private boolean digestAuthentication = false;	
	private boolean ntlmAuthentication = false;
	private boolean spnegoAuthentication = false;
	/**
	 * Starts at PROXY_OFF. setProxyState stores any int without checking it against the four
	 * constants.
	 */
	private int proxyState = PROXY_OFF;
	private String proxyHost = null;
	private Integer proxyPort = null;
	private String proxyUser = null;
	private String proxyPassword = null;
	private String proxyPacUri = null;
	private boolean checkHttpsCertificates = false;
	
	private String postBody = null;
	private String postBodyMime = null;

	/**
	 * Kept by reference: setHeaders stores the caller's map and getHeaders returns that same map,
	 * so later edits made through either side show up in this route.
	 */
	private Map<String, String> headers = null;
	
	private OAuth10AuthenticationVO oauth10Authentication = null;
	private OAuth20AuthenticationVO oauth20Authentication = null;
	private MutualAuthenticationVO mutualAuthenticationVO = null;
	private PaginationSettingsVO paginationSettings = null;
	private ProxyVO proxy = null;
	/**
	 * A Boolean rather than a boolean, so the initial null stays distinct from an explicit false.
	 */
	private Boolean httpPasswordEncrypted = null;
	private boolean followRedirects = false;
	private boolean useSpnegoTokenType = false;
	/**
	 * Null until set, not an empty list, so readers must check for null before iterating.
	 */
	private List<Integer> errorCodesToIgnore = null;
	

	/**
	 * Sets the superclass type to "HTTP" before any other field is set. This is the only work the
	 * constructor does.
	 */
	public HTTPRouteVO() {
		super.setType("HTTP");
	}
	
	
	public void setUrl(String url) {
		this.url = url;
	}
	

	public String getUrl() {
		return url;
	}

	
	public void setMethod(String method) {
		this.method = method;
	}
	

	/**
	 * Returns the same field as getMethod; both read the value stored by setMethod.
	 */
	public String getHttpMethod() {
		return this.method;
	}

	public MutualAuthenticationVO getMutualAuthenticationVO() {
		return this.mutualAuthenticationVO;
	}

	public PaginationSettingsVO getPaginationSettings() {
		return this.paginationSettings;
	}

	public ProxyVO getProxy() {
		return this.proxy;
	}

	public Boolean getHttpPasswordEncrypted() {
		return this.httpPasswordEncrypted;
	}

	public boolean isFollowRedirects() {
		return this.followRedirects;
	}

	public boolean isUseSpnegoTokenType() {
		return this.useSpnegoTokenType;
	}

	public List<Integer> getErrorCodesToIgnore() {
		return this.errorCodesToIgnore;
	}

	public String getMethod() {
		return method;
	}
	
	
	public boolean isWithUserCredentials() {
		return withUserCredentials;
	}
	

	public void setWithUserCredentials(boolean withUserCredentials) {
		this.withUserCredentials = withUserCredentials;
	}
	

	public String getHttpUser() {
		return httpUser;
	}
	

	public void setHttpUser(String httpUser) {
		this.httpUser = httpUser;
	}
	

	public String getHttpPassword() {
		return httpPassword;
	}
	

	public void setHttpPassword(String httpPassword) {
		this.httpPassword = httpPassword;
	}
		

	public String getHttpDomain() {
		return httpDomain;
	}
	

	public void setHttpDomain(String domain) {
		this.httpDomain = domain;
	}


	public int getProxyState() {
		return proxyState;
	}

	public void setProxyState(int proxyState) {
		this.proxyState = proxyState;
	}

	public String getProxyHost() {
		return proxyHost;
	}

	public void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}


	public Integer getProxyPort() {
		return proxyPort;
	}


	public void setProxyPort(Integer proxyPort) {
		this.proxyPort = proxyPort;
	}


	public String getProxyUser() {
		return proxyUser;
	}

	public void setProxyUser(String proxyUser) {
		this.proxyUser = proxyUser;
	}

	public String getProxyPassword() {
		return proxyPassword;
	}

	public void setProxyPassword(String proxyPassword) {
		this.proxyPassword = proxyPassword;
	}

	public String getProxyPacUri() {
		return proxyPacUri;
	}

	public void setProxyPacUri(String proxyPacUri) {
		this.proxyPacUri = proxyPacUri;
	}
	
	
	/**
	 * Returns the URL unchanged when it fits in DESCRIPTION_LENGTH characters. A longer URL is cut
	 * to its first DESCRIPTION_LENGTH - 1 characters and " ..." is appended. Calling this while
	 * url is still null throws at length().
	 */
	@Override
	public String getDescription() {

		// With a DESCRIPTION_LENGTH of N, a URL of exactly N characters is returned whole. A URL
		// of N + 1 characters becomes N - 1 characters plus " ...", which is N + 3 characters in
		// all.
		if (this.url.length() <= RouteVO.DESCRIPTION_LENGTH) { 
			return this.url;
		}
		return this.url.substring(0, RouteVO.DESCRIPTION_LENGTH - 1) + " ...";
	}


	public boolean isCheckHttpsCertificates() {
		return this.checkHttpsCertificates;
	}


	public void setCheckHttpsCertificates(boolean checkHttpsCertificates) {
		this.checkHttpsCertificates = checkHttpsCertificates;
	}


	public boolean isDigestAuthentication() {
		return this.digestAuthentication;
	}


	public void setDigestAuthentication(boolean digestAuthentication) {
		this.digestAuthentication = digestAuthentication;
	}


	public boolean isNtlmAuthentication() {
		return this.ntlmAuthentication;
	}


	public void setNtlmAuthentication(boolean ntlmAuthentication) {
		this.ntlmAuthentication = ntlmAuthentication;
	}

	public boolean isSPNEGOAuthentication() {
		return spnegoAuthentication;
	}


	public void setSPNEGOAuthentication(boolean spnegoAuthentication) {
		this.spnegoAuthentication = spnegoAuthentication;
	}

	/**
	 * True whenever none of the digest, NTLM or SPNEGO flags is set. It does not look at
	 * withUserCredentials, the credentials themselves or any OAuth object, so a route with no
	 * credentials at all still reports true.
	 */
	public boolean isBasicAuthentication() {
		return !this.ntlmAuthentication && !this.digestAuthentication && !this.spnegoAuthentication;
	}

	public Map<String, String> getHeaders() {
		return this.headers;
	}
	

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}
	
	
	@Override
	public String toString() {
		
		// Builds a one-line summary for logs. The HTTP password is never appended, and the proxy
		// password only ever appears masked.
		StringBuilder buf = new StringBuilder("HTTP route " + " URL: '" + this.url + "' Method: '" + this.method + "' " );
		
		// The MIME type is printed only together with a body. When no body is set, the MIME type
		// is left out even if it has a value.
		if (this.postBody != null) {
			buf.append("POSTBODY '");
			buf.append(this.postBody).append("'");
			buf.append("MIME '");
			buf.append(this.postBodyMime).append("'");
		}

		if (this.httpUser != null) {
			buf.append("HTTP user: '").append(this.httpUser).append("' ");
		}
		
		if (this.httpDomain != null) {
			buf.append("HTTP domain: '").append(this.httpDomain).append("' ");
		}
		
		// OAuth details are printed only when both the HTTP user and the HTTP password are null.
		// If either one is set, the OAuth objects are ignored here and a scheme name is printed
		// instead.
		if (this.httpUser == null && this.httpPassword == null) {
			// OAuth 1.0a is checked first, so when both OAuth objects are present only its client
			// identifier is shown. Only the identifier is printed; no secrets or tokens.
			if (this.oauth10Authentication!=null) {
				buf.append("OAuth 1.0a: ").append("Client identifier: ");
				buf.append(this.oauth10Authentication.clientIdentifier).append(' ');
			} else if (this.oauth20Authentication!=null) {
				buf.append("OAuth 2.0: ").append("Client identifier: ");
				buf.append(this.oauth20Authentication.clientIdentifier).append(' ');
			}
		} else {
			// The scheme name follows a fixed precedence: digest, then NTLM, then SPNEGO,
			// otherwise BASIC. For example, with both digest and NTLM set the text reads "DIGEST
			// authentication".
			buf.append(this.digestAuthentication ? "DIGEST" : 
				(this.ntlmAuthentication ? "NTLM" : (this.spnegoAuthentication? "SPNEGO" : "BASIC"))).append(" authentication ");
		}
		
		if (this.checkHttpsCertificates) {
			buf.append("Check HTTPs certificates ");
		}
			
		// With PROXY_DEFAULT the host, port, user and PAC URI are not shown even when they are
		// set. Every other state prints each of them that is non-null.
		if (this.proxyState == PROXY_DEFAULT) {
			buf.append("Proxy: default");
			
		} else {				
			
			if (this.proxyHost != null) {
				buf.append("Proxy host: '").append(this.proxyHost).append("' ");
			}
			
			
			if (this.proxyPort != null) {
				buf.append("Proxy port: '").append(this.proxyPort).append("' ");
			}
			
			
			if (this.proxyUser != null) {
				buf.append("Proxy user: '").append(this.proxyUser).append("' ");
			}
			
			
			if (this.proxyPassword != null) {
				// the password itself is never written out
				buf.append("Proxy password: '******' ");
			}
			
			
			if (this.proxyPacUri != null) {
				buf.append("Proxy PAC URI: '").append(this.proxyPacUri).append("' ");				
			}
		} 
	
		// The superclass summary is appended last, after all of the HTTP-specific parts.
		buf.append(super.toString());
		
		return buf.toString();
	}

	public String getPostBody() {
		return this.postBody;
	}


	public void setPostBody(String postBody) {
		this.postBody = postBody;
	}

	public String getPostBodyMime() {
		return this.postBodyMime;
	}

	public void setPostBodyMime(String postBodyMime) {
		this.postBodyMime = postBodyMime;
	}

	public OAuth10AuthenticationVO getOAuth10Authentication() {
		return this.oauth10Authentication;
	}

	public void setOAuth10Authentication(OAuth10AuthenticationVO oauth10Authentication) {
		this.oauth10Authentication = oauth10Authentication;
	}

	public OAuth20AuthenticationVO getOAuth20Authentication() {
		return this.oauth20Authentication;
	}

	public void setOAuth20Authentication(OAuth20AuthenticationVO oauth20Authentication) {
		this.oauth20Authentication = oauth20Authentication;
	}

	/**
	 * Extends the OAuth 2.0 redirect URL with an oob flag. The two shared constants cover the
	 * out-of-band case and the default redirect URL; an explicit URL uses the String constructor.
	 */
	public static class OAuth10RedirectURL extends OAuth20RedirectURL {
		public static final OAuth10RedirectURL OAUTH_1_0A_CALLBACK_URL_OOB = 
			new OAuth10RedirectURL(true);
		public static final OAuth10RedirectURL OAUTH_1_0A_CALLBACK_URL_DEFAULT = 
			new OAuth10RedirectURL(false);

		/**
		 * oob=true: use 'oob' value: No callback needed
		 * oob=false: use the default redirect url
		 */
		private boolean oob = false;

		/**
		 * An explicit URL leaves oob false and, through the superclass, defaultURL false.
		 */
		public OAuth10RedirectURL(String url) {
			super(url);
		}

		/**
		 * The superclass flag is the negation of oob. new OAuth10RedirectURL(true) gives oob=true,
		 * defaultURL=false and url=null. new OAuth10RedirectURL(false) gives oob=false,
		 * defaultURL=true and url=null.
		 */
		public OAuth10RedirectURL(boolean oob) {
			super(!oob);
			this.oob = oob;
		}

		public boolean isOob() {
			return oob;
		}

		/**
		 * Object.clone keeps the runtime class, so the cast on the superclass result always holds.
		 * Both fields are a boolean and a String, so the field-by-field copy fully separates the
		 * clone.
		 */
		@Override
		public OAuth10RedirectURL clone() {
			return (OAuth10RedirectURL) super.clone();
		}
	}

	/**
	 * A redirect URL is either the default one (defaultURL true, url null) or an explicit url with
	 * defaultURL false. OAUTH_2_0_CALLBACK_URL_DEFAULT is the shared instance for the first case.
	 */
	public static class OAuth20RedirectURL implements Cloneable, Serializable {
		public static final OAuth20RedirectURL OAUTH_2_0_CALLBACK_URL_DEFAULT =
			new OAuth20RedirectURL(true);
		
		private boolean defaultURL;
		private String url;
		
		public OAuth20RedirectURL(String url) {
			this.url = url;
			this.defaultURL = false;
		}

		/**
		 * Leaves url null. Passing false therefore produces neither a default nor an explicit URL.
		 */
		public OAuth20RedirectURL(boolean defaultURL) {
			this.defaultURL = defaultURL;
		}

		public boolean isDefaultURL() {
			return this.defaultURL;
		}
		
		public String getUrl() {
			return this.url;
		}

		/**
		 * The class implements Cloneable, so super.clone does not throw here and the null return
		 * is never reached.
		 */
		@Override
		public OAuth20RedirectURL clone() {
			try {
				return (OAuth20RedirectURL) super.clone();
			} catch (CloneNotSupportedException e) {
				return null;
			}
		}
	}

	/**
	 * This class encloses information about the OAuth 2.0 credentials needed for HTTP API
	 * authentication.
	 */
	public static class OAuth20AuthenticationVO implements Serializable, Cloneable {

		private static final long serialVersionUID = 1L;
		
		private String clientIdentifier = null;
		private String clientSecret = null;
		private String authorizationServerUrl = null;
		private OAuth20RedirectURL redirectUrl = null;
		private List<String> scopes = null;
		/**
		 * Starts true, unlike most flags in this class, which start false.
		 */
		private boolean setStateParameter = true;
		private String accessToken = null;
		private Long accessTokenExpiresInSeconds = null;
		/**
		 * This is the serialized form of the expiry. The Calendar below is transient, so only
		 * these milliseconds survive serialization, and getAccessTokenExpiryDate rebuilds the
		 * Calendar from them.
		 */
		private Long accessTokenExpiryMillis = null;
		private transient Calendar accessTokenExpiryDate = null;
		private RequestSigningMethodVOEnum requestSigningMethod = null;
		private String queryParameter = null;
		private String refreshToken = null;
		private String tokenEndpointUrl = null;
		private AuthenticationMethodOfAuthorizationServersVO authenticationMethodOfAuthorizationServers = null;
		/**
		 * Defaults to the CODE grant when nothing else is chosen.
		 */
		private AuthenticationGrantTypeVO authenticationGrantType = AuthenticationGrantTypeVO.CODE;
		private Boolean clientSecretEncrypted = null;
		private Boolean accessTokenEncrypted = null;
		private boolean accessTokenIsVariable = false;
		private Boolean refreshTokenEncrypted = null;
		private boolean refreshTokenIsVariable = false;
		private String userIdentifier = null;
		private String userPassword = null;
		private Boolean userPasswordEncrypted = null;
		private String userPasswordToken = null;
		private Boolean userPasswordTokenEncrypted = null;
		/**
		 * Starts as an empty list rather than null. clone does not copy it, so a clone shares this
		 * list with its original.
		 */
		private List<KeyEncryptedValuePairVO> extraParametersOfRefreshTokenRequest = new ArrayList<KeyEncryptedValuePairVO>();
		private MutualAuthenticationVO mutualAuthenticationVO = null;
		private boolean useOauthPassTrough = false;
		/**
		 * Defaults to the id of ROPC, which OAuthPassThroughStrategy.toVQL turns into the empty
		 * keyword.
		 */
		private int idOauthPassTroughStrategy = OAuthPassThroughStrategy.ROPC.id;

		public AuthenticationGrantTypeVO getAuthenticationGrantType() {
			return this.authenticationGrantType;
		}

		public Boolean getClientSecretEncrypted() {
			return this.clientSecretEncrypted;
		}

		public Boolean getAccessTokenEncrypted() {
			return this.accessTokenEncrypted;
		}

		public boolean isAccessTokenIsVariable() {
			return this.accessTokenIsVariable;
		}

		public Boolean getRefreshTokenEncrypted() {
			return this.refreshTokenEncrypted;
		}

		public boolean isRefreshTokenIsVariable() {
			return this.refreshTokenIsVariable;
		}

		public String getUserIdentifier() {
			return this.userIdentifier;
		}

		public String getUserPassword() {
			return this.userPassword;
		}

		public Boolean getUserPasswordEncrypted() {
			return this.userPasswordEncrypted;
		}

		public String getUserPasswordToken() {
			return this.userPasswordToken;
		}

		public Boolean getUserPasswordTokenEncrypted() {
			return this.userPasswordTokenEncrypted;
		}

		public List<KeyEncryptedValuePairVO> getExtraParametersOfRefreshTokenRequest() {
			return this.extraParametersOfRefreshTokenRequest;
		}

		public MutualAuthenticationVO getMutualAuthenticationVO() {
			return this.mutualAuthenticationVO;
		}

		public boolean isUseOauthPassTrough() {
			return this.useOauthPassTrough;
		}

		public int getIdOauthPassTroughStrategy() {
			return this.idOauthPassTroughStrategy;
		}

		public String getClientIdentifier() {
			return this.clientIdentifier;
		}

		public void setClientIdentifier(String clientIdentifier) {
			this.clientIdentifier = clientIdentifier;
		}

		public String getClientSecret() {
			return this.clientSecret;
		}

		public void setClientSecret(String clientSecret) {
			this.clientSecret = clientSecret;
		}
		
		public String getAuthorizationServerURL() {
			return this.authorizationServerUrl;
		}
		
		public void setAuthorizationServerURL(String url) {
			this.authorizationServerUrl = url;
		}
		
		
		public OAuth20RedirectURL getRedirectURL() {
			return this.redirectUrl;
		}
		
		public void setRedirectURL(OAuth20RedirectURL url) {
			this.redirectUrl = url;
		}
		
		
		public List<String> getScopes() {
			return scopes;
		}

		public void setScopes(List<String> scopes) {
			this.scopes = scopes;
		}


		public boolean isSetStateParameter() {
			return this.setStateParameter;
		}
		
		public void setSetStateParameter(boolean b) {
			this.setStateParameter = b;
		}

		public String getAccessToken() {
			return this.accessToken;
		}

		public void setAccessToken(String accessToken) {
			this.accessToken = accessToken;
		}

		public Long getAccessTokenExpiresInSeconds() {
			return accessTokenExpiresInSeconds;
		}

		/**
		 * Stored separately from the expiry date; nothing in this class converts one into the
		 * other.
		 */
		public void setAccessTokenExpiresInSeconds(Long accessTokenExpiresInSeconds) {
			this.accessTokenExpiresInSeconds = accessTokenExpiresInSeconds;
		}

		/**
		 * Builds the Calendar lazily. After deserialization the Calendar is null while the
		 * milliseconds remain, so the first call creates a Calendar in the default time zone set
		 * to those milliseconds and caches it for later calls. If the milliseconds are also null,
		 * null is returned.
		 */
		public Calendar getAccessTokenExpiryDate() {
			if (this.accessTokenExpiryDate == null && this.accessTokenExpiryMillis != null) {
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(this.accessTokenExpiryMillis);
				this.accessTokenExpiryDate = c;
			}
			return this.accessTokenExpiryDate;
		}

		/**
		 * Keeps the milliseconds and the Calendar in step: a null Calendar clears both. The stored
		 * Calendar is the caller's own object, so changing it afterwards alters the cached date
		 * but not the stored milliseconds.
		 */
		public void setAccessTokenExpiryDate(Calendar accessTokenExpiryDate) {
			this.accessTokenExpiryMillis = accessTokenExpiryDate == null
					? null
					: accessTokenExpiryDate.getTimeInMillis();
			this.accessTokenExpiryDate = accessTokenExpiryDate;
		}
		
		public RequestSigningMethodVOEnum getRequestSigningMethod() {
			return this.requestSigningMethod;
		}
		
		public void setRequestSigningMethod(RequestSigningMethodVOEnum value) {
			this.requestSigningMethod = value;
		}
		
		public String getQueryParameter() {
			return this.queryParameter;
		}
		
		public void setQueryParameter(String value) {
			this.queryParameter = value;
		}
		
		public String getRefreshToken() {
			return this.refreshToken;
		}

		public void setRefreshToken(String refreshToken) {
			this.refreshToken = refreshToken;
		}
		
		public String getTokenEndpointURL() {
			return this.tokenEndpointUrl;
		}

		public void setTokenEndpointURL(String tokenEndpointUrl) {
			this.tokenEndpointUrl = tokenEndpointUrl;
		}
		
		public AuthenticationMethodOfAuthorizationServersVO getAuthenticationMethodOfAuthorizationServers() {
			return this.authenticationMethodOfAuthorizationServers;
		}
		
		public void setAuthenticationMethodOfAuthorizationServers(AuthenticationMethodOfAuthorizationServersVO value) {
			this.authenticationMethodOfAuthorizationServers = value;
		}

		/**
		 * Gives the clone its own redirect URL and its own scope list. Every other reference,
		 * including the extra refresh-token parameters, the mutual authentication object and the
		 * cached expiry Calendar, is shared with the original.
		 */
		@Override
		public OAuth20AuthenticationVO clone() {
			try {
				OAuth20AuthenticationVO clone = (OAuth20AuthenticationVO)super.clone();
				if (this.redirectUrl != null) {
					clone.redirectUrl = this.redirectUrl.clone();
				}
				if (this.scopes != null) {
					clone.scopes = new ArrayList<String>(this.scopes);
				}
				return clone;
			} catch (CloneNotSupportedException e) {
				// Cannot happen while the class implements Cloneable, so this is signalled as an
				// internal error rather than a checked failure.
				throw new InternalError();
			}
		}

		/**
		 * toString and toVQL return the same strings for each constant: HEADER, FORM_ENCODED and
		 * URL.
		 */
		public enum RequestSigningMethodVOEnum {
			AuthorizationHeader, FormEncodedBody, QueryParameter;
			@Override
			public String toString() {
				switch (this) {
					case AuthorizationHeader:
						return "HEADER";
					case FormEncodedBody:
						return "FORM_ENCODED";
					case QueryParameter:
						return "URL";
					// Every constant has a case, so this default branch is never taken.
					default:
						return null;
				}
			}
			
			public String toVQL() {
				switch (this) {
					case AuthorizationHeader:
						return "HEADER";
					case FormEncodedBody:
						return "FORM_ENCODED";
					case QueryParameter:
						return "URL";
					default:
						return null;
				}
			}
		}
		
		/**
		 * How the access token is obtained.
		 */
		public enum AuthenticationGrantTypeVO {
			CODE, PASSWORD, CLIENT_CREDENTIALS
		}

		/**
		 * How the credentials of the session are passed to the OAuth server when pass-through is
		 * used. The ids are the stored form; ROPC, the default, needs no keyword.
		 */
		public enum OAuthPassThroughStrategy {
			/**
			 * Each non-empty keyword ends in a space so it can be joined straight onto the next
			 * VQL word. The ids are the stored form of the choice.
			 */
			ROPC(0, ""), TOKEN_EXCHANGE(1, "USING_TOKEN_EXCHANGE_FLOW "), ON_BEHALF_OF(2, "USING_OBO_FLOW "),
			TOKEN_PASS_THROUGH(3, "USING_TOKEN_PASS_THROUGH ");

			private final int id;
			private final String vql;

			OAuthPassThroughStrategy(int id, String vql) {
				this.id = id;
				this.vql = vql;
			}

			/**
			 * @return the VQL keyword of the strategy with that id, "" for ROPC and unknown ids
			 */
			public static String toVQL(int id) {
				// A linear search by id. For example, toVQL(2) returns "USING_OBO_FLOW ", while
				// toVQL(0) and an id with no matching constant, such as 7, both return "".
				for (OAuthPassThroughStrategy strategy : values()) {
					if (strategy.id == id) {
						return strategy.vql;
					}
				}
				return "";
			}
		}

		public enum AuthenticationMethodOfAuthorizationServersVO {
			HTTP_BASIC, REQUEST_BODY;
			/**
			 * Returns each constant's own name; the default branch is never taken.
			 */
			public String toVQL() {
				switch (this) {
					case HTTP_BASIC:
						return "HTTP_BASIC";
					case REQUEST_BODY:
						return "REQUEST_BODY";
					default:
						return null;
				}
			}
		}
	}
	
	/**
	 * This class encloses information about the OAuth 1.0a credentials needed for HTTP API
	 * authentication.
	 */
	public static class OAuth10AuthenticationVO implements Serializable, Cloneable {

		private static final long serialVersionUID = 1L;

		private String clientIdentifier = null;
		private String clientSharedSecret = null;
		private String accessToken = null;
		private String accessTokenSecret = null;
		private String temporaryCredentialRequestUrl = null;
		private OAuth10RequestVerb temporaryCredentialRequestVerb = null;
		private String resourceOwnerAuthorizationUrl = null;
		private String tokenRequestUrl = null;
		private OAuth10RequestVerb tokenRequestVerb = null;
		private OAuth10RedirectURL redirectUrl = null;
		private SignatureMethodVOEnum signatureMethod = null;
		/**
		 * Each of these flags starts null, separate from false, like the encrypted flags of the
		 * OAuth 2.0 object.
		 */
		private Boolean clientSharedSecretEncrypted = null;
		private Boolean accessTokenEncrypted = null;
		private Boolean accessTokenSecretEncrypted = null;

		public Boolean getClientSharedSecretEncrypted() {
			return this.clientSharedSecretEncrypted;
		}

		public Boolean getAccessTokenEncrypted() {
			return this.accessTokenEncrypted;
		}

		public Boolean getAccessTokenSecretEncrypted() {
			return this.accessTokenSecretEncrypted;
		}

		public String getClientIdentifier() {
			return this.clientIdentifier;
		}

		public void setClientIdentifier(String clientIdentifier) {
			this.clientIdentifier = clientIdentifier;
		}

		public String getClientSharedSecret() {
			return this.clientSharedSecret;
		}

		public void setClientSharedSecret(String clientSharedSecret) {
			this.clientSharedSecret = clientSharedSecret;
		}

		public String getAccessToken() {
			return this.accessToken;
		}

		public void setAccessToken(String accessToken) {
			this.accessToken = accessToken;
		}


		public String getAccessTokenSecret() {
			return this.accessTokenSecret;
		}

		public void setAccessTokenSecret(String accessTokenSecret) {
			this.accessTokenSecret = accessTokenSecret;
		}
		
		public String getTemporaryCredentialRequestURL() {
			return this.temporaryCredentialRequestUrl;
		}
		
		public void setTemporaryCredentialRequestURL(String url) {
			this.temporaryCredentialRequestUrl = url;
		}		
		
		
		public OAuth10RequestVerb getTemporaryCredentialRequestVerb() {
			return this.temporaryCredentialRequestVerb;
		}
		
		public void setTemporaryCredentialRequestVerb(OAuth10RequestVerb verb) {
			this.temporaryCredentialRequestVerb = verb;
		}
		
		
		public String getResourceOwnerAuthorizationURL() {
			return this.resourceOwnerAuthorizationUrl;
		}
		
		public void setResourceOwnerAuthorizationURL(String url) {
			this.resourceOwnerAuthorizationUrl = url;
		}		
		
		
		public String getTokenRequestURL() {
			return this.tokenRequestUrl;
		}
		
		public void setTokenRequestURL(String url) {
			this.tokenRequestUrl = url;
		}		
		
		
		public OAuth10RequestVerb getTokenRequestVerb() {
			return this.tokenRequestVerb;
		}
		
		public void setTokenRequestVerb(OAuth10RequestVerb verb) {
			this.tokenRequestVerb = verb;
		}

		
		public OAuth10RedirectURL getRedirectURL() {
			return this.redirectUrl;
		}

		
		public void setRedirectURL(OAuth10RedirectURL url) {
			this.redirectUrl = url;
		}
		
		
		public SignatureMethodVOEnum getSignatureMethod() {
			return this.signatureMethod;
		}
		
		public void setSignatureMethod(SignatureMethodVOEnum mtd) {
			this.signatureMethod = mtd;
		}

		public static enum OAuth10RequestVerb {
			GET, POST;
			/**
			 * The result equals name() for both constants; the default branch is never taken.
			 */
			public String toVQL() {
				switch (this) {
				case GET:
					return "GET";
				case POST:
					return "POST";
				default:
					return null;
				}
			}
		}

		/**
		 * Copies the redirect URL so the clone can replace its settings independently. All other
		 * fields are Strings, enums or Booleans and are copied by reference.
		 */
		@Override
		public OAuth10AuthenticationVO clone() {
			try {
				OAuth10AuthenticationVO clone = (OAuth10AuthenticationVO) super.clone();
				if (this.redirectUrl != null) {
					clone.redirectUrl = this.redirectUrl.clone();
				}
				return clone;
			} catch (CloneNotSupportedException e) {
				throw new InternalError();
			}
		}

		/**
		 * The two renderings differ for HMAC_SHA1: toString gives "HMAC-SHA1" with a hyphen, while
		 * toVQL gives "HMAC_SHA1" with an underscore. PLAINTEXT is the same in both.
		 */
		public static enum SignatureMethodVOEnum {
			HMAC_SHA1, PLAINTEXT;
			@Override
			public String toString() {
				switch (this) {
					case HMAC_SHA1:
						return "HMAC-SHA1";
					case PLAINTEXT:
						return "PLAINTEXT";
					default:
						return null;
				}
			}
			public String toVQL() {
				switch (this) {
					case HMAC_SHA1:
						return "HMAC_SHA1";
					case PLAINTEXT:
						return "PLAINTEXT";
					default:
						return null;
				}
			}
		}	
	}	

	/**
	 * Client certificate used for mutual (two-way) TLS authentication.
	 */
	public static class MutualAuthenticationVO implements Serializable {

		private static final long serialVersionUID = 1L;

		private String certificate = null;
		private Boolean certificateEncrypted = null;
		private String certificatePassword = null;
		private Boolean certificatePasswordEncrypted = null;

		public String getCertificate() {
			return this.certificate;
		}

		public Boolean getCertificateEncrypted() {
			return this.certificateEncrypted;
		}

		public String getCertificatePassword() {
			return this.certificatePassword;
		}

		public Boolean getCertificatePasswordEncrypted() {
			return this.certificatePasswordEncrypted;
		}
	}

	/**
	 * How the pages of a paginated HTTP API are requested: by a next-page token, or by page number
	 * and size. A maximum of -1 means no limit on the number of requests.
	 */
	public static class PaginationSettingsVO implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Starts false, so unless it is changed the page number and page size fields apply rather
		 * than the token fields.
		 */
		private boolean tokenized = false;
		private String pageSizeParameter = null;
		/**
		 * These int fields start at 0 when unset, unlike the maximum number of requests, which
		 * starts at -1.
		 */
		private int pageSize;
		private String nextTokenParameter = null;
		private String nextTokenPath = null;
		private String httpHeaderWithNextPageURL = null;
		private String pageNumberParameter = null;
		private int firstPageIndex;
		private int offsetForNextRequests;
		private int maximumNumberOfRequests = -1;

		public boolean isTokenized() {
			return this.tokenized;
		}

		public String getPageSizeParameter() {
			return this.pageSizeParameter;
		}

		public int getPageSize() {
			return this.pageSize;
		}

		public String getNextTokenParameter() {
			return this.nextTokenParameter;
		}

		public String getNextTokenPath() {
			return this.nextTokenPath;
		}

		public String getHTTPHeaderWithNextPageURL() {
			return this.httpHeaderWithNextPageURL;
		}

		public String getPageNumberParameter() {
			return this.pageNumberParameter;
		}

		public int getFirstPageIndex() {
			return this.firstPageIndex;
		}

		public int getOffsetForNextRequests() {
			return this.offsetForNextRequests;
		}

		public int getMaximumNumberOfRequests() {
			return this.maximumNumberOfRequests;
		}
	}
}
