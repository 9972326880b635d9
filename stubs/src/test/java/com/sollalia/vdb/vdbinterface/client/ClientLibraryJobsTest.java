// Tests of the client library without JDBC, against the stand-in for the data-virtualization server.
package com.sollalia.vdb.vdbinterface.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.standin.StandInServer;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardPrinter;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardTableVO;
import com.sollalia.vdb.vdbinterface.client.util.VQLStatement;
import com.sollalia.vdb.vdbinterface.client.util.datasource.DataSourceLocator;
import com.sollalia.vdb.vdbinterface.client.util.iterator.VDBResultSetIterator;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ChunkRow;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnectionException;
import com.sollalia.vdb.vdbinterface.common.datasource.VDBDataSource;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** VDBDataSource, VQLStatement, StandardPrinter, VDBProxy's static calls and DataSourceLocator. */
class ClientLibraryJobsTest {

    private static StandInServer server;

    @BeforeAll
    static void start() throws Exception {
        final Map<String, String> users = new LinkedHashMap<>();
        users.put("admin", "admin");
        users.put("carol", "old");
        server = new StandInServer("localhost", 0, "jdbc:h2:mem:client-jobs;DB_CLOSE_DELAY=-1;DATABASE_TO_LOWER=TRUE", users);
        final VDBConnection connection = open("shop");
        try {
            connection.exec("CREATE TABLE item (id INT, name VARCHAR(20))", new StandardPrinter());
            connection.exec("INSERT INTO item VALUES (1, 'pen'), (2, 'ink'), (3, 'nib')", new StandardPrinter());
        } finally {
            connection.close();
        }
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    private static Properties properties(String database, String user, String password) {
        final Properties properties = new Properties();
        properties.setProperty("serverUrl", "//localhost:" + server.getPort() + "/" + database);
        properties.setProperty("user", user);
        properties.setProperty("password", password);
        return properties;
    }

    private static VDBConnection open(String database) throws Exception {
        return new VDBDataSource(properties(database, "admin", "admin")).getConnection();
    }

    @Test
    void vqlStatementReadsTheRowsThroughTheIterator() throws Exception {
        final VDBConnection connection = open("shop");
        try {
            final VQLStatement statement = connection.createVQLStatement();
            statement.setPreparedStatement("SELECT id, name, ?1 AS who FROM item WHERE name <> ?2 ORDER BY id");
            statement.setParameters(Arrays.asList("O'Neil", "pen"));
            assertEquals("SELECT id, name, 'O\\'Neil' AS who FROM item WHERE name <> 'pen' ORDER BY id",
                    statement.getReplacedQuery());
            final VDBResultSetIterator rows = statement.executeQuery();
            assertTrue(rows.hasNext());
            assertEquals("name", rows.getSchema()[1].getName());
            assertEquals("[2, ink, O'Neil]", ((ChunkRow) rows.next()).getValues().toString());
            assertEquals("[3, nib, O'Neil]", ((ChunkRow) rows.next()).getValues().toString());
            assertFalse(rows.hasNext());
            assertNull(rows.getError());

            statement.setPreparedStatement("SELEC");
            final VDBResultSetIterator failed = statement.executeQuery();
            assertFalse(failed.hasNext());
            assertEquals(42001, failed.getError().getErrorCode());
        } finally {
            connection.close();
        }
    }

    @Test
    void vqlStatementKeepsAMarkInsideAValueAsText() throws Exception {
        final VDBConnection connection = open("shop");
        try {
            final VQLStatement statement = connection.createVQLStatement();
            statement.setPreparedStatement("SELECT ?1 AS a, ?2 AS b FROM item WHERE id = 1");
            statement.setParameters(Arrays.asList("x", "?1"));
            assertEquals("SELECT 'x' AS a, '?1' AS b FROM item WHERE id = 1", statement.getReplacedQuery());
            final VDBResultSetIterator rows = statement.executeQuery();
            assertTrue(rows.hasNext());
            assertEquals("[x, ?1]", ((ChunkRow) rows.next()).getValues().toString());
            assertFalse(rows.hasNext());
        } finally {
            connection.close();
        }
    }

    @Test
    void vqlStatementClosesTheConnectionItOpenedWhenTheQueryFails() throws Exception {
        final VDBConnection connection = open("shop");
        try {
            final VQLStatement sessions = connection.createVQLStatement();
            sessions.setPreparedStatement("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS");
            final VDBResultSetIterator before = sessions.executeQuery();
            assertTrue(before.hasNext());
            final String open = ((ChunkRow) before.next()).getValues().toString();

            final VQLStatement statement = new VQLStatement(connection);
            statement.setPreparedStatement("SELECT * FROM item CONTEXT('_querylimit' = '99999999999')");
            assertThrows(VDBConnectionException.class,
                    () -> statement.executeQuery("admin", "admin", "//localhost:" + server.getPort() + "/shop"));

            final VDBResultSetIterator after = sessions.executeQuery();
            assertTrue(after.hasNext());
            assertEquals(open, ((ChunkRow) after.next()).getValues().toString());
        } finally {
            connection.close();
        }
    }

    @Test
    void standardPrinterMakesATableAndAServerErrorReachesTheCallerAsItsMessage() throws Exception {
        final VDBConnection connection = open("shop");
        try {
            final StandardTableVO table = (StandardTableVO) connection.exec("SELECT name FROM item ORDER BY id",
                    new StandardPrinter());
            assertEquals("name", table.getSchema()[0].getName());
            assertEquals(3, table.getRows().size());
            assertEquals("[pen]", ((ChunkRow) table.getRows().get(0)).getValues().toString());

            final VQLException error = assertThrows(VQLException.class,
                    () -> connection.exec("SELECT * FROM missing", new StandardPrinter()));
            assertTrue(error.getMessage().startsWith("Table \"missing\" not found"), error.getMessage());
        } finally {
            connection.close();
        }
    }

    @Test
    void cancelWithNothingRunningDoesNotCutTheNextResultShort() throws Exception {
        final Properties properties = properties("shop", "admin", "admin");
        properties.setProperty("chunkSize", "1");
        final VDBConnection connection = new VDBDataSource(properties).getConnection();
        try {
            connection.cancel();
            assertEquals(3, ((StandardTableVO) connection.exec("SELECT name FROM item", new StandardPrinter()))
                    .getRows().size());
        } finally {
            connection.close();
        }
    }

    @Test
    void changedPasswordLogsInAndTheOldOneFails() throws Exception {
        VDBProxy.ping("//localhost:" + server.getPort());
        final Properties change = properties("shop", "carol", "old");
        change.setProperty("newPassword", "new");
        VDBProxy.changeUserPassword(change);
        assertNotNull(VDBProxy.getUserInfo(properties("shop", "carol", "new")));
        assertThrows(VQLException.class, () -> VDBProxy.getUserInfo(properties("shop", "carol", "old")));
    }

    @Test
    void dataSourceLocatorHandsOutTheDataSourceItWasGiven() throws Exception {
        final Properties properties = properties("shop", "admin", "admin");
        properties.setProperty("datasourceName", "locatorJob");
        DataSourceLocator.addDataSource(new VDBDataSource(properties, null));
        final VDBConnection connection = DataSourceLocator.getDataSource("locatorJob").getConnection();
        try {
            assertEquals(3, ((StandardTableVO) connection.exec("SELECT id FROM item", new StandardPrinter()))
                    .getRows().size());
        } finally {
            connection.close();
            DataSourceLocator.removeDataSource("locatorJob");
        }
    }
}
