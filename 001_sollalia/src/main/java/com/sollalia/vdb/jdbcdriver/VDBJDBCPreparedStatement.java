package com.sollalia.vdb.jdbcdriver;

import com.sollalia.shaded.org.apache.commons.codec.binary.Hex;
import com.sollalia.shaded.org.apache.commons.io.IOUtils;
import com.sollalia.util.denodoplatform.vo.UpdateVersionUtil;
import com.sollalia.util.denodoplatform.vo.UpdateVersionVO;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.jdbcdriver.configuration.ConfigurationParametersManager;
import com.sollalia.util.configuration.MissingConfigurationParameterException;
import com.sollalia.vdb.jdbcdriver.dao.DAOVDBProxy;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapValueVO;

import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Prepared statement that keeps the SQL split around each '?' placeholder and, at execution,
 * rebuilds a full query text by inlining the parameter values as literals. Batches are sent either
 * as literal value rows or as the raw value list, chosen by the server version.
 */
public class VDBJDBCPreparedStatement extends VDBJDBCStatement implements PreparedStatement {
    private static final SollaliaLog _log = SollaliaLogger
            .getSollaliaLogger("com.sollalia.vdb.jdbcdriver.VDBJDBCPreparedStatement");

    // regional settings
    private static final String LANGUAGE_STR = "language";
    private static final String COUNTRY_STR = "country";
    private static final String TIMEZONE_STR = "timezone";

    static final char PARAM_SYMBOL = '?';

    /** Batch prepared statement variable header. */
    protected static final String BATCH_PRE_STMT = "Batch_Prepared_Statement";
    /** Batch values variable header. */
    protected static final String BATCH_VALUES = "Batch_Values";
    /** Batch variable header as the batch counter header.*/
    protected static final String BATCH_COUNT = "BatchCount";

    /**
     * These constants only label which kind of quoted text the constructor's parser is inside. The
     * backquote case uses SINGLE_QUOTE_IDENTIFIER.
     */
    private static final int SINGLE_QUOTE_LITERAL = 1;
    private static final int DOUBLE_QUOTE_IDENTIFIER = 2;
    private static final int SINGLE_QUOTE_IDENTIFIER = 3;
    private static final char SINGLE_QUOTE = '\'';
    private static final char DOUBLE_QUOTE = '\"';
    static final String DOUBLE_QUOTE_STR = String.valueOf(DOUBLE_QUOTE);
    private static final char FRENCH_QUOTE = '`';

    /**
     * Date pattern configured for the driver.
     *
     * FORMAT: referred to {@link java.text.SimpleDateFormat SimpleDateFormat} for a description of the allowed pattern.
     */
    private static final String JDBC_DATE_PATTERN;
    private static final String SURROUNDED_AND_ESCAPED_JDBC_DATE_PATTERN;
    private static final String JDBC_DATE_PATTERN_PARAMETER =
            "com.sollalia.vdb.jdbcdriver.PreparedStatement.datePattern";
    private static final String JDBC_DATE_PATTERN_DEFAULT = "yyyy-MM-dd'T'HH:mm:ss";

    static {

        // The pattern is read from the driver configuration once, when the class loads, and is
        // shared by every statement. A missing parameter is logged at trace level and the default
        // pattern is used instead.
        String datePattern;

        try {
            datePattern = ConfigurationParametersManager.getParameter(JDBC_DATE_PATTERN_PARAMETER);
        } catch (MissingConfigurationParameterException e) {
            _log.trace(e);
            datePattern = JDBC_DATE_PATTERN_DEFAULT;
        }

        JDBC_DATE_PATTERN = datePattern;
        SURROUNDED_AND_ESCAPED_JDBC_DATE_PATTERN = UtilConverter.surroundAndEscapeLiteral(JDBC_DATE_PATTERN);

        _log.trace("Using '" + JDBC_DATE_PATTERN + "' as date pattern");

    }

    private Locale locale = null;
    private TimeZone timezone = null;
    private ResultSetMetaData metadata = null;
    private String sqlQuery = null;
    private boolean setParams[] = null;
    private boolean parametersQuotes[] = null;

    private Object[] parameters = null;
    private List<Object[]> batchParametersList;
    /** Quote flags in effect when each queued row was added, one per row of batchParametersList. */
    private List<boolean[]> batchQuotesList;
    private String[] templateStrings = null;
    private ParameterMetaData pm = null;

    /**
     * Instantiates a new vDB JDBC prepared statement.
     *
     * @param connection
     *            the connection
     * @param sql
     *            the sql
     * @throws SQLException
     *             the sQL exception
     */

    public VDBJDBCPreparedStatement(VDBJDBCConnection connection, String sql) throws SQLException {
        super(connection);
        // The constructor scans the SQL once and splits it at every '?' outside quoted text. It
        // tracks single-quoted literals, double-quoted identifiers and backquoted identifiers.
        // Inside them a doubled quote character is an escaped quote, not the end. Example: "SELECT
        // * FROM t WHERE a = ? AND b = 'it''s ?'" gives the templates "SELECT * FROM t WHERE a = "
        // and " AND b = 'it''s ?'", so one parameter. An unterminated quote swallows the rest of
        // the text, so no later '?' becomes a parameter.
        boolean inQuotes = false;
        boolean skip = false;
        // quote holds the start index of the segment being collected; after each '?' it moves to
        // the character just past it.
        int quote = 0;
        int mode = 0;
        ArrayList<String> parts = new ArrayList<String>();
        if (sql == null) {
            throw new SQLException("SQL String can not be NULL");
        }
        this.sqlQuery = new String(sql);

        for (int i = 0; i < this.sqlQuery.length(); i++) {
            // skip consumes the second character of a doubled quote pair so that it is not read as
            // the closing quote.
            if (skip) {
                skip = false;
                continue;
            }
            final char c = this.sqlQuery.charAt(i);

            if (!inQuotes) {
                switch (c) {
                    case DOUBLE_QUOTE:
                        inQuotes = true;
                        mode = DOUBLE_QUOTE_IDENTIFIER;
                        break;
                    case PARAM_SYMBOL:
                        // The '?' itself is dropped. Parameter i is later inserted between
                        // template i and template i+1.
                        parts.add(sql.substring(quote, i));
                        quote = i + 1;
                        continue;
                    case SINGLE_QUOTE:
                        inQuotes = true;
                        mode = SINGLE_QUOTE_LITERAL;
                        break;
                    case FRENCH_QUOTE:
                        inQuotes = true;
                        mode = SINGLE_QUOTE_IDENTIFIER;
                        break;
                }
            } else {

                switch (mode) {
                /*
                 * Take into account that a single quote within a single quoted
                 * string is indicated using two times that character.
                 */
                    case SINGLE_QUOTE_LITERAL:
                        if (c == SINGLE_QUOTE) {
                            // getChar returns 0 past the end of the text. A quote that ends the
                            // string therefore closes the literal instead of being taken as the
                            // first half of a doubled pair.
                            if (getChar(this.sqlQuery, i, 1) == SINGLE_QUOTE) {
                                skip = true;
                            } else {
                                inQuotes = false;
                            }
                        }
                        break;
                    case DOUBLE_QUOTE_IDENTIFIER:
                        if (c == DOUBLE_QUOTE) {
                            if (getChar(this.sqlQuery, i, 1) == DOUBLE_QUOTE) {
                                skip = true;
                            } else {
                                inQuotes = false;
                            }
                        }
                        break;
                    case SINGLE_QUOTE_IDENTIFIER:
                        if (c == FRENCH_QUOTE) {
                            if (getChar(this.sqlQuery, i, 1) == FRENCH_QUOTE) {
                                skip = true;
                            } else {
                                inQuotes = false;
                            }
                        }
                        break;
                }// switch
            } // if..else
        }

        // The text after the last '?' is always added, even when empty, so there is exactly one
        // more template than parameters. A query without '?' yields one template and zero-length
        // parameter arrays.
        parts.add(sql.substring(quote));

        this.templateStrings = new String[parts.size()];
        this.parameters = new Object[parts.size() - 1];
        this.parametersQuotes = new boolean[parts.size() - 1];
        this.setParams = new boolean[parts.size() - 1];

        this.batchParametersList = new ArrayList<Object[]>();
        this.batchQuotesList = new ArrayList<boolean[]>();

        // Clearing the parameter values array with null values:
        for (int i = 0; i < this.parameters.length; i++) {
            this.parameters[i] = null;
            this.setParams[i] = false;
        }

        for (int i = 0; i < this.templateStrings.length; i++) {
            this.templateStrings[i] = parts.get(i);
        }

        // The time zone is fixed here from the SQL text. Every later date or time setter on this
        // statement uses it.
        this.timezone = this.dao == null ? null : this.getTimezoneForQuery(this.sqlQuery);

        this.pm = new VDBJDBCParameterMetaData(this.parameters.length);
    }

    /**
     * Obtains the values for TimeZone and/or Context in the sentence and sets
     * them for manipulate values on the driver side.
     *
     * @param query
     *            the query
     * @return the timezone for query
     */
    private TimeZone getTimezoneForQuery(String query) {
        // This starts from the connection's i18n. A CONTEXT clause with 'i18n' = '<name>' replaces
        // it, and the server is asked for details only when that name differs, ignoring case. The
        // query is lowercased first, so the captured name is lowercase. The result is null when
        // there is no i18n or it has no timezone entry.
        MapVO i18n = this.dao.getI18n();

        // TODO this code will not work when the context value contains others simple quote
        // (and advanced regular expression can be used to solve this )
        String q = query.toLowerCase();
        int position = q.indexOf("context");
        if (position >= 0) {
            String context = q.substring(position);
            Pattern p = Pattern.compile(".*context\\s*\\(.*'i18n'\\s*=\\s*'([^']*)'.*\\)");
            Matcher m = p.matcher(context);
            if (m.find()) {
                if ((m.group(1) != null) && (i18n == null || !m.group(1).equalsIgnoreCase(i18n.getName()))) {
                    i18n = this.dao.getI18nDetails(m.group(1));
                }
            }
        }

        if (i18n != null) {
            for (MapValueVO vo : i18n.getValues()) {
                if (vo.getName().equalsIgnoreCase(TIMEZONE_STR)) {
                    return TimeZone.getTimeZone(vo.getValue());
                }
            }
        }
        return null;
    }

    /**
     * Gets the char.
     *
     * @param string
     *            the string
     * @param index
     *            the index
     * @param relative
     *            the relative
     * @return the char
     */
    private static char getChar(String string, int index, int relative) {
        // Positions out of range yield (char) 0, which never equals a quote character, so callers
        // need no bounds check.
        char c = (char) 0;
        if (((index + relative) >= 0) && ((index + relative) < string.length())) {
            c = string.charAt(index + relative);
        }
        return c;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#addBatch()
     */
    @Override
    public void addBatch() throws SQLException {
        this.enqueueBatchParameters();
    }

    /**
     * Adds the current set of parameters as a batch element in the list of batch commands maintained for this Statement
     * object. After adding the Statement object parameters, they are cleared and can be used for a new
     * PreparedStatement instance.
     *
     * @throws SQLException
     *             Error while adding the batch parameters to the list
     */
    private void enqueueBatchParameters() throws SQLException {
        // Every parameter must be set before a row is queued. The values are copied into a new
        // array and the current slots are reset, so the next row has to set all parameters again.
        // A statement without parameters queues an empty array, which executeBatch counts through
        // BatchCount.
        final boolean traceEnabled = _log.isTraceEnabled();

        if (traceEnabled) {
            _log.trace("Enqueueing batch parameters");
        }

        Object[] values = new Object[this.parameters.length];

        for (int i = 0; i < this.parameters.length; i++) {
            if (!this.setParams[i]) {
                throw new SQLException("The value for the parameter " + (i + 1) + " has not been set");
            }
            values[i] = this.parameters[i];
            this.setParams[i] = false;
            this.parameters[i] = null;

            if (traceEnabled) {
                _log.trace("Parameter value: " + values[i]);
            }
        }

        this.batchParametersList.add(values);
        this.batchQuotesList.add(this.parametersQuotes.clone());
    }

    /**
     * Returns {@code true} if the server version is not greater than update {@code P7}.
     *
     * @return if the legacy batch format must be used
     *
     * @throws SQLException
     *             Error getting the server version
     */
    private boolean isBatchLegacy() throws SQLException {
        // This is evaluated on every executeBatch call. It decides between the literal-text batch
        // format and the value-list format.
        return UpdateVersionUtil.isNotGreater(UpdateVersionVO.UpdateNumber.P7,
                this.getConnection().getMetaData().getDatabaseProductVersion(), false);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.Statement#executeBatch()
     */
    @Override
    public int[] executeBatch() throws SQLException {
        String contextFromQuery = null;
        final StringBuilder batchQueryBuilder = new StringBuilder(BATCH_PRE_STMT).append(' ');

        // The trimmed text is stored back into sqlQuery, so it persists for later calls such as
        // getMetaData. Only one trailing semicolon is removed.
        this.sqlQuery = this.sqlQuery.trim();

        // Trailing semi-colons must be removed
        if (this.sqlQuery.endsWith(";")) {
            this.sqlQuery = this.sqlQuery.substring(0, this.sqlQuery.length() - 1);
        }

        // Upper case used just to detect context section
        final String sqlQueryUpperCase = this.sqlQuery.toUpperCase();

        // Detecting a potential context section
        if (sqlQueryUpperCase.contains(" CONTEXT") && contextPattern.matcher(sqlQueryUpperCase).matches()) {
            // The search runs on the uppercase copy, but the context text is cut from the original
            // query at the same index, so its case is kept. The cut is at the last " CONTEXT", and
            // that part goes to the DAO separately from the batch statement. This happens only
            // when the inherited contextPattern matches the whole uppercase text.
            final int idxContext = sqlQueryUpperCase.lastIndexOf(" CONTEXT");
            contextFromQuery = this.sqlQuery.substring(idxContext);
            batchQueryBuilder.append(this.sqlQuery, 0, idxContext);
        } else {
            batchQueryBuilder.append(this.sqlQuery);
        }

        if (_log.isDebugEnabled()) {
            _log.debug("Preparing batch query: " + batchQueryBuilder);
        }

        boolean valuesAdded = false;
        final boolean batchLegacy = this.isBatchLegacy();
        final StringBuilder batchValuesBuilder = new StringBuilder(" ");

        if (batchLegacy) {
            if (this.batchParametersList != null && !this.batchParametersList.isEmpty()) {
                boolean isFirstBatch = true;

                // The legacy format inlines every row as literal text, e.g. " Batch_Values
                // ((1,<quoted a>),(2,null))". A null value is appended by StringBuilder as the
                // word null. Quoting follows parametersQuotes as it was when each row was queued.
                batchValuesBuilder.append(BATCH_VALUES).append(" (");
                int row = 0;
                for (Object[] batchParameters : this.batchParametersList) {
                    final boolean[] rowQuotes = this.batchQuotesList.get(row++);
                    final int batchParametersLength = batchParameters.length;

                    // Some parameters have been added for this prepared statement
                    if (batchParametersLength > 0) {
                        if (!isFirstBatch) {
                            batchValuesBuilder.append(',');
                        }
                        batchValuesBuilder.append('(');

                        for (int i = 0; i < batchParametersLength; i++) {
                            if (i > 0) {
                                batchValuesBuilder.append(',');
                            }

                            String bpValue = null;
                            if (batchParameters[i] != null) {
                                bpValue = batchParameters[i].toString();
                                if (bpValue != null && rowQuotes[i]) {
                                    bpValue = UtilConverter.surroundAndEscapeLiteral(bpValue);
                                }
                            }

                            batchValuesBuilder.append(bpValue);
                        }

                        batchValuesBuilder.append(')');
                        isFirstBatch = false;
                        valuesAdded = true;
                    }
                }
                batchValuesBuilder.append(')');
            }
        } else {
            // In the newer format the rows are not converted. This loop only checks whether any
            // row carries values; the list itself is handed to the DAO.
            if (this.batchParametersList != null && !this.batchParametersList.isEmpty()) {
                for (Object[] batchParameters : this.batchParametersList) {
                    final int batchParametersLength = batchParameters.length;

                    // Some parameters have been added for this prepared statement
                    if (batchParametersLength > 0) {
                        valuesAdded = true;
                        break;
                    }
                }
            }
        }

        // With no parameter rows, meaning a statement without '?' or nothing queued, only the
        // number of queued rows is sent. Example: three addBatch calls on "DELETE FROM t" send
        // "Batch_Prepared_Statement DELETE FROM t BatchCount 3".
        if (!valuesAdded) {
            // Not values to be sent
            batchQueryBuilder.append(' ').append(BATCH_COUNT).append(' ')
                    .append(this.batchParametersList == null ? 0 : this.batchParametersList.size());
        }

        if (_log.isTraceEnabled()) {
            _log.trace("Final batch query: " + batchQueryBuilder);
        }

        Object result;
        if (!batchLegacy) {
            // timeout is in seconds and is converted to milliseconds; the 1000L keeps the
            // multiplication in long.
            result = this.dao.execute(batchQueryBuilder.toString(), valuesAdded ? this.batchParametersList : null,
                    contextFromQuery, this, this.timeout * 1000L);
        } else {
            result = this.dao.execute(batchQueryBuilder.toString(), valuesAdded ? batchValuesBuilder.toString() : null,
                    contextFromQuery, this, this.timeout * 1000L);
        }

        // A result that is not an int[] is reported as a single SUCCESS_NO_INFO entry, whatever
        // the number of rows. The batch is cleared on both paths, but an exception from execute
        // leaves it queued.
        if (!(result instanceof int[])) {
            if (_log.isInfoEnabled()) {
                _log.info("Clearing batch after execute");
            }
            this.clearBatch();
            return new int[] { SUCCESS_NO_INFO };
        } else {
            if (_log.isInfoEnabled()) {
                _log.info("Clearing batch after execute");
            }
            this.clearBatch();
            return (int[]) result;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#clearParameters()
     */
    @Override
    public void clearParameters() throws SQLException {
        // This resets the values and set flags but keeps the quote flags; the next setter for each
        // index rewrites its flag.
        for (int i = 0; i < this.parameters.length; i++) {
            this.parameters[i] = null;
            this.setParams[i] = false;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.Statement#clearBatch()
     */
    @Override
    public void clearBatch() throws SQLException {
        super.clearBatch();
        this.batchQuotesList.clear();
        // If the list does not support clear, a fresh list replaces it.
        try {
            this.batchParametersList.clear();
        } catch (UnsupportedOperationException e) {
            this.batchParametersList = new ArrayList<Object[]>();
        }
    }

    /**
     * Closes this PreparedStatement instance, releasing JDBC resources. Every resource previously opened by this
     * PreparedStatement is also released.
     *
     * @throws SQLException
     *             JDBC resources cannot be freed
     */
    @Override
    public void close() throws SQLException {
        super.close();

        // After close these arrays are null, so the statement can no longer take parameters or
        // batches.
        this.pm = null;
        this.parameters = null;
        this.parametersQuotes = null;
        this.batchParametersList = null;
        this.setParams = null;
        this.templateStrings = null;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#execute()
     */
    @Override
    public boolean execute() throws SQLException {
        // An unset parameter makes execution fail here, before anything is sent.
        final String query = this.inProgress(true);

        _log.debug("Sentence: " + query);
        _log.debug("Executing preparedStatement EXECUTE().");

        return super.execute(query);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#executeQuery()
     */
    @Override
    public ResultSet executeQuery() throws SQLException {
        final String query = this.inProgress(true);

        _log.debug("Executing preparedStatement executeQuery().");

        return super.executeQuery(query);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#executeUpdate()
     */
    @Override
    public int executeUpdate() throws SQLException {
        final String query = this.inProgress(true);

        _log.debug("Executing preparedStatement executeUpdate().");

        return super.executeUpdate(query);
    }

    /**
     * Builds the final query replacing the parameter symbols with the set values.
     *
     * @param checkUninitialized
     *            if the process must throw an {@link SQLException} if one of the parameters has not been registered
     *
     * @return the complete selectQuery with all the parameters substituted
     *
     * @throws SQLException
     *             Representation of the parameters is wrong
     */
    public String inProgress(boolean checkUninitialized) throws SQLException {
        // This interleaves template 0, value 0, template 1, and so on up to the last template.
        // Example: the templates "a = ", " AND b = ", "" with 5 (unquoted) and "x" (quoted) give
        // "a = 5 AND b = " followed by "x" as an escaped quoted literal. A null value renders as
        // an unquoted NULL. When checkUninitialized is false, an unset parameter still logs an
        // error and then renders as NULL.
        String value = null;
        final StringBuilder selectQuery = new StringBuilder();

        for (int i = 0; i < this.parameters.length; i++) {
            if (!this.setParams[i]) {
                final String message = "The value for the parameter " + (i + 1) + " has not been set";
                _log.error(message);

                if (checkUninitialized) {
                    throw new SQLException(message);
                } else {
                    // if the value of the parameter was not set it is managed as a null value:
                    _log.warn("Using NULL value for parameter " + (i + 1));
                }
            }
            selectQuery.append(this.templateStrings[i]);
            if (null != this.parameters[i]) {
                if (this.parametersQuotes[i]) {
                    value = UtilConverter.surroundAndEscapeLiteral(this.parameters[i].toString());
                } else {
                    value = this.parameters[i].toString();
                }
            } else {
                value = "NULL";
            }
            selectQuery.append(value);
        }
        // There are parameters.length + 1 templates; this appends the text after the last
        // placeholder.
        selectQuery.append(this.templateStrings[this.parameters.length]);

        return selectQuery.toString();
    }

    /**
     * Builds the final query; every parameter must have been set.
     */
    public String inProgress() throws SQLException {
        return inProgress(true);
    }

    /**
     * Gets the parameters values.
     *
     * @return the parameters values
     */
    public Object[] getParametersValues() {
        // This returns the live array, not a copy, so changes made through it affect the next
        // execution.
        return this.parameters;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#getMetaData()
     */
    @Override
    public ResultSetMetaData getMetaData() throws SQLException {
        // The metadata is cached after it is first computed. With no result set, a SELECT is
        // described through DESC over the query with unset parameters as NULL. A non-select
        // statement without a result set gets null.
        if ((this.metadata == null) && (this.sqlQuery != null)) {
            ResultSet rs = this.getResultSet();
            if ((rs == null) && UtilConverter.isSelectStatement(this.sqlQuery)) { // Describe the query
                final String descQuery = "DESC " + this.inProgress(false);
                this.metadata = new VDBJDBCResultSetMetaData(this.dao.executeDescSelect(this, descQuery));
            } else if (rs != null) { // Get the metadata from the result
                this.metadata = rs.getMetaData();
            }
        }
        return this.metadata;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#getParameterMetaData()
     */
    @Override
    public ParameterMetaData getParameterMetaData() throws SQLException {
        // This is built in the constructor from the parameter count only.
        return this.pm;
    }

    /**
     * Not supported.
     */
    @Override
    public void setArray(int parameterIndex, Array x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setAsciiStream(int,
     * java.io.InputStream, int)
     */
    @Override
    public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
        // This reads up to length bytes. The bytes are decoded with the platform
        // default charset and sent as a quoted string.
        this.checkParameterIndex(parameterIndex);

        byte[] b = new byte[length];
        int read;
        try {
            read = IOUtils.read(x, b, 0, length);
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }
        // check is false because the index was already validated on entry.
        this.setObjectParameter(parameterIndex, new String(b, 0, read), Types.VARCHAR, true, false);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setAsciiStream(int,
     * java.io.InputStream, long)
     */
    @Override
    public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
        // intValue keeps only the low 32 bits, so a length above Integer.MAX_VALUE wraps.
        setAsciiStream(parameterIndex, x, Long.valueOf(length).intValue());
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setAsciiStream(int,
     * java.io.InputStream)
     */
    @Override
    public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
        this.checkParameterIndex(parameterIndex);
        byte[] b;
        try {
            // The stream is read to its end and is not closed here.
            b = toByteArray(x);
        } catch (IOException e) {
            throw new SQLException(e.getMessage());
        }
        this.setObjectParameter(parameterIndex, new String(b), Types.VARCHAR, true, false);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setBigDecimal(int, java.math.BigDecimal)
     */
    @Override
    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
        this.setObjectParameter(parameterIndex, x, Types.NUMERIC, false);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setBinaryStream(int,
     * java.io.InputStream, int)
     */
    @Override

    public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
        this.checkParameterIndex(parameterIndex);

        byte[] b = new byte[length];
        int read;
        try {
            read = IOUtils.read(x, b, 0, length);
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }
        // Binary data is sent as a quoted hex string with two lowercase hex digits per byte: the
        // bytes 0x0A, 0xFF become "0aff".
        this.setObjectParameter(parameterIndex, new String(Hex.encodeHex(b), 0, read * 2), Types.VARCHAR, true, false);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setBinaryStream(int,
     * java.io.InputStream, long)
     */
    @Override
    public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
        // intValue keeps only the low 32 bits, so a length above Integer.MAX_VALUE wraps.
        setBinaryStream(parameterIndex, x, Long.valueOf(length).intValue());

    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setBinaryStream(int,
     * java.io.InputStream)
     */
    @Override
    public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
        this.checkParameterIndex(parameterIndex);
        char[] b;
        try {
            // The whole stream is read and hex-encoded, as in the length-bounded variant.
            b = Hex.encodeHex(toByteArray(x));
        } catch (IOException e) {
            throw new SQLException(e.getMessage());
        }
        this.setObjectParameter(parameterIndex, new String(b), Types.VARCHAR, true, false);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setBlob(int, java.sql.Blob)
     */
    @Override
    public void setBlob(int parameterIndex, Blob x) throws SQLException {
        this.setBinaryStream(parameterIndex, x.getBinaryStream());
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setBlob(int, java.io.InputStream, long)
     */
    @Override
    public void setBlob(int parameterIndex, InputStream x, long length) throws SQLException {
        this.setBinaryStream(parameterIndex, x);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setBlob(int, java.io.InputStream)
     */
    @Override
    public void setBlob(int parameterIndex, InputStream x) throws SQLException {
        this.setBinaryStream(parameterIndex, x);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setBoolean(int, boolean)
     */
    @Override
    public void setBoolean(int parameterIndex, boolean x) throws SQLException {
        this.setObjectParameter(parameterIndex, Boolean.valueOf(x), Types.BOOLEAN, false);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setByte(int, byte)
     */
    @Override
    public void setByte(int parameterIndex, byte x) throws SQLException {
        this.setObjectParameter(parameterIndex, Byte.valueOf(x), Types.TINYINT, false);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setBytes(int, byte[])
     */
    @Override
    public void setBytes(int parameterIndex, byte[] x) throws SQLException {
        // As in setBinaryStream, the bytes are sent as a quoted hex string.
        this.setObjectParameter(parameterIndex, x == null ? null : new String(Hex.encodeHex(x)), Types.BINARY, true);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setCharacterStream(int,
     * java.io.Reader, int)
     */
    @Override
    public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
        this.checkParameterIndex(parameterIndex);

        // This reads up to length characters into the buffer.
        char[] c = new char[length];
        int read;
        try {
            read = IOUtils.read(reader, c, 0, length);
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }
        this.setObjectParameter(parameterIndex, new String(c, 0, read), Types.VARCHAR, true, false);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setCharacterStream(int,
     * java.io.Reader, long)
     */
    @Override
    public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
        // intValue keeps only the low 32 bits, so a length above Integer.MAX_VALUE wraps.
        setCharacterStream(parameterIndex, reader, Long.valueOf(length).intValue());
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setCharacterStream(int,
     * java.io.Reader)
     */
    @Override
    public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
        this.checkParameterIndex(parameterIndex);
        char[] c;
        try {
            c = toCharArray(reader);
        } catch (IOException e) {
            throw new SQLException(e.getMessage());
        }
        this.setObjectParameter(parameterIndex, new String(c), Types.VARCHAR, true, false);
    }

    @Override
    public void setNCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException{
        this.setCharacterStream(parameterIndex, reader, length);
    }

    @Override
    public void setNCharacterStream(int parameterIndex, Reader reader) throws SQLException{
        this.setCharacterStream(parameterIndex, reader);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setClob(int, java.sql.Clob)
     */
    @Override
    public void setClob(int parameterIndex, Clob x) throws SQLException {
        // There is no length limit and no exact-length check; the whole Clob stream is read.
        setClob(parameterIndex, x.getCharacterStream(), Long.MAX_VALUE, false, false);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setClob(int, java.io.Reader, long)
     */
    @Override
    public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
        setClob(parameterIndex, reader, length, true, false);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setClob(int, java.io.Reader)
     */
    @Override
    public void setClob(int parameterIndex, Reader reader) throws SQLException {
        setClob(parameterIndex, reader, Long.MAX_VALUE, false, false);
    }

    @Override
    public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
        setClob(parameterIndex, reader, length, true, true);
    }

    @Override
    public void setNClob(int parameterIndex, Reader reader) throws SQLException {
        setClob(parameterIndex, reader, Long.MAX_VALUE, false, true);
    }

    @Override
    public void setNClob(int parameterIndex, NClob value) throws SQLException {
        setClob(parameterIndex, value.getCharacterStream(), Long.MAX_VALUE, false, true);
    }

    /**
     * Sets the character stream.
     *
     * @param parameterIndex
     *            the parameter index
     * @param reader
     *            the reader
     * @param length
     *            the maximum (or expected) number of characters
     * @param exactLength
     *            true if the length must be equal to the length of the input data
     * @param isNational
     *            check if the object is a {@link NClob}
     * @throws SQLException
     *             the SQL exception
     */
    private void setClob(int parameterIndex, Reader reader, long length, boolean exactLength, boolean isNational) throws SQLException {
        // The reader is read in 1024-character chunks until it ends or more than length characters
        // have arrived. Example: length 10 with a 12-character reader; the first read returns 12,
        // len becomes 12, the loop stops and the method throws. Long.MAX_VALUE means no limit.
        // With exactLength, shorter input is rejected as well. The reader is always closed, also
        // on failure, and close errors are only logged.
        this.checkParameterIndex(parameterIndex);

        try {
            String text = null;
            final StringBuilder sb = new StringBuilder();
            final char[] c = new char[1024];
            long len = 0;
            int charsRead = 0;

            // The loop ends on end of stream (-1) and also on a read that returns 0.
            while ((charsRead = reader.read(c)) > 0 && len <= length) {
                len += charsRead;
                sb.append(c, 0, charsRead);
            }
            text = sb.toString();

            if (len > length) {
                throw new SQLException("Reader has more characters than the expected length");
            }
            if (exactLength && (len != length)) {
                throw new SQLException("Reader has different number of characters than the expected length");
            }
            this.setObjectParameter(parameterIndex, text, (isNational) ? Types.NCLOB : Types.CLOB, true, false);
        } catch (IOException e) {
            throw new SQLException("Error processing input reader", e);
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                _log.error("Error closing reader", e);
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setDate(int, java.sql.Date)
     */
    @Override
    public void setDate(int parameterIndex, Date x) throws SQLException {
        this.setDate(parameterIndex, x, null);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setDate(int, java.sql.Date,
     * java.util.Calendar)
     */
    @Override
    public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
        this.checkParameterIndex(parameterIndex);

        if (x == null) {
            this.setNull(parameterIndex, Types.DATE);

        } else {
            // The date-time manager builds a complete literal from cal and the statement time
            // zone. The quote flag is false because the literal is inserted as it is.
            this.parameters[parameterIndex - 1] = DAOVDBProxy.getDateTimeManager().getDateTimeObjectLiteral(x, cal, this.timezone);
            this.parametersQuotes[parameterIndex - 1] = false;

            this.setParam(parameterIndex);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setDouble(int, double)
     */
    @Override
    public void setDouble(int parameterIndex, double x) throws SQLException {
        this.setObjectParameter(parameterIndex, Double.valueOf(x), Types.DOUBLE, false);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setFloat(int, float)
     */
    @Override
    public void setFloat(int parameterIndex, float x) throws SQLException {
        this.setObjectParameter(parameterIndex, Float.valueOf(x), Types.FLOAT, false);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setInt(int, int)
     */
    @Override
    public void setInt(int parameterIndex, int x) throws SQLException {
        this.setObjectParameter(parameterIndex, Integer.valueOf(x), Types.INTEGER, false);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setLong(int, long)
     */
    @Override
    public void setLong(int parameterIndex, long x) throws SQLException {
        this.setObjectParameter(parameterIndex, Long.valueOf(x), Types.BIGINT, false);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setNull(int, int)
     */
    @Override
    public void setNull(int parameterIndex, int sqlType) throws SQLException {
        this.checkParameterIndex(parameterIndex);
        // A null value counts as set and renders as NULL; sqlType is not recorded.
        this.parameters[parameterIndex - 1] = null;
        this.parametersQuotes[parameterIndex - 1] = false;
        this.setParam(parameterIndex);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setNull(int, int,
     * java.lang.String)
     */
    @Override
    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {

        this.setNull(parameterIndex, sqlType);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setObject(int, java.lang.Object)
     */
    @Override
    public void setObject(int parameterIndex, Object x) throws SQLException {
        // Dispatch is by runtime type. Ref and Array end in SQLFeatureNotSupportedException.
        // Unlisted types, such as Byte or date and time classes, go to the date-time manager; when
        // it returns no literal, toString is sent as a quoted string.
        this.checkParameterIndex(parameterIndex);
        if (x != null) {
            if (x instanceof Ref) {
                this.setRef(parameterIndex, (Ref) x);
            } else if (x instanceof Blob) {
                this.setBlob(parameterIndex, (Blob) x);
            } else if (x instanceof Clob) {
                this.setClob(parameterIndex, (Clob) x);
            } else if (x instanceof Array) {
                this.setArray(parameterIndex, (Array) x);
            } else if (x instanceof String) {
                this.setString(parameterIndex, (String) x);
            } else if (x instanceof Integer) {
                this.setInt(parameterIndex, ((Integer) x).intValue());
            } else if (x instanceof Float) {
                this.setFloat(parameterIndex, ((Float) x).floatValue());
            } else if (x instanceof Double) {
                this.setDouble(parameterIndex, ((Double) x).doubleValue());
            } else if (x instanceof BigDecimal) {
                this.setBigDecimal(parameterIndex, (BigDecimal) x);
            } else if (x instanceof Long) {
                this.setLong(parameterIndex, ((Long) x).longValue());
            } else if (x instanceof Boolean) {
                this.setBoolean(parameterIndex, ((Boolean) x).booleanValue());
            } else if (x instanceof Short) {
                this.setShort(parameterIndex, ((Short) x).shortValue());
            } else if (x instanceof byte[]) {
                this.setBytes(parameterIndex, (byte[]) x);
            } else {
                final String literal =
                        DAOVDBProxy.getDateTimeManager().getDateTimeObjectLiteral(x, null, this.timezone);
                if (literal != null) {
                    this.parameters[parameterIndex - 1] = literal;
                    this.parametersQuotes[parameterIndex - 1] = false;
                    this.setParam(parameterIndex);
                } else {
                    this.setString(parameterIndex, x.toString());
                }
            }
        } else {
            this.setNull(parameterIndex, Types.JAVA_OBJECT);
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setObject(int,
     * java.lang.Object, int)
     */
    @Override
    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
        this.checkParameterIndex(parameterIndex);
        if (x != null) {
            // targetSqlType matters only for null; a non-null value is set by its runtime type.
            this.setObject(parameterIndex, x);
        } else {
            this.setNull(parameterIndex, targetSqlType);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setObject(int,
     * java.lang.Object, int, int)
     */
    @Override
    public void setObject(int parameterIndex, Object x, int targetSqlType, int scale) throws SQLException {
        this.checkParameterIndex(parameterIndex);
        if (x != null) {
            // targetSqlType and scale matter only for null; a non-null value is set by its runtime
            // type.
            this.setObject(parameterIndex, x);
        } else {
            this.setNull(parameterIndex, targetSqlType);
        }
    }

    /*
     * Not supported
     */
    @Override
    public void setRef(int parameterIndex, Ref x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setShort(int, short)
     */
    @Override
    public void setShort(int parameterIndex, short x) throws SQLException {
        this.setObjectParameter(parameterIndex, Short.valueOf(x), Types.SMALLINT, false);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setString(int,
     * java.lang.String)
     */
    @Override
    public void setString(int parameterIndex, String x) throws SQLException {
        this.setObjectParameter(parameterIndex, x, Types.VARCHAR, true);
    }

    @Override
    public void setNString(int parameterIndex, String x) throws SQLException {
        this.setObjectParameter(parameterIndex, x, Types.NCHAR, true);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setTime(int, java.sql.Time)
     */
    @Override
    public void setTime(int parameterIndex, Time x) throws SQLException {
        this.setTime(parameterIndex, x, null);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setTime(int, java.sql.Time,
     * java.util.Calendar)
     */
    @Override
    public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
        this.checkParameterIndex(parameterIndex);

        if (x == null) {
            this.setNull(parameterIndex, Types.TIME);
        } else {
            // The date-time manager builds a complete literal from cal and the statement time
            // zone. The quote flag is false because the literal is inserted as it is.
            this.parameters[parameterIndex - 1] = DAOVDBProxy.getDateTimeManager().getDateTimeObjectLiteral(x, cal, this.timezone);
            this.parametersQuotes[parameterIndex - 1] = false;

            this.setParam(parameterIndex);
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setTimestamp(int,
     * java.sql.Timestamp)
     */
    @Override
    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
        this.setTimestamp(parameterIndex, x, null);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.sql.PreparedStatement#setTimestamp(int,
     * java.sql.Timestamp, java.util.Calendar)
     */
    @Override
    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
        this.checkParameterIndex(parameterIndex);

        if (x == null) {
            this.setNull(parameterIndex, Types.TIMESTAMP);
        } else {
            // The date-time manager builds a complete literal from cal and the statement time
            // zone. The quote flag is false because the literal is inserted as it is.
            this.parameters[parameterIndex - 1] = DAOVDBProxy.getDateTimeManager().getDateTimeObjectLiteral(x, cal, this.timezone);
            this.parametersQuotes[parameterIndex - 1] = false;

            this.setParam(parameterIndex);
        }

    }

    /**
     * Reads up to {@code length} bytes from the stream and sets them as a string parameter.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
        this.checkParameterIndex(parameterIndex);

        byte[] b = new byte[length];
        int read;
        try {
            read = IOUtils.read(x, b, 0, length);
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }
        // The bytes are decoded with the platform default charset.
        this.setObjectParameter(parameterIndex, new String(b, 0, read), Types.NVARCHAR, true, false);
    }

    /*
    * (non-Javadoc)
    *
    * @see java.sql.PreparedStatement#setURL(int, java.net.URL)
    */
    @Override
    public void setURL(int parameterIndex, URL x) throws SQLException {
        // The URL is inlined through toString as a quoted literal.
        this.setObjectParameter(parameterIndex, x, Types.DATALINK, true);
    }

    /**
     * Checks if is value set on a given parameter.
     *
     * @param parameterIndex
     *            the parameter index
     * @throws SQLException
     *             the sQL exception
     */
    private void checkParameterIndex(int parameterIndex) throws SQLException {
        // Indexes are 1-based as in JDBC, so valid values run from 1 to parameters.length.
        if ((parameterIndex < 1) || (parameterIndex > this.parameters.length)) {
            String message = null;
            if (this.parameters.length > 0) {
                message = "Parameter out of range in PreparedStatement: " + parameterIndex
                        + ". Index must be between 1 and " + this.parameters.length;
            } else {
                message = "This statement has no parameters";
            }
            throw new SQLException(message);
        }
    }

    /**
     * Sets the parameter.
     *
     * @param index
     *            the index
     */
    private void setParam(int index) {
        this.setParams[index - 1] = true;
    }

    /**
     * Sets the object parameter.
     *
     * @param index
     *            the index
     * @param value
     *            the value
     * @param type
     *            the type
     * @param surrounded
     *            the surrounded
     * @throws SQLException
     *             the sQL exception
     */
    private void setObjectParameter(int index, Object value, int type, boolean surrounded) throws SQLException {
        // This overload always validates the index.
        this.setObjectParameter(index, value, type, surrounded, true);

    }

    /**
     * Sets the object parameter.
     *
     * @param index
     *            the index
     * @param value
     *            the value
     * @param type
     *            the type
     * @param surrounded
     *            the surrounded
     * @param check
     *            check if the index is valid
     * @throws SQLException
     *             if the give index is not valid
     */
    private void setObjectParameter(int index, Object value, int type, boolean surrounded, boolean check)
    throws SQLException {
        if (check) {
            this.checkParameterIndex(index);
        }
        // The quote flag is written before the null check; on the null path setNull overwrites it
        // with false. type is used only on that path.
        this.parametersQuotes[index - 1] = surrounded;
        if (value != null) {
            this.parameters[index - 1] = value;
            this.setParam(index);
        } else {
            this.setNull(index, type);
        }

    }

    @Override
    public void setRowId(int parameterIndex, RowId x) throws SQLException {
        throw new SQLFeatureNotSupportedException();

    }

    @Override
    public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {
        setString(parameterIndex, xmlObject.getString());
    }

    /**
     * Returns the byte array from an inputStream.
     *
     * @param in
     *            the input stream
     * @return The byte array with the content of the input stream
     * @throws IOException
     *             Error while reading the stream
     */
    private static byte[] toByteArray(InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int n;
        final byte[] buffer = new byte[1024];

        // The stream is read until -1 and left open. flush on a ByteArrayOutputStream has no
        // effect.
        while ((n = in.read(buffer, 0, buffer.length)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();

        return out.toByteArray();
    }

    /**
     * Returns the char array from a reader.
     *
     * @param in
     *            the input reader
     * @return The char array with the content of the input reader
     * @throws IOException
     *             Error while reading the stream
     */
    private static char[] toCharArray(Reader in) throws IOException {
        final CharArrayWriter out = new CharArrayWriter();
        int n;
        final char[] buffer = new char[1024];

        // The reader is read until -1 and left open. flush on a CharArrayWriter has no effect.
        while ((n = in.read(buffer, 0, buffer.length)) != -1) {
            out.write(buffer, 0, n);
        }
        out.flush();

        return out.toCharArray();
    }
}
