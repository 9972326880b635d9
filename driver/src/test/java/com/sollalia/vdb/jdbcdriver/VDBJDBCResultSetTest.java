package com.sollalia.vdb.jdbcdriver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.vdb.jdbcdriver.printer.Field;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Typed getters convert each cell following the server type of its column.
 */
class VDBJDBCResultSetTest {

    private static ResultSet resultSet() throws SQLException {
        Field[] fields = { new Field("id", "int"), new Field("name", "text"), new Field("price", "decimal"),
            new Field("day", "localdate") };
        // A localdate arrives as the UTC midnight of its day.
        List<Object[]> rows = Arrays.asList(
            new Object[] { 7, "seven", new BigDecimal("1.50"), new java.sql.Date(1577923200000L) },
            new Object[] { null, null, null, null });
        return new VDBJDBCResultSet(null, fields, rows, null);
    }

    @Test
    void gettersConvertByColumnType() throws SQLException {
        ResultSet rs = resultSet();
        assertTrue(rs.next());
        assertEquals(7, rs.getInt("ID"));
        assertEquals(7L, rs.getLong(1));
        assertEquals("7", rs.getString(1));
        assertEquals("seven", rs.getObject("name"));
        assertEquals(1.5, rs.getDouble(3));
        assertEquals(new BigDecimal("1.50"), rs.getBigDecimal(3));
        assertEquals("2020-01-02", rs.getDate(4).toString());
        assertFalse(rs.wasNull());

        assertTrue(rs.next());
        assertEquals(0, rs.getInt(1));
        assertTrue(rs.wasNull());
        assertNull(rs.getString(2));
        assertNull(rs.getDate(4));
        assertFalse(rs.next());
        assertTrue(rs.isAfterLast());
        assertThrows(SQLException.class, () -> rs.getString(1));
    }

    @Test
    void metadataFollowsServerTypes() throws SQLException {
        ResultSetMetaData md = resultSet().getMetaData();
        assertEquals(4, md.getColumnCount());
        assertEquals(Types.INTEGER, md.getColumnType(1));
        assertEquals(Types.VARCHAR, md.getColumnType(2));
        assertEquals(Types.DECIMAL, md.getColumnType(3));
        assertEquals(Types.DATE, md.getColumnType(4));
        assertEquals("price", md.getColumnName(3));
    }
}
