// Tests of the driver's TLS connections (ssl=true) against the stand-in for the data-virtualization server,
// started with a key store that the test generates with keytool.
package com.sollalia.standin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StandInTlsTest {

    @TempDir
    static Path dir;
    private static final String PASSWORD = UUID.randomUUID().toString();
    private static StandInServer server;

    private static void keytool(String... arguments) throws Exception {
        final String[] command = new String[arguments.length + 1];
        command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        System.arraycopy(arguments, 0, command, 1, arguments.length);
        final Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        final String output = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor(), output);
    }

    @BeforeAll
    static void start() throws Exception {
        final String keyStore = dir.resolve("server.p12").toString();
        keytool("-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=localhost", "-storetype", "PKCS12", "-keystore", keyStore, "-storepass", PASSWORD);
        keytool("-exportcert", "-alias", "standin", "-keystore", keyStore, "-storepass", PASSWORD,
                "-file", dir.resolve("server.cer").toString());
        keytool("-importcert", "-noprompt", "-alias", "standin", "-file", dir.resolve("server.cer").toString(),
                "-storetype", "PKCS12", "-keystore", dir.resolve("trust.p12").toString(), "-storepass", PASSWORD);
        final Map<String, String> security = new HashMap<String, String>();
        security.put("keystore", keyStore);
        security.put("keystore-password", PASSWORD);
        server = new StandInServer("localhost", 0, "jdbc:h2:mem:standin-tls;DB_CLOSE_DELAY=-1",
                Collections.singletonMap("admin", "admin"), security);
        Class.forName("com.sollalia.vdp.jdbc.Driver");
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    private static Connection connect(String parameters) throws SQLException {
        return DriverManager.getConnection("jdbc:vdb://localhost:" + server.getPort() + "/admin?ssl=true" + parameters,
                "admin", "admin");
    }

    @Test
    void aClientTrustingTheCertificateRunsQueriesOverTls() throws SQLException {
        for (String trust : new String[] {"&sslTrustStoreLocation=" + dir.resolve("trust.p12") + "&sslTrustStorePassword="
                + PASSWORD, "&sslTrustServerCertificate=true"}) {
            try (Connection connection = connect(trust);
                    ResultSet rows = connection.createStatement().executeQuery("SELECT 6 * 7")) {
                assertTrue(rows.next());
                assertEquals(42, rows.getInt(1));
            }
        }
    }

    @Test
    void aClientNotTrustingTheCertificateIsRefused() {
        final SQLException refused = assertThrows(SQLException.class, () -> connect("").close());
        assertTrue(refused.getMessage().contains("Cannot trust the server"), refused.getMessage());
    }
}
