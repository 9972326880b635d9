/*
 * Turns a SQL string with '?' placeholders into runnable statement text by splicing literal
 * renderings of bound values between template pieces, and queues rows of bound values for batch
 * execution. The constructor scans the SQL once, ignoring '?' inside single-quoted literals and
 * inside double-quoted or backtick-quoted identifiers, and splits the text around each remaining
 * placeholder. The arrays parameters, setParams and parametersQuotes hold one slot per
 * placeholder. Setters fill those slots; inProgress joins templates and values for execute,
 * executeQuery and executeUpdate. addBatch copies the slots into the batch lists that executeBatch
 * turns into a single batch command. Date and time values become either literal text or
 * InternalDateTime objects, depending on connection settings and on whether the statement is an
 * insert.
 */
package com.sollalia.vdb.jdbcdriver;

import com.sollalia.shaded.org.apache.commons.codec.binary.Hex;
import com.sollalia.shaded.org.apache.commons.io.IOUtils;
import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.denodoplatform.vo.legacy.UpdateVersion8VO;
import com.sollalia.util.denodoplatform.vo.legacy.UpdateVersionUtil8;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.jdbcdriver.configuration.ConfigurationParametersManager;
import com.sollalia.vdb.jdbcdriver.configuration.MissingConfigurationParameterException;
import com.sollalia.vdb.jdbcdriver.dao.DAOVDBProxy;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.data.InternalDateTime;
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
import java.sql.Struct;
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
 * Builds on the plain statement class, reusing its dao, con, timeout, contextPattern and the
 * string-based execute methods once the final SQL text has been rendered.
 */
public class VDBJDBCPreparedStatement extends VDBJDBCStatement implements PreparedStatement {

    private static final SollaliaLog _log =
            SollaliaLogger.getSollaliaLogger(VDBJDBCPreparedStatement.class.getName());
    private static final String LANGUAGE_STR = "language";
    private static final String COUNTRY_STR = "country";

    /**
     * Name of the i18n map entry whose value getTimezoneForQuery turns into a TimeZone; the entry
     * name is matched ignoring case.
     */
    private static final String TIMEZONE_STR = "timezone";

    static final char PARAM_SYMBOL = '?';

    static final String DOUBLE_QUOTE_STR = String.valueOf('"');

    /**
     * Resolved once, in the static block, from configuration or from the default below.
     */
    private static final String JDBC_DATE_PATTERN;
    /**
     * The same pattern already passed through surroundAndEscapeLiteral, so it is ready to embed as
     * a quoted literal.
     */
    private static final String SURROUNDED_AND_ESCAPED_JDBC_DATE_PATTERN;
    /**
     * Configuration key looked up in the static block; when it is absent,
     * JDBC_DATE_PATTERN_DEFAULT is used.
     */
    private static final String JDBC_DATE_PATTERN_PARAMETER = "com.sollalia.vdb.jdbcdriver.PreparedStatement.datePattern";
    private static final String JDBC_DATE_PATTERN_DEFAULT = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Fixed at construction; dateTimesAsObjects requires it, so only insert statements can bind
     * date-time values as objects.
     */
    private final boolean isInsertSentence;

    private Locale locale = null;

    /**
     * Time zone from the i18n map that is in effect for this query; null when that map has no
     * timezone entry. It is handed to the date-time manager for every date, time and timestamp
     * conversion.
     */
    private TimeZone timezone = null;

    /**
     * Cache filled by the first getMetaData call that finds a result; it is never reset
     * afterwards.
     */
    private ResultSetMetaData metadata = null;

    /**SQL string with '?' as parameters */
    private String sqlQuery = null;
    
    /**
     * One flag per placeholder, set to true by any setter, including setNull. addBatch and
     * clearParameters reset the flags, and inProgress and enqueueBatchParameters refuse or warn
     * when a flag is still false.
     */
    private boolean[] setParams = null;
    /** whether the string parameters with index i should be put in single quotes or not. */
    private boolean[] parametersQuotes = null;

    /** Array of parameters set to the fill '?' */
    private Object[] parameters = null;
    
    /**
     * Prefix of every batch command built by executeBatch; a space and the statement SQL follow
     * it.
     */
    protected static final String BATCH_PRE_STMT = "Batch_Prepared_Statement";
    /**
     * Keyword that opens the inline value rows sent to legacy servers, e.g. " Batch_Values
     * ((1,'a'),(2,'b'))".
     */
    protected static final String BATCH_VALUES = "Batch_Values";
    /**
     * Keyword appended with the number of queued rows when none of the rows carries values.
     */
    protected static final String BATCH_COUNT = "BatchCount";
    
    /**
     * One Object[] per addBatch call, each as long as parameters; entry i lines up with entry i of
     * batchQuotesList.
     */
    private List<Object[]> batchParametersList;

    /** Quote flags in effect when each queued row was added, one per row of batchParametersList. */
    private List<boolean[]> batchQuotesList;

    /**Array with pieces of SQL for use in toString */
    private String[] templateStrings = null;
    /** The parameter metadata */
    private ParameterMetaData pm = null;

    static {
        // The date pattern can be overridden by configuration
        String datePattern;
        // getParameter signals a missing key by throwing, so the catch branch is the normal path
        // when nothing is configured.
        try {
            datePattern = ConfigurationParametersManager.getParameter(JDBC_DATE_PATTERN_PARAMETER);
        } catch (MissingConfigurationParameterException e) {
            // Logged only at trace level because running without the key is expected.
            _log.trace(e);
            datePattern = JDBC_DATE_PATTERN_DEFAULT;
        }
        JDBC_DATE_PATTERN = datePattern;
        // Computed once here so that callers never have to escape the pattern again.
        SURROUNDED_AND_ESCAPED_JDBC_DATE_PATTERN = UtilConverter.surroundAndEscapeLiteral(JDBC_DATE_PATTERN);
        _log.trace("Using '" + JDBC_DATE_PATTERN + "' as date pattern");
    }


    /**
     * Constructor.
     * 
     * @param conexion
     *            Connection that creates the statement
     * @param sql
     *            SQL string with parameters '?'
     * @throws SQLException
     */
    public VDBJDBCPreparedStatement(VDBJDBCConnection conexion, String sql)
        throws SQLException {

    	// Java requires the superclass call first, so the null check can only come after it.
    	super(conexion);
        if (sql == null) {
            throw new SQLException("SQL String can not be NULL");
        }

        // We get the parameters counting the number of '?'

        final int SINGLE_QUOTE_LITERAL = 1;
        // Codes for the kind of quoted region that is open; literalType holds the current one (0
        // before any quote), so only that region's own closing character ends it.
        final int DOUBLE_QUOTE_IDENTIFIER = 2;
        final int SINGLE_QUOTE_IDENTIFIER = 3;

        // Start offset of the template piece being collected; it moves just past each placeholder
        // found.
        int lastParamEnd = 0;
        boolean inQuotes = false;

        // Set to true when we're ready to skip the next character.
        // This is used, for example, when we encounter a "'" inside a string,
        // and we need to skip an immediately following "'".

        boolean ignoreNextChar = false;

        int literalType = 0;

        // Collects the template pieces; n placeholders always produce n+1 pieces, because the tail
        // piece is added after the loop.
        ArrayList<String> v = new ArrayList<String>();
        sqlQuery = new String(sql);

        // Example: for "SELECT * FROM t WHERE a = ? AND b = 'x?'" the first '?' splits off "SELECT
        // * FROM t WHERE a = ", while the '?' inside 'x?' is in quotes and ignored, leaving the
        // tail " AND b = 'x?'" and one parameter.
        for (int i = 0; i < sqlQuery.length(); i++) {
            // Set by a doubled closing character, so the second character of an escaped pair is
            // consumed without being able to close the region.
            if (ignoreNextChar) {
                ignoreNextChar = false;
                continue;
            } else {
                char c = sqlQuery.charAt(i);

                if (!inQuotes) {
                    switch (c) {
                    case '"': {
                        inQuotes = true;
                        literalType = DOUBLE_QUOTE_IDENTIFIER;
                        break;
                    }

                    case '\'': {
                        inQuotes = true;
                        literalType = SINGLE_QUOTE_LITERAL;
                        break;
                    }

                    // Only a '?' outside every quoted region counts as a placeholder; the piece
                    // before it becomes a template string.
                    case '?': {
                        String tmpTemplatePart = sql.substring(lastParamEnd, i);
                        v.add(tmpTemplatePart);
                        lastParamEnd = i + 1;
                        break;
                    }

                    case '`': {
                        inQuotes = true;
                        literalType = SINGLE_QUOTE_IDENTIFIER;
                        break;
                    }

                    default: {
                        break;
                    }
                    }
                } else {

                    switch (literalType) {
                    case SINGLE_QUOTE_LITERAL: {
                        if (c == '\'') {
                            // A doubled quote such as the one in 'it''s ?' is an escaped quote, so
                            // the region stays open and the '?' inside it is not a placeholder.
                            char next = getChar(sqlQuery, i, 1);

                            if (next == '\'') {
                                ignoreNextChar = true;
                            } else {
                                // A single quote not followed by another quote closes the literal;
                                // at the end of the string getChar returns 0, which also closes
                                // it.
                                inQuotes = false;
                            }
                        }
                        break;
                    }

                    // Same doubling rule for double-quoted identifiers, e.g. "a""b" stays one
                    // identifier.
                    case DOUBLE_QUOTE_IDENTIFIER: {
                        if (c == '"') {
                            char next = getChar(sqlQuery, i, 1);

                            if (next == '"') {
                                ignoreNextChar = true;
                            } else {
                                inQuotes = false;
                            }
                        }
                        break;
                    }

                    // Same doubling rule for backtick-quoted identifiers.
                    case SINGLE_QUOTE_IDENTIFIER: {
                        if (c == '`') {
                            char next = getChar(sqlQuery, i, 1);

                            if (next == '`') {
                                ignoreNextChar = true;
                            } else {
                                inQuotes = false;
                            }
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                    }
                }
            }
        }

        // The tail after the last placeholder, possibly empty, is always added, so templateStrings
        // is exactly one longer than parameters.
        String tmpTemplatePart = sql.substring(lastParamEnd);
        v.add(tmpTemplatePart);

        // Build the arrays: parameters and templateStrings
        this.templateStrings = new String[v.size()];

        // We always have parameterList.size() - 1 parameters
        this.parameters = new Object[v.size() - 1];
        this.parametersQuotes = new boolean[v.size() - 1];
        this.setParams = new boolean[v.size() - 1];
        this.batchParametersList = new ArrayList<Object[]>();
        this.batchQuotesList = new ArrayList<boolean[]>();
        
        // Every slot starts with no value and unset, so executing before binding fails in
        // inProgress.
        for (int i = 0; i < this.parameters.length; i++) {
            this.parameters[i] = null;
            this.setParams[i] = false;
        }

        for (int i = 0; i < this.templateStrings.length; i++) {
            this.templateStrings[i] = v.get(i);
        }
        
        // Resolved once per statement; changing the connection's i18n afterwards does not affect
        // values bound here.
        timezone = getTimezoneForQuery(sqlQuery);
        isInsertSentence = VDBJDBCStatement.isInsertStatement(sqlQuery);

        // We assign a value to the parameter metadata
        pm = new VDBJDBCParameterMetaData(this.parameters.length);
    }


	/**
	 * Starts from the connection's default i18n map. If the query contains CONTEXT(... 'i18n' =
	 * 'name' ...) and that name differs, ignoring case, from the default map's name, the named map
	 * is fetched through dao. The value of its timezone entry is then returned. Example: "SELECT *
	 * FROM v CONTEXT('i18n'='es_euro')" fetches the map es_euro. The query is lowercased first, so
	 * the map name is passed to dao in lowercase. TimeZone.getTimeZone returns GMT for an ID it
	 * does not recognise.
	 */
	private TimeZone getTimezoneForQuery(String sqlQuery) {
		MapVO defaultI18n = dao.getI18n();
		MapVO i18n = defaultI18n;
		String regex = ".*context\\s*\\(.*'i18n'\\s*=\\s*'([^']*)'.*\\)";
		String lowerSqlQuery = sqlQuery.toLowerCase();
		// Only the text from the first "context" onwards is matched, so an earlier occurrence
		// inside a name or literal can hide a later clause if the regex then fails on it.
		int index = lowerSqlQuery.indexOf("context");
		if (index >= 0) {
			String contextStr = lowerSqlQuery.substring(index);
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(contextStr);
			if (m.find() && m.group(1) != null) {
				// With no default map, any named map is fetched; a name equal to the default's
				// name reuses the default without a server call.
				if (defaultI18n == null || !m.group(1).equalsIgnoreCase(defaultI18n.getName())) {
					// need to get details of this map
					i18n = dao.getI18nDetails(m.group(1));
				} 
			}
		}
		// With no map at all, the method returns null and date-time values are converted without a
		// statement-specific zone.
		if (i18n != null) {
			for (MapValueVO mapValueVO : i18n.getValues()) {
				if (mapValueVO.getName().equalsIgnoreCase(TIMEZONE_STR)) {
					return TimeZone.getTimeZone(mapValueVO.getValue());
				}
			}
		}
		return null;
	}

    /**
     * Returns the character at the position indicated by {@code index + shift}.
     * This method performs a basic range checking and returns the NUL
     * character when {@code index + shift} is less than zero or greater or
     * equal than the string length.
     * 
     * @param query
     *            The string.
     * @param index
     *            The position in the string.
     * @param shift
     *            The index shift.
     * @return the character at the position indicated or the NULL character
     *         when out of range.
     */
    private static char getChar(String query, int index, int shift) {
        // 0 is the out-of-range marker; it never equals a quote character, so a quote at the very
        // end of the SQL closes its region.
        char result = 0;
        if ((index + shift) >= 0 && (index + shift) < query.length()) {
            result = query.charAt(index + shift);
        }
        return result;
    }
    
    @Override
    public void addBatch() throws SQLException {
        // Snapshots the current bindings as one batch row and leaves every slot unset for the next
        // row.
        enqueueBatchParameters();
    }
    
    
    /**
	 * Adds the values of the current parameters to the batch parameters
	 * list.
	 * 
	 * @throws SQLException
	 */
	private void enqueueBatchParameters() throws SQLException {
		// Each slot is copied and then reset, so every row must bind all parameters anew. If slot
		// i is unset, the exception leaves slots before i already cleared and queues nothing.
		final boolean traceEnabled = _log.isTraceEnabled();
		if (traceEnabled) {
			_log.trace("Enqueueing batch parameters");
		}

        //validate the parameters and create the array to add
		final Object[] params2Append = new Object[this.parameters.length];
		for (int i = 0; i < this.parameters.length; i++) {
            if (this.setParams[i]) {
                params2Append[i] = this.parameters[i];
                this.setParams[i] = false;
                this.parameters[i] = null;
                if (traceEnabled) {
                    _log.trace("Parameter value: " + params2Append[i]);
                }
            } else {
                throw new SQLException("The value for the parameter "
						+ (i + 1) + " has not been set");
            }
		}
		this.batchParametersList.add(params2Append);
		// The quote flags are not reset between rows, so a clone is stored; later setters
		// overwrite the live array without altering rows already queued.
		this.batchQuotesList.add(this.parametersQuotes.clone());
	}

    /**
     * True when the server version reported by the connection metadata is not greater than update
     * P7; the metadata is queried on each call.
     */
    private boolean isBatchLegacy() throws SQLException {
        return UpdateVersionUtil8.isNotGreater(UpdateVersion8VO.UpdateNumber.P7, this.getConnection().getMetaData().getDatabaseProductVersion(), false);
    }
    
    
    /**
     * Builds "Batch_Prepared_Statement <sql>" from the trimmed SQL without its trailing ';', and
     * detaches any CONTEXT clause so that it can be passed separately. Legacy servers get the rows
     * rendered as text; newer servers get the row list itself. When no row has values, "BatchCount
     * n" is appended instead. An int[] result from dao is returned as is; any other result becomes
     * a single SUCCESS_NO_INFO. The batch is cleared only after dao.execute returns, so an
     * exception keeps the queued rows.
     */
    @Override
    public int[] executeBatch() throws SQLException {	
    	final StringBuilder batchQuery = new StringBuilder(
				BATCH_PRE_STMT).append(' ');
		String contextString = null;

		// Sanitize and get the context (if present)
		this.sqlQuery = this.sqlQuery.trim();
		if (this.sqlQuery.endsWith(";")) {
			this.sqlQuery = this.sqlQuery.substring(0, 
									this.sqlQuery.length() - 1);
		}
		// Context is moved to the end of the final batch query
		final String upperSql = this.sqlQuery.toUpperCase();
		// The cheap contains check runs before the full regex, and lastIndexOf takes the final "
		// CONTEXT". Example: "INSERT INTO t VALUES (?) CONTEXT('i18n'='x')" gives the query
		// "Batch_Prepared_Statement INSERT INTO t VALUES (?)" and the context "
		// CONTEXT('i18n'='x')".
		if (upperSql.contains(" CONTEXT")
				&& contextPattern.matcher(upperSql).matches()) {
			final int indexOfContext = upperSql
					.lastIndexOf(" CONTEXT");
			// Cut from the original-case text, so literal values inside the clause keep their
			// case.
			contextString = this.sqlQuery.substring(indexOfContext);
			batchQuery.append(this.sqlQuery, 0, indexOfContext);
		} else {
			batchQuery.append(this.sqlQuery);
		}

		if (_log.isDebugEnabled()) {
			_log.debug("Preparing batch query: " + batchQuery);
		}

		boolean hasBatchValues = false;
		// Decided once per call, and the same answer selects both the rendering below and the
		// dao.execute overload.
		final boolean legacyBatchBehaviour = isBatchLegacy();
		final StringBuilder batchValuesSb = new StringBuilder(" ");


        //build the BATCH_VALUES clause. Legacy servers receive the values inlined in the query
		if(legacyBatchBehaviour){
			if (this.batchParametersList != null
					&& !this.batchParametersList.isEmpty()) {
				batchValuesSb.append(BATCH_VALUES).append(" (");
				boolean first = true;
				int row = 0;
				// row walks batchQuotesList in step, so each value is quoted with the flags that
				// were in effect when its row was queued.
				for (Object[] batchParams : this.batchParametersList) {
					final boolean[] rowQuotes = this.batchQuotesList.get(row++);
					// Rows always have parameters.length entries, so for a statement without
					// placeholders every row is skipped and hasBatchValues stays false.
					if (batchParams.length > 0) {
						if (!first) {
							batchValuesSb.append(',');
						}
						batchValuesSb.append('(');
						for (int i = 0; i < batchParams.length; i++) {
							if (i > 0) {
								batchValuesSb.append(',');
							}
							String value = null;
							if (null != batchParams[i]) {
								// Values are rendered with toString here, so an InternalDateTime
								// row value is not passed through toDateLiteral. Example: rows
								// {1,"a"} and {2,"b"} with flags [false,true] give " Batch_Values
								// ((1,'a'),(2,'b'))".
								value = batchParams[i].toString();
								// Quoting uses the flags in effect when the row was added. A null
								// value is appended as the text "null".
								if (null != value && rowQuotes[i]) {
									value = UtilConverter
											.surroundAndEscapeLiteral(value);
								}
							}
							batchValuesSb.append(value);
						}
						batchValuesSb.append(')');
						first = false;
						hasBatchValues = true;
					}
				}
				// Closes the outer list; with an empty batch list this branch is skipped and
				// batchValuesSb stays " ".
				batchValuesSb.append(')');
			}
		}else{
			// Newer servers receive the rows themselves; here the code only checks whether any row
			// carries at least one value.
			if (this.batchParametersList != null && !this.batchParametersList.isEmpty()) {
				for (Object[] batchParams : this.batchParametersList) {
					hasBatchValues = batchParams.length > 0;
					if(hasBatchValues){
						break;
					}
				}
			}
		}


		// Example: "DELETE FROM t" queued three times with addBatch becomes
		// "Batch_Prepared_Statement DELETE FROM t BatchCount 3", and no values are sent.
		if (!hasBatchValues)  {
			// No data provided for batch execution
			// append the batch count to the batch query as a last resort
			batchQuery.append(' ').append(BATCH_COUNT).append(' ')
					.append(this.batchParametersList == null ? 0
							: this.batchParametersList.size());
		}

		if (_log.isTraceEnabled()) {
			_log.trace("Final batch query: " + batchQuery);
		}

        Object batchResult;

        //now that the query is built, we send it to the server.
        if(!legacyBatchBehaviour){
        	//non legacy server: the parameter list is sent as is
        	batchResult = dao.execute(batchQuery.toString(),
                    hasBatchValues ? this.batchParametersList : null,
					contextString, this, this.timeout * 1000L);
		} else {
			// The timeout field is in seconds and dao expects milliseconds, hence the
			// multiplication by 1000.
			batchResult = dao.execute(batchQuery.toString(),
                    hasBatchValues ? batchValuesSb.toString() : null, contextString,
					this, this.timeout * 1000L);
		}

		// dao.execute returns a plain Object; only an int[] is passed on as the per-row update
		// counts.
		if (batchResult instanceof int[]) {
			if (_log.isInfoEnabled()) {
				_log.info("Clearing batch after execute");
			}
			this.clearBatch();
			return (int[]) batchResult;
		}
		if (_log.isInfoEnabled()) {
			_log.info("Clearing batch after execute");
		}
		clearBatch();
		// Reports a single entry regardless of how many rows were queued.
		return new int[] { java.sql.Statement.SUCCESS_NO_INFO };
 	
	}

    /*
         * (Non-Javadoc)
         * 
         * @see java.sql.PreparedStatement#clearParameters()
         */
    @Override
    public void clearParameters() throws SQLException {
        // Quote flags are left as they are, and queued batch rows are not touched.
        for (int i = 0; i < this.parameters.length; i++) {
            this.parameters[i] = null;
            this.setParams[i] = false;
        }
    }
    
    @Override
    public void clearBatch() throws SQLException {
    	// The superclass batch is cleared first, then both local lists, which stay index-aligned
    	// because both become empty.
    	super.clearBatch();
    	this.batchQuotesList.clear();
    	        // Start with an empty list. If it is immutable, replace it
        try {
            // The list may be replaced by an immutable one elsewhere in the program, so the
            // fallback swaps in a fresh list rather than failing.
            this.batchParametersList.clear();
        }
        catch (UnsupportedOperationException e) {
            // An immutable list cannot be cleared
            this.batchParametersList = new ArrayList<Object[]>();
        }
    }

    @Override
    public void close() throws SQLException {
        // The superclass is closed first, then the references are dropped; the statement is not
        // meant to be used after this.
        super.close();
        // Free fields so that they can be garbage collected.
        this.pm = null;
        this.parameters = null;
        this.parametersQuotes = null;
        this.batchParametersList = null;
        this.setParams = null;
        this.templateStrings = null;
	}
    
    /*
     * (Non-Javadoc)
     * 
     * @see java.sql.PreparedStatement#execute()
     */
    @Override
    public boolean execute() throws SQLException {
        // inProgress(true) throws if any placeholder is unbound, so nothing reaches the server
        // with a missing value.
        String Sql = inProgress(true);

        _log.debug("Sentence: " + Sql);
        _log.debug("Executing preparedStatement EXECUTE().");

        return super.execute(Sql);
    }

    /*
     * (Non-Javadoc)
     * 
     * @see java.sql.PreparedStatement#executeQuery()
     */
    @Override
    public ResultSet executeQuery() throws SQLException {
        // Same rendering as execute, then handed to the superclass string-based query path.
        String sql =  inProgress(true);

        _log.debug("Executing preparedStatement executeQuery().");
        return super.executeQuery(sql);
    }

    /*
     * (Non-Javadoc)
     * 
     * @see java.sql.PreparedStatement#executeUpdate()
     */
    @Override
    public int executeUpdate() throws SQLException {

        // Same rendering as execute, then handed to the superclass string-based update path.
        String sql =  inProgress(true);

        _log.debug("Executing preparedStatement executeUpdate().");
        return super.executeUpdate(sql);
    }

    /**
     * Get the prepared SQL
     * 
     * @param failOnMissingValues Fail in case some parameter is missing or (just warn about it).
     * 
     * @return Prepared SQL
     * @throws SQLException
     */
    public String inProgress(boolean failOnMissingValues) throws SQLException {
        // Alternates template pieces and rendered values. Example: templates ["SELECT * FROM t
        // WHERE a = ", " AND b = ", ""] with 5 (flag false) and "x" (flag true) give "SELECT *
        // FROM t WHERE a = 5 AND b = 'x'". When failOnMissingValues is false, an unbound slot is
        // logged and rendered from its null value as NULL.
        String inProgress;
        int i = 0;

        StringBuilder sqlinProgress = new StringBuilder();
        for (i = 0; i < this.parameters.length; i++) {
            if (!this.setParams[i]) {
                int paramNum = i + 1;
                String msg =
                        "The value for the parameter " + paramNum + " has not been set";
                _log.error(msg);
                if (failOnMissingValues) {
                    throw new SQLException(msg);
                }
                _log.warn("Using NULL value for parameter " + paramNum);
            }

            String parameterContext = this.templateStrings[i];
            sqlinProgress.append(parameterContext);
            String value;
            // A null value always renders as the bare word NULL, even when its quote flag is true.
            if (null != this.parameters[i]) {
                if(this.parametersQuotes[i]){
                    value = UtilConverter.surroundAndEscapeLiteral(this.parameters[i].toString());
                }else{
                    Object o = this.parameters[i];
                    String parameterToString;
                    // Date-time objects render through their stored date literal, which the
                    // date-time setters attach when no batch rows are queued.
                    if(o instanceof InternalDateTime){
                        parameterToString = ((InternalDateTime) o).toDateLiteral();
                    }else{
                        parameterToString = o.toString();
                    }

                    // Example: the template "SELECT 5 -" with value -1 becomes "SELECT 5 -(-1)"
                    // rather than "SELECT 5 --1".
                    if(StringUtils.endsWith(parameterContext, "-") && StringUtils.startsWith(parameterToString, "-")) { // eventual minus literal and a negative value
                        // removes a double minus at the beginning of a comment
                        // example: select '1-' /* comment*/ - -?; -> select '1-' /* comment*/ - - -1;-> error as now after the symbol - there is a comment (before it had a value)
                        // so, in these cases we have to enclose the value with parenthesis
                        value = '(' + parameterToString + ')';
                    }else{
                        value = parameterToString;
                    }

                }
            } else {
                value = "NULL";
            }
            sqlinProgress.append(value);
        }

        // Añado la parte final de la sentencia
        inProgress = templateStrings[this.parameters.length];
        sqlinProgress.append(inProgress);

        return sqlinProgress.toString();
    }

	/**
	 * Returns the live array without copying it, so the caller sees later setter calls and slots
	 * cleared by addBatch.
	 */
	public Object[] getParametersValues() {
		return parameters;
	}
	
	   /**
     * Get the metadata of the result set
     * 
     * @return metadata of the ResultSet
     * @throws SQLException
     */
    @Override
    public ResultSetMetaData getMetaData() throws SQLException {
        // Returns the cached metadata if there is one. Otherwise it uses the current result set,
        // or, for a SELECT that has not run yet, asks the server with "DESC " plus the SQL
        // rendered with unbound slots as NULL. If neither applies, null is returned and nothing is
        // cached, so a later call tries again.
        ResultSetMetaData metadata = null;
        // Already asked for the ResultSetMetaData
        if (this.metadata != null) {
            return this.metadata;
        }
        // No query prepared yet.
        if (this.sqlQuery == null) {
            this.metadata = metadata;
        } else {
            ResultSet rs = getResultSet();
            if (rs == null && UtilConverter.isSelectStatement(sqlQuery)) {
                // No selected resultset, do describe statement
                String sql = "DESC " + inProgress(false);
                Field[] fields = dao.executeDescSelect(this, sql);
                this.metadata = metadata = new VDBJDBCResultSetMetaData(fields);
            } else if (rs != null) {
                this.metadata = metadata = rs.getMetaData();
            }
        }
        return this.metadata;
    }
	

    /*
     * (Non-Javadoc)
     * 
     * @see java.sql.PreparedStatement#getParameterMetaData()
     */
    @Override
    public ParameterMetaData getParameterMetaData() throws SQLException {
        // Built in the constructor from the placeholder count alone; it is never rebuilt after
        // binding.
        return pm;
    }

    @Override
    public void setArray(int index, Array arr) throws SQLException {
        // The literal already carries its own quoting, so it is stored with the quote flag off.
        setString(index, this.getStringLiteral(arr), false);
    }

    /**
     * Get the literal value for any object supported
     * 
     * @param ob object to get the literal value
     * @return String with the literal value of the Object ob
     */
    private String getStringLiteral(Object ob) throws SQLException {
        // Renders a value as literal text to embed in SQL. Any SQLException raised while reading
        // the value, including the one for Ref, reaches the caller.
        try {
            // Renders a value as SQL text, recursing for Struct attributes and Array elements.
            // Examples: a Struct with attributes 1 and "a" gives "ROW(1,'a')", and an array of 1
            // and 2 gives "{ROW(1),ROW(2)}".
            if (ob == null){
                return "NULL";
            }

            if (ob instanceof Ref) { // Type REF (Oracle)
                throw new SQLFeatureNotSupportedException();
            }

            // Blob bytes are read fully and hex-encoded in lowercase, then quoted; the bytes 0x01
            // 0x2A give '012a'.
            if (ob instanceof Blob) { // Type BLOB
                byte[] b;
                try {
                    b = toByteArray(((Blob) ob).getBinaryStream());
                } catch (IOException e) {
                    throw new SQLException(e.getMessage());
                }
                char[] chars = Hex.encodeHex(b);
                String s = new String(chars);
                return UtilConverter.surroundAndEscapeLiteral(s);
            }

            if (ob instanceof Clob) { // Type CLOB
                Reader reader = ((Clob) ob).getCharacterStream();
                String s = null;
                try {

                    // Read the clob content
                    StringBuilder sb = new StringBuilder();
                    char[] chars = new char[1024];
                    int nchars = 0;
                    // Reads in 1024-character chunks until read returns 0 or -1; the reader is
                    // closed in every case.
                    while ((nchars = reader.read(chars)) > 0) {
                        sb.append(chars, 0, nchars);
                    }
                    s = sb.toString();
                    return UtilConverter.surroundAndEscapeLiteral(s);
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
            if (ob instanceof Struct) { // Type ROW
                StringBuilder result = new StringBuilder();
                result.append("ROW(");
                Object[] attributes = ((Struct) ob).getAttributes();
                for (Object attribute : attributes) {
                    result.append(this.getStringLiteral(attribute)).append(',');
                }
                result.deleteCharAt(result.length() - 1);
                result.append(')');
                return result.toString();
            }
            if (ob instanceof Array) {
                Array arr = (Array) ob;
                StringBuilder array = new StringBuilder();
                array.append('{');
                Object[] rows = (Object[]) arr.getArray();
                for (Object o : rows) {
                    array.append("ROW(").append(getStringLiteral(o)).append("),");
                }

                // An empty array keeps its braces, giving "{}".
                if (rows.length > 0) {
                    array.deleteCharAt(array.length() - 1);
                }
                array.append('}');
                return array.toString();
            }
            if (ob instanceof String) {
                return UtilConverter.surroundAndEscapeLiteral(ob.toString());
            }
            if (ob instanceof Integer) {
                return ob.toString();
            }
            if (ob instanceof Float) {
                return ob.toString();
            }
            if (ob instanceof Double) {
                return ob.toString();
            }
            if (ob instanceof BigDecimal) {
                return ob.toString();
            }
            if (ob instanceof Long) {
                return ob.toString();
            }
            if (ob instanceof Boolean) {
                return ob.toString();
            }
            if (ob instanceof Short) {
                return ob.toString();
            }
            // Any type not matched above is offered to the date-time manager first; if it returns
            // null, the value becomes quoted toString text.
            String dateLiteral = DAOVDBProxy.getDateTimeManager().getDateTimeObjectLiteral(ob, null, timezone);
            if(dateLiteral != null){
                return dateLiteral;
            }
            return UtilConverter.surroundAndEscapeLiteral(ob.toString());
        } catch (SQLException e) {
            throw e;
        }
    }

    @Override
    public void setAsciiStream(int index, InputStream is, int length)
        throws SQLException {
        // The index is checked here, so setObjectParameter is told to skip its own check.
        checkParameterIndex(index);
        byte b[] = new byte[length];
        int n;
        try {
            // IOUtils.read may return fewer than length bytes if the stream ends first, and only
            // those n bytes are kept.
            n = IOUtils.read(is, b, 0, length);
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }
        // Bytes are decoded with the platform default charset.
        String s = new String(b, 0, n);
        setObjectParameter(index, s, Types.VARCHAR, true, false);
    }
    
    @Override
    public void setAsciiStream(int parameterIndex, InputStream x, long length)
    		throws SQLException {
        // The long length is narrowed with intValue, which keeps only the low 32 bits.
        setAsciiStream(parameterIndex, x, Long.valueOf(length).intValue()); 	
    }

    
    @Override
    public void setAsciiStream(int parameterIndex, InputStream x)
    		throws SQLException {
        checkParameterIndex(parameterIndex);
        final byte[] b;
		try {
			// Reads the whole stream with no length limit; the stream is not closed here.
			b = toByteArray(x);
		} catch (IOException e) {
			throw new SQLException(e.getMessage());
		} 
        final String s = new String(b);        
        setObjectParameter(parameterIndex, s, Types.VARCHAR, true, false);
    }

    @Override
    public void setBigDecimal(int index, BigDecimal d) throws SQLException {
        // Numbers are stored unquoted and render with toString, e.g. 12.50 stays 12.50.
        setObjectParameter(index, d, Types.NUMERIC, false);
    }

    @Override
    public void setBinaryStream(int index, InputStream is, int length)
        throws SQLException {
        checkParameterIndex(index);
        byte b[] = new byte[length];
        int n;
        try {
            // The buffer is sized to length, but only the first n bytes were filled.
            n = IOUtils.read(is, b, 0, length);
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }
        char[] chars = Hex.encodeHex(b);
        // Hex uses two characters per byte, so n*2 drops the unfilled tail; with length 5 and 3
        // bytes read, the first 6 characters are kept.
        String s = new String(chars, 0, n * 2);
        setObjectParameter(index, s, Types.VARCHAR, true, false);
    }
    
    @Override
    public void setBinaryStream(int parameterIndex, InputStream x, long length)
            throws SQLException {
    	 setBinaryStream(parameterIndex, x, Long.valueOf(length).intValue());
    }


    @Override
    public void setBinaryStream(int parameterIndex, InputStream x)
            throws SQLException {
        checkParameterIndex(parameterIndex);
        final char[] b;
		try {
			// Hex-encodes the whole stream and quotes it as text, like setBytes.
			b = Hex.encodeHex(toByteArray(x));
		} catch (IOException e) {
			throw new SQLException(e.getMessage());
		} 
        final String s = new String(b);        
        setObjectParameter(parameterIndex, s, Types.VARCHAR, true, false);
    }


    @Override
    public void setBlob(int index, Blob b) throws SQLException {
        // Reads the Blob's whole binary stream through the unbounded setBinaryStream.
        setBinaryStream(index, b.getBinaryStream());
    }
    
	@Override
	public void setBlob(int parameterIndex, InputStream inputStream,
			long length) throws SQLException {
		// The length argument is not used; the whole stream is read.
		setBinaryStream(parameterIndex, inputStream);
		
	}

	@Override
	public void setBlob(int parameterIndex, InputStream inputStream)
			throws SQLException {
		setBinaryStream(parameterIndex, inputStream);
		
	}

    @Override
    public void setBoolean(int index, boolean b) throws SQLException {
        // Stored as a boxed Boolean and rendered unquoted as true or false.
        setObjectParameter(index, b, java.sql.Types.BOOLEAN, false);
    }

    @Override
    public void setByte(int index, byte b) throws SQLException {
        setObjectParameter(index, Byte.valueOf(b), java.sql.Types.TINYINT, false);
    }

    @Override
    public void setBytes(int index, byte[] bts) throws SQLException {
        // The bytes are hex-encoded as in the stream setters. The bytes 0x01 0x2A give '012a'.
        setObjectParameter(index, bts==null? null : new String(Hex.encodeHex(bts)), Types.BINARY, true);
    }


    @Override
    public void setCharacterStream(int index, Reader rdr, int length)
        throws SQLException {
        // Reads at most length characters; if the reader ends early, n is smaller and only those
        // characters are kept.
        checkParameterIndex(index);
        char[] cbuf = new char[length];
        int n;
        try {
            n = IOUtils.read(rdr, cbuf, 0, length);
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }
        String s = new String(cbuf, 0, n);
        setObjectParameter(index, s, Types.VARCHAR, true, false);
    }
    

    @Override
    public void setCharacterStream(int parameterIndex, Reader reader, long length)
    		throws SQLException {
        // Narrowed with intValue, like the other long-length stream setters.
        setCharacterStream(parameterIndex, reader, Long.valueOf(length).intValue()); 	
    	
    }

    
    @Override
    public void setCharacterStream(int parameterIndex, Reader reader)
    		throws SQLException {
        checkParameterIndex(parameterIndex);
        final char[] cbuf;

        try {
			cbuf = toCharArray(reader);
		} catch (IOException e) {
            throw new SQLException(e.getMessage());
		}
        final String s = new String(cbuf);        
        setObjectParameter(parameterIndex, s, Types.VARCHAR, true, false);
    }
    
    @Override
    public void setNCharacterStream(int parameterIndex, Reader value, long length)
    		throws SQLException {
    	// Stored exactly like a regular character stream, with no separate national-character
    	// handling.
    	setCharacterStream(parameterIndex, value, length);
    }

    @Override
    public void setNCharacterStream(int parameterIndex, Reader value)
    		throws SQLException {
    	setCharacterStream(parameterIndex, value);
    }
    
    @Override
    public void setClob(int index, Clob c) throws SQLException {
        // Long.MAX_VALUE and matchLength false mean the whole Clob is read with no length check.
        setClob(index, c.getCharacterStream(), Long.MAX_VALUE, false, false);
    }
    
	@Override
	public void setClob(int parameterIndex, Reader reader, long length)
			throws SQLException {
		setClob(parameterIndex, reader, length, true, false);		
	}

	@Override
	public void setClob(int parameterIndex, Reader reader) throws SQLException {
		setClob(parameterIndex, reader, Long.MAX_VALUE, false, false);		
		
	}
	
	@Override
	public void setNClob(int parameterIndex, Reader reader, long length)
			throws SQLException {
		setClob(parameterIndex, reader, length, true, true);
		
	}

	@Override
	public void setNClob(int parameterIndex, Reader reader) throws SQLException {
		setClob(parameterIndex, reader, Long.MAX_VALUE, false, true);
		
	}

	@Override
	public void setNClob(int parameterIndex, NClob nClob) throws SQLException {
		setClob(parameterIndex, nClob.getCharacterStream(), Long.MAX_VALUE, false, true);
		
	}
	
	/**
	 * Reads in 1024-character chunks. Because the total is checked only after the next read, a
	 * reader longer than length stops at the first chunk past the limit and throws. Example:
	 * length 1500 and a 3000-character reader stop with a total of 2048 and throw. With
	 * matchLength, a reader that is too short also throws. The reader is closed in every case.
	 */
	private void setClob(int parameterIndex, Reader reader, long length,
			boolean matchLength, boolean unicode) throws SQLException {
		checkParameterIndex(parameterIndex);
		try {

			// Read the clob content
			StringBuilder sb = new StringBuilder();
			char[] chars = new char[1024];
			int nchars = 0;
			long readCharsTotal = 0;
			while ((nchars = reader.read(chars)) > 0 && readCharsTotal <= length) {
				sb.append(chars, 0, nchars);
				readCharsTotal += nchars;
			}
			if(readCharsTotal > length) {
				throw new SQLException("Reader has more characters than the expected length");
			}
			if(matchLength && readCharsTotal != length) {
				throw new SQLException("Reader has different number of characters than the expected length");
			}
			// unicode only changes the type code, and the type code is used only if the value were
			// null.
			setObjectParameter(parameterIndex, sb.toString(), unicode? Types.NCLOB : Types.CLOB, true, false);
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

    @Override
    public void setDate(int index, Date d) throws SQLException {
        setDate(index, d, null);
    }

    @Override
    public void setDate(int index, Date d, Calendar cal) throws SQLException {
        checkParameterIndex(index);
        // A null date goes through setNull, so it is marked set and renders as NULL.
        if (d == null) {
            this.setNull(index, Types.DATE);
        } else {
            final Object o;
            // The date-time manager returns an object when dateTimesAsObjects holds and a literal
            // string otherwise; either way the statement's time zone is applied.
            if(dateTimesAsObjects()){
                o = DAOVDBProxy.getDateTimeManager().getInternalDateTime(d, cal, timezone);
            }else{
                o = DAOVDBProxy.getDateTimeManager().getDateTimeObjectLiteral(d, cal, timezone);
            }

            // A literal string already carries its own SQL form, so it is stored directly with the
            // quote flag off; the index was checked above.
            if(o instanceof String){
                this.parameters[index - 1] = o;
                parametersQuotes[index - 1] = false;
                setParam(index);
            }else{
                // The date literal is attached only while no batch rows are queued; inProgress
                // renders an InternalDateTime through that literal.
                setObjectParameter(index, o, Types.DATE, false);
                // Only update the original internal date in case of not a batch statement
                if(CollectionUtils.isEmpty(batchParametersList) && (o instanceof InternalDateTime)){
                    ((InternalDateTime)o).setDateLiteral(DAOVDBProxy.getDateTimeManager().getDateTimeObjectLiteral(d, cal, timezone));
                }
            }
        }
    }

    @Override
    public void setDouble(int index, double x) throws SQLException {
        setObjectParameter(index, Double.valueOf(x), Types.DOUBLE, false);
    }

    @Override
    public void setFloat(int index, float f) throws SQLException {
        setObjectParameter(index, f, Types.FLOAT, false);
    }

    @Override
    public void setInt(int index, int x) throws SQLException {
        setObjectParameter(index, Integer.valueOf(x), Types.INTEGER, false);
    }

    @Override
    public void setLong(int index, long x) throws SQLException {
        setObjectParameter(index, Long.valueOf(x), Types.BIGINT, false);
    }

    /**
     * The SQL type is ignored; a null slot renders as NULL and is unquoted.
     */
    @Override
    public void setNull(int index, int type) throws SQLException {
        checkParameterIndex(index);
        this.parameters[index - 1] = null;
        parametersQuotes[index - 1] = false;
        setParam(index);
    }

    @Override
    public void setNull(int index, int type, String tname) throws SQLException {
        setNull(index, type);
    }

    /**
     * Dispatches by runtime type to the typed setters. Timestamp, Time and Date go to their own
     * setters only when dateTimesAsObjects holds; otherwise they fall to the date-time manager
     * branch below. Types not listed, such as Byte, also end up there.
     */
    @Override
    public void setObject(int index, Object ob) throws SQLException {
        checkParameterIndex(index);
        if (ob != null) {
            if (ob instanceof Ref) {
                setRef(index, (Ref) ob);
            } else if (ob instanceof Blob) {
                setBlob(index, (Blob) ob);
            } else if (ob instanceof Clob) {
                setClob(index, (Clob) ob);
            } else if (ob instanceof Struct) {
                setStruct(index, (Struct) ob);
            } else if (ob instanceof Array) {
                setArray(index, (Array) ob);
            } else if (ob instanceof String) {
                setString(index, (String) ob);
            } else if (ob instanceof Integer) {
                setInt(index, (Integer) ob);
            } else if (ob instanceof Float) {
                setFloat(index, (Float) ob);
            } else if (ob instanceof Double) {
                setDouble(index, (Double) ob);
            } else if (ob instanceof BigDecimal) {
                setBigDecimal(index, (BigDecimal) ob);
            } else if (ob instanceof Long) {
                setLong(index, (Long) ob);
            } else if (ob instanceof Boolean) {
                setBoolean(index, (Boolean) ob);
            } else if (ob instanceof Short) {
                setShort(index, (Short) ob);
            } else if (ob instanceof byte[]) {
                setBytes(index, (byte[]) ob);
            } else if (dateTimesAsObjects() && ob instanceof Timestamp) {
                setTimestamp(index, (Timestamp) ob, null);
            } else if (dateTimesAsObjects() && ob instanceof Time) {
                setTime(index, (Time) ob, null);
            } else if (dateTimesAsObjects() && ob instanceof Date) {
                setDate(index, (Date) ob, null);
            } else {
                // When the manager yields null, the value is bound as quoted toString text through
                // setString.
                Object dateObject = dateTimesAsObjects()?
                                        DAOVDBProxy.getDateTimeManager().getInternalDateTime(ob, null, timezone)
                                        : DAOVDBProxy.getDateTimeManager().getDateTimeObjectLiteral(ob, null, timezone);
                if (dateObject != null) {
                    if (dateObject instanceof String) {
                        this.parameters[index - 1] = dateObject;
                        parametersQuotes[index - 1] = false;
                        setParam(index);
                    } else{
                        setObjectParameter(index, dateObject, Types.TIMESTAMP, false);
                        // Only update the original internal date in case of not a batch statement
                        if (CollectionUtils.isEmpty(batchParametersList) && (dateObject instanceof InternalDateTime)) {
                            ((InternalDateTime) dateObject).setDateLiteral(DAOVDBProxy.getDateTimeManager().getDateTimeObjectLiteral(ob, null, timezone));
                        }
                    }
                } else {
                    setString(index, ob.toString());
                }
            }
        } else {
            setNull(index, Types.JAVA_OBJECT);
        }
    }

    private boolean dateTimesAsObjects(){
        // All three must hold: the connection asks for binary date-times, the server supports
        // them, and this statement is an insert.
        return con.isBinaryDateTimes() && con.serverSupportsBinaryDateTimes() && isInsertSentence;
    }

    @Override
    public void setObject(int index, Object ob, int type) throws SQLException {
        // type affects only the null case; non-null values are dispatched by runtime type alone.
        checkParameterIndex(index);
        if (ob != null) {
            setObject(index, ob);
        } else {
            setNull(index, type);
        }
    }

    @Override
    public void setObject(int index, Object ob, int type, int scale)
        throws SQLException {
        // scale is not used, and type affects only the null case.
        checkParameterIndex(index);
        if (ob != null) {
            setObject(index, ob);
        } else {
            setNull(index, type);
        }
    }

    public void setStruct(int index, Struct struct) throws SQLException {
        // Renders the ROW(...) literal and stores it unquoted, as setArray does.
        setString(index, this.getStringLiteral(struct), false);
    }

    @Override
    public void setRef(int index, Ref ref) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void setShort(int index, short s) throws SQLException {
        setObjectParameter(index, Short.valueOf(s), Types.SMALLINT, false);
    }

    @Override
    public void setString(int index, String str) throws SQLException {
        // Stored quoted; inProgress escapes it with surroundAndEscapeLiteral.
        setObjectParameter(index, str, Types.VARCHAR, true);
    }

    /**
     * Sets the designated parameter to the given Java String value. The driver converts this to an
     * SQL VARCHAR parameter before sending it to the database.
     * 
     * Extension added to set Strings as numbers (without quotes).
     * 
     * @param index
     *            the first parameter is 1, the second is 2, ...
     * @param str
     *            the parameter value
     * @param quote
     *            is true if the String has to be delimited by quotes
     * @throws SQLException
     *             if a database access error occurs
     */
    public void setString(int index, String str, boolean quote) throws SQLException {
        setObjectParameter(index, str, Types.VARCHAR, quote);
    }

    @Override
    public void setNString(int parameterIndex, String value) throws SQLException {
        // Stored quoted like setString; NCHAR matters only for a null value.
        setObjectParameter(parameterIndex, value, Types.NCHAR, true);
    }

    @Override
    public void setTime(int index, Time t) throws SQLException {
        setTime(index, t, null);
    }

    @Override
    public void setTime(int index, Time t, Calendar cal) throws SQLException {
        checkParameterIndex(index);
        if (t == null) {
            this.setNull(index, Types.TIME);
        } else {
            final Object o;
            if(dateTimesAsObjects()){
                o = DAOVDBProxy.getDateTimeManager().getInternalDateTime(t, cal, timezone);
            }else{
                o = DAOVDBProxy.getDateTimeManager().getDateTimeObjectLiteral(t, cal, timezone);
            }

            if(o instanceof String){
                this.parameters[index - 1] = o;
                parametersQuotes[index - 1] = false;
                setParam(index);
            }else{
                setObjectParameter(index, o, Types.TIME, false);
                // Only update the original internal date in case of not a batch statement
                if(CollectionUtils.isEmpty(batchParametersList) && (o instanceof InternalDateTime)) {
                    ((InternalDateTime) o).setDateLiteral(DAOVDBProxy.getDateTimeManager().getDateTimeObjectLiteral(t, cal, timezone));
                }
            }
        }
    }

    @Override
    public void setTimestamp(int index, Timestamp ts) throws SQLException {
        setTimestamp(index, ts, null);
    }

    @Override
    public void setTimestamp(int index, Timestamp ts, Calendar cal) throws SQLException {
        checkParameterIndex(index);
        if (ts == null) {
            this.setNull(index, Types.TIMESTAMP);
        } else {
            final Object o;
            if(dateTimesAsObjects()){
                o = DAOVDBProxy.getDateTimeManager().getInternalDateTime(ts, cal, timezone);
            }else{
                o = DAOVDBProxy.getDateTimeManager().getDateTimeObjectLiteral(ts, cal, timezone);
            }

            if(o instanceof String){
                this.parameters[index - 1] = o;
                parametersQuotes[index - 1] = false;
                setParam(index);
            }else{
                setObjectParameter(index, o, Types.TIMESTAMP, false);
                // Only update the original internal date in case of not a batch statement
                if(CollectionUtils.isEmpty(batchParametersList) && (o instanceof InternalDateTime)) {
                    ((InternalDateTime) o).setDateLiteral(DAOVDBProxy.getDateTimeManager().getDateTimeObjectLiteral(ts, cal, timezone));
                }
            }
        }
    }


    @Override
    public void setUnicodeStream(int index, InputStream is, int length)
        throws SQLException {
        checkParameterIndex(index);
        byte b[] = new byte[length];
        int n;
        try {
            // Bytes are decoded with the platform default charset, and only the n bytes actually
            // read are used.
            n = IOUtils.read(is, b, 0, length);
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }
        String s = new String(b, 0, n);
        setObjectParameter(index, s, Types.NVARCHAR, true, false);
    }

    @Override
    public void setURL(int parameterIndex, URL x) throws SQLException {
        // Stored as the URL object and rendered as quoted toString text.
        setObjectParameter(parameterIndex, x, Types.DATALINK, true);
    }

    /**
     * Checks that an index is valid for the number of parameters.
     * 
     * @param index
     *            the parameter number (from 1 to the number of parameters)
     * @exception SQLException
     *                if the index is out of range
     */
    private void checkParameterIndex(int index) throws SQLException {
        // Indexes are 1-based. Example: with 3 placeholders, index 4 reports that the index must
        // be between 1 and 3; with none, every index is rejected.
        if (index < 1 || index > this.parameters.length) {
            String message = null;
            if (this.parameters.length > 0) {
                message =
                        "Parameter out of range in PreparedStatement: " + index
                                + ". Index must be between 1 and "
                                + this.parameters.length;
            } else {
                message = "This statement has no parameters";
            }
            throw new SQLException(message);
        }
    }

    /**
     * Sets a parameter as already set
     * 
     * @param index parameter index starting from 1
     */
    private void setParam(int index) {
        this.setParams[index - 1] = true;
    }

    /**
     * Public setters that did not validate the index go through here, so the check is always done.
     */
    private void setObjectParameter(int index, Object object, int type, boolean quote)
            throws SQLException {
        setObjectParameter(index, object, type, quote, true);
    }
    /**
     * Sets an object in the parameter index
     * 
     * @param index
     *            the parameter index starting from 1
     * @param object
     *            the value of the object to set
     * @param type
     *            the type of the object
     * @param quote
     *            whether to surround the object to set with single quotes or not
     * @param checkIndex
     *            whether the index must be validated or not
     * @throws SQLException
     *             in case that the index does not belong to the parameter range
     */
    private void setObjectParameter(int index, Object object, int type, boolean quote, boolean checkIndex)
        throws SQLException {
        if (checkIndex) {
        	checkParameterIndex(index);
        }
        // The flag is written before the null test, but setNull then resets it to false, so a null
        // slot always ends up unquoted and marked set.
        parametersQuotes[index - 1] = quote;
        if (object != null) {
            this.parameters[index - 1] = object;
            setParam(index);
        } else {
            setNull(index, type);
        }
    }

    @Override
    public void setRowId(int parameterIndex, RowId x) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {
        // The XML content is bound as a quoted string.
        setString(parameterIndex, xmlObject.getString());
    }

    /**
     * Reads until -1 in 1024-byte chunks and returns every byte; the caller's stream is left open.
     */
    private static byte[] toByteArray(InputStream x) throws IOException {
      	final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

		final byte[] data = new byte[1024];
		int nRead;

		while ((nRead = x.read(data, 0, data.length)) != -1) {
		  buffer.write(data, 0, nRead);
		}

		buffer.flush();

		return buffer.toByteArray();
    }

    /**
     * Same loop for characters; the reader is left open.
     */
    private static char[] toCharArray(Reader reader) throws IOException {
      	final CharArrayWriter buffer = new CharArrayWriter();

		final char[] data = new char[1024];
		int nRead;

		while ((nRead = reader.read(data, 0, data.length)) != -1) {
		  buffer.write(data, 0, nRead);
		}

		buffer.flush();

		return buffer.toCharArray();
    }


}
