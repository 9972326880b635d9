package com.sollalia.vdb.jdbcdriver.x;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

/**
 * Listener registration silently does nothing instead of throwing, so a pool can attach listeners
 * without error, while close and getConnection always throw.
 */
public class VDBJDBCPooledConnection implements PooledConnection {
    
    /**
     * Adds a ConnectionEventListener to PooledConnection
     */
    public void addConnectionEventListener(ConnectionEventListener listener) {
        // Implementation not needed because VDBJDBCConnectionPoolDataSource methods are not implemented
    }
    
    /**
     * Closes this PooledConnection
     */
    public void close() throws SQLException {
        // Even close throws, so cleanup code calling it on this object must catch SQLException.
        throw new SQLException("This driver does not support connection pooling.");
    }
    
    /**
     * Gets a connection from PooledConnection
     */
    public Connection getConnection() throws SQLException {
        // Never returns a Connection; this message says connection pooling, while the data
        // source's messages say datasource pooling.
        throw new SQLException("This driver does not support connection pooling.");
    }
    
    /**
     * Removes a listener added using {@link #addConnectionEventListener(ConnectionEventListener)}
     */
    public void removeConnectionEventListener(ConnectionEventListener listener) {
        // Implementation not needed because VDBJDBCConnectionPoolDataSource methods are not implemented
    }
    
    /**
     * Adds a StatementEventListener to PooledConnection
     */
    public void addStatementEventListener(StatementEventListener listener) {
        // Implementation not needed because VDBJDBCConnectionPoolDataSource methods are not implemented
    }
    
    /**
     * Removes a listener added using {@link #addStatementEventListener(StatementEventListener)}
     */
    public void removeStatementEventListener(StatementEventListener listener) {
        // Implementation not needed because VDBJDBCConnectionPoolDataSource methods are not implemented
    }
    
}
