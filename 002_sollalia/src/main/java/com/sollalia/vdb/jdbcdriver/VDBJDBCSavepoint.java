/*
 * Savepoint with no state, whose two getters return the same fixed constants on every call, so no
 * two instances can be told apart.
 */
package com.sollalia.vdb.jdbcdriver;

import java.sql.SQLException;
import java.sql.Savepoint;

public class VDBJDBCSavepoint implements Savepoint {
    public int getSavepointId() throws SQLException {
        return 0;
    }

    public String getSavepointName() throws SQLException {
        return "";
    }
}
