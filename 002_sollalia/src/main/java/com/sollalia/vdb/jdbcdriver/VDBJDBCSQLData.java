/*
 * Implements the JDBC SQLData contract for user-defined types only by refusing it. Each of its
 * three methods throws an SQLException, so any attempt to map a UDT through this class fails on
 * the first call.
 */
package com.sollalia.vdb.jdbcdriver;

import java.sql.SQLData;
import java.sql.SQLException;
import java.sql.SQLInput;
import java.sql.SQLOutput;

public class VDBJDBCSQLData implements SQLData {

    public String getSQLTypeName() throws SQLException {
        throw new SQLException("This driver does not support UDT.");
    }

    public void readSQL(SQLInput stream, String typeName) throws SQLException {
        throw new SQLException("This driver does not support UDT.");
    }

    public void writeSQL(SQLOutput stream) throws SQLException {
        throw new SQLException("This driver does not support UDT.");
    }
}
