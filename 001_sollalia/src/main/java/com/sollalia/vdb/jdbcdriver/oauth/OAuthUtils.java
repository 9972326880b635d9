package com.sollalia.vdb.jdbcdriver.oauth;

import com.sollalia.shaded.com.google.api.client.http.HttpTransport;
import com.sollalia.shaded.com.google.api.client.http.javanet.NetHttpTransport;
import com.sollalia.shaded.com.google.api.client.json.JsonFactory;
import com.sollalia.shaded.com.google.api.client.json.jackson2.JacksonFactory;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Defines constants and utilities methods shared among the other classes.
 */
class OAuthUtils {

    static final HttpTransport HTTP_TRANSPORT = getTransport(false);
    static final HttpTransport HTTP_TRANSPORT_VERIFY = getTransport(true);

    static final JsonFactory JSON_FACTORY = JacksonFactory.getDefaultInstance();

    /**
     * Obtains a new HTTP transport.
     * @param verify true to enable SSL verification
     * @return the HTTP transport
     */
    public static HttpTransport getTransport(boolean verify) {
        NetHttpTransport.Builder transportBuilder = new NetHttpTransport.Builder();
        if (!verify) {
            try {
                transportBuilder = transportBuilder.doNotValidateCertificate();
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("Exception thrown disabling SSL certificate verification: ", e);
            }
        }
        return transportBuilder.build();
    }

    /**
     * Splits the string containing the query parameters in a list of key/value pairs. URL decoding is not performed.
     * @param query the string containing the query parameters
     * @return the list of key/value pairs extracted
     */
    public static Map<String, List<String>> splitQueryParameters(String query) {
        Map<String, List<String>> res = new LinkedHashMap<>();
        if (query != null && !query.isEmpty()) {
            final String[] parts = query.split("&");
            for (String part : parts) {
                int p = part.indexOf("=");
                final String k = p > 0 ? part.substring(0, p) : part;
                if (!res.containsKey(k)) {
                    res.put(k, new LinkedList<>());
                }
                final String v = p > 0 && part.length() > (p + 1) ? part.substring(p + 1) : null;
                res.get(k).add(v);
            }
        }
        return res;
    }

    public static final String USERNAME_KEY = "username";
    public static final String PASSWORD_KEY = "password";
    public static final String CLIENT_ID_KEY = "client_id";
    public static final String CLIENT_SECRET_KEY = "client_secret";
    public static final String REFRESH_TOKEN_KEY = "refresh_token";
    public static final String GRANT_TYPE_KEY = "grant_type";
    public static final String SCOPE_KEY = "scope";

    /**
     * Set with the keys reserved by other properties.
     */
    static final Set<String> RESERVED_KEYS = new HashSet<>(Arrays.asList(
        CLIENT_ID_KEY,
        CLIENT_SECRET_KEY,
        USERNAME_KEY,
        PASSWORD_KEY,
        GRANT_TYPE_KEY,
        REFRESH_TOKEN_KEY,
        SCOPE_KEY
    ));

    private OAuthUtils() {};
}
