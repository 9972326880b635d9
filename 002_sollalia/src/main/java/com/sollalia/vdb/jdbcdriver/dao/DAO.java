package com.sollalia.vdb.jdbcdriver.dao;

import com.sollalia.vdb.jdbcdriver.VDBJDBCStatement;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.Properties;

/**
 * Operations the JDBC driver classes use to talk to the server. execute returns a plain Object, so
 * callers must check its runtime type. executeDescSelect and executeDescQueryPlan take (statement,
 * sql), while execute and executeDeferred take (sql, statement). Keep the order straight at call
 * sites. Chunk size and chunk timeout govern how results are preloaded. The three-argument
 * executeDeferred sets the query timeout for that single query.
 */
public interface DAO {

    /**
     * Connects to the server
     *
     * @param url
     *            Server url
     */
    @Deprecated
    void connect(String url, String userName, String password, Map<String, String> sessionProperties)
            throws SQLException;

    /**
     * Connects to the server using the given connection properties
     */
    void connect(Properties properties) throws SQLException;

    /**
     * Executes the queries
     */
    Object execute(String sql, VDBJDBCStatement statement) throws SQLException;

    /**
     * Execute a describe select query
     *
     * @return the description
     */
    Field[] executeDescSelect(VDBJDBCStatement statement, String sql) throws SQLException;

    /**
     * Closes the connection
     */
    void close() throws SQLException;

    /**
     * Cancels a query execution
     */
    void cancel() throws SQLException;

    /**
     * Executes a deferred SQL query.
     */
    ResultSet executeDeferred(String sql, VDBJDBCStatement statement) throws SQLException;

    /**
     * Executes a deferred SQL query, establishing the queryTimeout.
     */
    ResultSet executeDeferred(String sql, VDBJDBCStatement statement, long queryTimeout) throws SQLException;

    /**
     * Executes a DESC QUERY PLAN sql
     */
    public ResultSet executeDescQueryPlan(VDBJDBCStatement statement, String sql) throws SQLException;

    /**
     * Gets the username for the current connection
     *
     * @return the username
     */
    String getUserName();

    /**
     * Gets the database name
     */
    String getDatabaseName();

    /**
     * Gets the actual result chunk preload size
     */
    long getChunkSize();

    /**
     * Gets the actual result chunk preload timeout
     */
    long getChunkTimeout();

    /**
     * Gets the query timeout
     */
    long getQueryTimeout();

    /**
     * Gets the internationalization
     */
    MapVO getI18n();

    /**
     * Sets the chunk size to preload
     */
    void setChunkSize(long chunkSize);

    /**
     * Sets the chunk timeout
     */
    void setChunkTimeout(long chunkTimeout);

    /**
     * Sets the query timeout
     */
    void setQueryTimeout(long queryTimeout);

    /**
     * Sets the internationalization
     */
    void setI18n(String i18n);
}
