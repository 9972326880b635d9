/*
 * Serves query rows already held in memory through the JDBC ResultSet interface, moving a cursor
 * forward with next() and answering typed getters for the row it stands on. Each getter goes
 * through value(), which checks the open state, the current row and the column number and records
 * wasNull. It then hands the cell to one of two lazily created converters: one for ValueVO cells
 * and one for plain Java values. DATE and TIME value objects, decimal scaling under a connection
 * flag and calendar zone shifts are handled here, on top of the converters. An error from the
 * producing response arrives as a warning rather than an exception, and scrolling and every update
 * method throw.
 */
package com.sollalia.vdb.jdbcdriver;

import com.sollalia.vdb.jdbcdriver.conversion.ObjectRowConverter;
import com.sollalia.vdb.jdbcdriver.conversion.RowVOConverter;
import com.sollalia.vdb.jdbcdriver.conversion.StandardRowVOConverter;
import com.sollalia.vdb.jdbcdriver.dao.DAOVDBProxy;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Forward-only, read-only result set over rows held in memory. A cell is either a value object
 * ({@link ValueVO}, converted by a {@link RowVOConverter}) or a plain Java value (converted by an
 * {@link ObjectRowConverter}); getters convert it to the type they return.
 */
public class VDBJDBCResultSet implements ResultSet {

    /**
     * Owning statement; it stays null with the no-argument constructor, so scaled() and
     * getFetchSize() check it for null before use.
     */
    protected Statement statement;
    /**
     * Column descriptions, index c - 1 for column c; never null after construction. value() bounds
     * column numbers by its length, and type(), scaled() and dateOrTime() then index it without
     * checking again.
     */
    protected Field[] fields;
    /**
     * Rows to serve, each an array of cells in column order; a row may be shorter than fields, and
     * value() rejects columns past its end.
     */
    private final List<? extends Object[]> rows;
    /**
     * Row the cursor is on; null before the first next(), after the last row and after close(),
     * which is how value(), isFirst(), isLast() and getRow() tell whether a row is current.
     */
    protected Object[] currentRow = null;
    /** 1-based number of the current row; 0 before the first one. */
    protected int rowNumber = 0;
    /**
     * Set by next() only when it runs out of rows in a non-empty set, so an empty result set never
     * reports isAfterLast().
     */
    protected boolean afterLast = false;
    protected boolean closed = false;
    /**
     * Null flag of the cell most recently read by value(); it survives next() unchanged until
     * another getter reads a cell.
     */
    private boolean wasNull = false;
    /**
     * Head of the warning chain; addWarning appends behind it and clearWarnings drops the whole
     * chain.
     */
    private SQLWarning warnings = null;
    /**
     * Built by obj() the first time a plain Java cell is converted, then reused.
     */
    private ObjectRowConverter objectConverter;
    /**
     * Built by vo() as the standard converter the first time a value-object cell is converted,
     * then reused.
     */
    private RowVOConverter voConverter;

    /** An empty result set without columns. */
    public VDBJDBCResultSet() {
        // The statement stays null here, so scaled() never adjusts values and getFetchSize()
        // reports 0.
        this.fields = new Field[0];
        this.rows = new ArrayList<Object[]>();
    }

    /**
     * @param error the first error of the response that produced the rows, reported as a warning
     */
    public VDBJDBCResultSet(Statement statement, Field[] fields, List<? extends Object[]> rows,
            SQLException error) throws SQLException {
        this.statement = statement;
        // A null fields or rows argument yields an empty set, so next() and value() never meet a
        // null array or list.
        this.fields = fields != null ? fields : new Field[0];
        this.rows = rows != null ? rows : new ArrayList<Object[]>();
        // The error is recorded, not thrown: its message, SQL state and vendor code are copied
        // into a warning whose cause is the error, so the rows remain readable and the caller
        // finds the error through getWarnings().
        if (error != null) {
            addWarning(new SQLWarning(error.getMessage(), error.getSQLState(), error.getErrorCode(), error));
        }
    }

    /** Adds the messages to the warnings of this result set, in order. */
    public void setWarnings(List<String> messages) {
        // A null list fails with NullPointerException in the loop; an empty list adds nothing.
        for (String message : messages) {
            addWarning(new SQLWarning(message));
        }
    }

    /**
     * The first warning becomes the head; later ones go through setNextWarning, which in java.sql
     * appends to the end of the existing chain, so the order of arrival is kept.
     */
    protected void addWarning(SQLWarning warning) {
        if (this.warnings == null) {
            this.warnings = warning;
        } else {
            this.warnings.setNextWarning(warning);
        }
    }

    /**
     * Guards cursor moves, cell reads and getWarnings; state queries such as isClosed, getRow and
     * wasNull do not call it and keep answering after close().
     */
    protected void checkOpen() throws SQLException {
        if (this.closed) {
            throw new SQLException("The result set is closed.");
        }
    }

    /**
     * rowNumber serves as the index of the next row and is incremented after the read, so
     * afterwards it is the 1-based number of the row just loaded. With two rows, the first call
     * reads index 0 and leaves 1, the second reads index 1 and leaves 2. The third finds 2 not
     * below 2, clears currentRow, sets afterLast and parks rowNumber at 3, after which every
     * further call returns false.
     */
    @Override
    public boolean next() throws SQLException {
        checkOpen();
        if (this.rowNumber < this.rows.size()) {
            this.currentRow = this.rows.get(this.rowNumber++);
            return true;
        }
        // For an empty set this leaves rowNumber at 1 and afterLast false; isBeforeFirst stays
        // false because it also requires rows.
        this.currentRow = null;
        this.afterLast = !this.rows.isEmpty();
        this.rowNumber = this.rows.size() + 1;
        return false;
    }

    /** Raw value of a column of the current row; records whether it is SQL NULL. */
    private Object value(int column) throws SQLException {
        // Checks run in this order: closed, no current row, column out of range. A column must
        // exist both in the metadata and in the row array; with three fields and a two-cell row,
        // column 3 is rejected here instead of raising ArrayIndexOutOfBoundsException.
        checkOpen();
        if (this.currentRow == null) {
            throw new SQLException("The cursor is not on a row.");
        }
        if (column < 1 || column > this.fields.length || column > this.currentRow.length) {
            throw new SQLException("Invalid column index: " + column);
        }
        Object value = this.currentRow[column - 1];
        // wasNull is set before any conversion, so it describes this cell even if the converter
        // then throws.
        this.wasNull = value == null;
        return value;
    }

    /**
     * No bounds check; every caller reaches it only after value() has accepted the same column
     * number.
     */
    private TypeVO type(int column) {
        return this.fields[column - 1].getVdpType();
    }

    /**
     * It receives the fields array as it stands at first use and keeps it for all later
     * plain-value conversions.
     */
    private ObjectRowConverter obj() {
        if (this.objectConverter == null) {
            this.objectConverter = new ObjectRowConverter(this.fields);
        }
        return this.objectConverter;
    }

    private RowVOConverter vo() {
        if (this.voConverter == null) {
            this.voConverter = new StandardRowVOConverter();
        }
        return this.voConverter;
    }

    /** Applies the adjustScaleOfDecimalValues parameter: the scale of the column's metadata. */
    private BigDecimal scaled(int column, BigDecimal value) throws SQLException {
        // Adjusts only when a statement is present, its connection is a VDBJDBCConnection and that
        // connection's flag is on; otherwise the value passes through unchanged. The target scale
        // is the column's decimal digits with HALF_UP rounding, so with 2 digits 3.14159 becomes
        // 3.14, 2.675 becomes 2.68 and 5 is padded to 5.00.
        if (value != null && this.statement != null && this.statement.getConnection() instanceof VDBJDBCConnection
                && ((VDBJDBCConnection) this.statement.getConnection()).isAdjustScaleOfDecimalValues()) {
            return value.setScale(this.fields[column - 1].getDecimalDigits(), RoundingMode.HALF_UP);
        }
        return value;
    }

    /** A value object of a DATE or TIME column as java.sql.Date or Time (the converters give a Timestamp or a number); else null. */
    private Object dateOrTime(int c, Object v) throws SQLException {
        // Only value-object cells are affected; plain Java cells return null here and keep their
        // converter's handling. A DATE or TIME column goes back through getDate(c) or getTime(c)
        // with no calendar, which reads the same cell again through value().
        int type = this.fields[c - 1].getSQLType();
        return !(v instanceof ValueVO) ? null : type == Types.DATE ? getDate(c) : type == Types.TIME ? getTime(c) : null;
    }

    /** A value object's time read in the calendar's zone: the same local date and time there. */
    private static long inZone(long time, Calendar cal) {
        // A null calendar leaves the milliseconds untouched, which is how the calendar-free
        // getters keep the default zone.
        return cal == null ? time
                : DAOVDBProxy.getDateTimeManager().changeTimeZoneSameLocal(time, TimeZone.getDefault(), cal.getTimeZone());
    }

    @Override
    public String getString(int c) throws SQLException {
        Object v = value(c);
        if (v == null) {
            return null;
        }
        // A DATE or TIME value object is turned into java.sql.Date or Time first, so the string is
        // that object's toString form, such as yyyy-mm-dd for a Date, not what convertString would
        // return.
        Object dateOrTime = dateOrTime(c, v);
        if (dateOrTime != null) {
            return dateOrTime.toString();
        }
        // Every other cell goes to the converter matching its kind, with the column's VDB type
        // from the metadata; the plain-value converter also gets the column number.
        return v instanceof ValueVO ? vo().convertString((ValueVO) v, type(c)) : obj().convertString(c, v, type(c));
    }

    @Override
    public boolean getBoolean(int c) throws SQLException {
        // SQL NULL maps to false; callers tell it apart from a stored false only through
        // wasNull().
        Object v = value(c);
        if (v == null) {
            return false;
        }
        return v instanceof ValueVO ? vo().convertBoolean((ValueVO) v, type(c)) : obj().convertBoolean(c, v, type(c));
    }

    /**
     * The numeric primitive getters from here on return 0 for SQL NULL; narrowing and handling of
     * out-of-range or unparsable values are left to the converter.
     */
    @Override
    public byte getByte(int c) throws SQLException {
        Object v = value(c);
        if (v == null) {
            return 0;
        }
        return v instanceof ValueVO ? vo().convertByte((ValueVO) v, type(c)) : obj().convertByte(c, v, type(c));
    }

    @Override
    public short getShort(int c) throws SQLException {
        Object v = value(c);
        if (v == null) {
            return 0;
        }
        return v instanceof ValueVO ? vo().convertShort((ValueVO) v, type(c)) : obj().convertShort(c, v, type(c));
    }

    @Override
    public int getInt(int c) throws SQLException {
        Object v = value(c);
        if (v == null) {
            return 0;
        }
        return v instanceof ValueVO ? vo().convertInt((ValueVO) v, type(c)) : obj().convertInt(c, v, type(c));
    }

    @Override
    public long getLong(int c) throws SQLException {
        Object v = value(c);
        if (v == null) {
            return 0;
        }
        return v instanceof ValueVO ? vo().convertLong((ValueVO) v, type(c)) : obj().convertLong(c, v, type(c));
    }

    @Override
    public float getFloat(int c) throws SQLException {
        Object v = value(c);
        if (v == null) {
            return 0;
        }
        return v instanceof ValueVO ? vo().convertFloat((ValueVO) v, type(c)) : obj().convertFloat(c, v, type(c));
    }

    @Override
    public double getDouble(int c) throws SQLException {
        Object v = value(c);
        if (v == null) {
            return 0;
        }
        return v instanceof ValueVO ? vo().convertDouble((ValueVO) v, type(c)) : obj().convertDouble(c, v, type(c));
    }

    @Override
    public BigDecimal getBigDecimal(int c) throws SQLException {
        // Both kinds of cell pass through scaled(), so the connection's scale rule applies here as
        // in getObject(); NULL returns null before any scaling.
        Object v = value(c);
        if (v == null) {
            return null;
        }
        return scaled(c, v instanceof ValueVO ? vo().convertBigDecimal((ValueVO) v, type(c))
                : obj().convertBigDecimal(c, v, type(c)));
    }

    @Override
    @Deprecated
    public BigDecimal getBigDecimal(int c, int scale) throws SQLException {
        // Scales twice when the connection flag is on: first to the column's digits, then to the
        // requested scale. With 3 digits, 1.2449 becomes 1.245 and then, at scale 2, 1.25; without
        // the flag it becomes 1.24.
        BigDecimal value = getBigDecimal(c);
        return value == null ? null : value.setScale(scale, RoundingMode.HALF_UP);
    }

    @Override
    public byte[] getBytes(int c) throws SQLException {
        // Returns null, not an empty array, for SQL NULL.
        Object v = value(c);
        if (v == null) {
            return null;
        }
        return v instanceof ValueVO ? vo().convertBytes((ValueVO) v, type(c)) : obj().convertBytes(c, v, type(c));
    }

    /**
     * A value object is reduced to epoch milliseconds, shifted by inZone() when a calendar is
     * given, and wrapped in a new java.sql.Date; a plain Java cell receives the calendar and the
     * converter applies it.
     */
    @Override
    public Date getDate(int c, Calendar cal) throws SQLException {
        Object v = value(c);
        if (v == null) {
            return null;
        }
        return v instanceof ValueVO ? new Date(inZone(vo().convertDate((ValueVO) v, type(c)).getTime(), cal))
                : obj().convertDate(c, v, type(c), cal);
    }

    /**
     * Same shape as getDate, with convertTime supplying the milliseconds for value objects.
     */
    @Override
    public Time getTime(int c, Calendar cal) throws SQLException {
        Object v = value(c);
        if (v == null) {
            return null;
        }
        return v instanceof ValueVO ? new Time(inZone(vo().convertTime((ValueVO) v, type(c)).getTime(), cal))
                : obj().convertTime(c, v, type(c), cal);
    }

    /**
     * A value-object cell takes its milliseconds from convertDate, then goes through inZone() like
     * the other temporal getters; a plain cell uses convertTimestamp with the calendar.
     */
    @Override
    public Timestamp getTimestamp(int c, Calendar cal) throws SQLException {
        Object v = value(c);
        if (v == null) {
            return null;
        }
        return v instanceof ValueVO ? new Timestamp(inZone(vo().convertDate((ValueVO) v, type(c)).getTime(), cal))
                : obj().convertTimestamp(c, v, type(c), cal);
    }

    /**
     * Each call asks the converter again; this class caches no stream between calls on the same
     * cell.
     */
    @Override
    public InputStream getAsciiStream(int c) throws SQLException {
        Object v = value(c);
        if (v == null) {
            return null;
        }
        return v instanceof ValueVO ? vo().convertAsciiStream((ValueVO) v, type(c))
                : obj().convertAsciiStream(c, v, type(c));
    }

    @Override
    @Deprecated
    public InputStream getUnicodeStream(int c) throws SQLException {
        Object v = value(c);
        if (v == null) {
            return null;
        }
        return v instanceof ValueVO ? vo().convertUnicodeStream((ValueVO) v, type(c))
                : obj().convertUnicodeStream(c, v, type(c));
    }

    @Override
    public InputStream getBinaryStream(int c) throws SQLException {
        Object v = value(c);
        if (v == null) {
            return null;
        }
        return v instanceof ValueVO ? vo().convertBinaryStream((ValueVO) v, type(c))
                : obj().convertBinaryStream(c, v, type(c));
    }

    @Override
    public Reader getCharacterStream(int c) throws SQLException {
        Object v = value(c);
        if (v == null) {
            return null;
        }
        return v instanceof ValueVO ? vo().convertCharacterStream((ValueVO) v, type(c))
                : obj().convertCharacterStream(c, v, type(c));
    }

    /**
     * Two cases beyond plain dispatch: DATE and TIME value objects come back as java.sql.Date or
     * Time, and any BigDecimal result from either converter goes through scaled(). For a DECIMAL
     * column with 2 digits and the flag on, a cell converting to 10.5 is returned as 10.50.
     */
    @Override
    public Object getObject(int c) throws SQLException {
        Object v = value(c);
        if (v == null) {
            return null;
        }
        Object dateOrTime = dateOrTime(c, v);
        if (dateOrTime != null) {
            return dateOrTime;
        }
        Object result = v instanceof ValueVO ? vo().convertObject((ValueVO) v, type(c))
                : obj().convertObject(c, v, type(c));
        return result instanceof BigDecimal ? scaled(c, (BigDecimal) result) : result;
    }

    /**
     * Works from the already converted object, not the raw cell: a null result or one already of
     * the requested type is returned as it is. Anything else goes to the plain-value converter
     * even when the cell was a value object, and Class.cast throws ClassCastException if the
     * converter returns another type.
     */
    @Override
    public <T> T getObject(int c, Class<T> type) throws SQLException {
        if (type == null) {
            throw new SQLException("The type must not be null.");
        }
        Object result = getObject(c);
        if (result == null || type.isInstance(result)) {
            return type.cast(result);
        }
        return type.cast(obj().convertObject(c, result, type(c), type));
    }

    @Override
    public Array getArray(int c) throws SQLException {
        Object v = value(c);
        if (v == null) {
            return null;
        }
        return v instanceof ValueVO ? vo().convertArray((ValueVO) v, type(c)) : obj().convertArray(c, v, type(c));
    }

    @Override
    public Blob getBlob(int c) throws SQLException {
        Object v = value(c);
        if (v == null) {
            return null;
        }
        return v instanceof ValueVO ? vo().convertBlob((ValueVO) v, type(c)) : obj().convertBlob(c, v, type(c));
    }

    @Override
    public Clob getClob(int c) throws SQLException {
        Object v = value(c);
        if (v == null) {
            return null;
        }
        // A value object is read through getString(c), so a DATE or TIME column yields its date
        // string, and the text is wrapped in the driver's CLOB; a plain cell is left to the
        // converter.
        return v instanceof ValueVO ? new VDBJDBCClob(getString(c)) : obj().convertClob(c, v, type(c));
    }

    /**
     * Same string route as getClob, wrapped as an NClob for value objects.
     */
    @Override
    public NClob getNClob(int c) throws SQLException {
        Object v = value(c);
        if (v == null) {
            return null;
        }
        return v instanceof ValueVO ? new VDBJDBCNClob(getString(c)) : obj().convertNClob(c, v, type(c));
    }

    /**
     * Same string route as getClob, wrapped as SQLXML for value objects.
     */
    @Override
    public SQLXML getSQLXML(int c) throws SQLException {
        Object v = value(c);
        if (v == null) {
            return null;
        }
        return v instanceof ValueVO ? new VDBJDBCSQLXML(getString(c)) : obj().convertSQLXML(c, v, type(c));
    }

    @Override
    public URL getURL(int c) throws SQLException {
        Object v = value(c);
        if (v == null) {
            return null;
        }
        return v instanceof ValueVO ? vo().convertURL((ValueVO) v, type(c)) : obj().convertURL(c, v, type(c));
    }

    /**
     * Does not check the closed state; it answers for the most recent value() call, which may
     * belong to an earlier row.
     */
    @Override
    public boolean wasNull() throws SQLException {
        return this.wasNull;
    }

    @Override
    public int findColumn(String label) throws SQLException {
        for (int i = 0; i < this.fields.length; i++) {
            if (this.fields[i].getName() != null && this.fields[i].getName().equalsIgnoreCase(label)) {
                return i + 1;
            }
        }
        throw new SQLException("Column not found: " + label);
    }

    /**
     * A new metadata object over the same fields array on each call; it does not check the closed
     * state.
     */
    @Override
    public ResultSetMetaData getMetaData() throws SQLException {
        return new VDBJDBCResultSetMetaData(this.fields);
    }

    /**
     * Closing touches neither the statement nor the rows list. Clearing currentRow makes isFirst,
     * isLast and getRow report no row, while checkOpen makes later reads and next() throw; a
     * second call changes nothing.
     */
    @Override
    public void close() throws SQLException {
        this.closed = true;
        this.currentRow = null;
    }

    @Override
    public boolean isClosed() throws SQLException {
        return this.closed;
    }

    @Override
    public Statement getStatement() throws SQLException {
        return this.statement;
    }

    /**
     * Throws once closed, whereas clearWarnings works in any state.
     */
    @Override
    public SQLWarning getWarnings() throws SQLException {
        checkOpen();
        return this.warnings;
    }

    @Override
    public void clearWarnings() throws SQLException {
        this.warnings = null;
    }

    /**
     * False for an empty set, since no row exists to stand before.
     */
    @Override
    public boolean isBeforeFirst() throws SQLException {
        return this.rowNumber == 0 && !this.rows.isEmpty();
    }

    @Override
    public boolean isAfterLast() throws SQLException {
        return this.afterLast;
    }

    /**
     * Needs currentRow too, because next() also leaves rowNumber at 1 when it finds an empty set.
     */
    @Override
    public boolean isFirst() throws SQLException {
        return this.rowNumber == 1 && this.currentRow != null;
    }

    /**
     * With three rows this is true after the third next(); after the fourth, currentRow is null
     * and rowNumber is 4, so it is false.
     */
    @Override
    public boolean isLast() throws SQLException {
        return this.currentRow != null && this.rowNumber == this.rows.size();
    }

    /**
     * 0 whenever no row is current, including after the end where rowNumber has been parked at
     * size plus one.
     */
    @Override
    public int getRow() throws SQLException {
        return this.currentRow == null ? 0 : this.rowNumber;
    }

    @Override
    public int getType() throws SQLException {
        return TYPE_FORWARD_ONLY;
    }

    @Override
    public int getConcurrency() throws SQLException {
        return CONCUR_READ_ONLY;
    }

    @Override
    public int getHoldability() throws SQLException {
        return CLOSE_CURSORS_AT_COMMIT;
    }

    @Override
    public int getFetchDirection() throws SQLException {
        return FETCH_FORWARD;
    }

    @Override
    public void setFetchDirection(int direction) throws SQLException {
        if (direction != FETCH_FORWARD) {
            throw new SQLException("This result set is TYPE_FORWARD_ONLY.");
        }
    }

    @Override
    public int getFetchSize() throws SQLException {
        return this.statement != null ? this.statement.getFetchSize() : 0;
    }

    @Override
    public void setFetchSize(int rows) throws SQLException {
        if (rows < 0) {
            throw new SQLException("The fetch size must not be negative.");
        }
    }

    @Override
    public String getCursorName() throws SQLException {
        throw new SQLFeatureNotSupportedException("Named cursors are not supported.");
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        if (isWrapperFor(iface)) {
            return iface.cast(this);
        }
        throw new SQLException("Not a wrapper for " + iface);
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface != null && iface.isInstance(this);
    }

    // Getters by label

    @Override public String getString(String l) throws SQLException { return getString(findColumn(l)); }
    /**
     * Each label getter runs findColumn() on every call and delegates to the index getter, so an
     * unknown label throws before any closed or row check.
     */
    @Override public boolean getBoolean(String l) throws SQLException { return getBoolean(findColumn(l)); }
    @Override public byte getByte(String l) throws SQLException { return getByte(findColumn(l)); }
    @Override public short getShort(String l) throws SQLException { return getShort(findColumn(l)); }
    @Override public int getInt(String l) throws SQLException { return getInt(findColumn(l)); }
    @Override public long getLong(String l) throws SQLException { return getLong(findColumn(l)); }
    @Override public float getFloat(String l) throws SQLException { return getFloat(findColumn(l)); }
    @Override public double getDouble(String l) throws SQLException { return getDouble(findColumn(l)); }
    @Override @Deprecated public BigDecimal getBigDecimal(String l, int s) throws SQLException { return getBigDecimal(findColumn(l), s); }
    @Override public BigDecimal getBigDecimal(String l) throws SQLException { return getBigDecimal(findColumn(l)); }
    @Override public byte[] getBytes(String l) throws SQLException { return getBytes(findColumn(l)); }
    /**
     * The calendar-free temporal getters pass null, which inZone() and the converters receive as
     * no calendar.
     */
    @Override public Date getDate(int c) throws SQLException { return getDate(c, null); }
    @Override public Date getDate(String l) throws SQLException { return getDate(findColumn(l), null); }
    @Override public Date getDate(String l, Calendar cal) throws SQLException { return getDate(findColumn(l), cal); }
    @Override public Time getTime(int c) throws SQLException { return getTime(c, null); }
    @Override public Time getTime(String l) throws SQLException { return getTime(findColumn(l), null); }
    @Override public Time getTime(String l, Calendar cal) throws SQLException { return getTime(findColumn(l), cal); }
    @Override public Timestamp getTimestamp(int c) throws SQLException { return getTimestamp(c, null); }
    @Override public Timestamp getTimestamp(String l) throws SQLException { return getTimestamp(findColumn(l), null); }
    @Override public Timestamp getTimestamp(String l, Calendar cal) throws SQLException { return getTimestamp(findColumn(l), cal); }
    @Override public InputStream getAsciiStream(String l) throws SQLException { return getAsciiStream(findColumn(l)); }
    @Override @Deprecated public InputStream getUnicodeStream(String l) throws SQLException { return getUnicodeStream(findColumn(l)); }
    @Override public InputStream getBinaryStream(String l) throws SQLException { return getBinaryStream(findColumn(l)); }
    @Override public Reader getCharacterStream(String l) throws SQLException { return getCharacterStream(findColumn(l)); }
    @Override public Object getObject(String l) throws SQLException { return getObject(findColumn(l)); }
    /**
     * The type map is ignored; the cell is converted exactly as getObject(c) would convert it.
     */
    @Override public Object getObject(int c, Map<String, Class<?>> map) throws SQLException { return getObject(c); }
    @Override public Object getObject(String l, Map<String, Class<?>> map) throws SQLException { return getObject(findColumn(l)); }
    @Override public <T> T getObject(String l, Class<T> type) throws SQLException { return getObject(findColumn(l), type); }
    @Override public Array getArray(String l) throws SQLException { return getArray(findColumn(l)); }
    @Override public Blob getBlob(String l) throws SQLException { return getBlob(findColumn(l)); }
    @Override public Clob getClob(String l) throws SQLException { return getClob(findColumn(l)); }
    @Override public NClob getNClob(String l) throws SQLException { return getNClob(findColumn(l)); }
    @Override public SQLXML getSQLXML(String l) throws SQLException { return getSQLXML(findColumn(l)); }
    @Override public URL getURL(String l) throws SQLException { return getURL(findColumn(l)); }
    /**
     * The national-character variants share the plain string and reader paths; no separate
     * conversion exists for them.
     */
    @Override public String getNString(int c) throws SQLException { return getString(c); }
    @Override public String getNString(String l) throws SQLException { return getString(findColumn(l)); }
    @Override public Reader getNCharacterStream(int c) throws SQLException { return getCharacterStream(c); }
    @Override public Reader getNCharacterStream(String l) throws SQLException { return getCharacterStream(findColumn(l)); }
    /**
     * REF and ROWID reads throw the SQLFeatureNotSupportedException built by unsupported().
     */
    @Override public Ref getRef(int c) throws SQLException { throw unsupported(); }
    @Override public Ref getRef(String l) throws SQLException { throw unsupported(); }
    @Override public RowId getRowId(int c) throws SQLException { throw unsupported(); }
    @Override public RowId getRowId(String l) throws SQLException { throw unsupported(); }

    // Scrolling: the result set is forward-only

    private static SQLException forwardOnly() {
        // A plain SQLException, unlike the SQLFeatureNotSupportedException that the update methods
        // throw.
        return new SQLException("This result set is TYPE_FORWARD_ONLY.");
    }

    /**
     * Every positioning method throws, even first() or beforeFirst() where the cursor would not
     * move; next() is the only way to move.
     */
    @Override public void beforeFirst() throws SQLException { throw forwardOnly(); }
    @Override public void afterLast() throws SQLException { throw forwardOnly(); }
    @Override public boolean first() throws SQLException { throw forwardOnly(); }
    @Override public boolean last() throws SQLException { throw forwardOnly(); }
    @Override public boolean absolute(int row) throws SQLException { throw forwardOnly(); }
    @Override public boolean relative(int rows) throws SQLException { throw forwardOnly(); }
    @Override public boolean previous() throws SQLException { throw forwardOnly(); }

    // Updates: the result set is read-only

    private static SQLException unsupported() {
        // The helper returns the exception and callers throw it, so throw unsupported() also ends
        // the methods that must return a value.
        return new SQLFeatureNotSupportedException("This result set is CONCUR_READ_ONLY.");
    }

    /**
     * The row-change queries answer false instead of throwing, since no row is ever changed,
     * inserted or deleted.
     */
    @Override public boolean rowUpdated() throws SQLException { return false; }
    @Override public boolean rowInserted() throws SQLException { return false; }
    @Override public boolean rowDeleted() throws SQLException { return false; }
    /**
     * Every mutating method from here to the end throws without checking the closed state, the
     * cursor or the column.
     */
    @Override public void insertRow() throws SQLException { throw unsupported(); }
    @Override public void updateRow() throws SQLException { throw unsupported(); }
    @Override public void deleteRow() throws SQLException { throw unsupported(); }
    @Override public void refreshRow() throws SQLException { throw unsupported(); }
    @Override public void cancelRowUpdates() throws SQLException { throw unsupported(); }
    @Override public void moveToInsertRow() throws SQLException { throw unsupported(); }
    @Override public void moveToCurrentRow() throws SQLException { throw unsupported(); }
    @Override public void updateNull(int c) throws SQLException { throw unsupported(); }
    @Override public void updateNull(String l) throws SQLException { throw unsupported(); }
    @Override public void updateBoolean(int c, boolean x) throws SQLException { throw unsupported(); }
    @Override public void updateBoolean(String l, boolean x) throws SQLException { throw unsupported(); }
    @Override public void updateByte(int c, byte x) throws SQLException { throw unsupported(); }
    @Override public void updateByte(String l, byte x) throws SQLException { throw unsupported(); }
    @Override public void updateShort(int c, short x) throws SQLException { throw unsupported(); }
    @Override public void updateShort(String l, short x) throws SQLException { throw unsupported(); }
    @Override public void updateInt(int c, int x) throws SQLException { throw unsupported(); }
    @Override public void updateInt(String l, int x) throws SQLException { throw unsupported(); }
    @Override public void updateLong(int c, long x) throws SQLException { throw unsupported(); }
    @Override public void updateLong(String l, long x) throws SQLException { throw unsupported(); }
    @Override public void updateFloat(int c, float x) throws SQLException { throw unsupported(); }
    @Override public void updateFloat(String l, float x) throws SQLException { throw unsupported(); }
    @Override public void updateDouble(int c, double x) throws SQLException { throw unsupported(); }
    @Override public void updateDouble(String l, double x) throws SQLException { throw unsupported(); }
    @Override public void updateBigDecimal(int c, BigDecimal x) throws SQLException { throw unsupported(); }
    @Override public void updateBigDecimal(String l, BigDecimal x) throws SQLException { throw unsupported(); }
    @Override public void updateString(int c, String x) throws SQLException { throw unsupported(); }
    @Override public void updateString(String l, String x) throws SQLException { throw unsupported(); }
    @Override public void updateNString(int c, String x) throws SQLException { throw unsupported(); }
    @Override public void updateNString(String l, String x) throws SQLException { throw unsupported(); }
    @Override public void updateBytes(int c, byte[] x) throws SQLException { throw unsupported(); }
    @Override public void updateBytes(String l, byte[] x) throws SQLException { throw unsupported(); }
    @Override public void updateDate(int c, Date x) throws SQLException { throw unsupported(); }
    @Override public void updateDate(String l, Date x) throws SQLException { throw unsupported(); }
    @Override public void updateTime(int c, Time x) throws SQLException { throw unsupported(); }
    @Override public void updateTime(String l, Time x) throws SQLException { throw unsupported(); }
    @Override public void updateTimestamp(int c, Timestamp x) throws SQLException { throw unsupported(); }
    @Override public void updateTimestamp(String l, Timestamp x) throws SQLException { throw unsupported(); }
    @Override public void updateObject(int c, Object x) throws SQLException { throw unsupported(); }
    @Override public void updateObject(String l, Object x) throws SQLException { throw unsupported(); }
    @Override public void updateObject(int c, Object x, int s) throws SQLException { throw unsupported(); }
    @Override public void updateObject(String l, Object x, int s) throws SQLException { throw unsupported(); }
    @Override public void updateRef(int c, Ref x) throws SQLException { throw unsupported(); }
    @Override public void updateRef(String l, Ref x) throws SQLException { throw unsupported(); }
    @Override public void updateArray(int c, Array x) throws SQLException { throw unsupported(); }
    @Override public void updateArray(String l, Array x) throws SQLException { throw unsupported(); }
    @Override public void updateRowId(int c, RowId x) throws SQLException { throw unsupported(); }
    @Override public void updateRowId(String l, RowId x) throws SQLException { throw unsupported(); }
    @Override public void updateSQLXML(int c, SQLXML x) throws SQLException { throw unsupported(); }
    @Override public void updateSQLXML(String l, SQLXML x) throws SQLException { throw unsupported(); }
    @Override public void updateBlob(int c, Blob x) throws SQLException { throw unsupported(); }
    @Override public void updateBlob(String l, Blob x) throws SQLException { throw unsupported(); }
    @Override public void updateBlob(int c, InputStream x) throws SQLException { throw unsupported(); }
    @Override public void updateBlob(String l, InputStream x) throws SQLException { throw unsupported(); }
    @Override public void updateBlob(int c, InputStream x, long n) throws SQLException { throw unsupported(); }
    @Override public void updateBlob(String l, InputStream x, long n) throws SQLException { throw unsupported(); }
    @Override public void updateClob(int c, Clob x) throws SQLException { throw unsupported(); }
    @Override public void updateClob(String l, Clob x) throws SQLException { throw unsupported(); }
    @Override public void updateClob(int c, Reader x) throws SQLException { throw unsupported(); }
    @Override public void updateClob(String l, Reader x) throws SQLException { throw unsupported(); }
    @Override public void updateClob(int c, Reader x, long n) throws SQLException { throw unsupported(); }
    @Override public void updateClob(String l, Reader x, long n) throws SQLException { throw unsupported(); }
    @Override public void updateNClob(int c, NClob x) throws SQLException { throw unsupported(); }
    @Override public void updateNClob(String l, NClob x) throws SQLException { throw unsupported(); }
    @Override public void updateNClob(int c, Reader x) throws SQLException { throw unsupported(); }
    @Override public void updateNClob(String l, Reader x) throws SQLException { throw unsupported(); }
    @Override public void updateNClob(int c, Reader x, long n) throws SQLException { throw unsupported(); }
    @Override public void updateNClob(String l, Reader x, long n) throws SQLException { throw unsupported(); }
    @Override public void updateAsciiStream(int c, InputStream x) throws SQLException { throw unsupported(); }
    @Override public void updateAsciiStream(String l, InputStream x) throws SQLException { throw unsupported(); }
    @Override public void updateAsciiStream(int c, InputStream x, int n) throws SQLException { throw unsupported(); }
    @Override public void updateAsciiStream(String l, InputStream x, int n) throws SQLException { throw unsupported(); }
    @Override public void updateAsciiStream(int c, InputStream x, long n) throws SQLException { throw unsupported(); }
    @Override public void updateAsciiStream(String l, InputStream x, long n) throws SQLException { throw unsupported(); }
    @Override public void updateBinaryStream(int c, InputStream x) throws SQLException { throw unsupported(); }
    @Override public void updateBinaryStream(String l, InputStream x) throws SQLException { throw unsupported(); }
    @Override public void updateBinaryStream(int c, InputStream x, int n) throws SQLException { throw unsupported(); }
    @Override public void updateBinaryStream(String l, InputStream x, int n) throws SQLException { throw unsupported(); }
    @Override public void updateBinaryStream(int c, InputStream x, long n) throws SQLException { throw unsupported(); }
    @Override public void updateBinaryStream(String l, InputStream x, long n) throws SQLException { throw unsupported(); }
    @Override public void updateCharacterStream(int c, Reader x) throws SQLException { throw unsupported(); }
    @Override public void updateCharacterStream(String l, Reader x) throws SQLException { throw unsupported(); }
    @Override public void updateCharacterStream(int c, Reader x, int n) throws SQLException { throw unsupported(); }
    @Override public void updateCharacterStream(String l, Reader x, int n) throws SQLException { throw unsupported(); }
    @Override public void updateCharacterStream(int c, Reader x, long n) throws SQLException { throw unsupported(); }
    @Override public void updateCharacterStream(String l, Reader x, long n) throws SQLException { throw unsupported(); }
    @Override public void updateNCharacterStream(int c, Reader x) throws SQLException { throw unsupported(); }
    @Override public void updateNCharacterStream(String l, Reader x) throws SQLException { throw unsupported(); }
    @Override public void updateNCharacterStream(int c, Reader x, long n) throws SQLException { throw unsupported(); }
    @Override public void updateNCharacterStream(String l, Reader x, long n) throws SQLException { throw unsupported(); }
}
