package com.sollalia.vdb.vdbinterface.client;

import com.sollalia.vdb.vdbinterface.client.printer.Printer;
import com.sollalia.vdb.vdbinterface.common.ProgressInfo;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.management.openmbean.CompositeDataSupport;

/**
 * Client connection to a VDB server: runs statements, reads their results through a printer and
 * reaches the session settings of the server.
 */
public interface IVDBProxy {

    /**
     * State of the server as reported in a {@link ProgressInfo}.
     */
    enum State {
        READY,
        SAFE_SHUTDOWN_QUEUED,
        SINGLE_USER_MODE_QUEUED,
        CONCURRENT_LIMIT_QUEUED,
        WAITING_FOR_QUERIES,
        RUNNING,
        UNKNOWN,
        INPROGRESS
    }

    byte[] getServerInformation(String info) throws Exception;

    void impersonateUser(String url, String user, String context, String catalog, String schema, String password,
            String connectedUser, String authenticationTag) throws RemoteException, VQLException;

    void execDeferred(String query, Printer printer, Map<String, Object> parameters) throws VQLException;

    void execDeferred(String query, Printer printer, Map<String, Object> parameters, long queryTimeout) throws VQLException;

    void execDeferred(String query, Printer printer, Map<String, Object> parameters, Properties prop) throws VQLException;

    /**
     * Runs the statements one after the other and returns what the printer made of their results.
     */
    Object exec(Properties properties, List<String> statements, Printer printer, Properties smartConnects) throws VQLException;

    void setParameter(String key, String value) throws Exception;

    void setParameters(Map<String, String> params) throws Exception;

    void removeParameter(String key) throws Exception;

    void removeParameters(List<String> keys) throws Exception;

    String getParameter(String key) throws Exception;

    Map<String, String> getParameter(List<String> keys) throws Exception;

    Map<String, String> getOptionalParameter(List<String> keys) throws Exception;

    ProgressInfo getProgressInfo() throws Exception;

    State getProgressInfoState() throws Exception;

    /**
     * Lists at most limit running requests of the database.
     */
    CompositeDataSupport[] getActiveRequestList(int limit, String databaseName) throws Exception;

    String cancelRequest(long queryId) throws Exception;

    /**
     * Clears the cancel flag left by a cancelled execution.
     */
    void resetExecution();

    void destroyClientConnection();
}
