/*
 * Implements a JDBC connection that hands data access to a DAO obtained from DAOFactory and
 * connected by getConnection, which must run after construction before isClosed reports the
 * connection as open. getConnection reads the dataSourceURL and boolean flags from the connection
 * properties, and other classes read them back through the getters at the end. Statements can be
 * recorded in a shared list through registerStatement, so that close can close them before it
 * closes the DAO. Transactions are driven by sending COMMIT, ROLLBACK and BEGIN through ordinary
 * statements under a shared lock, unless the autoCommit property turns those methods into no-ops.
 * Many optional JDBC features throw SQLException, do nothing, or return fixed values.
 */
package com.sollalia.vdb.jdbcdriver;

import com.sollalia.vdb.jdbcdriver.dao.DAO;
import com.sollalia.vdb.jdbcdriver.dao.DAOFactory;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * A connection to a Sollalia Virtual DataSource.
 * This class implements the <code>java.sql.Connection</code>
 * provided by the "java.sql" package.
 */
public class VDBJDBCConnection implements Connection {

    /** Defaults of the connection parameters, as the driver reports them in getPropertyInfo. */
    public static final String PARAM_AUTO_COMMIT_DEFAULT_VALUE = "true";
    public static final String PARAM_IDENTIFIERS_UPPERCASE_DEFAULT_VALUE = "false";
    public static final String PARAM_PUBLISH_CATALOGS_AS_SCHEMAS_DEFAULT_VALUE = "false";
    public static final String PARAM_PUBLISH_VIEWS_AS_TABLES_DEFAULT_VALUE = "false";
    public static final String PARAM_PARAM_ADJUST_SCALE_OF_DECIMAL_VALUES_DEFAULT_VALUE = "false";

    /**
     * Driver that opened this connection. It is set by getConnection and cleared first in close,
     * and together with dao it decides what isClosed reports.
     */
    private VDBJDBCDriver driver = null;
    private SQLWarning warning = null;
    /**
     * Auto-commit mode as seen by the transaction methods. It starts true and changes only in
     * setAutoCommit when transactions are not ignored, so a connection that ignores transactions
     * from the start keeps reporting true from getAutoCommit.
     */
    private boolean autoCommit = true;
    /**
     * When true, commit and rollback issue BEGIN right after finishing, so a new transaction is
     * open again. setAutoCommit clears it for the one commit it performs when auto-commit is
     * switched back on, then resets it to true.
     */
    private boolean restartTransaction = true;
    private boolean readOnly = false;
    /**
     * Defaults used by the create and prepare overloads that take no type, concurrency or
     * holdability. They are the only values those methods accept, and nothing in this class
     * changes them.
     */
    private int defaultType = ResultSet.TYPE_FORWARD_ONLY;
    private int defaultConcurrency = ResultSet.CONCUR_READ_ONLY;
    private int defaultHoldability = ResultSet.CLOSE_CURSORS_AT_COMMIT;
    /**
     * Stored by setTypeMap and returned as is by getTypeMap. It is null until set and again after
     * close.
     */
    private Map<String, Class<?>> typemap = null;
    /**
     * Reported by getTransactionIsolation. setTransactionIsolation ignores its argument, so this
     * stays at the serializable level.
     */
    private int isolationLevel = Connection.TRANSACTION_SERIALIZABLE;
    /**
     * Built once in the constructor and returned by getMetaData, both before getConnection and
     * after close.
     */
    private DatabaseMetaData dbmd = null;
    private DAO dao = null;
    private String url = null;
    /**
     * Statements recorded through registerStatement, guarded by synchronizing on the list itself.
     * close sets the field to null.
     */
    private List<Statement> openStatements = new ArrayList<Statement>();
    /**
     * Monitor handed out by getLock and held by commit, rollback and setAutoCommit. Java monitors
     * are reentrant, so setAutoCommit can call commit while already holding it.
     */
    private Object lock = new Object();
    /**
     * Flags parsed in getConnection from the connection properties; each stays false unless its
     * property is the text true in any letter case.
     */
    private boolean publishViewsAsTables = false;
    private boolean publishCatalogsAsSchemas = false;
    private boolean adjustScaleOfDecimalValues = false;
    /** Set by the autoCommit parameter: the transaction methods of this connection are then ignored. */
    private boolean ignoreTransactions = true;

    /**
     * Constructor.
     */
    public VDBJDBCConnection() {

        // The metadata object receives this connection before any DAO exists, so getMetaData works
        // from construction on.
        this.dbmd = new VDBJDBCDatabaseMetaData(this);
    }

    /**
     * Opens a connection to a Sollalia Virtual DataSource.
     *
     * @param user Sollalia user.
     * @param pass Sollalia user's password.
     * @param url sollalia JDBC URL.
     * @param urlParams optional parameters in URL
     * @param newDriver Sollalia JDBC driver.
     * @return Sollalia JDBC connection.
     * @throws SQLException if it was not possible to establish the connection.
     */
	@Deprecated
	public VDBJDBCConnection getConnection(String user, String pass, String url, Map<String, String> urlParams,
                                           VDBJDBCDriver newDriver) throws SQLException {

        this.driver = newDriver;
        this.dao = DAOFactory.getInstance();

        try {
            if (urlParams != null) {
                String publishViewsAsTablesParamValue = urlParams.get("publishViewsAsTables");
                if (publishViewsAsTablesParamValue != null) {
                    try {
                        publishViewsAsTables = Boolean.parseBoolean(publishViewsAsTablesParamValue);

                    } catch (Exception e) {
                        publishViewsAsTables = false;
                    }
                }
            } else {
                publishViewsAsTables = false;
            }
        } catch (Throwable t) {
            publishViewsAsTables = false;
        }

        try {
            final Properties properties = new Properties();
            // The URL parameters are copied first, so the user, password and dataSourceURL entries
            // set next override keys of the same name. Properties is a Hashtable, so a null key or
            // value in urlParams throws NullPointerException here, and the catch below turns it
            // into an SQLException.
            properties.putAll((urlParams != null) ? urlParams : Collections.<String, String> emptyMap());
            // A null user, password or URL is stored as an empty string, because Properties cannot
            // hold null values.
            properties.setProperty("user", user != null ? user : "");
            properties.setProperty("password", pass != null ? pass : "");
            properties.setProperty("dataSourceURL", url != null ? url : "");
            // Delegates to the Properties overload. That overload sets driver and dao again and
            // parses every flag, publishViewsAsTables included, from the merged properties.
            return getConnection(properties, newDriver);
        } catch (SQLException e) {
            throw e;
        } catch (Exception e) {
            // Only the message of a non-SQL exception is kept; the cause and stack trace are not
            // attached to the new SQLException.
            throw new SQLException(e.getMessage());
        }
    }

	/**
     * Opens a connection to a Sollalia Virtual DataSource.
     *
     * @param properties connection properties : at least username and password
     * @param newDriver Sollalia JDBC driver.
     * @return Sollalia JDBC connection.
     * @throws SQLException if it was not possible to establish the connection.
     */
    public VDBJDBCConnection getConnection(final Properties properties, VDBJDBCDriver newDriver) throws SQLException {

        this.driver = newDriver;
        this.dao = DAOFactory.getInstance();

        // With null properties only publishViewsAsTables is reset. url and the other flags keep
        // their current values, which are the field defaults on a fresh connection, and null is
        // still passed to dao.connect.
        if(properties!=null) {
            this.url = properties.getProperty("dataSourceURL");
            // Boolean.parseBoolean yields true only for true in any letter case. A missing key
            // gives null and so false, and a value such as yes also gives false.
            this.publishViewsAsTables = Boolean.parseBoolean(properties.getProperty("publishViewsAsTables"));
            // Keys missing from the properties fall back to the default constants at the top of
            // the class, which all parse to false here.
            this.publishCatalogsAsSchemas = Boolean.parseBoolean(properties.getProperty("publishCatalogsAsSchemas",
                    PARAM_PUBLISH_CATALOGS_AS_SCHEMAS_DEFAULT_VALUE));
            this.adjustScaleOfDecimalValues = Boolean.parseBoolean(properties.getProperty(
                    VDBJDBCDriver.PARAM_ADJUST_SCALE_OF_DECIMAL_VALUES, PARAM_PARAM_ADJUST_SCALE_OF_DECIMAL_VALUES_DEFAULT_VALUE));
            // The autoCommit property sets ignoreTransactions, not the autoCommit field. When it
            // is absent it defaults to true, so transaction calls are ignored. Only a value such
            // as false or False makes commit, rollback and setAutoCommit send SQL.
            this.ignoreTransactions = Boolean.parseBoolean(properties.getProperty("autoCommit", PARAM_AUTO_COMMIT_DEFAULT_VALUE));
        } else {
            this.publishViewsAsTables = false;
        }

        try {
            // The DAO is connected last, after every flag is set. The same object is returned, so
            // the call can be chained after the constructor.
            this.dao.connect(properties);
            return this;
        } catch (SQLException e) {
            throw e;
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }
    }

    /**
     * Package-private. The create and prepare methods of this class do not call it themselves, so
     * close only reaches statements that were registered here.
     */
    void registerStatement(final Statement stmt) {

        synchronized (this.openStatements) {
            this.openStatements.add(stmt);
        }
    }

    /**
     * List.remove drops the first entry equal to stmt. It does nothing if stmt was never
     * registered or was already removed.
     */
    void unregisterStatement(final Statement stmt) {

        synchronized (this.openStatements) {
            this.openStatements.remove(stmt);
        }
    }

    /**
     * Closes every registered statement and swallows SQLExceptions from single closes, so the
     * remaining statements still get closed. The list is not cleared here; close drops it
     * afterwards.
     */
    private void closeOpenStatements() {

        synchronized (this.openStatements) {

            // Looping over a copy keeps the iteration valid if closing a statement changes
            // openStatements, for instance through unregisterStatement on the same thread. That
            // call can take the list monitor again because it is reentrant.
            final List<Statement> copy = new ArrayList<Statement>(this.openStatements);
            for(final Statement stmt : copy){
                try {
                    stmt.close();
                } catch (SQLException e) {
                    // swallow Exception
                }
            }
        }
    }

    /**
     * Package-private access to the monitor used by commit, rollback and setAutoCommit.
     */
    Object getLock() {

        return this.lock;
    }

    @Override
    public Statement createStatement() throws SQLException {

        // Uses the field defaults, which pass every check of the two-argument overload.
        return createStatement(defaultType, defaultConcurrency);
    }

    @Override
    public Statement createStatement(final int type, final int concurrency) throws SQLException {

        // The checks run in two stages. A value that is no JDBC constant at all fails with an
        // Invalid message, while a real constant other than the supported one fails with
        // Unsupported. For example, TYPE_SCROLL_INSENSITIVE gives Unsupported ResultSet type.,
        // while 42 gives Invalid ResultSet type value.
        if (type != ResultSet.TYPE_FORWARD_ONLY && type != ResultSet.TYPE_SCROLL_INSENSITIVE
                && type != ResultSet.TYPE_SCROLL_SENSITIVE) {
            throw new SQLException("Invalid ResultSet type value.");
        }

        if (concurrency != ResultSet.CONCUR_READ_ONLY && concurrency != ResultSet.CONCUR_UPDATABLE) {
            throw new SQLException("Invalid ResultSet concurrency value.");
        }

        if (type != ResultSet.TYPE_FORWARD_ONLY) {
            throw new SQLException("Unsupported ResultSet type.");
        }

        if (concurrency != ResultSet.CONCUR_READ_ONLY) {
            throw new SQLException("Unsupported ResultSet concurrency.");
        }

        final VDBJDBCStatement statement = new VDBJDBCStatement(this);
        statement.setResultSetType(type);
        statement.setResultSetConcurrency(concurrency);
        // Holdability is not an argument here, so the connection default of closing cursors at
        // commit is applied.
        statement.setResultSetHoldability(this.defaultHoldability);

        return statement;
    }

    @Override
    public Statement createStatement(final int type, final int concurrency, final int holdability) throws SQLException {

        if (type != ResultSet.TYPE_FORWARD_ONLY && type != ResultSet.TYPE_SCROLL_INSENSITIVE
                && type != ResultSet.TYPE_SCROLL_SENSITIVE) {
            throw new SQLException("Invalid ResultSet type value.");
        }

        if (concurrency != ResultSet.CONCUR_READ_ONLY && concurrency != ResultSet.CONCUR_UPDATABLE) {
            throw new SQLException("Invalid ResultSet concurrency value.");
        }

        // Same two-stage checks as the two-argument overload, extended to holdability, where only
        // CLOSE_CURSORS_AT_COMMIT gets through.
        if (holdability != ResultSet.HOLD_CURSORS_OVER_COMMIT && holdability != ResultSet.CLOSE_CURSORS_AT_COMMIT) {
            throw new SQLException("Invalid ResultSet holdability value.");
        }

        if (type != ResultSet.TYPE_FORWARD_ONLY) {
            throw new SQLException("Unsupported ResultSet type.");
        }

        if (concurrency != ResultSet.CONCUR_READ_ONLY) {
            throw new SQLException("Unsupported ResultSet concurrency.");
        }

        if (holdability != ResultSet.CLOSE_CURSORS_AT_COMMIT) {
            throw new SQLException("Unsupported ResultSet holdability.");
        }

        final VDBJDBCStatement stmt = new VDBJDBCStatement(this);
        stmt.setResultSetType(type);
        stmt.setResultSetConcurrency(concurrency);
        stmt.setResultSetHoldability(holdability);

        return stmt;
    }

    @Override
    public PreparedStatement prepareStatement(final String sql) throws SQLException {

        return prepareStatement(sql, defaultType, defaultConcurrency);
    }

    @Override
    public PreparedStatement prepareStatement(final String sql, final int autoGeneratedKeys) throws SQLException {

        // The constant is only validated. The statement is built with the default type and
        // concurrency, and nothing records whether keys were requested.
        if (autoGeneratedKeys != Statement.RETURN_GENERATED_KEYS && autoGeneratedKeys != Statement.NO_GENERATED_KEYS) {
            throw new SQLException("Invalid autogenerated keys constant.");
        }

        return prepareStatement(sql, defaultType, defaultConcurrency);
    }

    @Override
    public PreparedStatement prepareStatement(final String sql, final int[] columnIndexes) throws SQLException {

        // The column indexes are not passed on; the statement is built exactly as by
        // prepareStatement(sql).
        return prepareStatement(sql, defaultType, defaultConcurrency);
    }

    @Override
    public PreparedStatement prepareStatement(final String sql, final int type, final int concurrency)
            throws SQLException {

        if (type != ResultSet.TYPE_FORWARD_ONLY && type != ResultSet.TYPE_SCROLL_INSENSITIVE
                && type != ResultSet.TYPE_SCROLL_SENSITIVE) {
            throw new SQLException("Invalid ResultSet type value.");
        }

        if (concurrency != ResultSet.CONCUR_READ_ONLY && concurrency != ResultSet.CONCUR_UPDATABLE) {
            throw new SQLException("Invalid ResultSet concurrency value.");
        }

        if (type != ResultSet.TYPE_FORWARD_ONLY) {
            throw new SQLException("Unsupported ResultSet type.");
        }

        if (concurrency != ResultSet.CONCUR_READ_ONLY) {
            throw new SQLException("Unsupported ResultSet concurrency.");
        }

        // The SQL text goes to the prepared statement's constructor without any check here, so a
        // null or empty string reaches that constructor unchanged.
        final VDBJDBCPreparedStatement statement = new VDBJDBCPreparedStatement(this, sql);
        statement.setResultSetType(type);
        statement.setResultSetConcurrency(concurrency);
        statement.setResultSetHoldability(this.defaultHoldability);

        return statement;
    }

    @Override
    public PreparedStatement prepareStatement(final String sql, final int type, final int concurrency,
                                              final int holdability) throws SQLException {

        if (type != ResultSet.TYPE_FORWARD_ONLY && type != ResultSet.TYPE_SCROLL_INSENSITIVE
                && type != ResultSet.TYPE_SCROLL_SENSITIVE) {
            throw new SQLException("Invalid ResultSet type value.");
        }

        if (concurrency != ResultSet.CONCUR_READ_ONLY && concurrency != ResultSet.CONCUR_UPDATABLE) {
            throw new SQLException("Invalid ResultSet concurrency value.");
        }

        if (holdability != ResultSet.HOLD_CURSORS_OVER_COMMIT && holdability != ResultSet.CLOSE_CURSORS_AT_COMMIT) {
            throw new SQLException("Invalid ResultSet holdability value.");
        }

        if (type != ResultSet.TYPE_FORWARD_ONLY) {
            throw new SQLException("Unsupported ResultSet type.");
        }

        if (concurrency != ResultSet.CONCUR_READ_ONLY) {
            throw new SQLException("Unsupported ResultSet concurrency.");
        }

        if (holdability != ResultSet.CLOSE_CURSORS_AT_COMMIT) {
            throw new SQLException("Unsupported ResultSet holdability.");
        }

        final VDBJDBCPreparedStatement statement = new VDBJDBCPreparedStatement(this, sql);
        statement.setResultSetType(type);
        statement.setResultSetConcurrency(concurrency);
        statement.setResultSetHoldability(holdability);

        return statement;
    }

    @Override
    public PreparedStatement prepareStatement(final String sql, final String[] columnNames) throws SQLException {

        // As in the column-index variant, columnNames is not passed on.
        return prepareStatement(sql, defaultType, defaultConcurrency);
    }

    @Override
    public CallableStatement prepareCall(final String sql) throws SQLException {

        return prepareCall(sql, defaultType, defaultConcurrency);
    }

    @Override
    public CallableStatement prepareCall(final String sql, final int type, final int concurrency) throws SQLException {

        if (type != ResultSet.TYPE_FORWARD_ONLY && type != ResultSet.TYPE_SCROLL_INSENSITIVE
                && type != ResultSet.TYPE_SCROLL_SENSITIVE) {
            throw new SQLException("Invalid ResultSet type value.");
        }

        if (concurrency != ResultSet.CONCUR_READ_ONLY && concurrency != ResultSet.CONCUR_UPDATABLE) {
            throw new SQLException("Invalid ResultSet concurrency value.");
        }

        if (type != ResultSet.TYPE_FORWARD_ONLY) {
            throw new SQLException("Unsupported ResultSet type.");
        }

        if (concurrency != ResultSet.CONCUR_READ_ONLY) {
            throw new SQLException("Unsupported ResultSet concurrency.");
        }

        // Callable statements get the same restrictions as plain and prepared ones, plus the
        // connection default holdability.
        final VDBJDBCCallableStatement statement = new VDBJDBCCallableStatement(this, sql);
        statement.setResultSetType(type);
        statement.setResultSetConcurrency(concurrency);
        statement.setResultSetHoldability(this.defaultHoldability);

        return statement;
    }

    @Override
    public CallableStatement prepareCall(final String sql, final int type, final int concurrency, final int holdability)
            throws SQLException {

        if (type != ResultSet.TYPE_FORWARD_ONLY && type != ResultSet.TYPE_SCROLL_INSENSITIVE
                && type != ResultSet.TYPE_SCROLL_SENSITIVE) {
            throw new SQLException("Invalid ResultSet type value.");
        }

        if (concurrency != ResultSet.CONCUR_READ_ONLY && concurrency != ResultSet.CONCUR_UPDATABLE) {
            throw new SQLException("Invalid ResultSet concurrency value.");
        }

        if (holdability != ResultSet.HOLD_CURSORS_OVER_COMMIT && holdability != ResultSet.CLOSE_CURSORS_AT_COMMIT) {
            throw new SQLException("Invalid ResultSet holdability value.");
        }

        if (type != ResultSet.TYPE_FORWARD_ONLY) {
            throw new SQLException("Unsupported ResultSet type.");
        }

        if (concurrency != ResultSet.CONCUR_READ_ONLY) {
            throw new SQLException("Unsupported ResultSet concurrency.");
        }

        if (holdability != ResultSet.CLOSE_CURSORS_AT_COMMIT) {
            throw new SQLException("Unsupported ResultSet holdability.");
        }

        final VDBJDBCCallableStatement statement = new VDBJDBCCallableStatement(this, sql);
        statement.setResultSetType(type);
        statement.setResultSetConcurrency(concurrency);
        statement.setResultSetHoldability(holdability);

        return statement;
    }

    /**
     * This feature is not yet supported.
     */
    @Override
    public void setTypeMap(final Map<String, Class<?>> map) throws SQLException {

        // A null map is rejected. A non-null map is stored by reference, as given, with no check
        // of its entries.
        if (map == null) {
            throw new SQLException("The given parameter can not be null");
        }
        this.typemap = map;
    }

    /**
     * This feature is not yet supported.
     */
    @Override
    public Map<String, Class<?>> getTypeMap() throws SQLException {

        return this.typemap;
    }

    @Override
    public void clearWarnings() throws SQLException {

        // Works on a closed connection, unlike getWarnings.
        this.warning = null;
    }

    @Override
    public SQLWarning getWarnings() throws SQLException {

        // A connection on which getConnection was never called already counts as closed, so this
        // throws then as well.
        if (isClosed()) {
            throw new SQLException("getWarnings method can not be called with the connection closed.");
        }

        return warning;
    }

    /**
     * This feature is not yet supported.
     */
    @Override
    public int getTransactionIsolation() throws SQLException {

        // Always the field's initial serializable level, since setTransactionIsolation stores
        // nothing.
        return isolationLevel;
    }

    /**
     * This feature is not yet supported.
     */
    @Override
    public void setTransactionIsolation(final int level) throws SQLException {

    }

    /**
     * Database name.
     */
    @Override
    public String getCatalog() throws SQLException {

        // The catalog name comes straight from the DAO; setCatalog does not change it.
        return dao.getDatabaseName();
    }

    /**
     * This feature is not yet supported.
     */
    @Override
    public void setCatalog(final String catalog) throws SQLException {

    }

    /**
     * This feature is not yet supported.
     */
    @Override
    public boolean isReadOnly() throws SQLException {

        return readOnly;
    }

    /**
     * This feature is not yet supported.
     */
    @Override
    public void setReadOnly(final boolean readOnlyFlag) throws SQLException {

        // Only recorded and reported back by isReadOnly; nothing else in this class reads it.
        this.readOnly = readOnlyFlag;
    }

    @Override
    public DatabaseMetaData getMetaData() throws SQLException {

        return dbmd;
    }

    @Override
    public boolean isClosed() throws SQLException {

        // The connection counts as open when driver or dao is non-null. A new object before
        // getConnection and an object after close both count as closed.
        return dao == null && driver == null;
    }

    @Override
    public void close() throws SQLException {

        if (isClosed()) {
            return;
        }

        // driver is cleared first, but isClosed keeps returning false until dao is also cleared
        // below, because it needs both to be null.
        this.driver = null;

        if (openStatements != null) {
            // Statements are closed while the DAO is still open. closeOpenStatements swallows
            // their SQLExceptions, so those cannot stop the DAO from being closed.
            closeOpenStatements();
        }

        if (dao != null) {
            // If dao.close throws, the fields below are not cleared. dao then stays set, and
            // isClosed keeps reporting false.
            dao.close();
        }

        // From here on isClosed is true, and the chunk, timeout and i18n methods throw because dao
        // is null.
        this.openStatements = null;
        this.dao = null;
        this.warning = null;
        this.typemap = null;
    }

    @Override
    public void commit() throws SQLException {

        synchronized (getLock()) {

            // With the autoCommit property left at true, commit returns silently and never reaches
            // the auto-commit check below.
            if (this.ignoreTransactions) {
                return;
            }
            // Only reached when transactions are honoured; in auto-commit mode the call is
            // rejected.
            if (autoCommit) {
                throw new SQLException("Auto-commit mode is enabled.");
            }

            Statement stmt = null;
            try {
                // COMMIT is sent as plain SQL through a fresh statement from createStatement, and
                // the finally block closes that statement.
                stmt = createStatement();
                stmt.execute("COMMIT");
            } catch (Exception e) {
                throw new SQLException("Unable to commit transaction: " + e.getMessage());
            } finally {
                if (stmt != null) {
                    stmt.close();
                }

                // The finally block runs even after COMMIT failed, so BEGIN is still sent, and if
                // BEGIN fails too its exception replaces the commit error. When restartTransaction
                // is false, as during setAutoCommit(true), no new transaction is opened.
                if (this.restartTransaction) {
                    try {
                        stmt = createStatement();
                        stmt.execute("BEGIN");
                    } catch (Exception e) {
                        throw new SQLException("Unable to start new transaction: " + e.getMessage());
                    } finally {
                        if (stmt != null) {
                            stmt.close();
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean getAutoCommit() throws SQLException {

        return autoCommit;
    }

    @Override
    public void setAutoCommit(final boolean autoCommit) throws SQLException {

        synchronized (getLock()) {

            // As in commit, the call does nothing when transactions are ignored, so the autoCommit
            // field keeps its value.
            if (this.ignoreTransactions) {
                return;
            }
            try {
                // Only a real change sends SQL. Going from true to false sends BEGIN, going from
                // false to true commits the open transaction, and setting the current value again
                // does nothing.
                if (!autoCommit && this.autoCommit) {
                    Statement stmt = null;
                    try {
                        stmt = createStatement();
                        stmt.execute("BEGIN");
                    } catch (Exception e) {
                        throw new SQLException("Unable to begin transaction: " + e.getMessage());
                    } finally {
                        if (stmt != null) {
                            stmt.close();
                        }
                    }
                } else if (!this.autoCommit && autoCommit) {
                    try {
                        // Cleared so that commit ends the transaction without opening a new one.
                        // this.autoCommit is still false at this point, because it is only
                        // assigned in the finally block, so commit does not reject the call as
                        // auto-commit mode.
                        this.restartTransaction = false;
                        // This nested call takes the same lock again, which Java allows for the
                        // thread that already owns it.
                        commit();
                    } catch (SQLException e) {
                        throw new SQLException("Error committing current transaction: " + e.getMessage());
                    }
                }
            } finally {
                // Runs even when BEGIN or COMMIT failed, so the mode switches anyway and
                // restartTransaction is back to true for later commit and rollback calls.
                this.autoCommit = autoCommit;
                this.restartTransaction = true;
            }
        }
    }

    @Override
    public String nativeSQL(final String sql) throws SQLException {

        // The SQL is returned unchanged; no escape translation is done.
        return sql;
    }

    @Override
    public int getHoldability() throws SQLException {

        // Always CLOSE_CURSORS_AT_COMMIT, since setHoldability stores nothing.
        return defaultHoldability;
    }

    /**
     * This feature is not yet supported.
     */
    @Override
    public void releaseSavepoint(final Savepoint savepoint) throws SQLException {

        throw new SQLException("This driver does not support savepoints.");
    }

    @Override
    public void rollback() throws SQLException {

        synchronized (getLock()) {

            if (this.ignoreTransactions) {
                return;
            }
            if (autoCommit) {
                throw new SQLException("Auto-commit mode is enabled.");
            }

            Statement stmt = null;
            try {
                stmt = createStatement();
                // Same shape as commit: BEGIN follows even a failed ROLLBACK, and if BEGIN fails
                // its error replaces the rollback error.
                stmt.execute("ROLLBACK");
            } catch (Exception e) {
                throw new SQLException("Unable to rollback transaction: " + e.getMessage());
            } finally {
                if (stmt != null) {
                    stmt.close();
                }

                if (this.restartTransaction) {
                    try {
                        stmt = createStatement();
                        stmt.execute("BEGIN");
                    } catch (Exception e) {
                        throw new SQLException("Unable to start new transaction: " + e.getMessage());
                    } finally {
                        if (stmt != null) {
                            stmt.close();
                        }
                    }
                }
            }
        }
    }

    /**
     * This feature is not yet supported.
     */
    @Override
    public void rollback(final Savepoint savepoint) throws SQLException {

        // The auto-commit check comes first, so in auto-commit mode the caller gets that message
        // instead of the savepoint one. Every call throws either way.
        if (autoCommit) {
            throw new SQLException("Auto-commit mode is enabled.");
        }

        throw new SQLException("This driver does not support savepoints.");
    }

    /**
     * Only closing cursors at commit is supported.
     */
    @Override
    public void setHoldability(final int holdability) throws SQLException {

        // Validates like the statement methods and accepts only CLOSE_CURSORS_AT_COMMIT. The
        // accepted value is not stored because it already equals defaultHoldability.
        if (holdability != ResultSet.HOLD_CURSORS_OVER_COMMIT && holdability != ResultSet.CLOSE_CURSORS_AT_COMMIT) {
            throw new SQLException("Invalid ResultSet holdability value.");
        }

        if (holdability != ResultSet.CLOSE_CURSORS_AT_COMMIT) {
            throw new SQLException("Unsupported ResultSet holdability.");
        }
    }

    /**
     * This feature is not yet supported.
     */
    @Override
    public Savepoint setSavepoint() throws SQLException {

        // Unlike setSavepoint(String), this throws the savepoint message whatever the auto-commit
        // mode.
        throw new SQLException("This driver does not support savepoints.");
    }

    /**
     * This feature is not yet supported.
     */
    @Override
    public Savepoint setSavepoint(final String name) throws SQLException {

        if (autoCommit) {
            throw new SQLException("Auto-commit mode is enabled.");
        }

        throw new SQLException("This driver does not support savepoints.");
    }

    /**
     * This feature is not yet supported.
     */
    @Override
    public Array createArrayOf(final String typeName, final Object[] elements) throws SQLException {

        throw new SQLException("This driver does not support arrays.");
    }

    /**
     * This feature is not yet supported.
     */
    @Override
    public Blob createBlob() throws SQLException {

        throw new SQLException("This driver does not support BLOBs.");
    }

    /**
     * This feature is not yet supported.
     */
    @Override
    public Clob createClob() throws SQLException {

        throw new SQLException("This driver does not support CLOBs.");
    }

    /**
     * This feature is not yet supported.
     */
    @Override
    public NClob createNClob() throws SQLException {

        throw new SQLException("This driver does not support NCLOBs.");
    }

    /**
     * This feature is not yet supported.
     */
    @Override
    public SQLXML createSQLXML() throws SQLException {

        throw new SQLException("This driver does not support SQLXMLs.");
    }

    /**
     * This feature is not yet supported.
     */
    @Override
    public Struct createStruct(final String typeName, final Object[] attributes) throws SQLException {

        throw new SQLException("This driver does not support structures.");
    }

    /**
     * This feature is not yet supported.
     */
    @Override
    public boolean isValid(final int timeout) throws SQLException {

        // Throws for every timeout, zero included, so it never returns true or false.
        throw new SQLException("This driver does not support checking connection validity.");
    }

    /**
     * This feature is not yet supported.
     */
    @Override
    public void setClientInfo(final String name, final String value) {

    }

    /**
     * This feature is not yet supported.
     */
    @Override
    public void setClientInfo(final Properties properties) {

    }

    /**
     * This feature is not yet supported.
     */
    @Override
    public String getClientInfo(final String name) throws SQLException {

        // Client info is never stored, so every name gives null.
        return null;
    }

    /**
     * This feature is not yet supported.
     */
    @Override
    public Properties getClientInfo() throws SQLException {

        // A new empty Properties on each call, so changes a caller makes to it are not kept.
        return new Properties();
    }

    /**
     * This feature is not yet supported.
     */
    @Override
    public void setSchema(final String schema) throws SQLException {

    }

    /**
     * This feature is not yet supported.
     */
    @Override
    public String getSchema() throws SQLException {

        return null;
    }

    /**
     * This feature is not yet supported.
     */
    @Override
    public void abort(final Executor executor) throws SQLException {

        throw new SQLException("This driver does not support aborting connections.");
    }

    /**
     * This feature is not yet supported.
     */
    @Override
    public void setNetworkTimeout(final Executor executor, final int milliseconds) throws SQLException {

        throw new SQLException("This driver does not support network timeouts.");
    }

    /**
     * This feature is not yet supported.
     */
    @Override
    public int getNetworkTimeout() throws SQLException {

        // Zero, which JDBC reads as no timeout. setNetworkTimeout always throws, so this value
        // never changes.
        return 0;
    }

    @Override
    public <T> T unwrap(final Class<T> iface) throws SQLException {

        // Only ever returns this connection itself, cast to the requested type. A null iface, or a
        // type this class does not implement, throws instead of returning null.
        if (iface != null && iface.isInstance(this)) {
            return iface.cast(this);
        }
        throw new SQLException("This connection is not a wrapper for the given interface.");
    }

    @Override
    public boolean isWrapperFor(final Class<?> iface) throws SQLException {

        // True exactly when unwrap would succeed for the same argument.
        return iface != null && iface.isInstance(this);
    }

    protected VDBJDBCDriver getDriver() {

        // Null before getConnection and after close.
        return this.driver;
    }

    protected DAO getDAO() {

        // Null before getConnection and after close; the chunk and timeout methods below test it
        // to detect a closed connection.
        return this.dao;
    }

    protected String getURL() {

        // Value of the dataSourceURL property, or null if it was absent or getConnection got null
        // properties. The deprecated overload stores an empty string for a null URL.
        return this.url;
    }

    protected boolean isPublishViewsAsTables() {

        return publishViewsAsTables;
    }

    protected boolean isPublishCatalogsAsSchemas() {

        return publishCatalogsAsSchemas;
    }

    boolean isAdjustScaleOfDecimalValues() {

        // Package-private, unlike the protected getters above. It is false unless the driver's
        // PARAM_ADJUST_SCALE_OF_DECIMAL_VALUES property was true.
        return adjustScaleOfDecimalValues;
    }

    /**
     * Obtains the length of each chunk that is received while streaming results.
     *
     * @return the size of each chunk.
     * @throws SQLException if the connection is closed.
     * @see #setChunkSize(long)
     */
    public long getChunkSize() throws SQLException {

        // The chunk and timeout values are kept in the DAO, not in this class. A null dao, before
        // getConnection or after close, is reported as a closed connection.
        if (this.dao != null) {
            return this.dao.getChunkSize();
        }
        throw new SQLException("getChunkSize: connection closed.");
    }

    /**
     * Obtains the number of milliseconds that the client is willing to wait for a chunk.
     *
     * @return the number of milliseconds to wait.
     * @throws SQLException if the connection is closed.
     * @see #setChunkTimeout(long)
     */
    public long getChunkTimeout() throws SQLException {

        if (this.dao != null) {
            return this.dao.getChunkTimeout();
        }
        throw new SQLException("getChunkTimeout: connection closed.");
    }

    /**
     * Obtains the number of milliseconds that the client is willing to wait for every query.
     *
     * @return the query timeout.
     * @throws SQLException if the connection is closed.
     * @see #setQueryTimeout(long)
     */
    public long getQueryTimeout() throws SQLException {

        if (this.dao != null) {
            return this.dao.getQueryTimeout();
        }
        throw new SQLException("getQueryTimeout: connection closed.");
    }

    /**
     * Defines the length of each chunk that is received while streaming results.
     *
     * @param chunkSize the length of each chunk to be fetched.
     * @throws SQLException if the connection is closed.
     * @see #getChunkSize()
     */
    public void setChunkSize(final long chunkSize) throws SQLException {

        // The value goes to the DAO without checks here, so zero or negative sizes are passed on
        // as given.
        if (this.dao != null) {
            this.dao.setChunkSize(chunkSize);
        } else {
            throw new SQLException("setChunkSize: connection closed.");
        }
    }

    /**
     * Defines the number of milliseconds that the client is willing to wait for a chunk.
     *
     * @param chunkTimeout the length of timeout for waiting for a chunk, expressed in milliseconds.
     * @throws SQLException if the connection is closed.
     * @see #getChunkTimeout()
     */
    public void setChunkTimeout(final long chunkTimeout) throws SQLException {

        if (this.dao != null) {
            this.dao.setChunkTimeout(chunkTimeout);
        } else {
            throw new SQLException("setChunkTimeout: connection closed.");
        }
    }

    /**
     * Defines the number of milliseconds that the client is willing to wait for every query.
     *
     * @param queryTimeout - the query timeout.
     * @throws SQLException if the connection is closed.
     * @see #getQueryTimeout()
     */
    public void setQueryTimeout(final long queryTimeout) throws SQLException {

        if (this.dao != null) {
            // As with the chunk setters, no range check is made here; the DAO receives the
            // milliseconds as given.
            this.dao.setQueryTimeout(queryTimeout);
        } else {
            throw new SQLException("setQueryTimeout: connection closed.");
        }
    }

    /**
     * Defines the message i18n.
     *
     * @param i18n - message i18n for query
     * @throws SQLException if the connection is closed.
     */
    public void setI18n(final String i18n) throws SQLException {

        // Passed to the DAO as given, null included; like the other setters it fails once the
        // connection is closed.
        if (this.dao != null) {
            this.dao.setI18n(i18n);
        } else {
            throw new SQLException("setI18n: connection closed.");
        }
    }
}
