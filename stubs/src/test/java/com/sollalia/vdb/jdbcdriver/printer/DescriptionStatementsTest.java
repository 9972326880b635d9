// Tests of the VQL description statements run through the JDBC driver against the stand-in server.
package com.sollalia.vdb.jdbcdriver.printer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.standin.StandInServer;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * DESC VIEW, LIST VIEWS and DESC QUERYPLAN through Statement.executeQuery: the server answers with
 * description objects and the driver's handlers turn them into rows.
 */
class DescriptionStatementsTest {

    private static StandInServer server;
    private static Connection connection;

    @BeforeAll
    static void start() throws Exception {
        server = new StandInServer("localhost", 0, "jdbc:h2:mem:descriptions;DB_CLOSE_DELAY=-1;DATABASE_TO_LOWER=TRUE",
                Collections.singletonMap("admin", "admin"));
        Class.forName("com.sollalia.vdp.jdbc.Driver");
        connection = DriverManager.getConnection("jdbc:vdb://localhost:" + server.getPort() + "/shop", "admin", "admin");
        final Statement statement = connection.createStatement();
        statement.executeUpdate("CREATE TABLE customer (id INT PRIMARY KEY, name VARCHAR(40) NOT NULL, note VARCHAR(10))");
        statement.executeUpdate("CREATE TABLE purchase (id INT, customer_id INT, total DECIMAL(8, 2))");
        statement.executeUpdate("CREATE VIEW big_purchase AS SELECT * FROM purchase WHERE total > 100");
    }

    @AfterAll
    static void stop() throws SQLException {
        connection.close();
        server.stop();
    }

    private static List<String> rows(String vql, String... columns) throws SQLException {
        final List<String> values = new ArrayList<String>();
        try (ResultSet rows = connection.createStatement().executeQuery(vql)) {
            while (rows.next()) {
                final StringBuilder row = new StringBuilder();
                for (String column : columns) {
                    row.append(row.length() > 0 ? "|" : "").append(rows.getString(column));
                }
                values.add(row.toString());
            }
        }
        return values;
    }

    @Test
    void descViewGivesOneRowPerField() throws SQLException {
        assertEquals(Arrays.asList("id|INTEGER|" + Types.INTEGER + "|true|true", "name|VARCHAR|" + Types.VARCHAR + "|false|true",
                "note|VARCHAR|" + Types.VARCHAR + "|false|false"),
                rows("DESC VIEW customer", "fieldname", "fieldtype", "fieldTypeCode", "isPrimaryKey", "isNotNull"));
    }

    @Test
    void listViewsAllNamesEveryViewOfTheDatabase() throws SQLException {
        assertEquals(Arrays.asList("big_purchase", "customer", "purchase"), rows("LIST VIEWS ALL", "name"));
    }

    @Test
    void descQueryPlanPrintsThePlanOfTheQuery() throws SQLException {
        final String plan = String.join("\n", rows("DESC QUERYPLAN SELECT c.name, p.total FROM customer c"
                + " JOIN purchase p ON c.id = p.customer_id", "plan"));
        // The text of the plan objects as the project's plan printer writes them.
        assertTrue(plan.startsWith("EXECUTION PLAN (") && plan.contains("INNER JOIN PLAN (")
                && plan.contains("name = customer") && plan.contains("name = purchase"), plan);
    }

    @Test
    void unknownViewGivesTheServerError() {
        final SQLException missing = assertThrows(SQLException.class,
                () -> connection.createStatement().executeQuery("DESC VIEW nowhere"));
        assertTrue(missing.getMessage().contains("nowhere"), missing.getMessage());
        assertEquals(42102, missing.getErrorCode());
    }
}
