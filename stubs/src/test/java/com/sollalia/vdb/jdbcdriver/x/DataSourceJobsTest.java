// Tests of the JDBC data sources and the RowSet against the stand-in for the data-virtualization server.
package com.sollalia.vdb.jdbcdriver.x;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.standin.StandInServer;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** VDBJDBCDataSource, the pooled and XA data sources and VDBJDBCRowSet. */
class DataSourceJobsTest {

    private static StandInServer server;

    @BeforeAll
    static void start() throws Exception {
        server = new StandInServer("localhost", 0, "jdbc:h2:mem:datasource-jobs;DB_CLOSE_DELAY=-1;DATABASE_TO_LOWER=TRUE",
                Collections.singletonMap("admin", "admin"));
        try (Connection connection = dataSource().getConnection(); Statement statement = connection.createStatement()) {
            statement.executeUpdate("CREATE TABLE city (id INT, name VARCHAR(20))");
            statement.executeUpdate("INSERT INTO city VALUES (1, 'Oslo'), (2, 'Lima')");
        }
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    private static VDBJDBCDataSource dataSource() {
        final VDBJDBCDataSource dataSource = new VDBJDBCDataSource();
        dataSource.setServerName("localhost");
        dataSource.setPortNumber(server.getPort());
        dataSource.setDatabaseName("geo");
        dataSource.setUser("admin");
        dataSource.setPassword("admin");
        return dataSource;
    }

    @Test
    void dataSourceConnectionRunsAQuery() throws SQLException {
        try (Connection connection = dataSource().getConnection();
                ResultSet rows = connection.createStatement().executeQuery("SELECT name FROM city ORDER BY id")) {
            assertTrue(rows.next());
            assertEquals("Oslo", rows.getString(1));
            assertTrue(rows.next());
            assertEquals("Lima", rows.getString("name"));
            assertFalse(rows.next());
        }
        final VDBJDBCDataSource other = dataSource();
        other.setPassword("wrong");
        other.getConnection("admin", "admin").close();
    }

    @Test
    void pooledAndXAConnectionsAreNotSupported() {
        assertTrue(assertThrows(SQLException.class, () -> new VDBJDBCConnectionPoolDataSource().getPooledConnection())
                .getMessage().contains("does not support datasource pooling"));
        assertTrue(assertThrows(SQLException.class, () -> new VDBJDBCPooledConnection().getConnection())
                .getMessage().contains("does not support connection pooling"));
        assertTrue(assertThrows(SQLException.class, () -> new VDBJDBCXADataSource().getXAConnection())
                .getMessage().contains("does not support distributed transactions"));
    }

    @Test
    void rowSetReadsTheRowsOfItsCommand() throws SQLException {
        final VDBJDBCRowSet rowSet = new VDBJDBCRowSet();
        rowSet.setUrl("jdbc:vdb://localhost:" + server.getPort() + "/geo");
        rowSet.setUsername("admin");
        rowSet.setPassword("admin");
        rowSet.setCommand("SELECT id, name FROM city ORDER BY id");
        rowSet.execute();
        assertEquals("name", rowSet.getMetaData().getColumnName(2));
        assertTrue(rowSet.next());
        assertEquals(1, rowSet.getInt("id"));
        assertEquals("Oslo", rowSet.getString(2));
        assertTrue(rowSet.next());
        assertEquals("Lima", rowSet.getString("name"));
        assertFalse(rowSet.next());
        rowSet.close();
    }
}
