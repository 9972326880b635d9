/*
 * Wraps a client connection to the server that opens itself on construction and, on close, either
 * hands itself back to a pool or destroys the underlying link. Both constructors call
 * openClientConnection after the superclass is set up, store the pool only once the open succeeds,
 * and turn any failure into a VDBConnectionException. close and destroy share
 * destroyClientConnection, while cached, inPool and connectionTime record pool state.
 */
package com.sollalia.vdb.vdbinterface.common.connection;

import com.sollalia.vdb.vdbinterface.client.VDBProxy;
import com.sollalia.vdb.vdbinterface.client.util.VQLStatement;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.datasource.pool.VDBConnectionPool;

import java.util.Properties;

/**
 * Implementation of the {@link GenericConnection}
 */
public class VDBConnection extends VDBProxy implements GenericConnection {

    /**
     * Default timeout and chunk values; CHUNKSIZE is the largest long.
     */
    public static final long QUERYTIMEOUT = 90000L;
    public static final long CHUNKTIMEOUT = 90000L;
    public static final long CHUNKSIZE = Long.MAX_VALUE;
    public static final String LIMIT_PARAMETER = new String("LIMIT");
    
    private long connectionTime = 0L;
    private boolean cached = false;
    /**
     * Starts true, so a pooled connection is not returned to the pool on close until
     * setInPool(false) is called.
     */
    private boolean inPool = true;
    private VDBConnectionPool pool = null;

    @Deprecated
    public VDBConnection(String user, String password, String database, long queryTimeout, long chunkTimeout, long chunkSize,
            VDBConnectionPool pool) throws VDBConnectionException {
        this(user, password, database, queryTimeout, chunkTimeout, chunkSize, pool, true);
    }

    @Deprecated
    public VDBConnection(String user, String password, String database, long queryTimeout, long chunkTimeout, long chunkSize,
            VDBConnectionPool pool, boolean reuseSockets) throws VDBConnectionException {
        super(user, password, database, queryTimeout, chunkTimeout, chunkSize);
        // Assigned after super(...) but before the open, so it is already in place when
        // openClientConnection runs.
        this.reuseSockets = reuseSockets;
        try {
            openClientConnection();
            this.pool = pool;
        } catch (VQLException vqlEx) {
            // A VQLException keeps its type in the wrapped exception; any other exception passes
            // on only its message.
            throw new VDBConnectionException(vqlEx.getMessage(), vqlEx.getType());
        } catch (Exception e) {
            throw new VDBConnectionException(e.getMessage());
        }
    }

    public VDBConnection(Properties connectionProps, VDBConnectionPool pool) throws VDBConnectionException {
        super(connectionProps);
        try {
            openClientConnection();
            this.pool = pool;
        } catch (VQLException vqlEx) {
            throw new VDBConnectionException(vqlEx.getMessage(), vqlEx.getType());
        } catch (Exception e) {
            throw new VDBConnectionException(e.getMessage());
        }

    }

    
    public long getConnectionTime() {
        return connectionTime;
    }

    
    public void setConnectionTime(long connectionTime) {
        this.connectionTime = connectionTime;
    }

    
    public boolean isCached() {
        return cached;
    }

    /**
     * @param cached the cached to set
     */
    public void setCachedStatus(boolean cached) {
        this.cached = cached;
    }

    /* (non-Javadoc)
     * @see com.sollalia.vdb.vdbinterface.common.connection.GenericConnection#setInPool(boolean)
     */
    public void setInPool(boolean inPool) {
        this.inPool = inPool;
    }

    /**
     * Create a vql statement Object.
     *
     * @return a vql statement object
     */
    public VQLStatement createVQLStatement() {
        return new VQLStatement(this);
    }

    /**
     * Close this connection
     *
     * @throws VDBConnectionException if there is an exception closing this connection
     */
    public synchronized void close() throws VDBConnectionException {
        // Reset on every close, pooled or not, before anything can throw.
        connectionTime = 0;
        try {
            if (pool != null) {
                cached = true;
                // With a pool, the connection is marked cached and is returned only when inPool is
                // false; with the default of true, it stays open and nothing is returned.
                if (!inPool) {
                    pool.returnObject(this);
                }
            } else {
                // Without a pool, cached is cleared and the link is destroyed.
                cached = false;
                destroyClientConnection();
            }
        } catch (Exception e) {
            throw new VDBConnectionException(e.getMessage());
        }
    }

    /**
     * totally ignore the pool
     * close this connection
     *
     * @throws VDBConnectionException if there is an exception closing this connection
     */
    public void destroy() throws VDBConnectionException {
        // Bypasses the pool and leaves cached and connectionTime unchanged; unlike close, it is
        // not synchronized.
        try {
            destroyClientConnection();
        } catch (Exception e) {
            throw new VDBConnectionException(e.getMessage());
        }
    }

}
