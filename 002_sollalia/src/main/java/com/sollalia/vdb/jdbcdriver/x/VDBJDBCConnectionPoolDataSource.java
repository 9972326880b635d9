package com.sollalia.vdb.jdbcdriver.x;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

/**
 * Every member throws, including the getters, so a pool manager that only probes login timeout or
 * log writer fails here before asking for a connection.
 */
public class VDBJDBCConnectionPoolDataSource implements ConnectionPoolDataSource {
    
    /**
     * Get login timeout (not supported)
     */
    public int getLoginTimeout() throws SQLException {
        throw new SQLException("This driver does not support datasource pooling.");
    }
    
    /**
     * Get PrintWriter used as log writer (not supported)
     */
    public PrintWriter getLogWriter() throws SQLException {
        throw new SQLException("This driver does not support datasource pooling.");
    }
    
    /**
     * Get PooledConnection (not supported)
     */
    public PooledConnection getPooledConnection() throws SQLException {
        throw new SQLException("This driver does not support datasource pooling.");
    }
    
    /**
     * Gets PooledConnection (not supported)
     */
    public PooledConnection getPooledConnection(String user, String password) throws SQLException {
        throw new SQLException("This driver does not support datasource pooling.");
    }
    
    /**
     * Sets login timeout (not supported)
     */
    public void setLoginTimeout(int seconds) throws SQLException {
        throw new SQLException("TThis driver does not support datasource pooling.");
    }
    
    /**
     * Sets PrintWriter used as log writer (not supported)
     */
    public void setLogWriter(PrintWriter out) throws SQLException {
        throw new SQLException("This driver does not support datasource pooling.");
    }
    
    /**
     * Gets the parent logger (not supported)
     */
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        // Only this method throws SQLFeatureNotSupportedException, the type its signature
        // declares; callers catching just that subtype miss the plain SQLExceptions from the other
        // methods.
        throw new SQLFeatureNotSupportedException("This driver does not support datasource pooling.");
    }
    
}
