package com.sollalia.vdb.jdbcdriver;

import com.sollalia.vdb.jdbcdriver.configuration.ConfigurationParametersManager;
import com.sollalia.vdb.jdbcdriver.configuration.MissingConfigurationParameterException;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.client.util.DateUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.map.MapValueVO;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * JDBC Prepared Statement implementation.
 */
public class VDBJDBCPreparedStatement extends VDBJDBCStatement implements
        PreparedStatement {
    /** Logging object to be used */
    private static final Logger _log = Logger.getLogger("com.sollalia.vdb.jdbcdriver.VDBJDBCPreparedStatement");

    /** Attribute for getting the language in locale. */
    protected static final String LANGUAGE_STR = "language";

    /** Attribute for getting the country in locale. */
    protected static final String COUNTRY_STR = "country";

    /** Attribute for getting the pattern of date. */
    protected static final String DATE_PATTERN_STR = "datepattern";

    /** Attribute for getting the timezone. */
    protected static final String TIMEZONE_STR = "timezone";

    /** Character that represents a parameter prompt on sql sentence. */
    protected static final char PARAM_SYMBOL = '?';
    
    /** Flag to indicate that a String literal ends in single quote */
    private static final int SINGLE_QUOTE_LITERAL = 1;
    
    /** Flag to indicate that a String literal ends in double quote */
    private static final int DOUBLE_QUOTE_LITERAL = 2;

    /** Character that represent the Single quote character */
    private static final char SINGLE_QUOTE = '\'';

    /** Character that represent the Double quote character */
    private static final char DOUBLE_QUOTE = '"';   
    
    /**
     * Only used while scanning string literals: a quote directly after one backslash does not
     * close the literal.
     */
    private static final char BACKSLASH = '\\';
    
    /** Pattern to use to cast the parameters of type DATE using the To_DATE function in VDP */
    private static String JDBC_DATE_PATTERN = null;

    /** Name of the parameter to get the pattern to cast the parameters of type DATE using the To_DATE function in VDP */ 
    private static final String JDBC_DATE_PATTERN_PARAMETER = "com.sollalia.vdb.jdbcdriver.PreparedStatement.datePattern";

    /** Default pattern to cast the parameters of type DATE using the To_DATE function in VDP if the parameter is missing */ 
    private static final String JDBC_DATE_PATTERN_DEFAULT = "yyyy-MM-dd'T'HH:mm:ss";
    
    /**
     * Runs once per class load, so every prepared statement shares one pattern. A missing
     * configuration parameter selects the default pattern instead of failing class initialisation.
     */
    static
    {
        try
        {
        	JDBC_DATE_PATTERN = ConfigurationParametersManager.getParameter(JDBC_DATE_PATTERN_PARAMETER);
        }
        catch (MissingConfigurationParameterException e)
        {
           JDBC_DATE_PATTERN = JDBC_DATE_PATTERN_DEFAULT;
        }
        
        _log.trace("Using '" + JDBC_DATE_PATTERN + "' as date pattern");
    }

    /**
     * Locale and timezone are filled lazily by setDate from the server i18n map and then kept for
     * the life of this statement.
     */
    private Locale locale = null;

    private TimeZone timezone = null;

    /** Meta-information about columns. */
    private ResultSetMetaData metadata = null;

    /** SQL sentence associated to this statement. */
    private String sqlQuery = null;

    /**
     * Indicates if the value of one parameter is set on one PreparedStatement.
     */
    private boolean[] setParams = null;

    /**
     * List af the parameters of the prepared statement. The index of each
     * parameter on the prepared statement is its index in this array.
     */
    private String[] parameters = null;

    /**
     * List of the static parts that make up the prepared statement. The static
     * parts are those between the prompts.<br>
     * For example, in the next sentence: <br>
     * <code>SELECT * FROM mytable WHERE id = ? AND name = ? AND date > ?</code><br>
     * there are three parameters and four static parts: the ones between the
     * prompts. Notive hat last static part has no any parameter following it.
     */
    private String[] templateStrings = null;

    /** Description of the parameters of this prepared statement. */
    private ParameterMetaData pm = null;

    /**
     * Constructor.
     * 
     * @param conexion
     *            Connection to use
     * @param sql
     *            SQL string
     * @exception SQLException
     *                If an error occurs
     */
    public VDBJDBCPreparedStatement(VDBJDBCConnection conexion, String sql)
            throws SQLException {
        // Splits sql at every '?' outside a quoted literal. For "SELECT * FROM t WHERE a = ? AND b
        // = '?'" this gives the templates "SELECT * FROM t WHERE a = " and " AND b = '?'", and one
        // parameter.
        super(conexion);

        // Checked after the superclass constructor, so a null sql still builds the base statement
        // before failing.
        if (sql == null)
            throw new SQLException("SQL String can not be NULL");

        // We scan the String in order to find prompts
        // and we build the templateStrings array.
        // First case is the BEGINNING.
        int lastParamEnd = 0;
        // Scanner state: whether we are inside a literal, which quote opened it, and whether the
        // next character is the second half of a doubled quote.
        boolean inQuotes = false;
        boolean ignoreNextChar = false;
        int literalType = 0;

        // Collects the text between markers. It always ends with one more element than there are
        // markers.
        Vector<String> v = new Vector<String>();
        
        this.sqlQuery = new String(sql);

        for (int i = 0; i < this.sqlQuery.length(); i++)
        {
        	// Skips the second quote of a doubled pair, so it is not taken as the quote that ends
        	// the literal.
        	if (ignoreNextChar)
        	{
        		ignoreNextChar = false;
        		continue;
        	}

            char c = this.sqlQuery.charAt(i);
        	if (!inQuotes)
            {
            	switch (c)
                {
                    // The marker itself is not copied into any template. Its value is placed
                    // between the neighbouring templates by inProgress.
                    case '?':
                    	v.addElement(sql.substring(lastParamEnd, i));
                        lastParamEnd = i + 1;
                        break;
                    // Both quote kinds open a literal. Any '?' inside it is plain text and not a
                    // parameter.
                    case DOUBLE_QUOTE:
                    	inQuotes = true;
                        literalType = DOUBLE_QUOTE_LITERAL;
                        break;
                    case SINGLE_QUOTE:
                    	inQuotes = true;
                        literalType = SINGLE_QUOTE_LITERAL;
                        break;
                    default:
                        break;
            	}
            }
            else
            {
                // Only the quote kind that opened the literal can close it. The other quote kind
                // and '?' are ordinary characters here.
                switch (literalType)
                {
                    case SINGLE_QUOTE_LITERAL:
                    	if (c == SINGLE_QUOTE)
                        {
                    		// getChar returns '\0' past either end of the string, so a quote at
                    		// the first or last position needs no bounds check.
                    		char prev2 = getChar(this.sqlQuery, i, -2);
                    		char prev1 = getChar(this.sqlQuery, i, -1);
                    		char next = getChar(this.sqlQuery, i, 1);

                            // A quote after a single backslash is escaped and stays inside the
                            // literal. After two backslashes the backslash itself was escaped, so
                            // the quote may close the literal.
                            if (prev1 == BACKSLASH && prev2 != BACKSLASH)
                            {
                                continue;
                            }
                            else if (next == SINGLE_QUOTE)
                            {
                                // A doubled quote, as in 'it''s', is an embedded quote character.
                                // The literal stays open.
                                ignoreNextChar = true;
                                continue;
                            }
                            else
                            {
                                // Reached only by a lone, unescaped quote of the opening kind.
                                inQuotes = false;
                            }
                        }
                        break;
                    case DOUBLE_QUOTE_LITERAL:
                    	if (c == DOUBLE_QUOTE)
                        {
                    		char prev2 = getChar(this.sqlQuery, i, -2);
                    		char prev1 = getChar(this.sqlQuery, i, -1);
                    		char next = getChar(this.sqlQuery, i, 1);

                            if (prev1 == BACKSLASH && prev2 != BACKSLASH)
                            {
                                continue;
                            }
                            else if (next == DOUBLE_QUOTE)
                            {
                                ignoreNextChar = true;
                                continue;
                            }
                            else
                            {
                                inQuotes = false;
                            }
                        }
                        // Same rules as the single-quote case, applied to double-quoted text.
                        break;
                    default:
                        break;
            	}
            }
        }

        // We add the last part of the sentence if exists.
        v.addElement(sql.substring(lastParamEnd, sql.length()));
        // v always has at least one element, so parameters and setParams never get a negative
        // size. With no markers there are zero parameters and a single template holding the whole
        // sql.
        this.templateStrings = new String[v.size()];
        this.parameters = new String[v.size() - 1];
        this.setParams = new boolean[v.size() - 1];

        // We initialize the parameters and the setParams values.
        for (int i = 0; i < this.parameters.length; i++)
        {
            this.parameters[i] = null;
            this.setParams[i] = false;
        }

        // We build the templateStrings array.
        for (int i = 0; i < this.templateStrings.length; i++)
        {
            this.templateStrings[i] = v.elementAt(i);
        }

        // The parameter metadata only receives the count. The value types are not known when the
        // statement is prepared.
        this.pm = new VDBJDBCParameterMetaData(this.parameters.length);
    }


    /**
     * Gets the next character.
     * @param query Query.
     * @param index Current index.
     * @param shift How many characters forward or backward to get.
     * @return The character.
     */
    private static char getChar(String query, int index, int shift)
    {
        // '\0' is the sentinel for out-of-range positions. It never equals a quote or a backslash,
        // so edge positions fall through to the ordinary branches.
        char result = '\0';
        if (index + shift >= 0 && index + shift < query.length())
        {
        	result = query.charAt(index + shift);
        }
        return result;
    }


	/**
     * Add a set of prompts; we will execute the last set introduced in the
     * prepared statement.
     * 
     * @exception an
     *                SQLException is lanched if somenone of the prompts has not
     *                been set.
     */
    public void addBatch() throws SQLException {
        // Renders the SQL now, so later setter calls do not change the batched entry. Values stay
        // set, so the next batch only needs to change some of them. Throws if any parameter is
        // unset.
        String Sql = this.inProgress();
        super.addBatch(Sql);
    }

    /**
     * Clear the set params of the prepared statement.
     */
    public void clearParameters() throws SQLException {
        // After this, every parameter must be set again before executing or batching.
        for (int i = 0; i < this.parameters.length; i++) {
            this.parameters[i] = null;
            this.setParams[i] = false;
        }
    }

    /**
     * Close the prepared statement.
     * 
     * @exception an
     *                SQLException is lanched if there is any error closing the
     *                statement
     */
    @Override
    public void close() throws SQLException {
        // The arrays are released after the base close. Setters, inProgress and
        // checkParameterIndex read them, so the statement is not usable after closing.
        super.close();
        this.pm = null;
        this.parameters = null;
        this.setParams = null;
        this.templateStrings = null;
    }

    /**
     * Execute the sentence built with the prompts.
     * 
     * @return true if the first result is a ResultSet object; false if the
     *         first result is an update count or there is no result
     * @exception an
     *                SQLException is lanched if somene of the prompts has not
     *                been set.
     */
    public boolean execute() throws SQLException {
        // The final text is logged at debug level with the parameter values already inlined.
        String Sql = this.inProgress();
        _log.debug("Sentence: " + Sql);
        _log.debug("Executing preparedStatement EXECUTE().");
        return super.execute(Sql);
    }

    /**
     * Execute the sentence built with the prompts.
     * 
     * @return a ResultSet object that contains the data produced by the query.
     * @exception an
     *                SQLException is lanched if something is wrong in the
     *                excecution of the sentence.
     */
    public ResultSet executeQuery() throws SQLException {
        String sql = this.inProgress();
        _log.debug("Executing preparedStatement executeQuery().");
        return super.executeQuery(sql);
    }

    /**
     * Return the last syntax introduced for this prepared statement.
     * 
     * @return The sentence built whit the prompts.
     * @exception an
     *                SQLException is lanched if somene of the prompts has not
     *                been set.
     */
    public String inProgress() throws SQLException {
        // Interleaves templates and values. With templates ["a = ", " AND b = ", ""] and values
        // ["1", "'x'"] the result is "a = 1 AND b = 'x'".
        int i = 0;
        StringBuffer sqlinProgress = new StringBuffer();

        // We built the sentence with all the parameters.
        for (i = 0; i < this.parameters.length; i++) {
            // setNull counts as set. Only parameters never assigned since construction or
            // clearParameters fail here.
            if (!this.setParams[i])
                throw new SQLException("The value for the parameter "
                        + (i + 1) + " has not been set");
            sqlinProgress.append(this.templateStrings[i]);
            // A null entry comes from setNull. StringBuffer.append(String) writes "null" for it,
            // so the SQL gets the keyword null.
            sqlinProgress.append(this.parameters[i]);
        }

        // The last template follows the last value and may be empty. With no parameters it is the
        // whole original sql.
        sqlinProgress.append(this.templateStrings[this.parameters.length]);
        return sqlinProgress.toString();
    }

    /**
     * Execute the sentence built with the prompts as an update.
     * 
     * @return The update count returned by the statement.
     */
    public int executeUpdate() throws SQLException {
        String sql = this.inProgress();
        _log.debug("Executing preparedStatement executeUpdate().");
        return super.executeUpdate(sql);
    }
    
    public Object[] getParametersValues()
    {
    	// Entries are rendered SQL text: quoted and escaped strings, bare numbers, TO_DATE calls,
    	// or null for SQL NULL.
    	return this.parameters;
    }

    /**
     * @return MetaData for the result set of this statement.
     */
    public ResultSetMetaData getMetaData() throws SQLException {
        // Cached once found. If there is neither a result set nor a select statement, it stays
        // null and a later call tries again.
        if (this.metadata == null && this.sqlQuery != null) {
            ResultSet rs = this.getResultSet();
            // Only for SELECT statements.
            if (rs == null && isSelectStatement(this.sqlQuery)) {
                // Describes the query with DESC so column metadata is available without executing
                // the statement.
                String sql = "DESC " + this.sqlQuery.trim();
                Field[] fields = this.dao.executeDescSelect(this, sql);
                this.metadata = new VDBJDBCResultSetMetaData(fields);
            } else if (rs != null) {
                this.metadata = rs.getMetaData();
            }
        }

        return this.metadata;
    }

    /**
     * @return the description of the parameters for this statement.
     * @exception an
     *                SQLException is launched in case of error.
     */
    public ParameterMetaData getParameterMetaData() throws SQLException {
        return this.pm;
    }

    /**
     * Not used. Cannot set a parameter as an array
     */
    public void setArray(int index, Array arr) throws SQLException {
        throw new SQLException("Array parameters cannot be used in queries.");
    }

    /**
     * Set the value of the pomptX as an InputStream.
     * 
     * @param index
     *            Number of prompt we want to set
     * @param is
     *            InputStream that contains the value for this prompt.
     * @param length
     *            The number of bytes going to read from the stream
     * @exception an
     *                SQLException is launched in case of error.
     */
    public void setAsciiStream(int index, InputStream is, int length)
            throws SQLException {
        this.checkParameterIndex(index);
        // Reads into a buffer of length bytes until it is full or the stream ends. The bytes are decoded with the
        // platform default charset and stored as a quoted, escaped string.
        byte b[] = new byte[length];
        int n = 0;

        try {
            int r;
            while (n < length && (r = is.read(b, n, length - n)) > 0) {
                n += r;
            }
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }

        String s = new String(b, 0, n);
        this.setString(index, s);
    }

    /**
     * Set the value of the prompt X as a BigDecimal.
     * 
     * @param index
     *            Number of prompt we want to set
     * @param d
     *            The value to set to the prompt.
     * @exception an
     *                SQLException is launched in case of error.
     */
    public void setBigDecimal(int index, BigDecimal d) throws SQLException {
        this.checkParameterIndex(index);

        // Inserted without quotes. BigDecimal.toString can produce exponent form, for example
        // "1E+3".
        setString(index, d == null ? null : d.toString(), false);
    }

    /**
     * Set the value of the prompt X as a InputStream.
     * 
     * @param index
     *            Number of prompt we want to set
     * @param is
     *            InputStream that contains the value for this prompt.
     * @param length
     *            The number of bytes going to read from the stream
     * @exception an
     *                SQLException is launched in case of error.
     */
    public void setBinaryStream(int index, InputStream is, int length)
            throws SQLException {
        this.checkParameterIndex(index);
        // Binary content is decoded as text with the platform default charset, just like the ASCII
        // variant.
        byte b[] = new byte[length];
        int n = 0;

        try {
            int r;
            while (n < length && (r = is.read(b, n, length - n)) > 0) {
                n += r;
            }
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }

        String s = new String(b, 0, n);
        this.setString(index, s);
    }

    /**
     * Not used. Cannot set a parameter as a Blob
     */
    public void setBlob(int index, Blob b) throws SQLException {
        throw new SQLException("Binary parameters cannot be used in queries.");
    }

    /**
     * Set the value of the prompt X as a boolean value.
     * 
     * @param index
     *            Number of prompt we want to set
     * @param b
     *            The value to set to the prompt.
     * @exception an
     *                SQLException is launched in case of error.
     */
    public void setBoolean(int index, boolean b) throws SQLException {
        this.checkParameterIndex(index);
        // Inserted unquoted as the words true or false.
        this.setString(index, (new Boolean(b)).toString(), false);
    }

    /**
     * Set the value of the prompt X as a byte.
     * 
     * @param index
     *            Number of prompt we want to set.
     * @param b
     *            The value to set to the prompt.
     * @exception an
     *                SQLException is launched in case of error.
     */
    public void setByte(int index, byte b) throws SQLException {
        this.checkParameterIndex(index);
        // Unquoted decimal text, for example -5.
        Byte bufferbyte = new Byte(b);
        this.setString(index, bufferbyte.toString(), false);
    }

    /**
     * Set the value of the prompt X as a byte array.
     * 
     * @param index
     *            Number of prompt we want to set.
     * @param bts
     *            The value to set to the prompt.
     * @exception an
     *                SQLException is launched in case of error.
     */
    public void setBytes(int index, byte bts[]) throws SQLException {
        this.checkParameterIndex(index);
        if (bts == null) {
            this.setNull(index, Types.BINARY);
        } else {
            // Bytes are decoded with the platform default charset and sent as a quoted string, not
            // as a binary literal.
            this.setString(index, new String(bts));
        }
    }

    /**
     * Set the value of the prompt X as a reader.
     * 
     * @param index
     *            Number of prompt we want to set
     * @param rdr
     *            The reader that contents the value to set to the prompt.
     * @param length
     *            The number of chars going to read from the reader
     * @exception an
     *                SQLException is launched in case of error.
     */
    public void setCharacterStream(int index, Reader rdr, int length)
            throws SQLException {
        this.checkParameterIndex(index);
        // Reads up to length chars into a buffer of that size. The result is stored as
        // a quoted, escaped string.
        char cbuf[] = new char[length];
        int n = 0;

        try {
            int r;
            while (n < length && (r = rdr.read(cbuf, n, length - n)) > 0) {
                n += r;
            }
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }

        String s = new String(cbuf, 0, n);
        this.setString(index, s);
    }

    /**
     * Not used. Cannot set a parameter of type CLOB.
     */
    public void setClob(int index, Clob c) throws SQLException {
        throw new SQLException("This driver not support Clob types.");
    }

    /**
     * Set the value of the prompt X as a date.
     * 
     * @param index
     *            Number of prompt we want to set
     * @param d
     *            The date that contents the value to set to the prompt.
     * @exception an
     *                SQLException is launched in case of error.
     */
    public void setDate(int index, Date d) throws SQLException {
        this.checkParameterIndex(index);
        if (d == null) {
            setNull(index, Types.DATE);
        } else {
            // Resolved on first use. Because the condition also checks timezone, the i18n map is
            // read again on each call while it has no timezone entry.
            if (this.locale == null || this.timezone == null) {
                MapVO i18n = this.dao.getI18n();
                String country = null;
                String language = null;
                String tz = null;

                if (i18n == null) {
                    throw new SQLException("I18n not configured");
                }

                // Names match case-insensitively. If a name repeats, the last entry wins.
                for (Iterator<MapValueVO> it = i18n.getValues().iterator(); it.hasNext();) {
                    MapValueVO mv = it.next();
                    if (mv.getName().equalsIgnoreCase(LANGUAGE_STR)) {
                        language = mv.getValue();
                    }
                    if (mv.getName().equalsIgnoreCase(COUNTRY_STR)) {
                        country = mv.getValue();
                    }
                    if (mv.getName().equalsIgnoreCase(TIMEZONE_STR)) {
                        tz = mv.getValue();
                    }
                }

                // A locale is built only when both language and country are present. Otherwise the
                // JVM default locale is used.
                if (country != null && language != null) {
                    this.locale = new Locale(language, country);
                }

                if (this.locale == null) {
                    this.locale = Locale.getDefault();
                }

                // With no timezone entry, timezone stays null and formatting uses the JVM default
                // zone. TimeZone.getTimeZone maps an unrecognised id to GMT.
                if (this.timezone == null && tz != null) {
                    this.timezone = TimeZone.getTimeZone(tz);
                }
            }
            // Renders TO_DATE("<pattern>","<value formatted with that pattern>", "<i18n map
            // name>"). The same pattern is used for formatting and is sent to the server, so both
            // sides agree on the layout.
            StringBuffer sb = new StringBuffer("TO_DATE(\"");
            sb.append(JDBC_DATE_PATTERN).append("\",\"");

            SimpleDateFormat df = null;
            try {
                // If the locale-specific constructor throws, the format is built with the default
                // locale instead.
                df = new SimpleDateFormat(JDBC_DATE_PATTERN, this.locale);
            } catch (Exception e) {
                df = new SimpleDateFormat(JDBC_DATE_PATTERN);
            }
            if (this.timezone != null) {
                df.setTimeZone(this.timezone);
            }

            java.util.Date ud = new java.util.Date(d.getTime());
            // With the default pattern there is no fractional-second field, so milliseconds are
            // dropped.
            sb.append(df.format(ud));
            sb.append("\", \"").append(this.dao.getI18n().getName()).append(
                    "\")");
            // Stored directly, not through setString, so the TO_DATE call is neither quoted nor
            // escaped.
            this.parameters[index - 1] = sb.toString();
            setParam(index);
        }
    }

    /**
     * Set the value of the prompt X as a date.
     * 
     * @param index
     *            Number of prompt we want to set
     * @param d
     *            The date that contents the value to set to the prompt.
     * @param cal
     *            Calendar to use for timezone
     * @exception an
     *                SQLException is launched in case of error.
     */
    public void setDate(int index, Date d, Calendar cal) throws SQLException {
        this.checkParameterIndex(index);
        // Without a calendar, the value is treated as already being in the JVM default zone.
        if (cal == null || d == null) {
            setDate(index, d);
        } else {
        	// The date passed as parameter is converted to the current timezone.
            Timestamp t = DateUtil.convertDateTimezone(new Date(d.getTime()), cal.getTimeZone(),  Calendar.getInstance().getTimeZone());
            // The shifted instant then goes through the plain setDate, which also applies the i18n
            // timezone if one is configured.
            setDate(index, new Date(t.getTime()));
        }
    }

    /**
     * Set the value of the prompt X as a double.
     * 
     * @param index
     *            Number of prompt we want to set
     * @param x
     *            The value to set to the prompt.
     * @exception an
     *                SQLException is launched in case of error.
     */
    public void setDouble(int index, double x) throws SQLException {
        this.checkParameterIndex(index);
        // Unquoted. Double.toString can give exponent form such as 1.0E10, or NaN and Infinity.
        setString(index, Double.toString(x), false);
    }

    /**
     * Set the value of the prompt X as a float.
     * 
     * @param index
     *            Number of prompt we want to set
     * @param f
     *            The value to set to the prompt.
     * @exception an
     *                SQLException is launched in case of error.
     */
    public void setFloat(int index, float f) throws SQLException {
        this.checkParameterIndex(index);
        // Unquoted. Float.toString follows the same format rules as Double.toString.
        setString(index, Float.toString(f), false);
    }

    /**
     * Set the value of the prompt X as a int.
     * 
     * @param index
     *            Number of prompt we want to set
     * @param x
     *            The value to set to the prompt.
     * @exception an
     *                SQLException is launched in case of error.
     */
    public void setInt(int index, int x) throws SQLException {
        this.checkParameterIndex(index);
        setString(index, Integer.toString(x), false);
    }

    /**
     * Set the value of the prompt X as a long.
     * 
     * @param index
     *            Number of prompt we want to set
     * @param x
     *            The value to set to the prompt.
     * @exception an
     *                SQLException is launched in case of error.
     */
    public void setLong(int index, long x) throws SQLException {
        this.checkParameterIndex(index);
        setString(index, Long.toString(x), false);
    }

    /**
     * Set the value of the prompt X as null.
     * 
     * @param index
     *            Number of prompt we want to set to null.
     * @param type
     *            The SQL type code defined in java.sql.Types.
     * @exception an
     *                SQLException is launched in case of error.
     */
    public void setNull(int index, int type) throws SQLException {
        // The SQL type is ignored. The parameter is marked as set so that inProgress renders it as
        // null.
        this.checkParameterIndex(index);
        this.parameters[index - 1] = null;
        setParam(index);
    }

    /**
     * Set the value of the prompt X as null.
     * 
     * @param index
     *            Number of prompt we want ot set
     * @param type
     *            The SQL type code defined in java.sql.Types.
     * @param tname
     *            Not used
     * @exception an
     *                SQLException is launched in case of error.
     */
    public void setNull(int index, int type, String tname) throws SQLException {
        // The type name is ignored, just like the type code.
        this.setNull(index, type);
    }

    /**
     * Set the value of the prompt X as an object.
     * 
     * @param index
     *            Number of prompt we want ot set
     * @param ob
     *            Object containing the value to set to the prompt.
     * @exception an
     *                SQLException is launched in case of error.
     */
    public void setObject(int index, Object ob) throws SQLException {
        // Dispatches on the runtime class. Ref, Blob, Clob and Array throw. Unlisted types such as
        // Byte or Character become quoted strings through toString.
        this.checkParameterIndex(index);
        if (ob != null) {
            if (ob instanceof java.sql.Ref) {
                this.setRef(index, (Ref) ob);
            } else if (ob instanceof java.sql.Blob) {
                this.setBlob(index, (Blob) ob);
            } else if (ob instanceof java.sql.Clob) {
                this.setClob(index, (Clob) ob);
            } else if (ob instanceof java.sql.Array) {
                this.setArray(index, (Array) ob);
            } else if (ob instanceof String) {
                this.setString(index, (String) ob);
            } else if (ob instanceof Integer) {
                this.setInt(index, ((java.lang.Integer) ob).intValue());
            } else if (ob instanceof Float) {
                this.setFloat(index, ((java.lang.Float) ob).floatValue());
            } else if (ob instanceof Double) {
                this.setDouble(index, ((java.lang.Double) ob).doubleValue());
            } else if (ob instanceof BigDecimal) {
                this.setBigDecimal(index, (BigDecimal) ob);
            } else if (ob instanceof Long) {
                this.setLong(index, ((java.lang.Long) ob).longValue());
            } else if (ob instanceof Boolean) {
                this.setBoolean(index, ((java.lang.Boolean) ob).booleanValue());
            } else if (ob instanceof Short) {
                this.setShort(index, ((java.lang.Short) ob).shortValue());
            } else if (ob instanceof byte[]) {
                this.setBytes(index, (byte[]) ob);
            } else if (ob instanceof Timestamp) {
                this.setTimestamp(index, (java.sql.Timestamp) ob);
            } else if (ob instanceof Date) {
                this.setDate(index, (java.sql.Date) ob);
            } else if (ob instanceof Time) {
                this.setTime(index, (java.sql.Time) ob);
            } else {
                this.setString(index, ob.toString());
            }
        } else {
            // A null object renders as SQL null with no type-specific handling.
            this.setNull(index, Types.JAVA_OBJECT);
        }
    }

    /**
     * Set the value of the prompt X as an object.
     * 
     * @param index
     *            Number of prompt we want ot set
     * @param ob
     *            Object containing the value to set to the prompt.
     * @param type
     *            The SQL type code defined in java.sql.Types.
     * @exception an
     *                SQLException is launched in case of error.
     */
    public void setObject(int index, Object ob, int type) throws SQLException {
        this.checkParameterIndex(index);
        if (ob != null) {
            // The target type is only used when the value is null. A non-null value is converted
            // by its own class.
            this.setObject(index, ob);
        } else {
            this.setNull(index, type);
        }
    }

    /**
     * Set the value of the prompt X as an object.
     * 
     * @param index
     *            Number of prompt we want ot set
     * @param ob
     *            Object containing the value to set to the prompt.
     * @param type
     *            The SQL type code defined in java.sql.Types.
     * @param scale
     *            Not used.
     * @exception an
     *                SQLException is launched in case of error.
     */
    public void setObject(int index, Object ob, int type, int scale)
            throws SQLException {
        this.checkParameterIndex(index);
        if (ob != null) {
            // Both type and scale are only used when the value is null.
            this.setObject(index, ob);
        } else {
            this.setNull(index, type);
        }
    }

    /**
     * Not used. Cannot set a parameter of type Ref.
     */
    public void setRef(int index, Ref ref) throws SQLException {
        throw new SQLException("This driver not support ref types.");
    }

    /**
     * Set the value of the prompt X as a short.
     * 
     * @param index
     *            Number of prompt we want ot set
     * @param s
     *            The value to set to the prompt.
     * @exception an
     *                SQLException is launched in case of error.
     */
    public void setShort(int index, short s) throws SQLException {
        this.checkParameterIndex(index);
        setString(index, Short.toString(s), false);
    }

    /**
     * Set the value of the prompt X as a string.
     * 
     * @param index
     *            Number of prompt we want ot set
     * @param str
     *            The String that contents the value to set to the prompt.
     * @exception an
     *                SQLException is launched in case of error.
     */
    public void setString(int index, String str) throws SQLException {
        this.checkParameterIndex(index);

        // Public strings are always wrapped in single quotes.
        setString(index, str, true);
    }

    /**
     * Set the value of the prompt X as a time.
     * 
     * @param index
     *            Number of prompt we want ot set
     * @param t
     *            The time that contents the value to set to the prompt.
     * @exception an
     *                SQLException is launched in case of error.
     */
    public void setTime(int index, Time t) throws SQLException {
        this.checkParameterIndex(index);
        if (t == null) {
            setNull(index, Types.TIME);
        } else {
            // Rendered with the same TO_DATE pattern as dates. The date part comes from the Time's
            // millisecond value.
            setDate(index, new Date(t.getTime()));
        }
    }
    
    /**
     * Set the value of the prompt X as a time.
     * 
     * @param index
     *            Number of prompt we want ot set
     * @param t
     *            The time that contents the value to set to the prompt.
     * @param cal
     *            Calendar to use for timezone
     * @exception an
     *                SQLException is launched in case of error.
     */
    public void setTime(int index, Time t, Calendar cal) throws SQLException {
        this.checkParameterIndex(index);
        if (cal == null || t == null) {
            setTime(index, t);
        } else {
        	// The time passed as parameter is converted to the current timezone.
        	Timestamp tstmp = DateUtil.convertDateTimezone(new Date(t.getTime()), cal.getTimeZone(),  Calendar.getInstance().getTimeZone());
            setTime(index, new Time(tstmp.getTime()));
        }
        
    }

    /**
     * Set the value of the prompt X as a timestamp.
     * 
     * @param index
     *            Number of prompt we want ot set
     * @param ts
     *            The timestamp that contents the value to set to the prompt.
     * @exception an
     *                SQLException is launched in case of error.
     */
    public void setTimestamp(int index, Timestamp ts) throws SQLException {
        // No index check of its own: setNull and setDate both check the index.
        if (ts == null) {
            setNull(index, Types.TIMESTAMP);
            return;
        }
        // A timestamp becomes a date with the same milliseconds. Nanoseconds beyond the
        // millisecond are lost.
        setDate(index, new Date(ts.getTime()));
    }
    
    /**
     * Set the value of the prompt X as a timestamp.
     * 
     * @param index
     *            Number of prompt we want ot set
     * @param ts
     *            The timestamp that contents the value to set to the prompt.
     * @param cal
     *            Calendar to use for timezone
     * @exception an
     *                SQLException is launched in case of error.
     */
    public void setTimestamp(int index, Timestamp ts, Calendar cal) throws SQLException {
        // Uses the Calendar variant of setDate, so the zone conversion is the same as for dates.
        setDate(index, ts == null ? null : new Date(ts.getTime()), cal);
    }

    /**
     * Set the value of the prompt X as an stream unicode.
     * 
     * @param index
     *            Number of prompt we want ot set.
     * @param is
     *            InputStream that contents the value to set in the prompt.
     * @param length
     *            The length of bytes to read from the stream.
     * @exception an
     *                SQLException is launched in case of error.
     */
    public void setUnicodeStream(int index, InputStream is, int length)
            throws SQLException {
        this.checkParameterIndex(index);
        byte b[] = new byte[length];
        int n = 0;

        try {
            int r;
            while (n < length && (r = is.read(b, n, length - n)) > 0) {
                n += r;
            }
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }

        // Decoded with the platform default charset, not as UTF-16, and stored as a quoted string.
        String s = new String(b, 0, n);
        this.setString(index, s);
    }

    /**
     * Set the value of the prompt X as an URL.
     * 
     * @param parameterIndex
     *            Number of prompt we want ot set.
     * @param x
     *            URL to set to the parameter.
     * @exception an
     *                SQLException is launched in case of error.
     */
    public void setURL(int parameterIndex, URL x) throws SQLException {
        this.checkParameterIndex(parameterIndex);

        if (x != null) {
            // The URL is stored as its quoted string form.
            setString(parameterIndex, x.toString());
        } else {
            setNull(parameterIndex, Types.DATALINK);
        }
    }

    /** Check parameter index. */
    private void checkParameterIndex(int index) throws SQLException {
        // Indexes are 1-based, as in JDBC. Valid values run from 1 to the number of '?' markers
        // found outside literals.
        if (index < 1 || index > this.parameters.length) {
            String message = null;
            // A statement with no markers gets a distinct message, because any index is invalid
            // for it.
            if (this.parameters.length > 0) {
                message = "Parameter out of range in PreparedStatement: "
                        + index
                        + ". Index must be between 1 and "
                        + this.parameters.length;
            } else {
                message = "This statement has no parameters";
            }

            throw new SQLException(message);
        }

    }

    /** Set parameter. */
    private void setParam(int index) {
        // Only a set flag is recorded. The rendered value has already been stored by the caller.
        this.setParams[index - 1] = true;
    }

    /**
     * Stores the escaped value of a parameter, optionally enclosed in single
     * quotes.
     */
    private void setString(int index, String str, boolean withQuotes)
            throws SQLException {
        // Escaping applies to every value routed here, quoted or not. For example, O'Neil becomes
        // 'O''Neil' and a\b becomes 'a\\b'. Numeric text contains neither character, so it passes
        // through unchanged.
        if (str != null) {
            StringBuffer sb = new StringBuffer("");
            if (withQuotes) {
                sb.append("'");
            }
            String escaped = StringUtils.replace(str, "'", "''");
            escaped = StringUtils.replace(escaped, "\\", "\\\\");
            sb.append(escaped);
            if (withQuotes) {
                sb.append("'");
            }
            this.parameters[index - 1] = sb.toString();
            setParam(index);
        } else {
            // A null string is stored as SQL null, never as the text 'null'.
            this.setNull(index, Types.VARCHAR);
        }
    }
}
