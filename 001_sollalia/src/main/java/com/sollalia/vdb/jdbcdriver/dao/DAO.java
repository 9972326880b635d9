package com.sollalia.vdb.jdbcdriver.dao;

import com.sollalia.vdb.jdbcdriver.VDBJDBCStatement;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Specification of the data access classes. Intended to contain some basic operations to access the
 * different data sources available.
 */
public interface DAO {

  /**
   * Provides basic connection to the data source specified.
   * 
   * @param vdbJDBCConnectionProperties
   * @throws java.sql.SQLException
   */
  public void connect(Properties vdbJDBCConnectionProperties) throws SQLException;

  /**
   * Executes SQL queries and provides output results.
   * 
   * @param sql
   * @param stmt
   * @param maxRows
   * @return
   * @throws java.sql.SQLException
   */
  public Object execute(String sql, VDBJDBCStatement stmt, long maxRows) throws SQLException;
  
  /**
   * Sends a EXPLAIN, or DESC select to the platform and obtains a description of the schema
   * of the results.
   */
  public Field[] executeDescSelect(VDBJDBCStatement stmt, String sql) throws SQLException;

  /**
   * No contract is documented here; check the implementation named by the DAOFactory.daoInstance
   * parameter before relying on any effect.
   */
  public void resetExecution();

  /**
   * Closes all connections related to the current data source connection.
   * 
   * @throws java.sql.SQLException
   */
  public void close() throws SQLException;

  /**
   * Cancels the ongoing query execution.
   * 
   * @throws java.sql.SQLException
   */
  public void cancel() throws SQLException;

  /**
   * Executes the {@code sql} query in deferred style and returns a {@code ResultSet} with the query results.
   * 
   * @param sql
   *            query to execute
   * @param stmt
   *            statement to execute the {@code sql} query
   * @param clientTimeout
   *            maximum query duration
   * @return a {@code ResultSet} with the query results.
   * @throws SQLException
   */
  public ResultSet executeDeferred(String sql, VDBJDBCStatement stmt, long clientTimeout) throws SQLException;

  /**
   * Executes the {@code sql} query in deferred style and returns a {@code ResultSet} with the query results.
   * 
   * @param sql
   *          query to execute
   * @param stmt
   *          statement to execute the {@code sql} query
   * @param clientTimeout
   *          maximum query duration
   * @param chunkSize
   *          chunk size for iterative fetch
   * @return a {@code ResultSet} with the query results.
   * @throws SQLException
   */
  public ResultSet executeDeferred(String sql, VDBJDBCStatement stmt, long clientTimeout, long chunkSize) throws SQLException;

  /**
   * Sends a DESC queryPlan to the platform and obtains a description of the query plan.
   */
  public ResultSet executeDescQueryPlan(VDBJDBCStatement stmt, String sql, long clientTimeout) throws SQLException;

  /**
   * 
   * @return the name of the authenticated user
   */
  public String getUserName();

  /**
   * 
   * @return the name of the current database
   */
  public String getDatabaseName();

  /**
   * 
   * @return The Sollalia update name will be returned (string)
   * @throws SQLException
   */
  public String getServerUpdateName() throws SQLException;

  /**
   * 
   * @return Chunk size for deferred (iterative) calls to the server
   */
  public long getChunkSize();

  /**
   * Chunk Timeout. If the chunk strategy is used, this timeout controls the time to wait to get chunks
   * 
   * @return timeout
   */
  public long getChunkTimeout();

  /**
   * 
   * @return query timeout
   */
  public long getQueryTimeout();

  /**
   * 
   * @return the i18n configuration of the Sollalia Virtual DataPort
   */
  public MapVO getI18n();

  /**
   * 
   * @return the maximum number of characters that supports identifiers on the Sollalia Virtual DataPort
   */
  int getIdentifiersMaxLength();
  /**
   * Set Chunk size for deferred (iterative) calls to the server
   */
  public void setChunkSize(long chunkSize);

  /**
   * Set Chunk Timeout. If the chunk strategy is used, this timeout controls the time to wait to get chunks
   * 
   * @param timeout
   *            chunk timeout
   */
  public void setChunkTimeout(long timeout);

  /**
   * Set query Timeout
   */
  public void setQueryTimeout(long timeout);

  /**
   * Set i18n of the Sollalia Virtual DataPort
   * 
   * @param teiidI18n
   *            the i18n to use
   */
  public void setI18n(String teiidI18n);
  
  /**
   * Check the connection status
   * 
   * @throws VQLException
   */
  public void ping() throws VQLException;

  /**
   * Set the auto commit mode for this connection. When enabled each statement is
   * committed immediately. When disabled changes must be committed explicitly
   * through the use of the commit and rollback methods
   *
   * @param autoCommit if true enable, otherwise disable
   * @throws SQLException
   */
  void setAutoCommit(final boolean autoCommit) throws SQLException;

  /**
   * Reports the mode chosen through setAutoCommit; true means each statement is committed as soon
   * as it runs.
   */
  boolean isAutoCommit();

  /**
   * Per setAutoCommit, an explicit commit is needed only while auto commit is disabled.
   */
  void commit() throws SQLException;

  /**
   * Like commit, this only matters while auto commit is disabled, when changes are not yet
   * committed.
   */
  void rollback() throws SQLException;
}
