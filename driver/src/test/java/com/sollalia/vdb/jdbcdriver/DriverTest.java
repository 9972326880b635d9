/*
 * All three tests share one base URL made of host, port and database. The acceptance test adds
 * query parameters, the property test passes no Properties, and the rejection test adds an unknown
 * key or a key with no value.
 */
package com.sollalia.vdb.jdbcdriver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The driver, loaded through DriverManager by its start class, accepts vdb URLs, reports its
 * connection properties with the configured defaults and rejects bad URL parameters before
 * connecting.
 */
class DriverTest {

    /**
     * The database path segment is needed for the URL to be accepted.
     */
    private static final String URL = "jdbc:vdb://localhost:9999/admin";

    @BeforeAll
    static void load() throws ClassNotFoundException {
        // Loading the class runs its static initializer, which registers the driver with
        // DriverManager for every test.
        Class.forName("com.sollalia.vdp.jdbc.Driver");
    }

    @Test
    void acceptsVdbUrlsOnly() throws SQLException {
        // DriverManager returns the registered driver that accepts the URL, and it must be the
        // VDBJDBCDriver instance.
        Driver driver = DriverManager.getDriver(URL + "?chunkSize=100&queryTimeout=5000");
        assertTrue(driver instanceof VDBJDBCDriver);
        assertTrue(driver.acceptsURL("jdbc:vdb://db-host.example:9999/sales?userAgent=x"));
        // The port may be left out.
        assertTrue(driver.acceptsURL("jdbc:vdb://db-host/sales"));
        // A URL with no database segment is refused.
        assertFalse(driver.acceptsURL("jdbc:vdb://db-host:9999"));
        assertFalse(driver.acceptsURL("jdbc:other://db-host:9999/sales"));
    }

    @Test
    void propertyInfoCarriesConfiguredDefaults() throws SQLException {
        // toMap throws on a repeated key, so each property must be reported once. String.valueOf
        // shows an unset value as "null".
        Map<String, String> info = Arrays.stream(DriverManager.getDriver(URL).getPropertyInfo(URL, null))
            .collect(Collectors.toMap(p -> p.name, p -> String.valueOf(p.value)));
        assertEquals("1000", info.get("chunkSize"));
        assertEquals("90000", info.get("chunkTimeout"));
        assertEquals("true", info.get("autoCommit"));
        assertEquals("false", info.get("publishCatalogsAsSchemas"));
        DriverPropertyInfo level = Arrays.stream(DriverManager.getDriver(URL).getPropertyInfo(URL, null))
            .filter(p -> p.name.equals("loggerLevel")).findFirst().get();
        // loggerLevel is listed with a set of choices, and FINE must be one of them.
        assertTrue(Arrays.asList(level.choices).contains("FINE"));
    }

    @Test
    void unknownOrMalformedParametersAreRejected() {
        SQLException unknown = assertThrows(SQLException.class,
            () -> DriverManager.getConnection(URL + "?chunkSize=10&nosuchparam=1", "admin", "admin"));
        assertTrue(unknown.getMessage().contains("nosuchparam"), unknown.getMessage());
        // A key with no "=value" is malformed and also raises SQLException.
        assertThrows(SQLException.class, () -> DriverManager.getConnection(URL + "?chunkSize", "admin", "admin"));
    }
}
