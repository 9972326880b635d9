// Tests of the command-line tools against the stand-in for the data-virtualization server.
package com.sollalia.vdb.vdbinterface.client.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.standin.StandInServer;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Export, Import and Ping run by their main, with a password that EncryptPassword wrote. Ping ends
 * with System.exit on failure, so it runs in a child JVM.
 */
class ToolsJobsTest {

    /** The columns of the database shop, as {@link #columns} gives them. */
    private static final List<String> SHOP = Arrays.asList("customer id integer 32 0 1",
            "customer name character varying 40 null null", "orders id integer 32 0 1",
            "orders customer_id integer 32 0 2", "orders amount numeric 10 2 null");

    private static StandInServer server;
    private static String password;

    @TempDir
    Path tmp;

    @BeforeAll
    static void start(@TempDir Path dir) throws Exception {
        server = new StandInServer("localhost", 0, "jdbc:h2:mem:tools-jobs;DB_CLOSE_DELAY=-1;DATABASE_TO_LOWER=TRUE",
                Collections.singletonMap("admin", "admin"));
        Class.forName("com.sollalia.vdp.jdbc.Driver");
        final File file = dir.resolve("password").toFile();
        EncryptPassword.main(new String[] {"admin", "-f", file.getPath()});
        password = "encrypted:" + new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        try (Connection connection = connect("shop"); Statement statement = connection.createStatement()) {
            statement.executeUpdate("CREATE TABLE customer (id INT PRIMARY KEY, name VARCHAR(40))");
            statement.executeUpdate("CREATE TABLE orders (id INT, customer_id INT, amount DECIMAL(10, 2),"
                    + " CONSTRAINT orders_key PRIMARY KEY (id, customer_id))");
        }
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    private static Connection connect(String database) throws SQLException {
        return DriverManager.getConnection("jdbc:vdb://localhost:" + server.getPort() + "/" + database, "admin", "admin");
    }

    /** Each column of the database: table, name, type, length or precision, scale, place in the key. */
    private static List<String> columns(String database) throws SQLException {
        final List<String> columns = new ArrayList<>();
        try (Connection connection = connect(database); PreparedStatement query = connection.prepareStatement(
                "SELECT c.table_name, c.column_name, c.data_type, COALESCE(c.character_maximum_length, c.numeric_precision),"
                + " c.numeric_scale, k.ordinal_position FROM information_schema.columns c"
                + " LEFT JOIN information_schema.key_column_usage k ON k.table_schema = c.table_schema"
                + " AND k.table_name = c.table_name AND k.column_name = c.column_name"
                + " WHERE c.table_schema = ? ORDER BY c.table_name, c.ordinal_position")) {
            query.setString(1, database);
            try (ResultSet rows = query.executeQuery()) {
                while (rows.next()) {
                    columns.add(rows.getString(1) + " " + rows.getString(2) + " " + rows.getString(3) + " "
                            + rows.getString(4) + " " + rows.getString(5) + " " + rows.getString(6));
                }
            }
        }
        return columns;
    }

    private static String server(String database) {
        return "//localhost:" + server.getPort() + "/" + database;
    }

    @Test
    void exportWritesAVqlFileThatImportRunsIntoAFreshDatabase() throws Exception {
        final String file = tmp.resolve("shop.vql").toString();
        Export.main(new String[] {"-l", "admin", "-p", password, "-h", server("shop"), "-f", file});
        final String vql = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        assertTrue(vql.contains("DROP VIEW IF EXISTS customer CASCADE;\n\nCREATE TABLE customer I18N `default` (\n"), vql);
        assertTrue(vql.contains("DROP VIEW IF EXISTS orders CASCADE;\n\nCREATE TABLE orders I18N `default` (\n"
                + "        id:int (sourcetypeid = 4, sourcetypesize = 32, sourcetypedecimals = 0),\n"
                + "        customer_id:int (sourcetypeid = 4, sourcetypesize = 32, sourcetypedecimals = 0),\n"
                + "        amount:decimal (sourcetypeid = 3, sourcetypesize = 10, sourcetypedecimals = 2)\n    )\n"
                + "    CONSTRAINT 'orders_key' PRIMARY KEY ( 'id' , 'customer_id' )\n    CACHE OFF\n"
                + "    TIMETOLIVEINCACHE DEFAULT;\n"), vql);

        Import.main(new String[] {"-f", file, "-h", server("copy") + "?admin@" + password});
        assertEquals(SHOP, columns("copy"));
    }

    @Test
    void exportWritesARepositoryThatImportReadsBack() throws Exception {
        final String repository = tmp.resolve("repository").toString();
        Export.main(new String[] {"-l", "admin", "-p", password, "-h", server("shop"), "-r", repository});
        assertTrue(Files.readString(Paths.get(repository, "databases", "shop", "views", "orders.vql"))
                .startsWith("\uFEFFDROP VIEW IF EXISTS orders CASCADE;\nCREATE TABLE orders I18N `default` (\n"));

        Import.main(new String[] {"-r", repository, "-e", "/databases/shop", "-h", server("mirror") + "?admin@" + password});
        assertEquals(SHOP, columns("mirror"));
    }

    @Test
    void importWithAPropertiesFileAndNoServerLeftInTheServersFileKeepsItsInputFile() throws Exception {
        final Path file = tmp.resolve("shop.vql");
        final String vql = "CREATE TABLE customer I18N `default` ( id:int );\n";
        Files.write(file, vql.getBytes(StandardCharsets.UTF_8));
        final Path properties = Files.write(tmp.resolve("shop.properties"), "host=localhost\n".getBytes(StandardCharsets.UTF_8));
        final Path servers = Files.write(tmp.resolve("servers.txt"),
                ("# " + server("copy") + "?admin@admin\n").getBytes(StandardCharsets.UTF_8));

        Import.main(new String[] {"-f", file.toString(), "-pf", properties.toString(), "-s", servers.toString()});
        assertEquals(vql, new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    @Test
    void pingAnswersForARunningServerAndExitsWithOneForAStoppedOne() throws Exception {
        assertEquals(0, ping("-q", "SELECT id FROM customer", "-l", "admin", "-p", password, server("shop")));
        final StandInServer stopped = new StandInServer("localhost", 0, "jdbc:h2:mem:tools-stopped",
                Collections.singletonMap("admin", "admin"));
        final int port = stopped.getPort();
        stopped.stop();
        assertEquals(1, ping("-t", "10000", "//localhost:" + port));
    }

    /** The exit code of Ping's main run in a child JVM on this test's class path. */
    private static int ping(String... args) throws Exception {
        final List<String> command = new ArrayList<>(Arrays.asList(
                Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-cp", classPath(),
                Ping.class.getName()));
        command.addAll(Arrays.asList(args));
        return new ProcessBuilder(command).inheritIO().start().waitFor();
    }

    private static String classPath() {
        final ClassLoader loader = ToolsJobsTest.class.getClassLoader();
        if (!(loader instanceof URLClassLoader)) {
            return System.getProperty("java.class.path");
        }
        final List<String> entries = new ArrayList<>();
        for (URL url : ((URLClassLoader) loader).getURLs()) {
            entries.add(new File(url.getPath()).getPath());
        }
        return String.join(File.pathSeparator, entries);
    }
}
