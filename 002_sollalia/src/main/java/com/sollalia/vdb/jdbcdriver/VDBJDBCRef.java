/*
 * Stands in for java.sql.Ref without any behaviour: each of its four methods throws an
 * SQLException with the same message, so a caller can only learn that references are unsupported.
 */
package com.sollalia.vdb.jdbcdriver;

import java.sql.Ref;
import java.sql.SQLException;
import java.util.Map;

/**
 * Class that represents a reference. Not supported: every method throws an
 * exception.
 */
public class VDBJDBCRef implements Ref {

    public String getBaseTypeName() throws SQLException {
        throw new SQLException("Interface Ref not implemented.");
    }

    public Object getObject() throws SQLException {
        throw new SQLException("Interface Ref not implemented.");
    }

    public Object getObject(Map map) throws SQLException {
        throw new SQLException("Interface Ref not implemented.");
    }

    public void setObject(Object value) throws SQLException {
        throw new SQLException("Interface Ref not implemented.");
    }

}
