// Test of ImportVQL run on connections to the stand-in for the data-virtualization server.
package com.sollalia.vdb.vdbinterface.client.shell.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.standin.StandInServer;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardPrinter;
import com.sollalia.vdb.vdbinterface.client.printer.standard.StandardTableVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ChunkRow;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;
import com.sollalia.vdb.vdbinterface.common.datasource.VDBDataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class ImportVQLTest {

    @Test
    void vqlRunsOnEachConnectionAndFailuresAreSummedUp() throws Exception {
        final StandInServer server = new StandInServer("localhost", 0,
                "jdbc:h2:mem:import-vql;DB_CLOSE_DELAY=-1;DATABASE_TO_LOWER=TRUE", Collections.singletonMap("admin", "admin"));
        final List<VDBConnection> connections = new ArrayList<>();
        try {
            for (String database : new String[] {"east", "west"}) {
                final Properties properties = new Properties();
                properties.setProperty("serverUrl", "//localhost:" + server.getPort() + "/" + database);
                properties.setProperty("user", "admin");
                properties.setProperty("password", "admin");
                connections.add(new VDBDataSource(properties).getConnection());
            }
            final StringBuilder output = new StringBuilder();
            new ImportVQL("CREATE TABLE item (id INT);\nINSERT INTO item VALUES (1), (2);\nINSERT INTO missing VALUES (3);\n",
                    null, false).execute(connections, new ImportVQL.ImportProgressListener() {
                        public void updateProgress(ImportProgressInfo progressInfo) {
                        }

                        public boolean isCancel() {
                            return false;
                        }

                        public void publishOutputMessage(String message, int severity) {
                            output.append(message);
                        }
                    });

            final String uri = "//localhost:" + server.getPort() + "/";
            final String text = output.toString();
            assertTrue(text.contains("Target servers:\n\t" + uri + "east\n\t" + uri + "west\n"), text);
            assertTrue(text.contains("INSERT INTO item VALUES (1), (2)\n2 rows affected.\n"), text);
            assertTrue(text.contains("ERRORS SUMMARY:\n\nCommand: INSERT INTO missing VALUES (3)\nERROR:"), text);
            assertTrue(text.contains("[JobStatistics [" + uri + "east?admin] #Runs: 3/3 #Errors: 1 #Warnings: 0]\n"
                    + "[JobStatistics [" + uri + "west?admin] #Runs: 3/3 #Errors: 1 #Warnings: 0]\n"), text);
            for (VDBConnection connection : connections) {
                final StandardTableVO table = (StandardTableVO) connection.exec("SELECT count(*) FROM item", new StandardPrinter());
                assertEquals("[2]", ((ChunkRow) table.getRows().get(0)).getValues().toString());
            }
        } finally {
            for (VDBConnection connection : connections) {
                connection.close();
            }
            server.stop();
        }
    }

    @Test
    void statementsGivenAsAListAreRun() throws Exception {
        final StandInServer server = new StandInServer("localhost", 0,
                "jdbc:h2:mem:import-list;DB_CLOSE_DELAY=-1;DATABASE_TO_LOWER=TRUE", Collections.singletonMap("admin", "admin"));
        final Properties properties = new Properties();
        properties.setProperty("serverUrl", "//localhost:" + server.getPort() + "/list");
        properties.setProperty("user", "admin");
        properties.setProperty("password", "admin");
        final VDBConnection connection = new VDBDataSource(properties).getConnection();
        try {
            new ImportVQL(new ArrayList<>(Arrays.asList("CREATE TABLE item (id INT)", "INSERT INTO item VALUES (1)")), false)
                    .execute(Collections.singletonList(connection), new ImportVQL.ImportProgressListener() {
                        public void updateProgress(ImportProgressInfo progressInfo) {
                        }

                        public boolean isCancel() {
                            return false;
                        }

                        public void publishOutputMessage(String message, int severity) {
                        }
                    });
            final StandardTableVO table = (StandardTableVO) connection.exec("SELECT count(*) FROM item", new StandardPrinter());
            assertNull(table.getError());
            assertEquals("[1]", ((ChunkRow) table.getRows().get(0)).getValues().toString());
        } finally {
            connection.close();
            server.stop();
        }
    }
}
