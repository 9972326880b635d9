// Stand-in for the data-virtualization server's session executor (IQueryExecutor), which can't be had:
// it runs each statement on an H2 connection and answers with the project's own result objects.
package com.sollalia.standin;

import com.sollalia.vdb.vdbinterface.client.VDBProxy;
import com.sollalia.vdb.vdbinterface.common.IQueryExecutor;
import com.sollalia.vdb.vdbinterface.common.ProgressInfo;
import com.sollalia.vdb.vdbinterface.common.VDBServerException;
import com.sollalia.vdb.vdbinterface.common.clientResult.ChunkResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.EndResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.ErrorResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MessageResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.PartialResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common.AffectedRowsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.openmbean.CompositeDataSupport;

/**
 * One client session on its own H2 connection. A statement's results are queued and handed out by
 * getNextResult: a query gives its MetadataResult with the first chunk of rows, then the following
 * chunks, the last one decorated with an EndResult; anything else gives a single chain.
 */
public class StandInExecutor implements IQueryExecutor {

    static final long DEFAULT_CHUNK_SIZE = 1000;

    private static final Pattern BEGIN = Pattern.compile("(?is)(BEGIN|START\\s+TRANSACTION)(\\s+(WORK|TRANSACTION))?");
    private static final Pattern COMMIT = Pattern.compile("(?is)COMMIT(\\s+(WORK|TRANSACTION))?");
    private static final Pattern ROLLBACK = Pattern.compile("(?is)ROLLBACK(\\s+(WORK|TRANSACTION))?");
    /** How the driver sends a prepared batch: its parameter rows travel apart, or only their count. */
    private static final Pattern BATCH = Pattern.compile("(?is)Batch_Prepared_Statement\\s+(.*?)(?:\\s+BatchCount\\s+(\\d+))?");
    /** The VQL CONTEXT clause the driver may append; H2 has no counterpart, so it is cut off. */
    private static final Pattern CONTEXT = Pattern.compile("(?is)(.*?)\\s+CONTEXT\\s*\\((?:[^()']|'(?:[^']|'')*')*\\)");
    /** The row limit of Statement.setMaxRows, as the driver puts it in the CONTEXT clause. */
    private static final Pattern QUERY_LIMIT = Pattern.compile("(?i)'_querylimit'\\s*=\\s*'(\\d+)'");
    /** Batch values of date and time parameters come as typed VQL literals. */
    private static final Pattern TYPED_LITERAL = Pattern.compile("(?is)(?:DATE|TIME|TIMESTAMP|LOCALDATE|TIMESTAMPTZ)\\b[^']*'(.*)'");

    private final StandInManager manager;
    private final String openedUser;
    private final String openedDatabase;
    private final Map<String, String> parameters = new ConcurrentHashMap<String, String>();
    private final Deque<PartialResult> results = new ArrayDeque<PartialResult>();
    private Connection connection;
    private String user;
    private String database;
    private volatile Statement running;
    private ResultSet rows;
    private int[] jdbcTypes;
    private MetadataResult metadata;
    private boolean pendingRow;
    private boolean optimize;
    private long chunkSize = DEFAULT_CHUNK_SIZE;

    StandInExecutor(StandInManager manager, String user, String database) throws SQLException {
        this.manager = manager;
        this.openedUser = this.user = user;
        this.openedDatabase = this.database = database;
        this.connection = manager.connect(database);
    }

    Connection getConnection() {
        return this.connection;
    }

    String getUser() {
        return this.user;
    }

    String getDatabase() {
        return this.database;
    }

    StandInManager getManager() {
        return this.manager;
    }

    String getI18n() {
        return this.parameters.containsKey("i18n") ? this.parameters.get("i18n") : Catalogue.DEFAULT_I18N;
    }

    // Running statements

    private synchronized void run(byte[] statement, Map<String, Object> parsedParameters, List<Object[]> batch,
            long timeout) {
        finishRequest();
        this.results.clear();
        try {
            final PartialResult result = dispatch(new String(statement, StandardCharsets.UTF_8).trim(),
                    parsedParameters, batch, timeout);
            if (result != null) {
                this.results.add(result);
            }
        } catch (SQLException e) {
            finishRequest();
            this.results.add(error(e));
        }
    }

    private PartialResult dispatch(String text, Map<String, Object> parsedParameters, List<Object[]> batch,
            long timeout) throws SQLException {
        String sql = text.endsWith(";") ? text.substring(0, text.length() - 1).trim() : text;
        final Matcher context = CONTEXT.matcher(sql);
        String queryLimit = null;
        if (context.matches()) {
            final Matcher limitPair = QUERY_LIMIT.matcher(sql).region(context.end(1), sql.length());
            queryLimit = limitPair.find() ? limitPair.group(1) : null;
            sql = context.group(1);
        }
        if (BEGIN.matcher(sql).matches()) {
            this.connection.setAutoCommit(false);
            return new EndResult();
        }
        if (COMMIT.matcher(sql).matches() || ROLLBACK.matcher(sql).matches()) {
            if (!this.connection.getAutoCommit()) {
                if (COMMIT.matcher(sql).matches()) {
                    this.connection.commit();
                } else {
                    this.connection.rollback();
                }
                this.connection.setAutoCommit(true);
            }
            return new EndResult();
        }
        sql = VqlToH2.h2(sql);
        final PartialResult answer = Catalogue.answer(this, sql);
        if (answer != null) {
            return answer;
        }
        final Matcher batchStatement = BATCH.matcher(sql);
        if (batchStatement.matches() || batch != null) {
            return runBatch(batchStatement.matches() ? batchStatement.group(1) : sql, batch,
                    batchStatement.matches() && batchStatement.group(2) != null
                            ? Integer.parseInt(batchStatement.group(2)) : 1, timeout);
        }
        final Statement statement = track(this.connection.createStatement(), timeout);
        // The server reads VQL, not JDBC escapes: the driver translates those.
        statement.setEscapeProcessing(false);
        final Object limit = queryLimit != null ? queryLimit : parsedParameters == null ? null : parsedParameters.get("LIMIT");
        if (limit != null) {
            statement.setMaxRows(Integer.parseInt(limit.toString()));
        }
        if (statement.execute(sql)) {
            openRows(statement.getResultSet());
            return null;
        }
        try {
            return updated(sql, statement.getUpdateCount(), null);
        } finally {
            untrack(statement);
        }
    }

    /** Runs a prepared statement once per parameter row, or count times when there are no rows. */
    private PartialResult runBatch(String sql, List<Object[]> batch, int count, long timeout) throws SQLException {
        final PreparedStatement statement = track(this.connection.prepareStatement(sql), timeout);
        try {
            if (batch == null) {
                final int[] counts = new int[count];
                long total = 0;
                for (int i = 0; i < count; i++) {
                    statement.execute();
                    total += counts[i] = Math.max(statement.getUpdateCount(), 0);
                }
                return updated(sql, total, counts);
            }
            for (Object[] row : batch) {
                for (int i = 0; i < row.length; i++) {
                    statement.setObject(i + 1, parameter(row[i]));
                }
                statement.addBatch();
            }
            final int[] counts = statement.executeBatch();
            long total = 0;
            for (int value : counts) {
                total += Math.max(value, 0);
            }
            return updated(sql, total, counts);
        } finally {
            untrack(statement);
        }
    }

    private static Object parameter(Object value) {
        if (value instanceof String) {
            final Matcher literal = TYPED_LITERAL.matcher(((String) value).trim());
            if (literal.matches()) {
                return literal.group(1).replace("''", "'");
            }
        }
        return value;
    }

    /** A data change gives its affected rows; any other statement only ends. */
    private static PartialResult updated(String sql, long count, int[] counts) {
        final String verb = sql.trim().split("\\s+", 2)[0].toUpperCase();
        final int type = "UPDATE".equals(verb) ? AffectedRowsVO.UPDATE_QUERY
                : "DELETE".equals(verb) ? AffectedRowsVO.DELETE_QUERY : AffectedRowsVO.INSERT_QUERY;
        if (!Arrays.asList("INSERT", "UPDATE", "DELETE", "MERGE").contains(verb)) {
            return new EndResult();
        }
        final MessageResult result = new MessageResult(new AffectedRowsVO(type, count, counts));
        result.setDecorated(new EndResult());
        return result;
    }

    private <T extends Statement> T track(T statement, long timeout) throws SQLException {
        if (timeout > 0) {
            statement.setQueryTimeout((int) Math.max(1, (timeout + 999) / 1000));
        }
        this.running = statement;
        return statement;
    }

    private void untrack(Statement statement) {
        this.running = null;
        try {
            statement.close();
        } catch (SQLException e) {
            // nothing left to release
        }
    }

    private void openRows(ResultSet resultSet) throws SQLException {
        final ResultSetMetaData meta = resultSet.getMetaData();
        this.rows = resultSet;
        this.jdbcTypes = new int[meta.getColumnCount()];
        for (int i = 0; i < this.jdbcTypes.length; i++) {
            this.jdbcTypes[i] = Catalogue.jdbcType(meta, i + 1);
        }
        this.metadata = Catalogue.metadata(meta);
        this.pendingRow = resultSet.next();
    }

    /** The next queued result, else the next chunk of rows, else an EndResult. */
    private synchronized PartialResult next(long chunkTimeout, long size) {
        if (size > 0) {
            this.chunkSize = size;
        }
        if (!this.results.isEmpty()) {
            return this.results.poll();
        }
        if (this.rows == null) {
            return new EndResult();
        }
        final int[] codes = new int[this.jdbcTypes.length];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = Catalogue.typeCode(this.jdbcTypes[i]);
        }
        final ChunkResult chunk = new ChunkResult(codes);
        chunk.setOptimize(this.optimize);
        final long deadline = chunkTimeout > 0 ? System.currentTimeMillis() + chunkTimeout : Long.MAX_VALUE;
        try {
            for (long n = 0; this.pendingRow && n < this.chunkSize
                    && (n == 0 || System.currentTimeMillis() < deadline); n++) {
                for (int i = 0; i < codes.length; i++) {
                    final ValueVO value = Catalogue.value(this.rows, i + 1, this.jdbcTypes[i]);
                    chunk.resultAdded(value == null);
                    if (value != null) {
                        chunk.addResult(value);
                    }
                }
                this.pendingRow = this.rows.next();
            }
        } catch (SQLException e) {
            finishRequest();
            return error(e);
        }
        chunk.serialize();
        final MetadataResult first = this.metadata;
        this.metadata = null;
        if (!this.pendingRow) {
            chunk.setDecorated(new EndResult());
            finishRequest();
        }
        if (first != null) {
            first.setDecorated(chunk);
            return first;
        }
        return chunk;
    }

    /** Releases the rows of the current request. */
    private synchronized void finishRequest() {
        if (this.rows != null) {
            try {
                final Statement statement = this.rows.getStatement();
                this.rows.close();
                untrack(statement);
            } catch (SQLException e) {
                this.running = null;
            }
            this.rows = null;
            this.metadata = null;
        }
    }

    static ErrorResult error(SQLException e) {
        final ErrorResult error = new ErrorResult(e.getMessage(), e.getErrorCode());
        error.setSqlState(e.getSQLState());
        return error;
    }

    private PartialResult runAndFetch(byte[] statement, Map<String, Object> parsedParameters, List<Object[]> batch,
            long queryTimeout, long chunkTimeout, long size) {
        run(statement, parsedParameters, batch, queryTimeout);
        return next(chunkTimeout, size);
    }

    @Override
    public void executeStatement(byte[] statement) {
        run(statement, null, null, 0);
    }

    @Override
    public void executeStatement(boolean optimize, byte[] statement) {
        executeStatement(optimize, statement, null);
    }

    @Override
    public void executeStatement(boolean optimize, byte[] statement, Map<String, Object> parsedParameters) {
        this.optimize = optimize;
        run(statement, parsedParameters, null, 0);
    }

    @Override
    public void executeStatement(boolean optimize, long queryID, byte[] statement) {
        executeStatement(optimize, statement, null);
    }

    @Override
    public void executeStatement(boolean optimize, long queryID, byte[] statement, Map<String, Object> parsedParameters) {
        executeStatement(optimize, statement, parsedParameters);
    }

    @Override
    public void executeStatement(String statement) {
        run(statement.getBytes(StandardCharsets.UTF_8), null, null, 0);
    }

    @Override
    public void executeStatement(long timeout, byte[] statement, Map<String, Object> parsedParameters) {
        run(statement, parsedParameters, null, timeout);
    }

    @Override
    public void executeStatement(long timeout, byte[] statement, Map<String, Object> parsedParameters,
            Properties properties) {
        run(statement, parsedParameters, null, timeout);
    }

    @Override
    public void executeBatchStatement(long timeout, byte[] statement, List<Object[]> batch,
            Map<String, Object> parsedParameters) {
        run(statement, parsedParameters, batch, timeout);
    }

    @Override
    public PartialResult executeStatement(byte[] statement, Map<String, Object> parsedParameters, long queryTimeout,
            long chunkTimeout, long size) {
        return runAndFetch(statement, parsedParameters, null, queryTimeout, chunkTimeout, size);
    }

    @Override
    public PartialResult executeStatement(byte[] statement, Map<String, Object> parsedParameters, long queryTimeout,
            long chunkTimeout, long size, Properties properties) {
        return runAndFetch(statement, parsedParameters, null, queryTimeout, chunkTimeout, size);
    }

    @Override
    public PartialResult executeBatchStatement(byte[] statement, List<Object[]> batch,
            Map<String, Object> parsedParameters, long queryTimeout, long chunkTimeout, long size) {
        return runAndFetch(statement, parsedParameters, batch, queryTimeout, chunkTimeout, size);
    }

    /** Runs the statements in order and stops at the first failure; the last one's results are read. */
    @Override
    public synchronized void executeStatements(List<String> statements) {
        for (String statement : statements) {
            executeStatement(statement);
            if (this.results.peekLast() instanceof ErrorResult) {
                return;
            }
        }
    }

    @Override
    public void executeStatements(List<String> statements, Properties properties) {
        executeStatements(statements);
    }

    @Override
    public PartialResult getNextResult() {
        return next(0, 0);
    }

    @Override
    public PartialResult getNextResult(long timeout, long chunkTimeout, long size) {
        return next(chunkTimeout, size);
    }

    @Override
    public PartialResult tryGetNextResult() {
        return next(0, 0);
    }

    @Override
    public void notifyEndRequest() {
        finishRequest();
    }

    @Override
    public void cancelExecution() {
        final Statement statement = this.running;
        if (statement != null) {
            try {
                statement.cancel();
            } catch (SQLException e) {
                // the statement already ended
            }
        }
        synchronized (this) {
            finishRequest();
            this.results.clear();
        }
    }

    // Sessions

    /** Ends any transaction and moves the session to the given user and database. */
    private synchronized void switchTo(String newUser, String newDatabase) throws RemoteException {
        try {
            if (!this.connection.getAutoCommit()) {
                this.connection.rollback();
                this.connection.setAutoCommit(true);
            }
            final Connection fresh = this.manager.connect(newDatabase);
            finishRequest();
            this.connection.close();
            this.connection = fresh;
            this.user = newUser;
            this.database = newDatabase;
        } catch (SQLException e) {
            throw new RemoteException(e.getMessage(), e);
        }
    }

    /** The database of a {@code //host:port/database} URL, or null. */
    private static String databaseOf(String url) {
        final Matcher m = Pattern.compile("^(?:jdbc:vdb:)?//[^/]*/([^?;]+).*").matcher(url == null ? "" : url);
        return m.matches() ? m.group(1) : null;
    }

    @Override
    public void createSession(String url, String newUser, String password, String context, String catalog,
            String schema, String authenticationTag) throws RemoteException {
        try {
            this.manager.authenticate(newUser, password);
        } catch (VDBServerException e) {
            throw new RemoteException(e.getMessage(), e);
        }
        final String target = catalog != null ? catalog : schema != null ? schema : databaseOf(url);
        switchTo(newUser, target != null ? target : this.database);
    }

    /** The connected user of this session acts as the given user, without the user's password. */
    @Override
    public void impersonateUser(String url, String newUser, String context, String catalog, String schema,
            String password, String connectedUser, String authenticationTag) throws RemoteException {
        if (!this.user.equals(connectedUser)) {
            throw new RemoteException("Only the connected user '" + this.user + "' can impersonate");
        }
        final String target = catalog != null ? catalog : schema != null ? schema : databaseOf(url);
        switchTo(newUser, target != null ? target : this.database);
    }

    @Override
    public void closeSession() throws RemoteException {
        switchTo(this.openedUser, this.openedDatabase);
        this.parameters.clear();
    }

    @Override
    public void destroy() {
        cancelExecution();
        synchronized (this) {
            try {
                this.connection.close();
            } catch (SQLException e) {
                // already closed
            }
        }
    }

    @Override
    public void ping() {
    }

    // Parameters and configuration

    @Override
    public void setParameter(String parameter, String value) {
        this.parameters.put(parameter, value);
    }

    @Override
    public void setParameters(Map<String, String> values) {
        this.parameters.putAll(values);
    }

    @Override
    public void removeParameter(String parameter) {
        this.parameters.remove(parameter);
    }

    @Override
    public void removeParameters(List<String> names) {
        for (String name : names) {
            this.parameters.remove(name);
        }
    }

    @Override
    public String getParameter(String parameter) {
        return this.parameters.get(parameter);
    }

    @Override
    public Map<String, String> getParameter(List<String> names) {
        final Map<String, String> values = new HashMap<String, String>();
        for (String name : names) {
            values.put(name, this.parameters.get(name));
        }
        return values;
    }

    @Override
    public Map<String, String> getOptionalParameter(List<String> names) {
        final Map<String, String> values = new HashMap<String, String>();
        for (String name : names) {
            if (this.parameters.containsKey(name)) {
                values.put(name, this.parameters.get(name));
            }
        }
        return values;
    }

    @Override
    public void setConfiguration(Map<String, String> configuration) {
        this.manager.getConfiguration().putAll(configuration);
    }

    @Override
    public Map<String, String> getConfiguration() {
        return new HashMap<String, String>(this.manager.getConfiguration());
    }

    @Override
    public Map<String, String> getConfigurationParametersByPrefix(String prefix) {
        final Map<String, String> values = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : this.manager.getConfiguration().entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                values.put(entry.getKey(), entry.getValue());
            }
        }
        return values;
    }

    // Monitoring: the stand-in keeps no registry of the requests of other sessions.

    @Override
    public CompositeDataSupport[] getActiveRequestList(int limit, String databaseName) {
        return new CompositeDataSupport[0];
    }

    @Override
    public String cancelRequest(long queryId) {
        return "Request " + queryId + " is not running";
    }

    @Override
    public VDBProxy.State getCurrentState() {
        return this.running != null ? VDBProxy.State.RUNNING : VDBProxy.State.READY;
    }

    @Override
    public ProgressInfo getProgressInfo() {
        return new ProgressInfo(getCurrentState());
    }
}
