package com.sollalia.vdb.vdbinterface.common;

import com.sollalia.vdb.vdbinterface.client.VDBProxy;
import com.sollalia.vdb.vdbinterface.common.clientResult.PartialResult;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.management.openmbean.CompositeDataSupport;

/**
 * Remote session handle returned by IVDBManager.open; any call can also fail with RemoteException
 * when the connection is lost.
 */
public interface IQueryExecutor extends java.rmi.Remote {
    void cancelExecution() throws java.rmi.RemoteException;
    /**
     * The result is an abstract PartialResult; handle it through accept with a
     * PartialResultVisitor rather than by casting.
     */
    PartialResult getNextResult() throws java.rmi.RemoteException;
    PartialResult getNextResult(long timeout, long rows, long page) throws java.rmi.RemoteException;
    PartialResult tryGetNextResult() throws java.rmi.RemoteException;
    void executeStatement(byte[] statement) throws java.rmi.RemoteException;
    void executeStatement(boolean optimize, byte[] statement) throws java.rmi.RemoteException;
    /**
     * @param parsedParameters  a map of SQL parameters. The keys are strings parameter names 
     *                          and the values may be of any of the types supported by the VDB.
     */
    void executeStatement(boolean optimize, byte[] statement, Map<String, Object> parsedParameters) throws java.rmi.RemoteException;
    void executeStatement(boolean optimize, long queryID, byte[] statement) throws java.rmi.RemoteException;
    void executeStatement(boolean optimize, long queryID, byte[] statement, Map<String, Object> parsedParameters) throws java.rmi.RemoteException;
    void executeStatement(String statement) throws java.rmi.RemoteException;
    void executeStatements(List<String> statements) throws java.rmi.RemoteException;
    void executeStatements(List<String> statements, Properties properties) throws java.rmi.RemoteException;

    /**
     * Starts a statement whose results are then read with getNextResult. A timeout of 0 means no
     * limit; the properties, when given, travel with the statement to the server.
     */
    void executeStatement(long timeout, byte[] statement, Map<String, Object> parsedParameters) throws java.rmi.RemoteException;
    void executeStatement(long timeout, byte[] statement, Map<String, Object> parsedParameters, Properties properties) throws java.rmi.RemoteException;
    /**
     * @param parameters one array of parameter values per execution of the statement
     */
    void executeBatchStatement(long timeout, byte[] statement, List<Object[]> parameters, Map<String, Object> parsedParameters) throws java.rmi.RemoteException;

    /**
     * Starts a statement and returns its first result, as getNextResult(queryTimeout,
     * chunkTimeout, chunkSize) would, saving one call.
     */
    PartialResult executeStatement(byte[] statement, Map<String, Object> parsedParameters, long queryTimeout, long chunkTimeout, long chunkSize) throws java.rmi.RemoteException;
    PartialResult executeStatement(byte[] statement, Map<String, Object> parsedParameters, long queryTimeout, long chunkTimeout, long chunkSize, Properties properties) throws java.rmi.RemoteException;
    PartialResult executeBatchStatement(byte[] statement, List<Object[]> parameters, Map<String, Object> parsedParameters, long queryTimeout, long chunkTimeout, long chunkSize) throws java.rmi.RemoteException;

    /**
     * Tells the server that the client has read the results of the current request.
     */
    void notifyEndRequest() throws java.rmi.RemoteException;

    void createSession(String url, String user, String password, String context, String catalog, String schema, String authenticationTag) throws java.rmi.RemoteException;
    void impersonateUser(String url, String user, String context, String catalog, String schema, String password, String connectedUser, String authenticationTag) throws java.rmi.RemoteException;
    void closeSession() throws java.rmi.RemoteException;
    Map<String, String> getConfigurationParametersByPrefix(String prefix) throws java.rmi.RemoteException;
    CompositeDataSupport[] getActiveRequestList(int limit, String databaseName) throws java.rmi.RemoteException;
    String cancelRequest(long queryId) throws java.rmi.RemoteException;
    void removeParameter(String parameter) throws java.rmi.RemoteException;
    void removeParameters(List<String> parameters) throws java.rmi.RemoteException;
    void setParameter(String parameter, String value) throws java.rmi.RemoteException;
    void setParameters(Map<String, String>values) throws java.rmi.RemoteException;
    void setConfiguration(Map<String, String> configuration) throws java.rmi.RemoteException;
    Map<String, String> getConfiguration() throws java.rmi.RemoteException;
    String getParameter(String parameter) throws java.rmi.RemoteException;
    Map<String, String> getParameter(List<String> parameters) throws java.rmi.RemoteException;
    Map<String, String> getOptionalParameter(List<String> parameters) throws java.rmi.RemoteException;
    void ping() throws java.rmi.RemoteException;
    void destroy() throws java.rmi.RemoteException;
    
    /**
     * @deprecated Use {@link #getProgressInfo() getProgressInfo} instead.
     */
    @Deprecated
    VDBProxy.State getCurrentState() throws java.rmi.RemoteException;

    /**
     * Use this instead of the deprecated getCurrentState: the returned ProgressInfo carries the
     * same State plus phase and task counters.
     */
    ProgressInfo getProgressInfo() throws java.rmi.RemoteException;
}
