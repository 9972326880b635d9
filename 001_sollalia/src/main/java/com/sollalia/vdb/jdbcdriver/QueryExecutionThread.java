package com.sollalia.vdb.jdbcdriver;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Thread responsible for execution and final closure of statements (created for execution of check queries)
 */
public class QueryExecutionThread extends Thread {

    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(QueryExecutionThread.class);

    /**
     * The statement is prepared on the constructing thread. If that fails, error is set, and run
     * skips execution but still closes and notifies.
     */
    private Thread threadToNotify = null;
    private boolean finished = false;
    // atomic boolean in order to ensure coherence of stop flag between different threads
    private AtomicBoolean stop = new AtomicBoolean(false);
    private final Object notifyLock = new Object();
    private boolean error = false;
    private PreparedStatement preparedStatement = null;
    private boolean isQuery = true;


    public QueryExecutionThread (Thread threadToNotify, Connection conn, String query, boolean isQuery){
        this.isQuery = isQuery;
        this.threadToNotify = threadToNotify;
        try {
            // We prepare the statement
            this.preparedStatement = conn.prepareStatement(query);
        } catch (Exception e){
            error = true;
            log.error("Error creating prepared statement for testing connection", e);
        }
    }

    /**
     * The stop flag is set before cancel so run will not interrupt threadToNotify once the timeout
     * has been handled.
     */
    public void timeoutExpired(){
        synchronized (notifyLock) {
            this.stop.set(true);
        }
        if (preparedStatement != null && !finished) {
            try {
                preparedStatement.cancel(); //this means returning back to the JDBC call, no exception raised for it, the verification process
                // should continue
            } catch (Exception e) {
                log.warn("Error closing resources after a timeout reached testing connection", e);
            }
        }
    }

    public boolean isFinished(){
        return this.finished;
    }

    public boolean isError(){
        return this.error;
    }

    @Override
    public void run() {

        boolean result = false;

        // first we verify that everything is ok (the preparedStatement could not be created)
        if (!error && !stop.get()) {

            if (isQuery) {

                //we execute the query:
                try (ResultSet rs = preparedStatement.executeQuery()) {
                    // Only reaching the first row matters. An empty result still counts as
                    // success.
                    rs.next();
                    result = true;
                } catch (Exception e) {
                    log.error("Error executing check query", e);
                    error = true;
                }

            } else {

                try {
                    preparedStatement.execute();
                    result = true;
                } catch (Exception e) {
                    log.error("Error executing check query", e);
                    error = true;
                }
            }
        }

        try {
            //we close resources
            if (preparedStatement != null) {
                preparedStatement.close();
            }
        } catch (Exception e) {
            log.error("Error closing closing prepared statement", e);
            error = true;
        }

        // finished is true only when execution succeeded; a close failure sets error but leaves
        // finished as computed.
        finished = result;

        // Notification! we don't know if the timeout has happened or not... if it has we must not interrupt the main thread!!!
        synchronized (notifyLock) {
            if (!stop.get()) {
                // The interrupt is the completion signal to threadToNotify, so it is skipped once stop
                // is set.
                threadToNotify.interrupt();
            }
        }

    }
}
