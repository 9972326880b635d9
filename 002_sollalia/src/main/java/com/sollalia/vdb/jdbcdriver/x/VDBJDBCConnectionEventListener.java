package com.sollalia.vdb.jdbcdriver.x;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;

/**
 * Both callbacks ignore the event; none can arrive anyway, because this driver never hands out a
 * pooled connection.
 */
public class VDBJDBCConnectionEventListener implements ConnectionEventListener {
    
    /**
     * Triggered when pooled Connection is closed
     */
    public void connectionClosed(ConnectionEvent event) {
        // Implementation not needed because VDBJDBCConnectionPoolDataSource methods are not implemented
    }
    
    /**
     * Triggered when a connection error occurs
     */
    public void connectionErrorOccurred(ConnectionEvent event) {
        // Implementation not needed because VDBJDBCConnectionPoolDataSource methods are not implemented
    }
    
}
