/*
 * Runs a stored procedure call written as {call proc(?, ...)} through the prepared-statement code
 * of its superclass and adds lookup of parameters by name. Construction strips the braces and
 * hands the rest to the superclass. It then reads the procedure's IN and INOUT columns from the
 * connection's database metadata and builds a map from each lower-cased column name to its
 * placeholder ordinal. Every named setter resolves its name through that map and calls the
 * superclass's positional setter with the ordinal. Every OUT-value getter, registerOutParameter
 * and wasNull throw SQLException, whose message points callers to getResultSet. close clears the
 * map after closing the superclass.
 */
package com.sollalia.vdb.jdbcdriver;

import java.sql.SQLXML;
import java.sql.NClob;
import java.sql.RowId;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * @see java.sql.CallableStatement
 */
public class VDBJDBCCallableStatement extends VDBJDBCPreparedStatement implements
        CallableStatement {

    /** Map that links the name of the parameter with the position where it appears in the statement. */
    private Map<String, Integer> paramPositions;

    /**
     * Constructor of the class, which initializes the object.
     *
     * @param conn Connection object to the data source.
     * @param sql  String with the query to initialize the map paramPositions.
     * @throws SQLException
     */
    public VDBJDBCCallableStatement(final VDBJDBCConnection conn, final String sql) throws SQLException {
        // Java requires the super call to come first, so the brace-stripped text cannot be kept in
        // a local before it; process therefore runs twice, and for the same input it returns the
        // same string both times.
        super(conn, process(sql));
        // Builds paramPositions; a malformed call or a failing metadata query throws SQLException
        // out of the constructor.
        init(conn, process(sql));
    }

    /**
     * Initialization method for the paramPositions map, which, given the call statement in the form
     * {call <procedure> ([?, ?, .. ?])}, maps the name of the parameters of the procedure with the
     * position where each one appears in the statement.
     *
     * @param conn Connection object to the data source.
     * @param sql  String with the query to process.
     * @throws SQLException
     */
    private void init(final VDBJDBCConnection conn, final String sql) throws SQLException {
        // The text here is already brace-stripped, e.g. "call getOrders(?, 'x', ?)"; without an
        // opening parenthesis there is no argument list to map.
        if (sql.indexOf("(") < 0) {
            throw new SQLException("Invalid stored procedure call syntax. The correct syntax is: {call <procedure> ([?, ?, .. ?]) }");
        }
        // Text before the first "(" must hold the keyword and the procedure name; the text after
        // it, minus its final character, is the argument list, e.g. "?, 'x', ?" from "(?, 'x',
        // ?)". If a space follows the closing parenthesis, that space is the character dropped and
        // the ")" stays in params, where the scan below ignores it.
        String withoutParams = sql.substring(0, sql.indexOf("("));
        String params = sql.substring(sql.indexOf("(") + 1, sql.length() - 1);

        StringTokenizer st = new StringTokenizer(withoutParams, " ");
        // Exactly two space-separated tokens pass, so "call  getOrders " is accepted, since
        // StringTokenizer skips repeated spaces, while "call my proc" or a missing name is
        // rejected.
        if (st.countTokens() != 2) {
            throw new SQLException("Invalid stored procedure call syntax. The correct syntax is: {call <procedure> ([?, ?, .. ?]) }");
        }
        // Skips the first token without inspecting it; the second becomes the procedure name used
        // for the metadata lookup.
        st.nextToken();
        String procName = st.nextToken();

        // Obtain the input params of the stored procedure
        List<String> inputColumns = new LinkedList<String>();
        // Catalog, schema and column pattern are null, so the procedure name is the only filter on
        // the metadata query.
        ResultSet rs = conn.getMetaData().getProcedureColumns(null, null, procName, null);
        try {
            while (rs.next()) {
                String columnName = rs.getString("COLUMN_NAME");
                int type = rs.getInt("COLUMN_TYPE");
                // Only IN and INOUT columns are kept, in result-set order, so a column's list
                // index must equal its argument position in the call; OUT and return-value columns
                // are skipped. Names are lower-cased here and again in getParamIndex, which makes
                // lookup case-insensitive.
                if (type == DatabaseMetaData.procedureColumnIn || type == DatabaseMetaData.procedureColumnInOut) {
                    inputColumns.add(columnName.toLowerCase());
                }
            }
        } finally {
            // Closing in finally releases the metadata result set even when reading a column
            // throws.
            rs.close();
        }

        // Assign the names of the columns with the position they take in the call
        boolean inQuotes = false;
        int c;
        // totalParamIndex counts every argument, literal or placeholder, and selects the input
        // column; paramIndex counts only "?" placeholders and yields the 1-based ordinal that the
        // superclass setters expect.
        int totalParamIndex = 0;
        int paramIndex = 0;
        // A fresh map for each statement; if one name came up twice, its later placeholder would
        // overwrite the earlier entry.
        this.paramPositions =  new HashMap<String, Integer>();
        for (int i = 0; i < params.length(); i++) {
            c = params.charAt(i);
            // Single and double quotes share one flag, so a comma or question mark inside a
            // literal such as 'a,b?' neither advances the argument count nor becomes a
            // placeholder; a quote of either kind flips the flag, even inside a literal opened by
            // the other kind.
            if (c == '\'' || c == '"') {
                inQuotes = !inQuotes;
            }
            if (c == ',' && !inQuotes) {
                totalParamIndex++;
            }
            if (c == '?' && !inQuotes) {
                // Trace for "?, 'x', ?" with input columns [a, b, c]: the first "?" maps a to 1,
                // two commas move totalParamIndex to 2, and the second "?" maps c to 2; b,
                // supplied as a literal, gets no entry. If the call has more arguments than the
                // metadata returned input columns, get throws IndexOutOfBoundsException, not
                // SQLException.
                this.paramPositions.put(inputColumns.get(totalParamIndex), new Integer(paramIndex + 1));
                paramIndex++;
            }
        }
    }

    /**
     * Method for processing the query to execute.
     *
     * @param sql The query to process, in accordance with statement syntax:
     *            {call <procedure_name> ([?, ?, .. ?])}.
     * @return Returns a string with the query without the first and last braces.
     * @throws SQLException
     */
    private static String process(final String sql) throws SQLException {
        // The catch below also catches the SQLException thrown for missing braces and rethrows one
        // with the same message, so the caller sees that message either way.
        String result = new String(sql);

        try {
            result = result.trim();
            // Only the outer braces are removed after trimming, e.g. " {call p(?)} " becomes "call
            // p(?)"; any spaces inside are left for init.
            if (result.startsWith("{") && result.endsWith("}")) {
                result = result.substring(1, result.length() - 1);
            } else {
                throw new SQLException("Invalid stored procedure call syntax. The correct syntax is: {call <procedure> ([?, ?, .. ?]) }");
            }
        } catch (Exception e) {
            throw new SQLException("Invalid stored procedure call syntax. The correct syntax is: {call <procedure> ([?, ?, .. ?]) }");
        }
        return result;
    }

    /**
     * @see java.sql.Statement#close()
     */
    @Override
    public void close() throws SQLException {
        // The superclass closes first; the map is then dropped, and getParamIndex is its only
        // reader.
        super.close();
        this.paramPositions = null;
    }

    /**
     * @see java.sql.CallableStatement#getArray(int)
     */
    public Array getArray(final int index) throws SQLException {
        // Each OUT-value getter, by index or by name, throws with the shared message, because this
        // statement never registers OUT parameters.
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getArray(java.lang.String)
     */
    public Array getArray(final String name) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getBigDecimal(int)
     */
    public BigDecimal getBigDecimal(final int index) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getBigDecimal(int, int)
     */
    public BigDecimal getBigDecimal(final int index, final int scale) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getBigDecimal(java.lang.String)
     */
    public BigDecimal getBigDecimal(final String name) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getBlob(int)
     */
    public Blob getBlob(final int index) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getBlob(java.lang.String)
     */
    public Blob getBlob(final String name) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getBoolean(int)
     */
    public boolean getBoolean(final int index) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getBoolean(java.lang.String)
     */
    public boolean getBoolean(final String name) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getByte(int)
     */
    public byte getByte(final int index) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getByte(java.lang.String)
     */
    public byte getByte(final String name) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getBytes(int)
     */
    public byte[] getBytes(final int index) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getBytes(java.lang.String)
     */
    public byte[] getBytes(final String name) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getClob(int)
     */
    public Clob getClob(final int index) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getClob(java.lang.String)
     */
    public Clob getClob(final String name) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getDate(int)
     */
    public Date getDate(final int index) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getDate(int, java.util.Calendar)
     */
    public Date getDate(final int index, final Calendar cal) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getDate(java.lang.String)
     */
    public Date getDate(final String name) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getDate(java.lang.String, java.util.Calendar)
     */
    public Date getDate(final String name, final Calendar cal) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getDouble(int)
     */
    public double getDouble(final int index) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getDouble(java.lang.String)
     */
    public double getDouble(final String name) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getFloat(int)
     */
    public float getFloat(final int index) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getFloat(java.lang.String)
     */
    public float getFloat(final String name) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getInt(int)
     */
    public int getInt(final int index) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getInt(java.lang.String)
     */
    public int getInt(final String name) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getLong(int)
     */
    public long getLong(final int index) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getLong(java.lang.String)
     */
    public long getLong(final String name) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getObject(int)
     */
    public Object getObject(final int index) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getObject(int, java.util.Map)
     */
    public Object getObject(final int index, final Map map) throws SQLException {
        // The type-map argument is never read; this overload throws like the others.
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getObject(java.lang.String)
     */
    public Object getObject(final String name) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getObject(java.lang.String, java.util.Map)
     */
    public Object getObject(final String name, final Map map) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getRef(int)
     */
    public Ref getRef(final int index) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getRef(java.lang.String)
     */
    public Ref getRef(final String name) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getShort(int)
     */
    public short getShort(final int index) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getShort(java.lang.String)
     */
    public short getShort(final String name) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getString(int)
     */
    public String getString(final int index) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getString(java.lang.String)
     */
    public String getString(final String name) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getTime(int)
     */
    public Time getTime(final int index) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getTime(int, java.util.Calendar)
     */
    public Time getTime(final int index, final Calendar cal) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getTime(java.lang.String)
     */
    public Time getTime(final String name) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getTime(java.lang.String, java.util.Calendar)
     */
    public Time getTime(final String name, final Calendar cal) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getTimestamp(int)
     */
    public Timestamp getTimestamp(final int index) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getTimestamp(int, java.util.Calendar)
     */
    public Timestamp getTimestamp(final int index, final Calendar cal) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getTimestamp(java.lang.String)
     */
    public Timestamp getTimestamp(final String name) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getTimestamp(java.lang.String,
     * java.util.Calendar)
     */
    public Timestamp getTimestamp(final String name, final Calendar cal) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getURL(int)
     */
    public URL getURL(final int parameterIndex) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#getURL(java.lang.String)
     */
    public URL getURL(final String parameterName) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#setAsciiStream(java.lang.String,
     * java.io.InputStream, int)
     */
    public void setAsciiStream(final String parameterName, final InputStream x, final int length)
            throws SQLException {
        // Named setters translate the name through getParamIndex and pass the placeholder ordinal
        // to the superclass's positional setter; an unknown name, or one that was supplied only as
        // a literal, throws SQLException before anything is bound.
        super.setAsciiStream(this.getParamIndex(parameterName), x, length);
    }

    /**
     * @see java.sql.CallableStatement#setBigDecimal(java.lang.String,
     * java.math.BigDecimal)
     */
    public void setBigDecimal(final String parameterName, final BigDecimal x)
            throws SQLException {
        super.setBigDecimal(this.getParamIndex(parameterName), x);
    }

    /**
     * @see java.sql.CallableStatement#setBinaryStream(java.lang.String,
     * java.io.InputStream, int)
     */
    public void setBinaryStream(final String parameterName, final InputStream x,
            final int length) throws SQLException {
        super.setBinaryStream(getParamIndex(parameterName), x, length);
    }

    /**
     * @see java.sql.CallableStatement#setBoolean(java.lang.String, boolean)
     */
    public void setBoolean(final String parameterName, final boolean x)
            throws SQLException {
        super.setBoolean(getParamIndex(parameterName), x);
    }

    /**
     * @see java.sql.CallableStatement#setByte(java.lang.String, byte)
     */
    public void setByte(final String parameterName, final byte x) throws SQLException {
        super.setByte(getParamIndex(parameterName), x);
    }

    /**
     * @see java.sql.CallableStatement#setBytes(java.lang.String, byte[])
     */
    public void setBytes(final String parameterName, final byte[] x) throws SQLException {
        super.setBytes(getParamIndex(parameterName), x);
    }

    /**
     * @see java.sql.CallableStatement#setCharacterStream(java.lang.String,
     * java.io.Reader, int)
     */
    public void setCharacterStream(final String parameterName, final Reader reader,
            final int length) throws SQLException {
        super.setCharacterStream(getParamIndex(parameterName), reader, length);
    }

    /**
     * @see java.sql.CallableStatement#setDate(java.lang.String, java.sql.Date)
     */
    public void setDate(final String parameterName, final Date x) throws SQLException {
        super.setDate(getParamIndex(parameterName), x);
    }

    /**
     * @see java.sql.CallableStatement#setDate(java.lang.String, java.sql.Date,
     * java.util.Calendar)
     */
    public void setDate(final String parameterName, final Date x, final Calendar cal)
            throws SQLException {
        // The Calendar goes to the superclass unchanged; only the name is resolved here.
        super.setDate(getParamIndex(parameterName), x, cal);
    }

    /**
     * @see java.sql.CallableStatement#setDouble(java.lang.String, double)
     */
    public void setDouble(final String parameterName, final double x) throws SQLException {
        super.setDouble(getParamIndex(parameterName), x);
    }

    /**
     * @see java.sql.CallableStatement#setFloat(java.lang.String, float)
     */
    public void setFloat(final String parameterName, final float x) throws SQLException {
        super.setFloat(getParamIndex(parameterName), x);
    }

    /**
     * @see java.sql.CallableStatement#setInt(java.lang.String, int)
     */
    public void setInt(final String parameterName, final int x) throws SQLException {
        super.setInt(getParamIndex(parameterName), x);
    }

    /**
     * @see java.sql.CallableStatement#setLong(java.lang.String, long)
     */
    public void setLong(final String parameterName, final long x) throws SQLException {
        super.setLong(getParamIndex(parameterName), x);
    }

    /**
     * @see java.sql.CallableStatement#setNull(java.lang.String, int)
     */
    public void setNull(final String parameterName, final int sqltype) throws SQLException {
        // The SQL type code goes to the superclass unchanged, bound at the resolved ordinal.
        super.setNull(getParamIndex(parameterName), sqltype);
    }

    /**
     * @see java.sql.CallableStatement#setNull(java.lang.String, int,
     * java.lang.String)
     */
    public void setNull(final String parameterName, final int sqltype, final String typename)
            throws SQLException {
        super.setNull(getParamIndex(parameterName), sqltype, typename);
    }

    /**
     * @see java.sql.CallableStatement#setObject(java.lang.String,
     * java.lang.Object)
     */
    public void setObject(final String parameterName, final Object x) throws SQLException {
        // The superclass decides how the object is converted; this method only looks up the name.
        super.setObject(getParamIndex(parameterName), x);
    }

    /**
     * @see java.sql.CallableStatement#setObject(java.lang.String,
     * java.lang.Object, int)
     */
    public void setObject(final String parameterName, final Object x, final int targetSqlType)
            throws SQLException {
        super.setObject(getParamIndex(parameterName), x, targetSqlType);
    }

    /**
     * @see java.sql.CallableStatement#setObject(java.lang.String,
     * java.lang.Object, int, int)
     */
    public void setObject(final String parameterName, final Object x, final int targetSqlType,
            final int scale) throws SQLException {
        // Target type and scale pass through untouched to the positional setObject.
        super.setObject(getParamIndex(parameterName), x, targetSqlType, scale);
    }

    /**
     * @see java.sql.CallableStatement#setShort(java.lang.String, short)
     */
    public void setShort(final String parameterName, final short x) throws SQLException {
        super.setShort(getParamIndex(parameterName), x);
    }

    /**
     * @see java.sql.CallableStatement#setString(java.lang.String,
     * java.lang.String)
     */
    public void setString(final String parameterName, final String x) throws SQLException {
        super.setString(getParamIndex(parameterName), x);
    }

    /**
     * @see java.sql.CallableStatement#setTime(java.lang.String, java.sql.Time)
     */
    public void setTime(final String parameterName, final Time x) throws SQLException {
        super.setTime(getParamIndex(parameterName), x);
    }

    /**
     * @see java.sql.CallableStatement#setTime(java.lang.String, java.sql.Time,
     * java.util.Calendar)
     */
    public void setTime(final String parameterName, final Time x, final Calendar cal)
            throws SQLException {
        super.setTime(getParamIndex(parameterName), x, cal);
    }

    /**
     * @see java.sql.CallableStatement#setTimestamp(java.lang.String,
     * java.sql.Timestamp)
     */
    public void setTimestamp(final String parameterName, final Timestamp x)
            throws SQLException {
        super.setTimestamp(getParamIndex(parameterName), x);
    }

    /**
     * @see java.sql.CallableStatement#setTimestamp(java.lang.String,
     * java.sql.Timestamp, java.util.Calendar)
     */
    public void setTimestamp(final String parameterName, final Timestamp x, final Calendar cal)
            throws SQLException {
        super.setTimestamp(getParamIndex(parameterName), x, cal);
    }

    /**
     * @see java.sql.CallableStatement#setURL(java.lang.String, java.net.URL)
     */
    public void setURL(final String parameterName, final URL x) throws SQLException {
        super.setURL(getParamIndex(parameterName), x);
    }

    /**
     * @see java.sql.CallableStatement#registerOutParameter(int, int)
     */
    public void registerOutParameter(final int index, final int type) throws SQLException {
        // Every registerOutParameter overload throws, by index or by name, so no OUT value is ever
        // registered for the getters to return.
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @param parameterName
     * @param type
     * @see java.sql.CallableStatement#registerOutParameter(java.lang.String, int)
     */
    public void registerOutParameter(final String parameterName, final int type)
            throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @param parameterName
     * @param type
     * @param scale
     * @see java.sql.CallableStatement#registerOutParameter(java.lang.String, int, int)
     */
    public void registerOutParameter(final String parameterName, final int type,
            final int scale) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#registerOutParameter(int, int, int)
     */
    public void registerOutParameter(final int index, final int type, final int scale)
            throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#registerOutParameter(int, int,
     * java.lang.String)
     */
    public void registerOutParameter(final int index, final int type, final String typename)
            throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @param parameterName
     * @param type
     * @param typename
     * @see java.sql.CallableStatement#registerOutParameter(java.lang.String, int, java.lang.String)
     */
    public void registerOutParameter(final String parameterName, final int type,
            final String typename) throws SQLException {
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * @see java.sql.CallableStatement#wasNull()
     */
    public boolean wasNull() throws SQLException {
        // wasNull refers to the last OUT value read; since every OUT getter throws, this throws as
        // well instead of returning false.
        throw new SQLException(getOutParamsNotSupportedMessage());
    }

    /**
     * Given the name of a parameter, looks for it in the paramPositions map
     * and returns the position where it appears in the call statement.
     *
     * @param paramName Name of the parameter whose position is to be found in the call statement.
     * @return The position of the parameter in the call statement, if it finds it in the SP.
     * @throws SQLException If it does not find the parameter in the SP.
     */
    private int getParamIndex(final String paramName) throws SQLException {
        // Lower-casing matches the keys written by init, so "CustomerId" and "customerid" resolve
        // to the same ordinal, e.g. 2 for c in the trace in init.
        Integer pos = this.paramPositions.get(paramName.toLowerCase());
        if (pos != null) {
            return pos.intValue();
        }
        // A name is missing when the procedure has no IN or INOUT column of that name or the
        // argument was written as a literal rather than as "?".
        throw new SQLException("Parameter not found: " + paramName);
    }

    private static String getOutParamsNotSupportedMessage() {
        // One message for every unsupported OUT operation, naming getResultSet as the way to read
        // procedure results.
        return "OUT parameters are not supported. " +
                "Use the method getResultSet() to obtain the stored procedure results.";
    }

    // JDBC 4 methods: OUT values stay unsupported; named setters go to the parameter's position.
    public RowId getRowId(final int index) throws SQLException { throw new SQLException(getOutParamsNotSupportedMessage()); }
    /**
     * Like the older getters, each JDBC 4 getter throws whether the parameter is given by index or
     * by name.
     */
    public RowId getRowId(final String name) throws SQLException { throw new SQLException(getOutParamsNotSupportedMessage()); }
    public NClob getNClob(final int index) throws SQLException { throw new SQLException(getOutParamsNotSupportedMessage()); }
    public NClob getNClob(final String name) throws SQLException { throw new SQLException(getOutParamsNotSupportedMessage()); }
    public SQLXML getSQLXML(final int index) throws SQLException { throw new SQLException(getOutParamsNotSupportedMessage()); }
    public SQLXML getSQLXML(final String name) throws SQLException { throw new SQLException(getOutParamsNotSupportedMessage()); }
    public String getNString(final int index) throws SQLException { throw new SQLException(getOutParamsNotSupportedMessage()); }
    public String getNString(final String name) throws SQLException { throw new SQLException(getOutParamsNotSupportedMessage()); }
    public Reader getNCharacterStream(final int index) throws SQLException { throw new SQLException(getOutParamsNotSupportedMessage()); }
    public Reader getNCharacterStream(final String name) throws SQLException { throw new SQLException(getOutParamsNotSupportedMessage()); }
    public Reader getCharacterStream(final int index) throws SQLException { throw new SQLException(getOutParamsNotSupportedMessage()); }
    public Reader getCharacterStream(final String name) throws SQLException { throw new SQLException(getOutParamsNotSupportedMessage()); }
    /**
     * The typed getObject overloads throw for any class argument, the same as the untyped ones.
     */
    public <T> T getObject(final int index, final Class<T> type) throws SQLException { throw new SQLException(getOutParamsNotSupportedMessage()); }
    public <T> T getObject(final String name, final Class<T> type) throws SQLException { throw new SQLException(getOutParamsNotSupportedMessage()); }
    /**
     * The JDBC 4 named setters reuse getParamIndex, so case-insensitive names and the SQLException
     * for unknown names work as in the older setters.
     */
    public void setRowId(final String parameterName, RowId x) throws SQLException { super.setRowId(getParamIndex(parameterName), x); }
    public void setNString(final String parameterName, String x) throws SQLException { super.setNString(getParamIndex(parameterName), x); }
    /**
     * Long lengths pass straight to the superclass, unlike the int-length overloads above.
     */
    public void setNCharacterStream(final String parameterName, Reader x, long length) throws SQLException { super.setNCharacterStream(getParamIndex(parameterName), x, length); }
    public void setNClob(final String parameterName, NClob x) throws SQLException { super.setNClob(getParamIndex(parameterName), x); }
    public void setClob(final String parameterName, Reader x, long length) throws SQLException { super.setClob(getParamIndex(parameterName), x, length); }
    public void setBlob(final String parameterName, InputStream x, long length) throws SQLException { super.setBlob(getParamIndex(parameterName), x, length); }
    public void setNClob(final String parameterName, Reader x, long length) throws SQLException { super.setNClob(getParamIndex(parameterName), x, length); }
    public void setSQLXML(final String parameterName, SQLXML x) throws SQLException { super.setSQLXML(getParamIndex(parameterName), x); }
    public void setBlob(final String parameterName, Blob x) throws SQLException { super.setBlob(getParamIndex(parameterName), x); }
    public void setClob(final String parameterName, Clob x) throws SQLException { super.setClob(getParamIndex(parameterName), x); }
    public void setAsciiStream(final String parameterName, InputStream x, long length) throws SQLException { super.setAsciiStream(getParamIndex(parameterName), x, length); }
    public void setBinaryStream(final String parameterName, InputStream x, long length) throws SQLException { super.setBinaryStream(getParamIndex(parameterName), x, length); }
    public void setCharacterStream(final String parameterName, Reader x, long length) throws SQLException { super.setCharacterStream(getParamIndex(parameterName), x, length); }
    /**
     * Overloads without a length hand over only the stream; how much of it is read is up to the
     * superclass.
     */
    public void setAsciiStream(final String parameterName, InputStream x) throws SQLException { super.setAsciiStream(getParamIndex(parameterName), x); }
    public void setBinaryStream(final String parameterName, InputStream x) throws SQLException { super.setBinaryStream(getParamIndex(parameterName), x); }
    public void setCharacterStream(final String parameterName, Reader x) throws SQLException { super.setCharacterStream(getParamIndex(parameterName), x); }
    public void setNCharacterStream(final String parameterName, Reader x) throws SQLException { super.setNCharacterStream(getParamIndex(parameterName), x); }
    public void setClob(final String parameterName, Reader x) throws SQLException { super.setClob(getParamIndex(parameterName), x); }
    public void setBlob(final String parameterName, InputStream x) throws SQLException { super.setBlob(getParamIndex(parameterName), x); }
    /**
     * The Reader-based NClob setter also fails with SQLException for a name not in the map, before
     * the superclass is reached.
     */
    public void setNClob(final String parameterName, Reader x) throws SQLException { super.setNClob(getParamIndex(parameterName), x); }
}
