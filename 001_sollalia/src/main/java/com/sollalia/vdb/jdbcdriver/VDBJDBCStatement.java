/*
 * Implements JDBC Statement on top of the connection's data-access object. Each SQL string is
 * trimmed and, with comments stripped, classified as deferred, query-plan description or generic,
 * and then sent on. Only one outcome is kept per call: a result set or an update count. The
 * execute methods synchronize on the connection's lock object, so statements sharing that lock run
 * one at a time. The generated-key overloads rewrite INSERT or UPDATE text with a RETURNING clause
 * and then call the plain execute or executeUpdate. setMaxRows turns the row limit into a
 * context-filter entry that callers read through getContextFilter.
 */
package com.sollalia.vdb.jdbcdriver;

import com.sollalia.shaded.org.apache.commons.lang3.ArrayUtils;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.jdbcdriver.conversion.filter.ContextFilter;
import com.sollalia.vdb.jdbcdriver.conversion.filter.ContextFilterPair;
import com.sollalia.vdb.jdbcdriver.dao.DAO;
import com.sollalia.vdb.vdbinterface.client.shell.command.CommandsUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;

import java.sql.BatchUpdateException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * This class defines a statement executed on VDP.
 * 
 */
public class VDBJDBCStatement implements Statement
{
    private static final SollaliaLog _log = SollaliaLogger.getSollaliaLogger(VDBJDBCStatement.class);

    /**
     * Stays null when the constructor is given no connection, and is set back to null by close;
     * isClosed treats a null here as part of being closed.
     */
    protected VDBJDBCConnection con;

    /**
     * Taken from the connection in the constructor, so it is null whenever con is null; every
     * execute path dereferences it without a check.
     */
    protected DAO dao = null;

    /**
     * These three values never change: the matching setters only validate their argument and throw
     * for anything other than these values.
     */
    private int resultsettype = ResultSet.TYPE_FORWARD_ONLY;

    private int resultsetconcurrency = ResultSet.CONCUR_READ_ONLY;

    private int resultsetholdability = ResultSet.CLOSE_CURSORS_AT_COMMIT;

    /**
     * Query timeout in seconds; each execute multiplies it by 1000 before handing it to the dao,
     * so 30 becomes 30000.
     */
    protected int timeout = 0;

    private int maxrows = 0;

    private SQLWarning warnings = null;

    /**
     * A non-null value means the current result is a row set, and getUpdateCount then reports -1
     * even if a count is also stored.
     */
    protected ResultSet result = null;

    /**
     * Boxed so that null can mean "no count available"; getUpdateCount hands the value out once
     * and then clears it.
     */
    private Integer updateCount;

    /**
     * Held as a long and seeded from the dao's chunk size; getFetchSize clamps it to the int
     * range.
     */
    private long fetchSize = 0;

    /**
     * Created on the first addBatch and kept, unshared, between batches; it is emptied only after
     * a batch in which every command succeeded.
     */
    private List<String> batchCommands = null;

    private boolean closeOnCompletion = false;

    /**
     * DOTALL lets the trailing .* run across line breaks, so a multi-line query after "desc
     * queryplan" still matches; at least one whitespace character must follow the keyword.
     */
    private static Pattern descQueryPlanPattern = Pattern.compile("(?i)(?m)\\s*desc\\s+queryplan\\s+.*", Pattern.DOTALL);

    /**
     * Without DOTALL only the \s+ parts can cross a line break; the .* sections must each stay on
     * one line for matches() to succeed.
     */
    private static Pattern selectIntoPattern =
        Pattern.compile("(?i)(?m)\\s*select\\s+.*\\s+into\\s+(\\w+|\\\".*\\\")\\s+from\\s+.*");

    /**
     * Case-sensitive, and in this class it is applied only to upper-cased SQL. It needs a space
     * before CONTEXT and one or more quoted word pairs, e.g. "INSERT INTO T VALUES (1)
     * CONTEXT('A'='B')".
     */
    protected static Pattern contextPattern = Pattern.compile("(?m).* CONTEXT\\s*\\("
        + "(\\s*\\'\\w+'\\s*\\=\\s*\\'\\w+'\\s*)"
        + "(\\s*,\\s*\\'\\w+'\\s*\\=\\s*\\'\\w+'\\s*)*"
        + "\\).*");

    /**
     * Matched against upper-cased SQL. It covers INSERT INTO with a plain or quoted table name, an
     * optional OPTIONS(...) block and an optional parenthesis before SELECT. For example, "INSERT
     * INTO T SELECT * FROM U" matches, so no RETURNING clause is added to it.
     */
    private static Pattern insertIntoSelectPattern =
        Pattern.compile("(?i)(?m)INSERT\\s+INTO\\s+(([^\"\\s]+)|(\"[^\"\\s]+\"))\\s+(OPTIONS\\s*\\([^)]+\\)\\s*)?\\(?SELECT\\s+.*");

    /**
     * Created the first time setMaxRows gets a positive value and dropped by close.
     */
    private ContextFilter contextFilter = null;

    /** whether escape processing is enabled */
    boolean escapeProcessing = true;

    /**
     * Set at the very start of close and never reset, so isClosing stays true afterwards.
     */
    boolean isClosing = false;
    
    public VDBJDBCStatement(final VDBJDBCConnection con)
    {
        this(con,false);
        
    }

    /**
     * With a null connection nothing is registered and con and dao stay null, so isClosed reports
     * true at once. Registration happens before the dao is fetched from the connection.
     */
    public VDBJDBCStatement(final VDBJDBCConnection con, boolean closeOnCompletion)
    {
        this.closeOnCompletion = closeOnCompletion;
        if (con != null)
        {
            this.con = con;
            this.con.registerStatement(this);
            this.dao = con.getDAO();
            this.dao.resetExecution();
            // The chunk size is narrowed to int before it is widened back into the long field.
            this.fetchSize = (int) this.dao.getChunkSize();
        }
    }

    @Override
    public VDBJDBCConnection getConnection()
    {
        return this.con;
    }

    /**
     * Returns true only when a result set is kept; in every other case the count, or an exception,
     * is the outcome.
     */
    @Override
    public boolean execute(final String sql)
        throws SQLException
    {
        synchronized (this.con.getLock())
        {
            _log.debug("execute(String)");

            // always reset the result and the update count
            this.result = null;
            this.updateCount = null;

            final String sqlTrimm = sql.trim();
            // The comment-free text is used only to choose the branch; the dao always receives the
            // trimmed text with its comments intact.
            final String cleanedSql = VDBJDBCStatement.cleanSql(sqlTrimm);

            // The deferred check comes first, so a plain SELECT goes to executeDeferred even if
            // the generic path could also run it.
            if (VDBJDBCStatement.isDeferred(cleanedSql))
            {
                this.result = this.dao.executeDeferred(sqlTrimm, this, this.timeout * 1000);
            }
            else if (VDBJDBCStatement.isDescQueryPlan(cleanedSql))
            {
                this.result = this.dao.executeDescQueryPlan(this, sqlTrimm, this.timeout * 1000);
            }
            else
            {
                final Object o = this.dao.execute(sqlTrimm, this, this.timeout * 1000);
                if (o instanceof ResultSet)
                {
                    this.result = (ResultSet) o;
                }
                else
                {
                    // The DAO may return the exception instead of throwing it
                    if (o instanceof SQLException)
                    {
                        throw (SQLException) o;
                    }
                    else
                    {
                        // Any return that is neither a ResultSet nor an SQLException is cast to
                        // Long as an update count.
                        final long longValue = ((Long) o).longValue();
                        // Counts too big for an int are capped; e.g. 3000000000 is stored as
                        // 2147483647.
                        if (longValue < Integer.MAX_VALUE)
                        {
                            this.updateCount = (int) longValue;
                        }
                        else
                        {
                            this.updateCount = Integer.MAX_VALUE;
                        }
                    }

                }
            }

            return (this.result != null);
        }
    }

    @Override
    public boolean execute(final String sql, final int[] columnIndexes)
        throws SQLException
    {
        return execute(queryWithReturningClause(sql, columnIndexes));
    }

    @Override
    public boolean execute(final String sql, final String[] columnNames)
        throws SQLException
    {
        return execute(queryWithReturningClause(sql, columnNames));
    }

    /**
     * Only RETURN_GENERATED_KEYS changes the SQL; every other value, valid or not, runs the
     * statement unchanged.
     */
    @Override
    public boolean execute(final String sql, final int autoGeneratedKeys)
        throws SQLException
    {
        if (autoGeneratedKeys == RETURN_GENERATED_KEYS)
        {
            return execute(queryWithReturningAllKeys(sql));
        }
        return execute(sql);
    }

    /**
     * Uses the same three-way routing as execute. Any generic-path return that is not a ResultSet,
     * including a count or a returned SQLException, ends in the "does not return a single
     * ResultSet" exception.
     */
    @Override
    public ResultSet executeQuery(final String sql)
        throws SQLException
    {
        synchronized (this.con.getLock())
        {
            final String sqlTrimm = sql.trim();
            // always reset the result and the update count
            this.result = null;
            this.updateCount = null;

            final String cleanedSql = VDBJDBCStatement.cleanSql(sqlTrimm);

            if (VDBJDBCStatement.isDeferred(cleanedSql))
            {
                this.result = this.dao.executeDeferred(sqlTrimm, this, this.timeout * 1000);
            }
            else if (VDBJDBCStatement.isDescQueryPlan(cleanedSql))
            {
                this.result = this.dao.executeDescQueryPlan(this, sqlTrimm, this.timeout * 1000);
            }
            else
            {
                final Object o = this.dao.execute(sqlTrimm, this, this.timeout * 1000);
                if (o instanceof ResultSet)
                {
                    this.result = (ResultSet) o;
                }
            }

            if (this.result == null)
            {
                throw new SQLException("This SQL statement does not return a single ResultSet");
            }

            return this.result;
        }
    }

    /**
     * Skips the deferred and query-plan routing; every statement goes straight to the dao's
     * generic execute.
     */
    @Override
    public int executeUpdate(final String sql)
        throws SQLException
    {
        synchronized (this.con.getLock())
        {
            // always reset the result and the update count
            this.result = null;
            this.updateCount = null;

            final String sqlTrimm = sql.trim();
            final Object o = this.dao.execute(sqlTrimm, this, this.timeout * 1000);
            if (o instanceof Long)
            {
                final long longValue = ((Long) o).longValue();
                if (longValue < Integer.MAX_VALUE)
                {
                    this.updateCount = (int) longValue;
                }
                else
                {
                    this.updateCount = Integer.MAX_VALUE;
                }
            }
            else if (o instanceof SQLException)
            {
                throw (SQLException) o;
            }
            else if (!(o instanceof ResultSet))
            {
                // No update count was returned
                this.updateCount = 0;
            }

            // Still null only when the dao returned a ResultSet, which is rejected as not being an
            // update.
            if (this.updateCount == null)
            {
                throw new SQLException("This SQL statement produces a ResultSet object");
            }

            return this.updateCount.intValue();
        }
    }

    /**
     * An unknown flag is logged and then handled as NO_GENERATED_KEYS instead of throwing.
     */
    @Override
    public int executeUpdate(final String sql, final int autoGeneratedKeys)
        throws SQLException
    {
        int updateCount;
        switch (autoGeneratedKeys)
        {
            case RETURN_GENERATED_KEYS:
                updateCount = executeUpdate(queryWithReturningAllKeys(sql));
                break;

            case NO_GENERATED_KEYS:
                updateCount = executeUpdate(sql);
                break;

            default:
                _log.error("Invalid autoGeneratedKeys value. Only Statement.NO_GENERATED_KEYS or "
                    + "Statement.RETURN_GENERATED_KEYS supported");
                updateCount = executeUpdate(sql);
        }

        return updateCount;
    }

    @Override
    public int executeUpdate(final String sql, final int[] columnIndexes)
        throws SQLException
    {
        return executeUpdate(queryWithReturningClause(sql, columnIndexes));
    }

    @Override
    public int executeUpdate(final String sql, final String[] columnNames)
        throws SQLException
    {
        return executeUpdate(queryWithReturningClause(sql, columnNames));
    }

    /**
     * Passes null for the column indexes, so the private overload can fall through to the names
     * branch.
     */
    protected static String queryWithReturningClause(final String sql, final String... columnNames)
    {
        return queryWithReturningClause(sql, false, null, columnNames);
    }

    protected static String queryWithReturningAllKeys(final String sql)
    {
        return queryWithReturningClause(sql, true, null, new String[] {});
    }

    /**
     * Varargs leave columnNames as an empty array here, so only the indexes can produce a clause.
     */
    protected static String queryWithReturningClause(final String sql, final int... columnIndexes)
    {
        return queryWithReturningClause(sql, false, columnIndexes);
    }

    /**
     * Rewrites only when keys are requested, the comment-free upper-cased text starts with INSERT
     * or UPDATE, and it is not an INSERT ... SELECT. Otherwise the caller's original string comes
     * back untouched. A rewritten query is built from the comment-free text. Column indexes win
     * over names when both are given.
     */
    private static String queryWithReturningClause(final String sql, final boolean returnAllKeys,
        final int[] columnIndexes, final String... columnNames)
    {
        final String sqlTrimmed = VDBJDBCStatement.cleanSql(sql);
        final String sqlUpperCase = sqlTrimmed.toUpperCase();

        final boolean insertIntoSelectStatement = VDBJDBCStatement.insertIntoSelectPattern.matcher(sqlUpperCase)
            .matches();
        if ((returnAllKeys || ArrayUtils.isNotEmpty(columnIndexes) || ArrayUtils.isNotEmpty(columnNames))
            && StringUtils.startsWithAny(sqlUpperCase, new String[] { "INSERT", "UPDATE" })
            && !insertIntoSelectStatement)
        {
            // First occurrence of TRACE anywhere in the upper-cased text, including inside
            // identifiers or literals.
            final int traceIndex = sqlUpperCase.indexOf("TRACE");
            // The CONTEXT position is used only when the whole query matches contextPattern;
            // lastIndexOf picks the final CONTEXT keyword.
            final int contextIndex = VDBJDBCStatement.contextPattern.matcher(sqlUpperCase).matches() ? sqlUpperCase
                .lastIndexOf("CONTEXT") : -1;

            final StringBuilder returningStr = new StringBuilder(" RETURNING ");
            if (returnAllKeys)
            {
                returningStr.append("ALL GENERATED KEYS ");
            }
            else
            {
                if (ArrayUtils.isNotEmpty(columnIndexes))
                {
                    // Indexes {1, 3} produce " RETURNING (1, 3) ".
                    returningStr.append('(');
                    for (int i = 0; i < columnIndexes.length; i++)
                    {
                        returningStr.append(columnIndexes[i]);
                        if (i < columnIndexes.length - 1)
                        {
                            returningStr.append(", ");
                        }
                    }
                    returningStr.append(") ");
                }
                else if (ArrayUtils.isNotEmpty(columnNames))
                {
                    // Names are not parenthesised: each is passed through
                    // surroundAndEscapeDoubleQuote and joined with ", ", and the last is followed
                    // by a space.
                    for (int i = 0; i < columnNames.length; i++)
                    {
                        returningStr.append(UtilConverter.surroundAndEscapeDoubleQuote(columnNames[i]));
                        if (i < columnNames.length - 1)
                        {
                            returningStr.append(", ");
                        }
                        else
                        {
                            returningStr.append(' ');
                        }
                    }
                }
            }

            final String returning = returningStr.toString();
            String newSql;
            // substring(0, index - 1) drops the single character before the keyword, which is
            // assumed to be a space. E.g. "INSERT INTO t VALUES (1) TRACE" becomes "INSERT INTO t
            // VALUES (1) RETURNING ALL GENERATED KEYS TRACE".
            if (contextIndex > -1)
            {
                //The token is added just before the CONTEXT clause
                newSql = sqlTrimmed.substring(0, contextIndex - 1)
                    + returning
                    + sqlTrimmed.substring(contextIndex);
            }
            else if (traceIndex > -1)
            {
                //The token is added just before the TRACE keyword
                newSql = sqlTrimmed.substring(0, traceIndex - 1)
                    + returning
                    + sqlTrimmed.substring(traceIndex);
            }
            else
            {
                //The token is added at the end of the query
                newSql = sqlTrimmed + returning;
            }

            return newSql;
        }
        else
        {
            return sql;
        }
    }

    @Override
    public int getResultSetType()
        throws SQLException
    {
        return this.resultsettype;
    }

    @Override
    public int getResultSetConcurrency()
        throws SQLException
    {
        return this.resultsetconcurrency;
    }

    /**
     * Stores the text as given; nothing is validated until executeBatch, and duplicates stay as
     * separate entries.
     */
    @Override
    public void addBatch(final String sql)
        throws SQLException
    {
        if (this.batchCommands == null)
        {
            this.batchCommands = new ArrayList<String>();
        }
        this.batchCommands.add(sql);
    }

    @Override
    public void clearBatch()
        throws SQLException
    {
        if (this.batchCommands != null)
        {
            try
            {
                this.batchCommands.clear();
            }
            catch (final java.lang.UnsupportedOperationException e)
            {
                this.batchCommands = new ArrayList<String>();
            }
        }
    }

    /**
     * Returns null, not an empty array, when nothing was added. Each command runs through execute
     * under the same reentrant lock, and one failure does not stop the others.
     */
    @Override
    public int[] executeBatch()
        throws SQLException
    {
        synchronized (this.con.getLock())
        {
            if ((this.batchCommands == null) || this.batchCommands.isEmpty())
            {
                return null;
            }

            boolean failed = false;
            final int[] updateCounts = new int[this.batchCommands.size()];
            for (int i = 0; i < this.batchCommands.size(); i++)
            {
                final String command = this.batchCommands.get(i);
                try
                {
                    // A command that produces a result set counts as a failure; e.g. ["UPDATE
                    // ...", "SELECT ..."] yields [n, EXECUTE_FAILED] and then the exception.
                    if (execute(command))
                    {
                        failed = true;
                        updateCounts[i] = Statement.EXECUTE_FAILED;
                    }
                    else
                    {
                        // Reads the count and consumes it, which also leaves the statement with no
                        // pending count.
                        updateCounts[i] = getUpdateCount();
                    }
                }
                catch (final Exception e)
                {
                    failed = true;
                    updateCounts[i] = Statement.EXECUTE_FAILED;
                }
            }

            if (failed)
            {
                // The batch is not cleared on failure, so calling executeBatch again re-runs every
                // command, including those that succeeded.
                throw new BatchUpdateException(updateCounts);
            }
            if (_log.isInfoEnabled())
            {
                _log.info("Clearing batch after execute");
            }
            clearBatch();

            return updateCounts;
        }
    }

    @Override
    public ResultSet getGeneratedKeys()
        throws SQLException
    {
        // No key state is kept on the statement; the dao answers for whatever it last executed.
        return this.dao.getGeneratedKeys();
    }

    @Override
    public int getFetchSize()
        throws SQLException
    {
        if (this.fetchSize > Integer.MAX_VALUE)
        {
            return Integer.MAX_VALUE;
        }

        return (int) this.fetchSize;
    }

    /**
     * The upper bound named in the message is not checked; only negative values are rejected.
     */
    @Override
    public void setFetchSize(final int rows)
        throws SQLException
    {
        // The stored fetch size is replaced by any non-negative value, including 0.
        if (0 <= rows)
        {
            if (this.fetchSize != rows)
            {
                this.fetchSize = rows;
            }
        }
        else
        {
            throw new SQLException("Condition 0 <=rows <=this.getMaxRows() is not satisfied "
                + "while setting fetch size.");
        }
    }

    @Override
    public int getFetchDirection()
        throws SQLException
    {
        return ResultSet.FETCH_FORWARD;
    }

    /**
     * Only FETCH_FORWARD is accepted; other values throw, and the direction is never stored.
     */
    @Override
    public void setFetchDirection(final int direction)
        throws SQLException
    {
        if (direction != ResultSet.FETCH_FORWARD)
        {
            throw new SQLException("Unsupported operation.");
        }
        // else (direction == ResultSet.FETCH_FORWARD) treated as a
        // no-operation
    }

    /**
     * Each execution keeps at most one result, so there is never a next one; the current result
     * set is not closed here.
     */
    @Override
    public boolean getMoreResults()
        throws SQLException
    {
        return false;
    }

    @Override
    public boolean getMoreResults(final int current)
        throws SQLException
    {
        return false;
    }

    /**
     * The usual JDBC loop stops on -1, and the count is cleared once read: a first call returns
     * e.g. 5 and a second returns -1.
     */
    @Override
    public int getUpdateCount()
        throws SQLException
    {
        VDBJDBCStatement._log.debug("getUpdateCount");

        // if there is a result set, the current result is not an update count
        if (this.result != null)
        {
            return -1;
        }

        if (this.updateCount == null)
        {
            return -1;
        }
        else
        {
            final int retVal = this.updateCount.intValue();
            this.updateCount = null;
            return retVal;
        }
    }

    @Override
    public ResultSet getResultSet()
        throws SQLException
    {
        VDBJDBCStatement._log.debug("getResultSet");
        return this.result;
    }

    @Override
    public int getResultSetHoldability()
        throws SQLException
    {
        return this.resultsetholdability;
    }

    @Override
    public void setCursorName(final String name)
        throws SQLException
    {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * The warnings field is only ever set to null in this class, so getWarnings always returns
     * null.
     */
    @Override
    public void clearWarnings()
        throws SQLException
    {
        this.warnings = null;
    }

    @Override
    public SQLWarning getWarnings()
        throws SQLException
    {
        return this.warnings;
    }

    /**
     * Takes no lock, so another thread can call it while an execute holds the connection lock.
     */
    @Override
    public void cancel()
        throws SQLException
    {
        VDBJDBCStatement._log.debug("cancel");
        if (this.dao != null)
        {
            this.dao.cancel();
        }
    }

    /**
     * Zero is accepted and is passed to the dao as 0 ms; negative values throw and keep the old
     * timeout.
     */
    @Override
    public void setQueryTimeout(final int timeout)
        throws SQLException
    {
        if (timeout < 0)
        {
            throw new SQLException("The specified query timeout is not valid.");
        }
        this.timeout = timeout;
    }

    @Override
    public int getQueryTimeout()
        throws SQLException
    {
        return this.timeout;
    }

    /**
     * The flag is only stored and reported back through isEscapeProcessing.
     */
    @Override
    public void setEscapeProcessing(final boolean escapeProcessing)
    {
        this.escapeProcessing = escapeProcessing;
    }

    public boolean isEscapeProcessing()
    {
        return this.escapeProcessing;
    }

    /**
     * A positive limit adds a QUERYLIMIT pair, so setMaxRows(100) adds (QUERYLIMIT_KEY, "100").
     * Zero removes the pair if a filter exists, and negative values throw before anything changes.
     */
    @Override
    public void setMaxRows(final int maxrows)
        throws SQLException
    {
        if (maxrows < 0)
        {
            throw new SQLException("The specified max rows value is not valid.");
        }

        this.maxrows = maxrows;

        if (this.maxrows > 0)
        {
            if (this.contextFilter == null)
            {
                this.contextFilter = new ContextFilter();
            }
            this.contextFilter.addContextFilterPair(new ContextFilterPair(ContextFilterPair.QUERYLIMIT_KEY, String
                .valueOf(maxrows)));
        }
        else
        {
            if (this.contextFilter != null)
            {
                this.contextFilter.removeContextFilterPair(ContextFilterPair.QUERYLIMIT_KEY);
            }
        }
    }

    @Override
    public int getMaxRows()
        throws SQLException
    {
        return this.maxrows;
    }

    /**
     * Rejected outright; getMaxFieldSize reports 0, which JDBC reads as no limit.
     */
    @Override
    public void setMaxFieldSize(final int max)
        throws SQLException
    {
        throw new SQLException("Unsupported operation.");
    }

    @Override
    public int getMaxFieldSize()
        throws SQLException
    {
        return 0;
    }

    /**
     * Steps run in a fixed order: mark closing, close the result, possibly cancel, unregister,
     * then drop references. Once every field is null, isClosed reports true, and a second call
     * finds nothing left except setting the flag again.
     */
    @Override
    public void close()
        throws SQLException
    {
        this.isClosing = true;
        
        if (this.result != null)
        {
            this.result.close();
        }

        // If the last statement was not finished, cancel its execution
        if (this.dao != null)
        {
            // Cancellation is considered only for an asynchronous result set that had not moved
            // past its last row, i.e. one that may still be fetching.
            if (this.result instanceof VDBJDBCAsyncResultSet)
            {
                if (!this.result.isAfterLast())
                {
                    this.dao.cancel();
                }
            }
        }

        if (this.con != null)
        {
            this.con.unregisterStatement(this);
        }

        this.result = null;
        this.updateCount = null;

        this.con = null;
        this.dao = null;

        this.contextFilter = null;
    }

    /**
     * Accepts only TYPE_FORWARD_ONLY; the other two legal constants throw a separate "unsupported"
     * error, and the stored type never changes.
     */
    public void setResultSetType(final int resultsetType)
        throws SQLException
    {
        if ((resultsetType != ResultSet.TYPE_FORWARD_ONLY) && (resultsetType != ResultSet.TYPE_SCROLL_INSENSITIVE)
            && (resultsetType != ResultSet.TYPE_SCROLL_SENSITIVE))
        {
            throw new SQLException("The given parameter is not a ResultSet constant indicating type.");
        }

        if (resultsetType != ResultSet.TYPE_FORWARD_ONLY)
        {
            throw new SQLException("Unsupported ResultSet type.");
        }
    }

    /**
     * Accepts only CONCUR_READ_ONLY; CONCUR_UPDATABLE throws "unsupported" and any other value
     * throws "not a constant".
     */
    public void setResultSetConcurrency(final int resultSetConcurrency)
        throws SQLException
    {
        if ((resultSetConcurrency != ResultSet.CONCUR_READ_ONLY) && (resultSetConcurrency != ResultSet.CONCUR_UPDATABLE))
        {
            throw new SQLException("The given parameter is not a ResultSet constant indicating concurrency.");
        }

        if (resultSetConcurrency != ResultSet.CONCUR_READ_ONLY)
        {
            throw new SQLException("Unsupported ResultSet concurrency.");
        }
    }

    public void setResultSetHoldability(final int resultSetHoldability)
        throws SQLException
    {
        if ((resultSetHoldability != ResultSet.HOLD_CURSORS_OVER_COMMIT)
            && (resultSetHoldability != ResultSet.CLOSE_CURSORS_AT_COMMIT))
        {
            throw new SQLException("The given parameter is not a ResultSet constant indicating holdability.");
        }

        // The requested holdability must equal the connection's current holdability; the
        // statement's own field is not updated.
        if (resultSetHoldability != this.con.getHoldability())
        {
            throw new SQLException("Unsupported ResultSet holdability.");
        }
    }

    /**
     * retrieves character encoding name like : 'UTF-8' or 'CP850'
     * 
     * @return the encoding name, or an empty string if it is not known
     */
    public String getI18n()
    {
        if ((this.dao != null) && (this.dao.getI18n() != null))
        {
            return this.dao.getI18n().getName();
        }

        return "";
    }

    /**
     * Either the trimmed text starts with "insert", or one or more leading parentheses or spaces
     * come before it, as in "( insert into t ...". Being a prefix test, it matches any word that
     * begins with insert.
     */
    public static boolean isInsertStatement(final String sql)
    {
        return (StringUtils.startsWithIgnoreCase(sql.trim(), "insert")) || (sql.matches("(?i)^[\\(\\s]+insert[\\W\\w]+"));
    }

    /**
     * Same prefix rules as isInsertStatement, but a statement that is just "UPDATE SCRIPTS" is
     * excluded.
     */
    public static boolean isUpdateStatement(final String sql)
    {
        if (StringUtils.startsWithIgnoreCase(sql.trim(), "update") || (sql.matches("(?i)^[\\(\\s]+update[\\W\\w]+")))
        {
            return !isUpdateScriptsStatement(sql);
        }
        return false;
    }
    
    /**
     * Matches the whole string only, ignoring case, with an optional trailing semicolon; any other
     * text after SCRIPTS fails.
     */
    public static boolean isUpdateScriptsStatement(final String sql)
    {
        return sql.matches("(?i)^\\s*UPDATE\\s+SCRIPTS\\s*;?$");
    }
    
    public static boolean isDeleteStatement(final String sql)
    {
        return (StringUtils.startsWithIgnoreCase(sql.trim(), "delete")) || (sql.matches("(?i)^[\\(\\s]+delete[\\W\\w]+"));
    }

    public static boolean isIDUStatement(final String sql)
    {
        return isInsertStatement(sql) || isDeleteStatement(sql) || isUpdateStatement(sql);
    }

    /**
     * Same prefix rules as the INSERT/UPDATE/DELETE checks, applied to the keyword
     * batch_prepared_statement.
     */
    public static boolean isBatchIDUStatement(final String sql)
    {
        return (StringUtils.startsWithIgnoreCase(sql.trim(), "batch_prepared_statement"))
            || (sql.matches("(?i)^[\\(\\s]+batch_prepared_statement[\\W\\w]+"));
    }

    private static boolean isDescQueryPlan(final String sql)
    {
        return VDBJDBCStatement.descQueryPlanPattern.matcher(sql).matches();
    }

    /**
     * Routes CALL, QUERY WRAPPER and CREATE SUMMARY RECOMMENDATION prefixes, and any SELECT other
     * than SELECT ... INTO, to executeDeferred.
     */
    private static boolean isDeferred(final String sql)
    {
        return StringUtils.startsWithIgnoreCase(sql.trim(), "call")
            || StringUtils.startsWithIgnoreCase(sql.trim(), "query wrapper")
            || StringUtils.startsWithIgnoreCase(sql.trim(), "CREATE SUMMARY RECOMMENDATION")
            || (UtilConverter.isSelectStatement(sql) && !VDBJDBCStatement.isSelectIntoStatement(sql));
    }

    /**
     * @param sql
     *            is a String with the input sql
     * @return true if the given query matches the SELECT INTO pattern, false otherwise
     */
    public static boolean isSelectIntoStatement(final String sql)
    {
        return selectIntoPattern.matcher(sql).matches();
    }

    /**
     * Its output is used only for classification and for building the RETURNING rewrite; the dao
     * never receives it.
     */
    private static String cleanSql(final String sql)
    {
        return CommandsUtil.cleanComments(sql);
    }

    /**
     * Returns this statement itself whenever iface is one of its own types or supertypes; no inner
     * object is ever unwrapped.
     */
    @Override
    public <T> T unwrap(final Class<T> iface)
        throws SQLException
    {
        if (isWrapperFor(iface))
        {
            return (T) this;
        }
        throw new SQLException("Class is not a wrapper for " + iface.getName());
    }

    @Override
    public boolean isWrapperFor(final Class<?> iface)
        throws SQLException
    {
        return iface.isAssignableFrom(getClass());
    }

    @Override
    public void setPoolable(final boolean poolable)
        throws SQLException
    {
        // We do not support pooling
    }

    @Override
    public boolean isPoolable()
        throws SQLException
    {
        // We do not support pooling
        return false;
    }

    /**
     * True only when all four fields are null. This covers both a closed statement and one built
     * without a connection that has never run anything.
     */
    @Override
    public boolean isClosed()
        throws SQLException
    {
        return ((this.result == null) && (this.updateCount == null) && (this.con == null) && (this.dao == null));
    }

    @Override
    public void closeOnCompletion()
        throws SQLException
    {
        this.closeOnCompletion = true;

    }

    @Override
    public boolean isCloseOnCompletion()
        throws SQLException
    {
        return this.closeOnCompletion;
    }

    /**
     * Null until setMaxRows is called with a positive value, and null again after close.
     */
    public ContextFilter getContextFilter()
    {
        return contextFilter;
    }
    
    /**
     * Nothing is cached here; each call asks the dao, which is null after close.
     */
    public ExecutionPlanVO getExecutionPlan()
    {
        return dao.getExecutionPlan();
    }

    public boolean isClosing()
    {
        return this.isClosing;
    }
}
