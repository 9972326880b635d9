// Stand-in for an OAuth 2.0 authorization server, which can't be had: the token endpoint that the
// driver's useOAuth2 login gets its access token from, and that the stand-in server checks bearer tokens against.
package com.sollalia.standin;

import com.sollalia.shaded.com.google.api.client.json.GenericJson;
import com.sollalia.shaded.com.google.api.client.json.JsonFactory;
import com.sollalia.shaded.com.google.api.client.json.jackson2.JacksonFactory;
import com.sollalia.vdb.vdbinterface.common.VDBServerException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An HTTP endpoint on this machine. {@code POST /token} answers the resource owner password grant:
 * for a registered client (id and secret) and a user of the stand-in with the right password it issues
 * a random bearer token. {@code POST /introspect} (as RFC 7662) tells whether a token is one it issued,
 * and for which user.
 */
public class StandInTokenEndpoint {

    private static final JsonFactory JSON = JacksonFactory.getDefaultInstance();

    private final HttpServer server;
    private final StandInManager manager;
    private final Map<String, String> clients;
    /** Issued token to its user. */
    private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    private final SecureRandom random = new SecureRandom();

    public StandInTokenEndpoint(String host, int port, StandInManager manager, Map<String, String> clients)
            throws IOException {
        this.manager = manager;
        this.clients = clients;
        this.server = HttpServer.create(new InetSocketAddress(host, port), 0);
        this.server.createContext("/token", exchange -> answer(exchange, issue(form(exchange))));
        this.server.createContext("/introspect", exchange -> answer(exchange, introspect(form(exchange))));
        this.server.start();
    }

    /** The URL of the token endpoint, as the driver's {@code tokenEndpoint}. */
    public String getTokenUrl() {
        return "http://" + this.server.getAddress().getHostString() + ":" + this.server.getAddress().getPort() + "/token";
    }

    public void stop() {
        this.server.stop(0);
    }

    private Map<String, Object> issue(Map<String, String> form) {
        final String secret = this.clients.get(String.valueOf(form.get("client_id")));
        if (secret == null || !secret.equals(form.get("client_secret"))) {
            return Collections.<String, Object>singletonMap("error", "invalid_client");
        }
        if (!"password".equals(form.get("grant_type"))) {
            return Collections.<String, Object>singletonMap("error", "unsupported_grant_type");
        }
        try {
            this.manager.authenticate(form.get("username"), form.get("password"));
        } catch (VDBServerException e) {
            return Collections.<String, Object>singletonMap("error", "invalid_grant");
        }
        final byte[] bytes = new byte[32];
        this.random.nextBytes(bytes);
        final String token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        this.tokens.put(token, form.get("username"));
        final Map<String, Object> answer = new HashMap<String, Object>();
        answer.put("access_token", token);
        answer.put("token_type", "Bearer");
        return answer;
    }

    private Map<String, Object> introspect(Map<String, String> form) {
        final String user = form.get("token") == null ? null : this.tokens.get(form.get("token"));
        final Map<String, Object> answer = new HashMap<String, Object>();
        answer.put("active", user != null);
        if (user != null) {
            answer.put("username", user);
        }
        return answer;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        final Map<String, String> form = new HashMap<String, String>();
        try (InputStream in = exchange.getRequestBody()) {
            for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                final int equals = pair.indexOf('=');
                if (equals > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, Map<String, Object> json) throws IOException {
        final byte[] body = JSON.toByteArray(json);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(json.containsKey("error") ? 400 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Asks the endpoint at {@code url} (its token URL) about a bearer token.
     *
     * @return the user the token was issued to, or null when the endpoint did not issue it
     */
    static String check(String url, String token) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(url.replaceFirst("/token$", "/introspect"))
                .openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("token=" + URLEncoder.encode(token, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            final GenericJson answer = JSON.fromInputStream(in, StandardCharsets.UTF_8, GenericJson.class);
            return Boolean.TRUE.equals(answer.get("active")) ? (String) answer.get("username") : null;
        }
    }
}
