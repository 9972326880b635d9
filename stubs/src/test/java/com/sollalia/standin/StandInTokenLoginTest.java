// Tests of the driver's OAuth 2.0 and SAML logins against the stand-in for the data-virtualization server,
// with the stand-in's token endpoint and identity provider.
package com.sollalia.standin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.vdb.vdbinterface.client.VDBProxy;
import com.sollalia.vdb.vdbinterface.common.saml.SamlOptions;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StandInTokenLoginTest {

    private static StandInServer server;

    @BeforeAll
    static void start() throws Exception {
        final Map<String, String> security = new HashMap<String, String>();
        security.put("oauth", "0");
        security.put("oauth-client", "reports:reports-secret");
        security.put("saml", "0");
        server = new StandInServer("localhost", 0, "jdbc:h2:mem:standin-tokens;DB_CLOSE_DELAY=-1",
                Collections.singletonMap("admin", "admin"), security);
        Class.forName("com.sollalia.vdp.jdbc.Driver");
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    private static int answer(Connection connection) throws SQLException {
        try (Connection open = connection; ResultSet rows = open.createStatement().executeQuery("SELECT 6 * 7")) {
            assertTrue(rows.next());
            return rows.getInt(1);
        }
    }

    private static Connection connect(String parameters, Properties properties) throws SQLException {
        return DriverManager.getConnection("jdbc:vdb://localhost:" + server.getPort() + "/admin" + parameters, properties);
    }

    @Test
    void oauthLoginWithATokenOfTheEndpointConnects() throws SQLException {
        final Properties owner = new Properties();
        owner.setProperty("user", "admin");
        owner.setProperty("password", "admin");
        assertEquals(42, answer(connect("?useOAuth2=true&tokenEndpoint=" + server.getTokenEndpoint().getTokenUrl()
                + "&clientId=reports&clientSecret=reports-secret&scope=sql", owner)));
    }

    @Test
    void samlLoginWithAResponseOfTheIdentityProviderConnects() throws Exception {
        final SamlOptions options = VDBProxy.getServerSamlOptions("//localhost:" + server.getPort() + "/admin");
        final HttpURLConnection signOn = (HttpURLConnection) new URL(options.getIdentityProviderUrl()).openConnection();
        signOn.setDoOutput(true);
        try (OutputStream out = signOn.getOutputStream()) {
            out.write("user=admin&password=admin".getBytes(StandardCharsets.UTF_8));
        }
        final String response = new String(signOn.getInputStream().readAllBytes(), StandardCharsets.US_ASCII);
        final Properties saml = new Properties();
        saml.setProperty("useSAML", "true");
        saml.setProperty("SAMLResponse", response);
        saml.setProperty("spEntityId", StandInIdentityProvider.SP_ENTITY_ID);
        assertEquals(42, answer(connect("", saml)));
    }
}
