/*
 * Runs a result-set query on its own thread and coordinates its end with a query timeout. When run
 * finishes first, it interrupts the waiting thread t. When timeoutExpired comes first, it marks
 * stop and closes the connection to abort the query. Both methods synchronize on this object, so
 * exactly one side wins the race.
 */
package com.sollalia.vdb.jdbcdriver.dao;

import com.sollalia.vdb.vdbinterface.client.util.iterator.VDBResultSetIterator;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnectionException;

class ExecutionThread extends Thread {

    private VDBResultSetIterator iterator = null;
    private VDBConnection connection;
    private Thread t = null;
    private volatile boolean finished = false;
    private volatile boolean closed = false;
    private volatile boolean stop = false;

    public ExecutionThread(VDBResultSetIterator vdbIterator, Thread t, VDBConnection connection) {
        this.iterator = vdbIterator;
        this.t = t;
        this.connection = connection;
    }

    /**
     * Called on the timeout path. Setting stop keeps a later run completion from interrupting t.
     */
    public synchronized void timeoutExpired() {
        this.stop = true;
        // Only an unfinished query has its connection closed; closed then records that the query
        // was aborted by the timeout.
        if (this.iterator != null && !this.finished) {
            this.closed = true;
            try {
                this.connection.close();
            } catch (VDBConnectionException e) {
                // QueryTimeout for query exceeded
            }
        } else if (this.finished) {
            // run has already interrupted t, the thread calling here; that interrupt is cleared.
            Thread.interrupted();
        }
    }

    public boolean isFinished() {
        return this.finished;
    }

    public boolean isClosed() {
        return this.closed;
    }

    @Override
    public void run() {
        // This call runs outside the lock, so timeoutExpired can close the connection while the
        // query is still in progress.
        this.iterator.executeQuery();
        synchronized (this) {
            this.finished = true;
            if (!this.stop) {
                this.t.interrupt();
            }
        }
    }

}
