// Tests of the driver's TLS connections (ssl=true) against the stand-in for the data-virtualization server,
// started with a key store that the test generates with keytool, and of the JMX product check over TLS with it.
package com.sollalia.standin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.security.KeyStore;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.rmi.ssl.SslRMIClientSocketFactory;
import javax.rmi.ssl.SslRMIServerSocketFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sollalia.util.management.MBeansManager;
import com.sollalia.util.management.PasswordAuthenticator;
import com.sollalia.util.management.ProductInfo;
import com.sollalia.util.management.ProductInfoChecker;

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

    private static KeyStore load(String name) throws Exception {
        final KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir.resolve(name))) {
            store.load(in, PASSWORD.toCharArray());
        }
        return store;
    }

    @Test
    void aJmxLoginRefusedOverTlsReachesTheCallerWithoutAPlainRetry() throws Exception {
        final KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(load("server.p12"), PASSWORD.toCharArray());
        final SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(keys.getKeyManagers(), null, null);
        final TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(load("trust.p12"));
        final SSLContext clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, trust.getTrustManagers(), null);
        final SslRMIClientSocketFactory clientFactory = new SslRMIClientSocketFactory();
        final SslRMIServerSocketFactory serverFactory = new SslRMIServerSocketFactory(serverContext, null, null, false);
        final int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        final Registry registry = LocateRegistry.createRegistry(port, clientFactory, serverFactory);
        final SSLContext previous = SSLContext.getDefault();
        SSLContext.setDefault(clientContext);
        try {
            MBeansManager.getInstance().setJmxAuthenticator(new PasswordAuthenticator(true) {
                @Override
                public boolean validateLogin(String userName, String password) {
                    return "admin".equals(userName) && "admin".equals(password);
                }
            });
            MBeansManager.getInstance().init("//localhost:" + port + "/admin", List.of(new ProductInfo("VDP", 8, 0, 3, 12)),
                    registry, clientFactory, serverFactory);
            assertTrue(ProductInfoChecker.checkProduct("localhost", port, "admin", "admin", "vdp"));
            assertThrows(SecurityException.class, () -> ProductInfoChecker.getProductInfo("localhost", port, "admin", "wrong"));
        } finally {
            SSLContext.setDefault(previous);
            MBeansManager.getInstance().stop();
            MBeansManager.unregisterServerAndLogMBeans();
            UnicastRemoteObject.unexportObject(registry, true);
        }
    }
}
