// Tests of the JDBC driver's jobs, run through DriverManager against the stand-in server.
package com.sollalia.vdb.jdbcdriver;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.standin.StandInServer;
import com.sollalia.util.logging.JULSollaliaLogImpl;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Struct;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each JDBC job of the driver, from DriverManager.getConnection on a jdbc:vdb URL to the rows read
 * back, against a stand-in started in-process on a free port.
 */
class JdbcJobsTest {

    private static StandInServer server;

    @BeforeAll
    static void start() throws Exception {
        server = new StandInServer("localhost", 0, "jdbc:h2:mem:jdbc-jobs;DB_CLOSE_DELAY=-1;DATABASE_TO_LOWER=TRUE",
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
    void queryReadsRowsWithEscapesAndUpdateCounts() throws SQLException {
        try (Connection connection = connect("query", ""); Statement statement = connection.createStatement()) {
            statement.executeUpdate("CREATE TABLE event (id INT, name VARCHAR(20), held DATE, starts TIME, stamp TIMESTAMP)");
            statement.executeUpdate("CREATE TABLE place (id INT, city VARCHAR(20))");
            assertEquals(1, statement.executeUpdate("INSERT INTO event VALUES (1, 'open', {d '2024-03-01'},"
                    + " {t '10:15:30'}, {ts '2024-03-01 10:15:30'})"));
            statement.executeUpdate("INSERT INTO event VALUES (2, 'close', {d '2024-03-02'}, {t '18:00:00'},"
                    + " {ts '2024-03-02 18:00:00'})");
            statement.executeUpdate("INSERT INTO place VALUES (1, 'Lyon')");
            assertEquals(2, statement.executeUpdate("UPDATE event SET name = UPPER(name)"));
            try (ResultSet rows = statement.executeQuery("SELECT e.id, e.name, e.held, e.starts, e.stamp, p.city"
                    + " FROM {oj event e LEFT OUTER JOIN place p ON e.id = p.id} WHERE e.held >= {d '2024-03-01'}"
                    + " ORDER BY e.id")) {
                assertTrue(rows.next());
                assertEquals(1, rows.getInt(1));
                assertEquals("OPEN", rows.getString("NAME"));
                assertEquals(Date.valueOf("2024-03-01"), rows.getDate(3));
                assertEquals(Time.valueOf("10:15:30"), rows.getTime(4));
                assertEquals(Timestamp.valueOf("2024-03-01 10:15:30"), rows.getTimestamp(5));
                assertEquals(Instant.parse("2024-02-29T10:00:00Z").toEpochMilli(),
                        rows.getDate(3, Calendar.getInstance(TimeZone.getTimeZone("GMT+14:00"))).getTime());
                assertEquals("2024-03-01", rows.getString(3));
                assertEquals(Time.valueOf("10:15:30"), rows.getObject(4));
                assertEquals("Lyon", rows.getString(6));
                assertTrue(rows.next());
                assertEquals(Time.valueOf("18:00:00"), rows.getTime("starts"));
                assertNull(rows.getString(6));
                assertTrue(rows.wasNull());
                assertFalse(rows.next());
                assertThrows(SQLException.class, () -> rows.getString(1));
            }
            assertFalse(statement.execute("DELETE FROM event WHERE id = 2"));
            assertEquals(1, statement.getUpdateCount());
        }
    }

    @Test
    void statementOtherThanSelectWithNoRowsGivesAnEmptyResultSet() throws SQLException {
        try (Connection connection = connect("empty", ""); Statement statement = connection.createStatement()) {
            statement.executeUpdate("CREATE TABLE nothing (id INT, label VARCHAR(10))");
            assertTrue(statement.execute("TABLE nothing"));
            try (ResultSet rows = statement.getResultSet()) {
                assertEquals(2, rows.getMetaData().getColumnCount());
                assertFalse(rows.next());
            }
        }
    }

    @Test
    void preparedStatementsTakeParametersBatchesAndDescribeTheirResults() throws SQLException {
        try (Connection connection = connect("prepared", "")) {
            connection.createStatement().executeUpdate("CREATE TABLE item (id INT, label VARCHAR(20), price DECIMAL(8, 2), sold DATE)");
            try (PreparedStatement insert = connection.prepareStatement("INSERT INTO item VALUES (?, ?, ?, ?)")) {
                for (int i = 1; i <= 3; i++) {
                    insert.setInt(1, i);
                    insert.setString(2, "it'em " + i);
                    insert.setBigDecimal(3, new java.math.BigDecimal(i + ".50"));
                    insert.setDate(4, Date.valueOf("2024-01-0" + i));
                    insert.addBatch();
                }
                insert.executeBatch();
            }
            try (ResultSet count = connection.createStatement().executeQuery("SELECT COUNT(*) FROM item")) {
                assertTrue(count.next());
                assertEquals(3, count.getInt(1));
            }
            try (PreparedStatement select = connection.prepareStatement(
                    "SELECT id, label, price FROM item WHERE id >= ? AND sold < ? ORDER BY id")) {
                final ResultSetMetaData meta = select.getMetaData();
                assertEquals(ParameterMetaData.parameterModeIn, select.getParameterMetaData().getParameterMode(2));
                assertEquals(3, meta.getColumnCount());
                assertEquals("label", meta.getColumnName(2));
                assertEquals(Types.VARCHAR, meta.getColumnType(2));
                select.setInt(1, 2);
                select.setDate(2, Date.valueOf("2024-01-03"));
                try (ResultSet rows = select.executeQuery()) {
                    assertTrue(rows.next());
                    assertEquals(2, rows.getInt("id"));
                    assertEquals("it'em 2", rows.getString(2));
                    assertEquals(new java.math.BigDecimal("2.50"), rows.getBigDecimal(3));
                    assertFalse(rows.next());
                }
            }
        }
    }

    @Test
    void selectReadsEveryRowOverSeveralChunksUpToTheMaximum() throws SQLException {
        try (Connection connection = connect("chunks", "?chunkSize=2");
                Statement statement = connection.createStatement()) {
            statement.executeUpdate("CREATE TABLE numbers (n INT, label VARCHAR(10))");
            statement.executeUpdate("INSERT INTO numbers SELECT \"X\", 'n' || \"X\" FROM SYSTEM_RANGE(1, 7)");
            try (ResultSet rows = statement.executeQuery("SELECT n, label FROM numbers ORDER BY n")) {
                for (int n = 1; n <= 7; n++) {
                    assertTrue(rows.next(), "row " + n);
                    assertEquals(n, rows.getInt(1));
                    assertEquals("n" + n, rows.getString("label"));
                }
                assertFalse(rows.next());
            }
            statement.setMaxRows(5);
            assertEquals(5, strings(statement.executeQuery("SELECT n FROM numbers"), "n").size());
        }
    }

    @Test
    void wrongPasswordIsAnAuthenticationError() {
        final SQLException refused = assertThrows(SQLException.class, () -> DriverManager.getConnection(
                "jdbc:vdb://localhost:" + server.getPort() + "/admin", "admin", "wrong"));
        assertTrue(refused.getMessage().startsWith("authentication error"), refused.getMessage());
        assertEquals(23, refused.getErrorCode());
    }

    @Test
    void callableStatementCallsAProcedureWithItsParameters() throws SQLException {
        try (Connection connection = connect("callable", "")) {
            connection.createStatement().executeUpdate("CREATE ALIAS hex FOR 'java.lang.Integer.toHexString'");
            try (CallableStatement call = connection.prepareCall("{call hex(?)}")) {
                call.setInt(1, 255);
                try (ResultSet rows = call.executeQuery()) {
                    assertTrue(rows.next());
                    assertEquals("ff", rows.getString(1));
                }
            }
        }
    }

    @Test
    void transactionsCommitAndRollBackWhenTheDriverDoesNotIgnoreThem() throws SQLException {
        try (Connection connection = connect("tx", "?autoCommit=false")) {
            final Statement statement = connection.createStatement();
            statement.executeUpdate("CREATE TABLE account (id INT)");
            connection.setAutoCommit(false);
            assertFalse(connection.getAutoCommit());
            statement.executeUpdate("INSERT INTO account VALUES (1)");
            connection.commit();
            statement.executeUpdate("INSERT INTO account VALUES (2)");
            connection.rollback();
            connection.setAutoCommit(true);
            try (ResultSet rows = statement.executeQuery("SELECT COUNT(*) FROM account")) {
                assertTrue(rows.next());
                assertEquals(1, rows.getInt(1));
            }
        }
        try (Connection connection = connect("tx", "")) {
            connection.setAutoCommit(false);
            connection.createStatement().executeUpdate("INSERT INTO account VALUES (3)");
            connection.rollback();
            try (ResultSet rows = connection.createStatement().executeQuery("SELECT COUNT(*) FROM account")) {
                assertTrue(rows.next());
                assertEquals(2, rows.getInt(1), "autoCommit=true (the default) ignores the transaction calls");
            }
        }
    }

    @Test
    void settingAutoCommitFalseAgainKeepsTheOpenTransaction() throws SQLException {
        try (Connection connection = connect("tx_again", "?autoCommit=false")) {
            final Statement statement = connection.createStatement();
            statement.executeUpdate("CREATE TABLE account (id INT)");
            connection.setAutoCommit(false);
            statement.executeUpdate("INSERT INTO account VALUES (1)");
            connection.setAutoCommit(false);
            connection.rollback();
            connection.setAutoCommit(true);
            try (ResultSet rows = statement.executeQuery("SELECT COUNT(*) FROM account")) {
                assertTrue(rows.next());
                assertEquals(0, rows.getInt(1));
            }
        }
    }

    @Test
    void databaseMetaDataDescribesTheCatalogue() throws SQLException {
        try (Connection connection = connect("meta", "")) {
            final Statement statement = connection.createStatement();
            statement.executeUpdate("CREATE TABLE client (id INT PRIMARY KEY, name VARCHAR(30) NOT NULL)");
            statement.executeUpdate("CREATE INDEX client_name ON client (name)");
            statement.executeUpdate("CREATE VIEW client_names AS SELECT name FROM client");
            statement.executeUpdate("CREATE ALIAS hex FOR 'java.lang.Integer.toHexString'");
            final DatabaseMetaData meta = connection.getMetaData();
            assertEquals("jdbc:vdb://localhost:" + server.getPort() + "/meta", meta.getURL());
            assertEquals(Arrays.asList("meta|client|TABLE", "meta|client_names|VIEW"),
                    strings(meta.getTables(null, null, "client%", null), "TABLE_CAT", "TABLE_NAME", "TABLE_TYPE"));
            assertEquals(Arrays.asList("id|4|NO", "name|12|NO"),
                    strings(meta.getColumns("meta", null, "client", null), "COLUMN_NAME", "DATA_TYPE", "IS_NULLABLE"));
            assertEquals(Arrays.asList("id|1"), strings(meta.getPrimaryKeys(null, null, "client"), "COLUMN_NAME", "KEY_SEQ"));
            assertTrue(strings(meta.getIndexInfo(null, null, "client", false, false), "INDEX_NAME", "COLUMN_NAME")
                    .contains("client_name|name"));
            assertEquals(Arrays.asList("hex"), strings(meta.getProcedures(null, null, "h%"), "PROCEDURE_NAME"));
            assertTrue(strings(meta.getCatalogs(), "TABLE_CAT").contains("meta"));
            assertTrue(strings(meta.getSchemas(), "TABLE_SCHEM").isEmpty());
        }
    }

    private static List<String> strings(ResultSet rows, String... columns) throws SQLException {
        final List<String> values = new ArrayList<String>();
        while (rows.next()) {
            final StringBuilder row = new StringBuilder();
            for (String column : columns) {
                row.append(row.length() > 0 ? "|" : "").append(rows.getString(column));
            }
            values.add(row.toString());
        }
        rows.close();
        return values;
    }

    @Test
    void lobArrayAndXmlValuesAreRead() throws Exception {
        try (Connection connection = connect("lobs", ""); Statement statement = connection.createStatement()) {
            statement.executeUpdate("CREATE TABLE doc (id INT, body CLOB, data BLOB, tags VARCHAR(10) ARRAY,"
                    + " pair ROW(a INT, b VARCHAR(5)))");
            statement.executeUpdate("INSERT INTO doc VALUES (1, '<a>text</a>', X'0102ff', ARRAY['x', 'y'], ROW(1, 'b'))");
            try (ResultSet rows = statement.executeQuery("SELECT body, data, tags, pair FROM doc")) {
                assertTrue(rows.next());
                final Clob clob = rows.getClob(1);
                assertEquals("<a>text</a>", clob.getSubString(1, (int) clob.length()));
                assertEquals("<a>text</a>", rows.getNClob(1).getSubString(1, 11));
                final SQLXML xml = rows.getSQLXML(1);
                assertEquals("<a>text</a>", xml.getString());
                final Blob blob = rows.getBlob(2);
                assertArrayEquals(new byte[] {1, 2, (byte) 0xff}, blob.getBytes(1, (int) blob.length()));
                assertArrayEquals(new byte[] {1, 2, (byte) 0xff}, rows.getBytes(2));
                final Object[] tags = (Object[]) rows.getArray(3).getArray();
                assertEquals(2, tags.length);
                assertArrayEquals(new Object[] {"y"}, ((Struct) tags[1]).getAttributes());
                final Struct struct = (Struct) rows.getObject(4);
                assertArrayEquals(new Object[] {1, "b"}, struct.getAttributes());
            }
        }
    }

    @Test
    void pingQueryAnswersWithinItsTimeoutOrFails() throws SQLException {
        try (Connection connection = connect("ping", "?pingQuery=SELECT%201&pingQueryTimeout=5000");
                Statement statement = connection.createStatement()) {
            try (ResultSet rows = statement.executeQuery("SELECT 1")) {
                assertTrue(rows.next());
                assertEquals(1, rows.getInt(1));
            }
            statement.executeUpdate("CREATE ALIAS pause FOR 'java.lang.Thread.sleep(long)'");
        }
        try (Connection connection = connect("ping", "?pingQuery=SELECT%20pause(2000)&pingQueryTimeout=300")) {
            final SQLException late = assertThrows(SQLException.class,
                    () -> connection.createStatement().executeQuery("SELECT pause(2000)"));
            assertTrue(late.getMessage().contains("Ping query timed out"), late.getMessage());
        }
    }

    @Test
    void loggerParametersWriteTheDriverLogToTheGivenFile(@TempDir Path directory) throws Exception {
        final Path file = directory.resolve("driver.log");
        try (Connection connection = connect("log", "?loggerLevel=FINE&loggerFile=" + file)) {
            connection.createStatement().executeQuery("SELECT 1").close();
        } finally {
            JULSollaliaLogImpl.configureLogging("OFF", null, false);
        }
        // The driver's file handler rotates, so the file gets the generation number.
        final String log = new String(Files.readAllBytes(directory.resolve("driver.log.0")), StandardCharsets.UTF_8);
        assertTrue(log.contains("Executing statement: 'SELECT 1"), log);
    }

    @Test
    void loggerFileTakenAgainAfterAnotherKeepsItsName(@TempDir Path directory) throws Exception {
        try {
            connect("log", "?loggerLevel=FINE&loggerFile=" + directory.resolve("first.log")).close();
            connect("log", "?loggerLevel=FINE&loggerFile=" + directory.resolve("second.log")).close();
            try (Connection connection = connect("log", "?loggerLevel=FINE&loggerFile=" + directory.resolve("first.log"))) {
                connection.createStatement().executeQuery("SELECT 2").close();
            }
        } finally {
            JULSollaliaLogImpl.configureLogging("OFF", null, false);
        }
        final String log = new String(Files.readAllBytes(directory.resolve("first.log.0")), StandardCharsets.UTF_8);
        assertTrue(log.contains("Executing statement: 'SELECT 2"), log);
    }

    @Test
    void lowerCaseLoggerLevelIsTakenUnderATurkishLocale(@TempDir Path directory) throws Exception {
        final Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try (Connection connection = connect("log", "?loggerLevel=fine&loggerFile=" + directory.resolve("tr.log"))) {
            connection.createStatement().executeQuery("SELECT 3").close();
        } finally {
            Locale.setDefault(locale);
            JULSollaliaLogImpl.configureLogging("OFF", null, false);
        }
        final String log = new String(Files.readAllBytes(directory.resolve("tr.log.0")), StandardCharsets.UTF_8);
        assertTrue(log.contains("Executing statement: 'SELECT 3"), log);
    }

    @Test
    void blobPartsAreReadFromTheirOneBasedPosition() throws Exception {
        try (Connection connection = connect("blobparts", ""); Statement statement = connection.createStatement()) {
            statement.executeUpdate("CREATE TABLE bin (data BLOB)");
            statement.executeUpdate("INSERT INTO bin VALUES (X'0102ff')");
            try (ResultSet rows = statement.executeQuery("SELECT data FROM bin")) {
                assertTrue(rows.next());
                final Blob blob = rows.getBlob(1);
                assertArrayEquals(new byte[] {2}, blob.getBytes(2, 1));
                final byte[] read = new byte[2];
                assertEquals(2, blob.getBinaryStream(2, 2).read(read));
                assertArrayEquals(new byte[] {2, (byte) 0xff}, read);
            }
        }
    }

    @Test
    void streamParameterIsReadToItsGivenLength() throws SQLException {
        try (Connection connection = connect("streams", "")) {
            connection.createStatement().executeUpdate("CREATE TABLE note (body VARCHAR(20))");
            try (PreparedStatement insert = connection.prepareStatement("INSERT INTO note VALUES (?)")) {
                insert.setAsciiStream(1, new SequenceInputStream(new ByteArrayInputStream("ab".getBytes(StandardCharsets.US_ASCII)),
                        new ByteArrayInputStream("cd".getBytes(StandardCharsets.US_ASCII))), 4);
                insert.executeUpdate();
            }
            try (ResultSet rows = connection.createStatement().executeQuery("SELECT body FROM note")) {
                assertTrue(rows.next());
                assertEquals("abcd", rows.getString(1));
            }
        }
    }

    @Test
    void bytesParameterTravelsAsTheBinaryStreamDoes() throws SQLException {
        final byte[] bytes = {(byte) 0xff, (byte) 0xfe, 0, (byte) 0x80};
        try (Connection connection = connect("binary", "")) {
            connection.createStatement().executeUpdate("CREATE TABLE bin (a BLOB, b VARBINARY(20), c BLOB)");
            try (PreparedStatement insert = connection.prepareStatement("INSERT INTO bin VALUES (?, ?, ?)")) {
                insert.setBytes(1, bytes);
                insert.setObject(2, bytes);
                insert.setBinaryStream(3, new ByteArrayInputStream(bytes));
                insert.executeUpdate();
            }
            try (ResultSet rows = connection.createStatement().executeQuery("SELECT a, b, c FROM bin")) {
                assertTrue(rows.next());
                assertArrayEquals(rows.getBytes(3), rows.getBytes(1));
                assertArrayEquals(rows.getBytes(3), rows.getBytes(2));
            }
        }
    }

    @Test
    void getByteReadsTheNumber() throws SQLException {
        try (Connection connection = connect("bytes", "");
                ResultSet rows = connection.createStatement().executeQuery("SELECT 7, 12")) {
            assertTrue(rows.next());
            assertEquals(7, rows.getByte(1));
            assertEquals(12, rows.getByte(2));
        }
    }

    @Test
    void charColumnIsDescribedAsAString() throws SQLException {
        try (Connection connection = connect("chars", "");
                ResultSet rows = connection.createStatement().executeQuery("SELECT CAST('ab' AS CHAR(2))")) {
            assertEquals(Types.CHAR, rows.getMetaData().getColumnType(1));
            assertEquals(String.class.getName(), rows.getMetaData().getColumnClassName(1));
        }
    }
}
