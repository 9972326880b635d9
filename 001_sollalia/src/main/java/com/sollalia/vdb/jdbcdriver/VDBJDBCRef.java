/*
 * A Ref whose four methods each throw an SQLException with the same message, so every call on it
 * fails at once.
 */
package com.sollalia.vdb.jdbcdriver;

import java.sql.Ref;
import java.sql.SQLException;
import java.util.Map;

/**
 *
 * VDB JDBC Class for Ref (UDT).
 */
public class VDBJDBCRef implements Ref {

    public String getBaseTypeName() throws SQLException {
        throw new SQLException("Interface Ref not implemented.");
    }

    public Object getObject() throws SQLException {
        throw new SQLException("Interface Ref not implemented.");
    }

    /**
     * The type map is never read; this overload fails exactly like the one without arguments.
     */
    public Object getObject(Map map) throws SQLException {
        throw new SQLException("Interface Ref not implemented.");
    }

    public void setObject(Object value) throws SQLException {
        throw new SQLException("Interface Ref not implemented.");
    }
}
