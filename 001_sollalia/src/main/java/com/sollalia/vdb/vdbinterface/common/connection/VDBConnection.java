package com.sollalia.vdb.vdbinterface.common.connection;

import com.sollalia.vdb.vdbinterface.client.IVDBProxy;
import com.sollalia.vdb.vdbinterface.client.printer.Printer;
import com.sollalia.vdb.vdbinterface.client.util.VQLStatement;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;

import java.util.List;

/**
 * An open connection to a VDB server, as handed out by
 * {@link com.sollalia.vdb.vdbinterface.common.datasource.VDBDataSource}. Statements run through
 * exec, which feeds their results to the printer and returns what the printer made of them.
 */
public interface VDBConnection extends IVDBProxy, GenericConnection {

    /**
     * Milliseconds it took to obtain this connection.
     */
    long getConnectionTime();

    void setConnectionTime(long time);

    boolean isCached();

    VQLStatement createVQLStatement();

    void close() throws VDBConnectionException;

    /**
     * Returns the data the server sent when the connection opened, once: later calls give null.
     */
    IConnectionResultData getConnectionResultDataAndDismiss();

    Object exec(String query, Printer printer) throws VQLException;

    Object exec(String query, Printer printer, long queryTimeout) throws VQLException;

    Object execBatch(String query, List<Object[]> parameters, Printer printer, long queryTimeout) throws VQLException;

    /**
     * Reads the next results of a statement started with execDeferred.
     */
    Object getNextResult(Printer output) throws VQLException;

    Object getNextResult(Printer output, long maxSize) throws VQLException;

    Object getNextResult(Printer output, long maxSize, long timeout) throws VQLException;

    Object getNextResultWithTimeout(Printer output, long timeout) throws VQLException;

    /**
     * Cancels the running statement.
     */
    void cancel();

    String getServerUpdateName() throws VQLException;

    String getDbURI();

    String getUserName();

    long getQueryTimeout();

    void setQueryTimeout(long queryTimeout);

    void setChunkTimeout(long chunkTimeout);

    long getChunkSize();

    void setChunkSize(long chunkSize);
}
