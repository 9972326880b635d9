// Tests of the stand-in for the data-virtualization server: the project's JDBC driver against it.
package com.sollalia.standin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Statements run through {@code jdbc:vdb://} URLs on a stand-in started in-process on a free port.
 */
class StandInServerTest {

    private static StandInServer server;

    @BeforeAll
    static void start() throws Exception {
        server = new StandInServer("localhost", 0, "jdbc:h2:mem:standin-test;DB_CLOSE_DELAY=-1;DATABASE_TO_LOWER=TRUE",
                Collections.singletonMap("admin", "admin"));
        Class.forName("com.sollalia.vdp.jdbc.Driver");
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    private static Connection connect(String database, String parameters) throws SQLException {
        return DriverManager.getConnection("jdbc:vdb://localhost:" + server.getPort() + "/" + database + parameters,
                "admin", "admin");
    }

    @Test
    void createTableMakesTheTableAndFailuresComeBackAsSQLExceptions() throws SQLException {
        try (Connection connection = connect("ddl", ""); Statement statement = connection.createStatement()) {
            assertEquals(0, statement.executeUpdate("CREATE TABLE made (id INT PRIMARY KEY, name VARCHAR(20))"));
            try (ResultSet rows = statement.executeQuery("SELECT id, name FROM made")) {
                assertEquals("name", rows.getMetaData().getColumnName(2));
                assertFalse(rows.next());
            }
            final SQLException twice = assertThrows(SQLException.class,
                    () -> statement.executeUpdate("CREATE TABLE made (id INT)"));
            assertTrue(twice.getMessage().contains("already exists"), twice.getMessage());
        }
    }

    @Test
    void insertWithParametersStoresTheValues() throws SQLException {
        try (Connection connection = connect("dml", "")) {
            connection.createStatement().executeUpdate("CREATE TABLE person (id INT, name VARCHAR(30))");
            try (PreparedStatement insert = connection.prepareStatement("INSERT INTO person (id, name) VALUES (?, ?)")) {
                insert.setInt(1, 7);
                insert.setString(2, "O'Brien");
                assertEquals(1, insert.executeUpdate());
            }
            try (ResultSet rows = connection.createStatement().executeQuery("SELECT id, name FROM person")) {
                assertTrue(rows.next());
                assertEquals(7, rows.getInt(1));
                assertEquals("O'Brien", rows.getString(2));
                assertFalse(rows.next());
            }
        }
    }

    @Test
    void selectReadsEveryRowOverSeveralChunks() throws SQLException {
        try (Connection connection = connect("chunks", "?chunkSize=2");
                Statement statement = connection.createStatement()) {
            statement.executeUpdate("CREATE TABLE numbers (n INT, label VARCHAR(10))");
            for (int n = 1; n <= 7; n++) {
                statement.executeUpdate("INSERT INTO numbers VALUES (" + n + ", 'n" + n + "')");
            }
            try (ResultSet rows = statement.executeQuery("SELECT n, label FROM numbers ORDER BY n")) {
                for (int n = 1; n <= 7; n++) {
                    assertTrue(rows.next(), "row " + n);
                    assertEquals(n, rows.getInt(1));
                    assertEquals("n" + n, rows.getString("label"));
                }
                assertFalse(rows.next());
            }
        }
    }

    @Test
    void wrongPasswordIsAnAuthenticationError() {
        final SQLException refused = assertThrows(SQLException.class, () -> DriverManager.getConnection(
                "jdbc:vdb://localhost:" + server.getPort() + "/admin", "admin", "wrong"));
        assertTrue(refused.getMessage().startsWith("authentication error"), refused.getMessage());
        assertEquals(23, refused.getErrorCode());
    }
}
