package com.sollalia.vdb.vdbinterface.common.connection;

/**
 * A connection kept in a {@link com.sollalia.vdb.vdbinterface.common.datasource.pool.VDBConnectionPool}.
 */
public interface VDBPoolableConnection extends VDBConnection {

    /**
     * Marks the connection as idle in its pool (true) or lent out (false).
     */
    void setInPool(boolean inPool);
}
