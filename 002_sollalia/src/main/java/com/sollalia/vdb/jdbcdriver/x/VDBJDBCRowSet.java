/*
 * Implements a JDBC RowSet by splitting the work between two objects. A prepared statement built
 * from the command receives the positional parameters. A result set field receives every cursor
 * move, column read and row update. Connection settings (url, user name, password, isolation) are
 * kept in fields. execute hands an internal helper to the reader, and the helper gives the reader
 * a connection and the parameter values. Calls must come in order: connection properties, then
 * setCommand, then parameter setters, then execute; cursor and getter calls only work once
 * resultSet refers to a result set. Every setter that takes a parameter name throws
 * SQLFeatureNotSupportedException.
 */
package com.sollalia.vdb.jdbcdriver.x;

import com.sollalia.vdb.jdbcdriver.VDBJDBCPreparedStatement;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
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
import java.util.Calendar;
import java.util.Map;

import javax.sql.RowSet;
import javax.sql.RowSetInternal;
import javax.sql.RowSetListener;
import javax.sql.RowSetMetaData;

public class VDBJDBCRowSet implements RowSet 
{
	/*
	 * Members:
	 * 
	 */	
	protected VDBJDBCPreparedStatement pstatement						=	null;
	/**
	 * Target of every cursor, getter and updater in the lower half of the class. It starts null
	 * and is not assigned anywhere in this class, so those calls throw NullPointerException until
	 * it refers to a result set.
	 */
	protected ResultSet resultSet										=	null;
	/**
	 * Written by setType and returned as is by getType. Nothing here passes it to the statement or
	 * the result set, so it only records the requested type.
	 */
	protected int resultSetType											=	ResultSet.TYPE_FORWARD_ONLY;
	/**
	 * Written only by setConcurrency. getConcurrency reads the live result set instead, so the two
	 * values can differ.
	 */
	protected int resultSetConcurrency									=	ResultSet.CONCUR_READ_ONLY;
	/**
	 * Helper bound to this row set in the constructor. execute passes it to the reader, which can
	 * then call getConnection and getParams on it.
	 */
	RowSetInternal rsI													=	null;
	RowSetMetaData rowsmd												=	null;
	
	/**
	 * Connection URL, stored trimmed by setUrl. getUrl and getDataSourceName both return it, and
	 * the internal helper passes it to DriverManager.
	 */
	protected String URL												=	null;
	/**
	 * User name and password are both stored trimmed. The internal helper reads them through
	 * getUsername and getPassword when it opens a connection.
	 */
	protected String user												=	null;
	protected String password											= null;
	/**
	 * Last isolation level the reader's connection accepted, starting from TRANSACTION_NONE. It is
	 * written only after that connection's setTransactionIsolation returns without throwing.
	 */
	private int level_transaction										= Connection.TRANSACTION_NONE;
	/**
	 * Set together with pstatement by setCommand. The internal helper's getParams returns null
	 * while this is null.
	 */
	private String command												=	null; // Query that will be used to obtain the resultset
	/**
	 * Seconds as given to setQueryTimeout, zero at first. It is only stored and returned here; it
	 * is not handed to the statement.
	 */
	protected int queryTimeout											= 0;

	/**
	 * Holds one listener at most: adding another replaces it, and removal clears it only for an
	 * equal object.
	 */
	protected RowSetListener listener									=	null; //  Manages event notification
	
	/**
	 * Built in the constructor. execute delegates to it, and its con field backs getTypeMap,
	 * setTypeMap, setReadOnly and setTransactionIsolation.
	 */
	private VDBJDBCRowSetReader reader									= null;

	/*
	 * Constructor VDBJDBCRowSet
	 */
	public VDBJDBCRowSet()
	{
		// Both collaborators receive this row set so they can read its properties. The helper must
		// exist before execute runs, because execute hands it to the reader.
		rsI																= new VDBJDBCRowSetInternal(this);
		reader															= new VDBJDBCRowSetReader(this);
	}
	
	
	/*
	 * Method addRowSetListener
	 */
	public void addRowSetListener(RowSetListener listener)
	{
		// Overwrites any earlier listener rather than adding to a list. The parameter shadows the
		// field, hence this.listener.
		this.listener													= listener;		
	}
	
	
	/*
	 * Method clearParameters
	 */
	public void clearParameters() throws SQLException
	{
		// Guarded because pstatement exists only after setCommand. With no command this does
		// nothing instead of throwing NullPointerException.
		if (pstatement!= null)
			pstatement.clearParameters();
	}	
	
	
	/*
	 * Method execute
	 */
	public void execute() throws SQLException
	{
		// The whole query run is delegated to the reader, which gets the helper for a connection
		// built from url, user and password and for the current parameter values. Set the
		// connection properties and the command before calling this.
		reader.readData(rsI);			
	}
	
	
	/*
	 * Method getCommand
	 */
	public String getCommand()
	{
		return command;
	}


	/*
	 * Method getDatasourceName
	 */
	public String getDataSourceName()
	{
		// Same value as getUrl. The row set has no separate data source name, and
		// setDataSourceName refuses to set one.
		return URL;
	}


	/*
	 * Method getEscapeProcessing
	 */
	public boolean getEscapeProcessing() throws SQLException
	{
		// The statement's own setting; false while no command has been set.
		return pstatement != null && pstatement.isEscapeProcessing();
	}


	/*
	 * Method getMaxFieldSize
	 */
	public int getMaxFieldSize() throws SQLException
	{
		// Unlike getEscapeProcessing, this and getMaxRows do not check pstatement, so before
		// setCommand they throw NullPointerException.
		return pstatement.getMaxFieldSize();
	}


	/*
	 * Method getMaxRows
	 */
	public int getMaxRows() throws SQLException
	{
		return pstatement.getMaxRows();
	}


	/*
	 * Method getPassword
	 */
	public String getPassword()
	{
		return password;
	}


	/*
	 * Method getQueryTimeout
	 */
	public int getQueryTimeout() throws SQLException
	{
		return queryTimeout;
	}


	/*
	 * Method getTransactionIsolation
	 */
	public int getTransactionIsolation()
	{
		// Reports the last level applied without error, or TRANSACTION_NONE if
		// setTransactionIsolation has not yet succeeded.
		return level_transaction;
	}


	public Map getTypeMap() throws SQLException
	{
		// Read from the reader's con field, so that field must be non-null at call time. The row
		// set keeps no type map of its own.
		return reader.con.getTypeMap();
	}


	public String getUrl() throws SQLException
	{
		return URL;
	}


	public String getUsername()
	{
		return user;
	}


	/*
	 * Method isReadOnly
	 */
	public boolean isReadOnly()
	{
		// Fixed answer that does not consult setReadOnly; setReadOnly changes the reader's
		// connection instead.
		return true;
	}


	/*
	 * Method removeRowsetListener
	 */
	public void removeRowSetListener(RowSetListener listener)
	{
		// Clears the stored listener only when the argument equals it. Passing a different
		// listener, or null, leaves the current one in place.
		if (this.listener != null && this.listener.equals(listener))
			this.listener											=	null;
	}


	/**
	 * Positional setters from here on forward to pstatement, which only setCommand creates. Called
	 * before setCommand they throw NullPointerException. JDBC parameter indexes start at 1.
	 */
	public void setArray(int i, Array x) throws SQLException
	{
		pstatement.setArray(i,x);
	}


	/**
	 * The int length is passed on unchanged. The setters without a length further down call the
	 * statement overloads that take none.
	 */
	public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException
	{
		pstatement.setAsciiStream(parameterIndex,x,length);
	}


	/*
	 * Method setBigDecimal
	 */
	public void setBigDecimal(int parameterIndex, BigDecimal x)	throws SQLException
	{
		// Forwarded as is; a null value reaches the statement unchanged.
		pstatement.setBigDecimal(parameterIndex,x);
	}


	public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException
	{
		pstatement.setBinaryStream(parameterIndex,x,length);
	}


	public void setBlob(int i, Blob x) throws SQLException
	{
		// A Blob object goes to the statement directly. The InputStream forms of setBlob appear
		// further down.
		pstatement.setBlob(i,x);
	}


	/*
	 * Method setBoolean
	 */
	public void setBoolean(int parameterIndex, boolean x) throws SQLException
	{
		pstatement.setBoolean(parameterIndex,x);
	}
	
	
	/*
	 * Method setByte
	 */
	public void setByte(int parameterIndex, byte x) throws SQLException
	{
		pstatement.setByte(parameterIndex,x);	
	}
	
	
	/*
	 * Method setBytes
	 */
	public void setBytes(int parameterIndex, byte[] x) throws SQLException
	{
		pstatement.setBytes(parameterIndex,x);
	}	
	
	
	/*
	 * Method setCharacterStream
	 */
	public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException
	{
		// Inside this method the name reader means the parameter, not the reader field. Reaching
		// the field would need this.reader.
		pstatement.setCharacterStream(parameterIndex, reader, length);	
	}


	public void setClob(int i, Clob x) throws SQLException
	{
		pstatement.setClob(i,x);
	}


	/*
	 * Method setCommand
	 */
	public void setCommand(String cmd) throws SQLException
	{
		// Each call builds a fresh prepared statement with a null connection. Parameters and
		// settings on the previous statement (max rows, max field size, escape processing) are
		// dropped, so set them after the command.
		this.command											= cmd;
		pstatement												=	new VDBJDBCPreparedStatement(null, command);
	}


	/*
	 * Method setConcurrency
	 */
	public void setConcurrency(int concurrency) throws SQLException
	{
		// Stores the request only. Nothing forwards it, and getConcurrency answers from the result
		// set.
		this.resultSetConcurrency										= concurrency;
	}


	/*
	 * Method setDatasourceName
	 */
	public void setDataSourceName(String name) throws SQLException
	{
		// Always throws: connections come from the url property through DriverManager, so a data
		// source name cannot be configured.
		throw new SQLException("This javabean component uses the property url" +
				" with DriverManager to establish a connection.");		
	}


	/*
	 * Method setDate
	 */
	public void setDate(int parameterIndex, Date x) throws SQLException
	{
		pstatement.setDate(parameterIndex, x);		
	}


	/*
	 * Method setDate
	 */
	public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException
	{
		// Per the JDBC contract, the Calendar form lets the statement interpret the date in that
		// calendar's time zone.
		pstatement.setDate(parameterIndex, x, cal);
	}


	/*
	 * Method setDouble
	 */
	public void setDouble(int parameterIndex, double x) throws SQLException
	{
		pstatement.setDouble(parameterIndex, x);
	}


	/*
	 * Method setEscapeProcessing
	 */
	public void setEscapeProcessing(boolean enable) throws SQLException
	{
		// Unlike the getter, this does not check for a missing statement.
		pstatement.setEscapeProcessing(enable);
	}


	/*
	 * Method setFloat
	 */
	public void setFloat(int parameterIndex, float x) throws SQLException
	{
		pstatement.setFloat(parameterIndex, x);
	}


	/*
	 * Method setInt
	 */
	public void setInt(int parameterIndex, int x) throws SQLException
	{
		pstatement.setInt(parameterIndex, x);
	}


	/*
	 * Method setLong
	 */
	public void setLong(int parameterIndex, long x) throws SQLException
	{
		pstatement.setLong(parameterIndex, x);
	}


	/*
	 * Method setMaxFieldSize
	 */
	public void setMaxFieldSize(int max) throws SQLException
	{
		// The limit applies to the current statement only; a later setCommand replaces that
		// statement and the limit must be set again.
		pstatement.setMaxFieldSize(max);
	}


	/*
	 * Method setMaxRows
	 */
	public void setMaxRows(int max) throws SQLException
	{
		pstatement.setMaxRows(max);
	}


	/*
	 * Method setNull
	 */
	public void setNull(int parameterIndex, int sqlType) throws SQLException
	{
		// sqlType is a java.sql.Types constant naming the column type that the null stands for.
		pstatement.setNull(parameterIndex, sqlType);
	}


	/*
	 * Method setNull
	 */
	public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException
	{
		// The typeName form serves user-defined and REF types, as in PreparedStatement.setNull.
		pstatement.setNull(parameterIndex, sqlType, typeName);
	}


	/*
	 * Method setObject
	 */
	public void setObject(int parameterIndex, Object x) throws SQLException
	{
		pstatement.setObject(parameterIndex, x);
	}


	/*
	 * Method setObject
	 */
	public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException
	{
		pstatement.setObject(parameterIndex, x, targetSqlType);
	}


	public void setObject(int parameterIndex, Object x, int targetSqlType, int scale) throws SQLException
	{
		// scale matters for DECIMAL and NUMERIC targets and is passed on unchanged.
		pstatement.setObject(parameterIndex, x, targetSqlType, scale);
	}


	public void setPassword(String password) throws SQLException
	{
		// Trimmed before storing, so surrounding spaces never reach DriverManager. A null password
		// throws NullPointerException here.
		this.password											=	password.trim();
	}


	/*
	 * Method setQueryTimeout
	 */
	public void setQueryTimeout(int seconds) throws SQLException
	{
		this.queryTimeout											=	seconds;	
	}
	
	
	/*
	 * Method setReadOnly
	 */
	public void setReadOnly(boolean value) throws SQLException
	{
		// Applies to the reader's connection, not to this row set; isReadOnly still returns true
		// whatever is passed.
		reader.con.setReadOnly(value);
	}


	/*
	 * Method setRef
	 */
	public void setRef(int i, Ref x) throws SQLException
	{
		pstatement.setRef(i,x);
	}


	public void setShort(int parameterIndex, short x) throws SQLException
	{
		pstatement.setShort(parameterIndex, x);
	}


	/*
	 * Method setString
	 */
	public void setString(int parameterIndex, String x) throws SQLException
	{
		pstatement.setString(parameterIndex, x);
	}


	/*
	 * Method setTime
	 */
	public void setTime(int parameterIndex, Time x) throws SQLException
	{
		pstatement.setTime(parameterIndex, x);
	}


	public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException
	{
		// The Calendar variants of the time and timestamp setters pass the calendar through for
		// time zone handling.
		pstatement.setTime(parameterIndex, x, cal);		
	}


	/*
	 * Method setTimestamp
	 */
	public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException
	{
		pstatement.setTimestamp(parameterIndex, x);	
	}


	/*
	 * Method setTimestamp
	 */
	public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException
	{
		pstatement.setTimestamp(parameterIndex, x, cal);
	}


	public void setTransactionIsolation(int level) throws SQLException
	{
		// The connection is changed first, so a failing call leaves level_transaction unchanged.
		// For example, if the connection throws for TRANSACTION_SERIALIZABLE,
		// getTransactionIsolation still reports the old level.
		reader.con.setTransactionIsolation(level);
		level_transaction									=	level;
	}


	/*
	 * Method setType
	 */
	public void setType(int type) throws SQLException
	{
		// Only recorded; the underlying result set keeps whatever type it was created with.
		resultSetType										=	type;		
	}


	public void setTypeMap(Map map) throws SQLException
	{
		// The map goes to the reader's connection, and getTypeMap reads it back from there.
		reader.con.setTypeMap(map);	
	}


	public void setUrl(String url) throws SQLException
	{
		// Trimmed, so leading and trailing spaces are dropped before storing. A null url throws
		// NullPointerException.
		this.URL											=	url.trim();	
	}


	public void setUsername(String name) throws SQLException
	{
		// Trimmed like setUrl, so " admin " is stored as "admin". A null name throws
		// NullPointerException.
		this.user											=	name.trim();		
	}
	
	
	/////////////////////////
	// Metodos ResultSet delegados al resultset subyacente
	public boolean absolute(int row) throws SQLException
	{
		// Each method below passes its arguments straight to resultSet. Behaviour such as
		// scrolling and updatability is therefore that of the underlying result set, not of
		// resultSetType or resultSetConcurrency.
		return resultSet.absolute(row);
	}


	public void afterLast() throws SQLException
	{
		// afterLast and beforeFirst move the cursor outside the rows; next or previous must follow
		// before any getter can read data.
		resultSet.afterLast();
	}


	public void beforeFirst() throws SQLException
	{
		resultSet.beforeFirst();
	}


	public void cancelRowUpdates() throws SQLException
	{
		// Update-related calls are forwarded even though isReadOnly reports true; whether they
		// succeed is up to the underlying result set.
		resultSet.cancelRowUpdates();
	}


	public void clearWarnings() throws SQLException
	{
		// Clears warnings on the result set only; the statement's warnings are left alone.
		resultSet.clearWarnings();
	}


	public void close() throws SQLException
	{
		// Closes only the result set. pstatement and the reader's connection are not closed by
		// this method.
		resultSet.close();
	}


	public void deleteRow() throws SQLException
	{
		resultSet.deleteRow();
	}


	public int findColumn(String cname) throws SQLException
	{
		// Column names are resolved by the result set; getString(String) relies on this method.
		return resultSet.findColumn(cname);
	}


	public boolean first() throws SQLException
	{
		// first, last and absolute need a scrollable result set under JDBC rules; a forward-only
		// one throws SQLException.
		return resultSet.first();
	}


	public Array getArray(int index) throws SQLException
	{
		return resultSet.getArray(index);
	}


	public Array getArray(String cname) throws SQLException
	{
		return resultSet.getArray(cname);
	}


	/**
	 * Stream getters return data for the current row; per JDBC, a stream should be read before the
	 * next getter call on the same row.
	 */
	public InputStream getAsciiStream(int index) throws SQLException
	{
		return resultSet.getAsciiStream(index);
	}


	public InputStream getAsciiStream(String cname) throws SQLException
	{
		return resultSet.getAsciiStream(cname);
	}


	public InputStream getBinaryStream(int index) throws SQLException
	{
		return resultSet.getBinaryStream(index);
	}


	public InputStream getBinaryStream(String cname) throws SQLException
	{
		return resultSet.getBinaryStream(cname);
	}


	public BigDecimal getBigDecimal(int index) throws SQLException
	{
		return resultSet.getBigDecimal(index);
	}


	public BigDecimal getBigDecimal(int index, int scale) throws SQLException
	{
		// The scale overload is the deprecated ResultSet form; the RowSet interface inherits it,
		// so it must be implemented.
		return resultSet.getBigDecimal(index, scale);
	}


	public BigDecimal getBigDecimal(String cname) throws SQLException
	{
		return resultSet.getBigDecimal(cname);
	}


	public BigDecimal getBigDecimal(String cname, int scale) throws SQLException
	{
		return resultSet.getBigDecimal(cname, scale);
	}


	public Blob getBlob(int index) throws SQLException
	{
		return resultSet.getBlob(index);
	}


	public Blob getBlob(String cname) throws SQLException
	{
		return resultSet.getBlob(cname);
	}


	/**
	 * Each typed getter reads from the current row. For SQL NULL the primitive getters return
	 * false or 0, which is why wasNull exists.
	 */
	public boolean getBoolean(int index) throws SQLException
	{
		return resultSet.getBoolean(index);
	}


	public boolean getBoolean(String cname) throws SQLException
	{
		return resultSet.getBoolean(cname);
	}


	public byte getByte(int index) throws SQLException
	{
		return resultSet.getByte(index);
	}


	public byte getByte(String cname) throws SQLException
	{
		return resultSet.getByte(cname);
	}


	public byte[] getBytes(int index) throws SQLException
	{
		return resultSet.getBytes(index);
	}


	public byte[] getBytes(String cname) throws SQLException
	{
		return resultSet.getBytes(cname);
	}


	public Reader getCharacterStream(int index) throws SQLException
	{
		return resultSet.getCharacterStream(index);
	}


	public Reader getCharacterStream(String cname) throws SQLException
	{
		return resultSet.getCharacterStream(cname);
	}


	public Clob getClob(int index) throws SQLException
	{
		return resultSet.getClob(index);
	}


	public Clob getClob(String cname) throws SQLException
	{
		return resultSet.getClob(cname);
	}


	public int getConcurrency() throws SQLException
	{
		// Answers from the result set, not from resultSetConcurrency, so a value passed to
		// setConcurrency does not show here.
		return resultSet.getConcurrency();
	}


	public String getCursorName() throws SQLException
	{
		return resultSet.getCursorName();
	}


	public Date getDate(int index) throws SQLException
	{
		return resultSet.getDate(index);
	}


	public Date getDate(int index, Calendar cal) throws SQLException
	{
		return resultSet.getDate(index, cal);
	}


	public Date getDate(String cname) throws SQLException
	{
		return resultSet.getDate(cname);
	}


	public Date getDate(String cname, Calendar cal) throws SQLException
	{
		return resultSet.getDate(cname, cal);
	}


	public double getDouble(int index) throws SQLException
	{
		return resultSet.getDouble(index);
	}


	public double getDouble(String cname) throws SQLException
	{
		return resultSet.getDouble(cname);
	}


	public int getFetchDirection() throws SQLException
	{
		return resultSet.getFetchDirection();
	}


	public int getFetchSize() throws SQLException
	{
		// Fetch size is read from the result set; setFetchSize writes it there too.
		return resultSet.getFetchSize();
	}


	public float getFloat(int index) throws SQLException
	{
		return resultSet.getFloat(index);
	}


	public float getFloat(String cname) throws SQLException
	{
		return resultSet.getFloat(cname);
	}


	public int getInt(int index) throws SQLException
	{
		return resultSet.getInt(index);
	}

	public int getInt(String cname) throws SQLException
	{
		return resultSet.getInt(cname);
	}


	public long getLong(int index) throws SQLException
	{
		return resultSet.getLong(index);
	}


	public long getLong(String cname) throws SQLException
	{
		return resultSet.getLong(cname);
	}


	public ResultSetMetaData getMetaData() throws SQLException
	{
		// Metadata is the result set's own.
		return resultSet.getMetaData();
	}


	public Object getObject(int index) throws SQLException
	{
		return resultSet.getObject(index);
	}


	public Object getObject(int index, Map map) throws SQLException
	{
		// The map gives custom type mappings for this call only; it does not change the connection
		// map set through setTypeMap.
		return resultSet.getObject(index, map);
	}


	public Object getObject(String cname) throws SQLException
	{
		return resultSet.getObject(cname);
	}


	public Object getObject(String cname, Map map) throws SQLException
	{
		return resultSet.getObject(cname, map);
	}


	public Ref getRef(int index) throws SQLException
	{
		return resultSet.getRef(index);
	}


	public Ref getRef(String cname) throws SQLException
	{
		return resultSet.getRef(cname);
	}


	public int getRow() throws SQLException
	{
		// Per JDBC, the first row is 1, and 0 means there is no current row.
		return resultSet.getRow();
	}


	public short getShort(int index) throws SQLException
	{
		return resultSet.getShort(index);
	}


	public short getShort(String cname) throws SQLException
	{
		return resultSet.getShort(cname);
	}


	public Statement getStatement() throws SQLException
	{
		// Returns whatever statement the result set reports; this is not read from pstatement.
		return resultSet.getStatement();
	}


	public String getString(int columnIndex) throws SQLException
	{
		return resultSet.getString(columnIndex);
	}


	public String getString(String cname) throws SQLException
	{
		// Unlike the other name-based getters, this resolves the name with findColumn and then
		// reads by index. Both steps go to the result set, so an unknown name fails in findColumn.
		return this.getString(this.findColumn(cname));
	}


	public Time getTime(int index) throws SQLException
	{
		return resultSet.getTime(index);
	}


	public Time getTime(int index, Calendar cal) throws SQLException
	{
		return resultSet.getTime(index, cal);
	}


	public Time getTime(String cname) throws SQLException
	{
		return resultSet.getTime(cname);
	}


	public Time getTime(String cname, Calendar cal) throws SQLException
	{
		return resultSet.getTime(cname, cal);
	}


	public Timestamp getTimestamp(int index) throws SQLException
	{
		return resultSet.getTimestamp(index);
	}


	public Timestamp getTimestamp(int index, Calendar cal) throws SQLException
	{
		return resultSet.getTimestamp(index, cal);
	}


	public Timestamp getTimestamp(String cname) throws SQLException
	{
		return resultSet.getTimestamp(cname);
	}


	public Timestamp getTimestamp(String cname, Calendar cal) throws SQLException
	{
		return resultSet.getTimestamp(cname, cal);
	}


	/*
	 * Method getType
	 */
	public int getType() throws SQLException
	{
		// Returns the stored resultSetType, not the result set's own type. After
		// setType(ResultSet.TYPE_SCROLL_INSENSITIVE) it reports that value even if the result set
		// is forward only.
		return resultSetType;
	}


	public URL getURL(int columnIndex) throws SQLException
	{
		return resultSet.getURL(columnIndex);
	}


	public URL getURL(String columnName) throws SQLException
	{
		return resultSet.getURL(columnName);
	}


	public InputStream getUnicodeStream(int index) throws SQLException
	{
		return resultSet.getUnicodeStream(index);
	}


	public InputStream getUnicodeStream(String cname) throws SQLException
	{
		return resultSet.getUnicodeStream(cname);
	}


	public SQLWarning getWarnings() throws SQLException
	{
		// Only the result set's warnings are reported.
		return resultSet.getWarnings();
	}


	public void insertRow() throws SQLException
	{
		// insertRow, deleteRow, updateRow and refreshRow all act on the underlying result set's
		// current row or insert row.
		resultSet.insertRow();
	}


	public boolean isAfterLast() throws SQLException
	{
		return resultSet.isAfterLast();
	}


	public boolean isBeforeFirst() throws SQLException
	{
		return resultSet.isBeforeFirst();
	}


	public boolean isFirst() throws SQLException
	{
		// Position tests such as isFirst and isLast are answered by the result set; JDBC lets
		// isLast be costly on some drivers.
		return resultSet.isFirst();
	}


	public boolean isLast() throws SQLException
	{
		return resultSet.isLast();
	}


	public boolean last() throws SQLException
	{
		return resultSet.last();
	}


	public void moveToCurrentRow() throws SQLException
	{
		resultSet.moveToCurrentRow();
	}


	public void moveToInsertRow() throws SQLException
	{
		// moveToInsertRow is the usual step before column updates and insertRow; moveToCurrentRow
		// returns from it.
		resultSet.moveToInsertRow();
	}


	public boolean next() throws SQLException
	{
		// Moving forward works on any result set; backward and absolute moves depend on the
		// underlying result set's type.
		return resultSet.next();
	}


	public boolean previous() throws SQLException
	{
		return resultSet.previous();
	}


	public void refreshRow() throws SQLException
	{
		resultSet.refreshRow();
	}


	public boolean relative(int rows) throws SQLException
	{
		// Counts from the current row: relative(-2) from row 5 moves to row 3. The boolean tells
		// whether the cursor landed on a row.
		return resultSet.relative(rows);
	}


	public boolean rowDeleted() throws SQLException
	{
		return resultSet.rowDeleted();
	}


	public boolean rowInserted() throws SQLException
	{
		return resultSet.rowInserted();
	}


	public boolean rowUpdated() throws SQLException
	{
		return resultSet.rowUpdated();
	}


	public void setFetchDirection(int dir) throws SQLException
	{
		// Fetch direction and size are hints stored on the result set, not on pstatement.
		resultSet.setFetchDirection(dir);		
	}


	public void setFetchSize(int rows) throws SQLException
	{
		resultSet.setFetchSize(rows);
	}


	public void updateArray(int columnIndex, Array x) throws SQLException
	{
		resultSet.updateArray(columnIndex, x);
	}


	public void updateArray(String columnName, Array x) throws SQLException
	{
		resultSet.updateArray(columnName, x);
	}


	public void updateAsciiStream(int index, InputStream is, int length) throws SQLException
	{
		resultSet.updateAsciiStream(index, is, length);	
	}


	public void updateAsciiStream(String cname, InputStream is, int length) throws SQLException
	{
		resultSet.updateAsciiStream(cname, is, length);
	}


	/*
	 * Method updateBigDecimal
	 */
	public void updateBigDecimal(int index, BigDecimal d) throws SQLException
	{
		// Column updaters change the current row or the insert row of the result set. Per JDBC,
		// changes reach the database only through updateRow or insertRow.
		resultSet.updateBigDecimal(index, d);	
	}


	public void updateBigDecimal(String cname, BigDecimal d) throws SQLException
	{
		resultSet.updateBigDecimal(cname, d);
	}


	public void updateBinaryStream(int index, InputStream is, int i) throws SQLException
	{
		// The int named i is the stream length and is passed through unchanged.
		resultSet.updateBinaryStream(index, is, i);	
	}


	public void updateBinaryStream(String cname, InputStream is, int length) throws SQLException
	{
		resultSet.updateBinaryStream(cname, is, length);
	}


	public void updateBlob(int columnIndex, Blob x) throws SQLException
	{
		resultSet.updateBlob(columnIndex, x);

	}


	public void updateBlob(String columnName, Blob x) throws SQLException
	{
		resultSet.updateBlob(columnName, x);
	}


	/*
	 * Method updateBoolean
	 */
	public void updateBoolean(int index, boolean b) throws SQLException
	{
		resultSet.updateBoolean(index, b);
		
	}


	public void updateBoolean(String cname, boolean x) throws SQLException
	{
		resultSet.updateBoolean(cname, x);
		
	}


	/*
	 * Method updateByte
	 */
	public void updateByte(int index, byte b) throws SQLException
	{
		resultSet.updateByte(index, b);		
	}


	public void updateByte(String cname, byte x) throws SQLException
	{
		resultSet.updateByte(cname, x);
		
	}


	/*
	 * Method updateBytes
	 */
	public void updateBytes(int index, byte[] bts) throws SQLException
	{
		resultSet.updateBytes(index, bts);
	}


	public void updateBytes(String cname, byte[] bts) throws SQLException
	{
		resultSet.updateBytes(cname, bts);
	}


	public void updateCharacterStream(int index, Reader rdr, int length) throws SQLException
	{
		resultSet.updateCharacterStream(index, rdr, length);
		
	}


	public void updateCharacterStream(String cname, Reader rdr, int length) throws SQLException
	{
		resultSet.updateCharacterStream(cname, rdr, length);
	}


	public void updateClob(int columnIndex, Clob x) throws SQLException
	{
		resultSet.updateClob(columnIndex, x);	
	}


	public void updateClob(String columnName, Clob x) throws SQLException
	{
		resultSet.updateClob(columnName, x);	
	}


	/*
	 * Method updateDate
	 */
	public void updateDate(int index, Date x) throws SQLException
	{
		resultSet.updateDate(index, x);
	}


	public void updateDate(String cname, Date x) throws SQLException
	{
		resultSet.updateDate(cname, x);
	}


	/*
	 * Method updateDouble
	 */
	public void updateDouble(int index, double d) throws SQLException
	{
		resultSet.updateDouble(index, d);		
	}


	public void updateDouble(String cname, double x) throws SQLException
	{
		resultSet.updateDouble(cname, x);
	}


	/*
	 * Method updateFloat
	 */
	public void updateFloat(int index, float f) throws SQLException
	{
		resultSet.updateFloat(index, f);	
	}


	public void updateFloat(String cname, float f) throws SQLException
	{
		resultSet.updateFloat(cname, f);
	}


	/*
	 * Method updateInt
	 */
	public void updateInt(int index, int x) throws SQLException
	{
		resultSet.updateInt(index, x);	
	}


	public void updateInt(String cname, int x) throws SQLException
	{
		resultSet.updateInt(cname, x);
	}


	/*
	 * Method updateLong
	 */
	public void updateLong(int index, long x) throws SQLException
	{
		resultSet.updateLong(index, x);	
	}


	public void updateLong(String cname, long x) throws SQLException
	{
		resultSet.updateLong(cname, x);
	}


	/*
	 * Method updateNull
	 */
	public void updateNull(int index) throws SQLException
	{
		// Sets the column to SQL NULL in the current row or the insert row.
		resultSet.updateNull(index);
	}


	public void updateNull(String cname) throws SQLException
	{
		resultSet.updateNull(cname);
	}


	public void updateObject(int index, Object ob) throws SQLException
	{
		resultSet.updateObject(index, ob);
	}


	public void updateObject(int index, Object ob, int scale) throws SQLException
	{
		// The third argument is the scale, used for DECIMAL and NUMERIC values.
		resultSet.updateObject(index, ob, scale);	
	}


	public void updateObject(String cname, Object ob) throws SQLException
	{
		resultSet.updateObject(cname, ob);
	}


	public void updateObject(String cname, Object ob, int scale) throws SQLException
	{
		resultSet.updateObject(cname, ob, scale);
	}


	public void updateRef(int columnIndex, Ref x) throws SQLException
	{
		resultSet.updateRef(columnIndex, x);	
	}


	public void updateRef(String columnName, Ref x) throws SQLException
	{
		resultSet.updateRef(columnName, x);
	}


	public void updateRow() throws SQLException
	{
		resultSet.updateRow();
	}


	/*
	 * Method updateShort
	 */
	public void updateShort(int index, short s) throws SQLException
	{
		resultSet.updateShort(index, s);	
	}


	public void updateShort(String cname, short x) throws SQLException
	{
		resultSet.updateShort(cname, x);
	}


	/*
	 * Method updateString
	 */
	public void updateString(int index, String str) throws SQLException
	{
		resultSet.updateString(index, str);
	}


	public void updateString(String cname, String str) throws SQLException
	{
		resultSet.updateString(cname, str);
	}


	/*
	 * Method updateTime
	 */
	public void updateTime(int index, Time t) throws SQLException
	{
		resultSet.updateTime(index, t);	
	}


	public void updateTime(String cname, Time t) throws SQLException
	{
		resultSet.updateTime(cname, t);
	}


	/*
	 * Method updateTimestamp
	 */
	public void updateTimestamp(int index, Timestamp ts) throws SQLException
	{
		resultSet.updateTimestamp(index, ts);	
	}


	public void updateTimestamp(String cname, Timestamp ts) throws SQLException
	{
		resultSet.updateTimestamp(cname, ts);
	}


	public boolean wasNull() throws SQLException
	{
		// Refers to the last column read through any getter, so call it right after the getter.
		return resultSet.wasNull();
	}


	public void setNull(String parameterName, int sqlType) throws SQLException
	{
		// Every setter taking a String parameter name throws SQLFeatureNotSupportedException; only
		// positional parameters through pstatement are handled.
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setNull(String parameterName, int sqlType, String typeName) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setBoolean(String parameterName, boolean x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setByte(String parameterName, byte x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setShort(String parameterName, short x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setInt(String parameterName, int x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setLong(String parameterName, long x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setFloat(String parameterName, float x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setDouble(String parameterName, double x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setString(String parameterName, String x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setBytes(String parameterName, byte[] x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setTimestamp(String parameterName, Timestamp x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setCharacterStream(String parameterName, Reader reader, int length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	/**
	 * The setters without a length forward to the statement overloads that take none; their
	 * name-based twins still throw.
	 */
	public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException
	{
		pstatement.setAsciiStream(parameterIndex, x);
	}


	public void setAsciiStream(String parameterName, InputStream x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException
	{
		pstatement.setBinaryStream(parameterIndex, x);
	}


	public void setBinaryStream(String parameterName, InputStream x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException
	{
		pstatement.setCharacterStream(parameterIndex, reader);
	}


	public void setCharacterStream(String parameterName, Reader reader) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setNCharacterStream(int parameterIndex, Reader reader) throws SQLException
	{
		pstatement.setNCharacterStream(parameterIndex, reader);
	}


	public void setObject(String parameterName, Object x, int targetSqlType, int scale) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setObject(String parameterName, Object x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setBlob(int parameterIndex, InputStream x, long length) throws SQLException
	{
		// length is a long here, unlike the int-length stream setters above.
		pstatement.setBlob(parameterIndex, x, length);
	}


	public void setBlob(int parameterIndex, InputStream x) throws SQLException
	{
		pstatement.setBlob(parameterIndex, x);
	}


	public void setBlob(String parameterName, InputStream x, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setBlob(String parameterName, Blob x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setBlob(String parameterName, InputStream x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setClob(int parameterIndex, Reader reader, long length) throws SQLException
	{
		pstatement.setClob(parameterIndex, reader, length);
	}


	public void setClob(int parameterIndex, Reader reader) throws SQLException
	{
		// Like the other positional setters, this needs setCommand to have run first.
		pstatement.setClob(parameterIndex, reader);
	}


	public void setClob(String parameterName, Reader reader, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setClob(String parameterName, Clob x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setClob(String parameterName, Reader reader) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setDate(String parameterName, Date x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setDate(String parameterName, Date x, Calendar cal) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setTime(String parameterName, Time x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setTime(String parameterName, Time x, Calendar cal) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setSQLXML(int parameterIndex, SQLXML x) throws SQLException
	{
		pstatement.setSQLXML(parameterIndex, x);
	}


	public void setSQLXML(String parameterName, SQLXML x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setRowId(int parameterIndex, RowId x) throws SQLException
	{
		// Row id and SQLXML values are forwarded like any other positional parameter.
		pstatement.setRowId(parameterIndex, x);
	}


	public void setRowId(String parameterName, RowId x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setNString(int parameterIndex, String x) throws SQLException
	{
		pstatement.setNString(parameterIndex, x);
	}


	public void setNString(String parameterName, String x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setNCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException
	{
		pstatement.setNCharacterStream(parameterIndex, reader, length);
	}


	public void setNCharacterStream(String parameterName, Reader reader, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setNCharacterStream(String parameterName, Reader reader) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setNClob(String parameterName, NClob x) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setNClob(String parameterName, Reader reader, long length) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setNClob(String parameterName, Reader reader) throws SQLException
	{
		throw new SQLFeatureNotSupportedException("Named parameters are not supported.");
	}


	public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException
	{
		pstatement.setNClob(parameterIndex, reader, length);
	}


	public void setNClob(int parameterIndex, NClob x) throws SQLException
	{
		pstatement.setNClob(parameterIndex, x);
	}


	public void setNClob(int parameterIndex, Reader reader) throws SQLException
	{
		pstatement.setNClob(parameterIndex, reader);
	}


	public void setURL(int parameterIndex, URL x) throws SQLException
	{
		// Positional URL parameter; this class has no name-based setURL.
		pstatement.setURL(parameterIndex, x);
	}


	public RowId getRowId(int columnIndex) throws SQLException
	{
		// Row id getters and updaters go to resultSet like the rest.
		return resultSet.getRowId(columnIndex);
	}


	public RowId getRowId(String columnName) throws SQLException
	{
		return resultSet.getRowId(columnName);
	}


	public void updateRowId(int columnIndex, RowId x) throws SQLException
	{
		resultSet.updateRowId(columnIndex, x);
	}


	public void updateRowId(String columnName, RowId x) throws SQLException
	{
		resultSet.updateRowId(columnName, x);
	}


	public int getHoldability() throws SQLException
	{
		// Holdability is the result set's own; this class stores none.
		return resultSet.getHoldability();
	}


	public boolean isClosed() throws SQLException
	{
		// Reports the result set's state. While resultSet is null this throws NullPointerException
		// instead of answering.
		return resultSet.isClosed();
	}


	public void updateNString(int columnIndex, String x) throws SQLException
	{
		resultSet.updateNString(columnIndex, x);
	}


	public void updateNString(String columnName, String x) throws SQLException
	{
		resultSet.updateNString(columnName, x);
	}


	public void updateNClob(int columnIndex, NClob x) throws SQLException
	{
		resultSet.updateNClob(columnIndex, x);
	}


	public void updateNClob(String columnName, NClob x) throws SQLException
	{
		resultSet.updateNClob(columnName, x);
	}


	public NClob getNClob(int columnIndex) throws SQLException
	{
		return resultSet.getNClob(columnIndex);
	}


	public NClob getNClob(String columnName) throws SQLException
	{
		return resultSet.getNClob(columnName);
	}


	public SQLXML getSQLXML(int columnIndex) throws SQLException
	{
		return resultSet.getSQLXML(columnIndex);
	}


	public SQLXML getSQLXML(String columnName) throws SQLException
	{
		return resultSet.getSQLXML(columnName);
	}


	public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException
	{
		resultSet.updateSQLXML(columnIndex, x);
	}


	public void updateSQLXML(String columnName, SQLXML x) throws SQLException
	{
		resultSet.updateSQLXML(columnName, x);
	}


	public String getNString(int columnIndex) throws SQLException
	{
		return resultSet.getNString(columnIndex);
	}


	public String getNString(String columnName) throws SQLException
	{
		return resultSet.getNString(columnName);
	}


	public Reader getNCharacterStream(int columnIndex) throws SQLException
	{
		return resultSet.getNCharacterStream(columnIndex);
	}


	public Reader getNCharacterStream(String columnName) throws SQLException
	{
		return resultSet.getNCharacterStream(columnName);
	}


	public void updateNCharacterStream(int columnIndex, Reader reader, long length) throws SQLException
	{
		// The long-length update variants mirror the int-length ones above and pass the length
		// through unchanged.
		resultSet.updateNCharacterStream(columnIndex, reader, length);
	}


	public void updateNCharacterStream(String columnName, Reader reader, long length) throws SQLException
	{
		resultSet.updateNCharacterStream(columnName, reader, length);
	}


	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException
	{
		resultSet.updateAsciiStream(columnIndex, x, length);
	}


	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException
	{
		resultSet.updateBinaryStream(columnIndex, x, length);
	}


	public void updateCharacterStream(int columnIndex, Reader reader, long length) throws SQLException
	{
		resultSet.updateCharacterStream(columnIndex, reader, length);
	}


	public void updateAsciiStream(String columnName, InputStream x, long length) throws SQLException
	{
		resultSet.updateAsciiStream(columnName, x, length);
	}


	public void updateBinaryStream(String columnName, InputStream x, long length) throws SQLException
	{
		resultSet.updateBinaryStream(columnName, x, length);
	}


	public void updateCharacterStream(String columnName, Reader reader, long length) throws SQLException
	{
		resultSet.updateCharacterStream(columnName, reader, length);
	}


	public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException
	{
		resultSet.updateBlob(columnIndex, x, length);
	}


	public void updateBlob(String columnName, InputStream x, long length) throws SQLException
	{
		resultSet.updateBlob(columnName, x, length);
	}


	public void updateClob(int columnIndex, Reader reader, long length) throws SQLException
	{
		resultSet.updateClob(columnIndex, reader, length);
	}


	public void updateClob(String columnName, Reader reader, long length) throws SQLException
	{
		resultSet.updateClob(columnName, reader, length);
	}


	public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException
	{
		resultSet.updateNClob(columnIndex, reader, length);
	}


	public void updateNClob(String columnName, Reader reader, long length) throws SQLException
	{
		resultSet.updateNClob(columnName, reader, length);
	}


	public void updateNCharacterStream(int columnIndex, Reader reader) throws SQLException
	{
		// Update variants without a length leave it to the result set to read the stream to its
		// end.
		resultSet.updateNCharacterStream(columnIndex, reader);
	}


	public void updateNCharacterStream(String columnName, Reader reader) throws SQLException
	{
		resultSet.updateNCharacterStream(columnName, reader);
	}


	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException
	{
		resultSet.updateAsciiStream(columnIndex, x);
	}


	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException
	{
		resultSet.updateBinaryStream(columnIndex, x);
	}


	public void updateCharacterStream(int columnIndex, Reader reader) throws SQLException
	{
		resultSet.updateCharacterStream(columnIndex, reader);
	}


	public void updateAsciiStream(String columnName, InputStream x) throws SQLException
	{
		resultSet.updateAsciiStream(columnName, x);
	}


	public void updateBinaryStream(String columnName, InputStream x) throws SQLException
	{
		resultSet.updateBinaryStream(columnName, x);
	}


	public void updateCharacterStream(String columnName, Reader reader) throws SQLException
	{
		resultSet.updateCharacterStream(columnName, reader);
	}


	public void updateBlob(int columnIndex, InputStream x) throws SQLException
	{
		resultSet.updateBlob(columnIndex, x);
	}


	public void updateBlob(String columnName, InputStream x) throws SQLException
	{
		resultSet.updateBlob(columnName, x);
	}


	public void updateClob(int columnIndex, Reader reader) throws SQLException
	{
		resultSet.updateClob(columnIndex, reader);
	}


	public void updateClob(String columnName, Reader reader) throws SQLException
	{
		resultSet.updateClob(columnName, reader);
	}


	public void updateNClob(int columnIndex, Reader reader) throws SQLException
	{
		resultSet.updateNClob(columnIndex, reader);
	}


	public void updateNClob(String columnName, Reader reader) throws SQLException
	{
		resultSet.updateNClob(columnName, reader);
	}


	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException
	{
		// The Class argument asks the result set to convert the value to that type; the conversion
		// rules are the result set's.
		return resultSet.getObject(columnIndex, type);
	}


	public <T> T getObject(String columnName, Class<T> type) throws SQLException
	{
		return resultSet.getObject(columnName, type);
	}


	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		// Returns this row set itself cast to iface; it never unwraps to the statement or the
		// result set. For example, unwrap(RowSet.class) returns this, while
		// unwrap(Connection.class) throws.
		if (isWrapperFor(iface))
			return iface.cast(this);
		throw new SQLException("Not a wrapper for " + iface);
	}


	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		// A null iface gives false rather than an exception, so unwrap(null) ends in the
		// SQLException above.
		return iface != null && iface.isInstance(this);
	}
}
