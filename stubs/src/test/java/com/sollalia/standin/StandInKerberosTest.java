// Tests of the driver's Kerberos login against the stand-in for the data-virtualization server, with a KDC
// (Apache Kerby) that the test starts on this machine with a realm of its own.
package com.sollalia.standin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.apache.kerby.kerberos.kerb.server.SimpleKdcServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StandInKerberosTest {

    private static final String REALM = "STANDIN.TEST";
    private static final String SERVICE = "vdb/localhost@" + REALM;
    private static final String PASSWORD = UUID.randomUUID().toString();

    @TempDir
    static Path dir;
    private static SimpleKdcServer kdc;
    private static StandInServer server;

    @BeforeAll
    static void start() throws Exception {
        kdc = new SimpleKdcServer();
        kdc.setWorkDir(dir.toFile());
        kdc.setKdcHost("localhost");
        kdc.setKdcRealm(REALM);
        kdc.setAllowUdp(false);
        try (ServerSocket free = new ServerSocket(0)) {
            kdc.setKdcTcpPort(free.getLocalPort());
        }
        kdc.init();
        kdc.start();
        kdc.createPrincipal("alice@" + REALM, PASSWORD);
        kdc.createAndExportPrincipals(dir.resolve("vdb.keytab").toFile(), SERVICE);
        System.setProperty("java.security.krb5.conf", dir.resolve("krb5.conf").toString());

        final Map<String, String> security = new HashMap<String, String>();
        security.put("kerberos-principal", SERVICE);
        security.put("kerberos-keytab", dir.resolve("vdb.keytab").toString());
        server = new StandInServer("localhost", 0, "jdbc:h2:mem:standin-kerberos;DB_CLOSE_DELAY=-1",
                Collections.singletonMap("admin", "admin"), security);
        Class.forName("com.sollalia.vdp.jdbc.Driver");
    }

    @AfterAll
    static void stop() throws Exception {
        server.stop();
        kdc.stop();
    }

    private static Connection connect(String password) throws SQLException {
        final Properties properties = new Properties();
        properties.setProperty("useKerberos", "true");
        properties.setProperty("kerberosConfigFile", dir.resolve("krb5.conf").toString());
        properties.setProperty("user", "alice");
        properties.setProperty("password", password);
        return DriverManager.getConnection("jdbc:vdb://localhost:" + server.getPort() + "/admin", properties);
    }

    @Test
    void aTicketFromTheKdcConnectsAndAWrongPasswordGetsNone() throws SQLException {
        try (Connection connection = connect(PASSWORD);
                ResultSet rows = connection.createStatement().executeQuery("SELECT 6 * 7")) {
            assertTrue(rows.next());
            assertEquals(42, rows.getInt(1));
        }
        // No ticket can be had with a wrong password: the driver's Kerberos client fails before the server is asked.
        final SQLException noTicket = assertThrows(SQLException.class, () -> connect("wrong").close());
        assertTrue(noTicket.getMessage().contains("Error authenticating client with kerberos"), noTicket.getMessage());
    }
}
