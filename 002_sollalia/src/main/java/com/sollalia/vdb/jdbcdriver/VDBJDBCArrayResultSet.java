/*
 * Presents a Java List as a read-only, forward-only JDBC ResultSet in which each row has two
 * columns: the 1-based row number and the list element at that position. next() advances
 * currentIndex and builds currentRow, and the value getters then call checkIndex (a row must be
 * current and the column must be 1 or 2) and checkNull (sets the wasNull flag) before converting
 * currentRow[index-1], either by a cast or by parsing its toString(), with any conversion failure
 * wrapped in an SQLException. Getters taking a column name resolve it through findColumn, which
 * looks in the name-to-index map the constructor builds from the metadata object. Scrolling, row
 * updates and several SQL types are refused with an SQLException.
 */
package com.sollalia.vdb.jdbcdriver;

import java.sql.SQLXML;
import java.sql.NClob;
import java.sql.RowId;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Esta clase implementa el interfaz ResultSet sobre una lista de valores.
 * Cada fila tiene dos columnas: el índice de la fila y el valor de la lista.
 */
public class VDBJDBCArrayResultSet implements ResultSet {

	/**
	 * Data que devolveremos en el ResultSet.
	 */
	private List data = null;

	/**
	 * Indice en el que se encuentra el cursor.
	 * El índice comienza en 0; posteriormente debe llamarse a next() primero
	 */
	private int currentIndex       = 0;
	
	/**
	 * Sql Type del ResultSet.
	 */
	private int sqlType            = -1;

	/**
	 * Contiene la fila actual.
	 */
	private Object[] currentRow    = null;

	/**
	 * Warnings del ResultSet.
	 */
	private SQLWarning warnings    = null;

	/**
	 * Indica si se obtuvo un valor NULL.
	 */
	private boolean wasNullFlag    = false;

	/**
	 * ResultSet Metadata para devolver información sobre el resultset.
	 */
	private ResultSetMetaData rsmd = null;

	/**
	 * Only getFetchSize reads this, and setFetchSize leaves it untouched, so getFetchSize always
	 * reports 0.
	 */
	private int fetchSize = 0;

	/**
	 * Never reassigned, so getType always reports TYPE_FORWARD_ONLY and setFetchDirection accepts
	 * only FETCH_FORWARD.
	 */
	private int resultSetType = ResultSet.TYPE_FORWARD_ONLY;

	private int resultSetConcurrency = ResultSet.CONCUR_READ_ONLY;

	/**
	 * Changed only by setFetchDirection, which in practice can store only FETCH_FORWARD because
	 * the type is always forward-only.
	 */
	private int fetchDirection = ResultSet.FETCH_FORWARD;
	
	/**
	 * Maps each column name reported by the metadata to its 1-based column index as an Integer;
	 * filled once in the constructor and read by findColumn.
	 */
	private Map columnNamesIndex;

	/**
	 * Constructor.
	 */
	public VDBJDBCArrayResultSet(List data, int sqlType) throws SQLException {

		// No row is current until next() is called, so every value getter fails in checkIndex
		// until then.
		this.currentRow = null;
		this.data = data;
		this.sqlType = sqlType;
		// The metadata is built from the same sqlType and list; it also serves as the open/closed
		// marker, because close() nulls it and isClosed() tests it.
		this.rsmd = new VDBJDBCArrayResultSetMetaData(sqlType, this.data);
		this.columnNamesIndex = new HashMap();

        int j = 0;
        // Metadata columns are 1-based, so loop counter j runs from 0 and j+1 is used both to ask
        // for the name and as the stored index that findColumn will return.
        for(j=0; j<this.rsmd.getColumnCount(); j++){

            String columnName = rsmd.getColumnName(j+1);

            // If two columns report the same name, the later put replaces the earlier one, so the
            // higher index wins.
            this.columnNamesIndex.put(columnName, new Integer(j+1));
        }
	}

	/**
	 * Positioning methods (absolute, afterLast, beforeFirst, first, last, previous, relative) all
	 * throw, leaving next() as the only way to move the cursor.
	 */
	public boolean absolute(int row) throws SQLException{
		throw new SQLException("This ResultSet is " + 
				"TYPE_FORWARD_ONLY.");
	}

	public void afterLast() throws SQLException{
		throw new SQLException("This ResultSet is " +
				"TYPE_FORWARD_ONLY.");
	}

	public void beforeFirst() throws SQLException{
		throw new SQLException("This ResultSet is " +
				"TYPE_FORWARD_ONLY.");
	}

	/**
	 * Unlike the other write methods, this one uses its own message instead of
	 * getReadOnlyResultSetMsg().
	 */
	public void cancelRowUpdates() throws SQLException{
		throw new SQLException("This database does not support " +
			"INSERT/UPDATE/REMOVE operations.");
	}


	public void clearWarnings() throws SQLException {
		warnings = null;
	}


	public void close() throws SQLException {
		rsmd = null;
	}

	/**
	 * Every row-change and update method throws the same read-only message, whether the column is
	 * given by index or by name, so the list is never written through this result set.
	 */
	public void deleteRow() throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
		
	}

	//-----------------------------------------------------------------------
	public int findColumn(String cname) throws SQLException {

		// A null name skips the lookup and falls through to the exception below.
		if (cname != null) {
			//Cogemos el índice ( si existe ).
			Integer columnIndex = (Integer)columnNamesIndex.get(cname.toLowerCase());

			// The name is lowercased before the lookup, so it matches only a key stored in the map
			// in lowercase form; an unmatched name also throws.
			if (columnIndex != null) {

				return columnIndex.intValue();

			}
		}
		throw new SQLException(
			"Error in method findColumn(). Field name not found.");
	}

	//-----------------------------------------------------------------------
	public boolean first() throws SQLException{
		throw new SQLException("This ResultSet is " +
			"TYPE_FORWARD_ONLY.");
	}

//-----------------------------------------------------------------------
	/**
	 * Retrieve an SQL ARRAY column as a java.sql.Array object.
	 */
	public java.sql.Array getArray(int i) throws SQLException {
      
		// Order matters: checkIndex guarantees currentRow is non-null and the index is 1 or 2
		// before checkNull dereferences currentRow[i-1].
		checkIndex("getArray", i);
		// The type check compares the single sqlType given to the constructor, not a per-column
		// type, so getArray works only on a result set built with Types.ARRAY, and applies to
		// either column.
		checkType(this.sqlType, java.sql.Types.ARRAY);
		checkNull(i);
		
		if( wasNullFlag )
			return null;
		
		try{
	         // A value that is not a java.sql.Array raises ClassCastException, caught below; for
	         // example column 1 always holds an Integer, so reading it here ends in "Error
	         // converting value".
	         return (java.sql.Array)currentRow[i-1];
		}catch(Exception e){
	         throw new SQLException("Error converting value");
		}
	}


//-----------------------------------------------------------------------
	public java.sql.Array getArray(String cname) throws SQLException {
		return getArray(findColumn(cname));
   }

//-----------------------------------------------------------------------
	public InputStream getAsciiStream(int i) throws SQLException {
		
		checkIndex("getAsciiStream", i);
		// Requires the result set to have been built with Types.LONGVARCHAR; any other sqlType
		// throws before the value is touched.
		checkType(this.sqlType, java.sql.Types.LONGVARCHAR);
		checkNull(i);
		
		if( wasNullFlag )
			return null;
		
		try{
	         // The value must be a String; its bytes in the platform default charset feed an
	         // in-memory stream, so the whole text is already in memory.
	         return new ByteArrayInputStream(((String)currentRow[i-1]).getBytes());
		}catch(Exception e){
	         throw new SQLException("Error converting value");
		}	
	}

//-----------------------------------------------------------------------
	public InputStream getAsciiStream(String cname) throws SQLException {
		return getAsciiStream(findColumn(cname));
   }

//-----------------------------------------------------------------------
	public InputStream getBinaryStream(int i) throws SQLException {
		
		checkIndex("getBinaryStream", i);
		// Requires construction with Types.LONGVARBINARY, yet the element itself must be a
		// java.sql.Blob, whose own stream is returned.
		checkType(this.sqlType, java.sql.Types.LONGVARBINARY);
		checkNull(i);
		
		if( wasNullFlag )
			return null;
		
		try{
	         return ((java.sql.Blob)currentRow[i-1]).getBinaryStream();
		}catch(Exception e){
	         throw new SQLException("Error converting value");
		}
	}

//-----------------------------------------------------------------------
	public InputStream getBinaryStream(String cname) throws SQLException {
		return getBinaryStream(findColumn(cname));
   }

//-----------------------------------------------------------------------
	/**
	 * A column may have the value of SQL NULL; wasNull() reports whether
	 * the last column read has had this special value.  Note that you must
	 * first call getXXX on a column to try to read its value and then call
	 * wasNull() to find if the value was SQL NULL
	 */
	public boolean wasNull() throws SQLException {
      
		// Reports the flag set by the most recent checkNull call; getters that throw before
		// checkNull (bad index, no row, unsupported type) leave the previous value in place.
		return wasNullFlag;
	}

//======================================================================
// Methods for accessing results by column name
//======================================================================
//-----------------------------------------------------------------------
	/**
	 * Get the value of a column in the current row as a Java String
	 */
	public String getString(String cname) throws SQLException {
      
		// Every getter taking a column name delegates through findColumn, so an unknown name
		// throws before any row check or value read.
		return getString(findColumn(cname));
	}

//-----------------------------------------------------------------------
	/**
	 * Get the value of a column in the current row as a Java boolean
	 */		
	public boolean getBoolean(String cname) throws SQLException {
      
		return getBoolean(findColumn(cname));
	}

//-----------------------------------------------------------------------
	/**
	 * Get the value of a column in the current row as a Java byte
	 */		
	public byte getByte(String cname) throws SQLException {
      
		return getByte(findColumn(cname));
	}

//-----------------------------------------------------------------------
	/**
	 * Get the value of a column in the current row as a Java short
	 */
	public short getShort(String cname) throws SQLException {
      
		return getShort(findColumn(cname));
	}

//-----------------------------------------------------------------------
	/**
	 * Get the value of a column in the current row as a Java int
	 */
	public int getInt(String cname) throws SQLException {
      
		return getInt(findColumn(cname));
	}

//-----------------------------------------------------------------------
	/**
	 * Get the value of a column in the current row as a Java long
	 */
	public long getLong(String cname) throws SQLException {
      
		return getLong(findColumn(cname));
	}

//-----------------------------------------------------------------------
	/**
	 * Get the value of a column in the current row as a Java float
	 */
	public float getFloat(String cname) throws SQLException {
      
		return getFloat(findColumn(cname));
	}

//-----------------------------------------------------------------------
	/**
	 * Get the value of a column in the current row as a Java double
	 */
	public double getDouble(String cname) throws SQLException {
      
		return getDouble( findColumn(cname) );
	}

/**
 * @deprecated 
 */
 	public BigDecimal getBigDecimal(String cname, int scale) throws SQLException {
      
		// Resolves the name and defers to the index version, which also ignores scale.
		return getBigDecimal(findColumn(cname), scale);
   }

/**
 * @deprecated 
 */
	public BigDecimal getBigDecimal(int i, int scale) throws SQLException {
      
		// The scale argument is not applied; the value is built from its toString() exactly as
		// getBigDecimal(int) does.
		checkIndex("getBigDecimal", i);
		checkNull(i);
		
		if( wasNullFlag )
			return null;
		
		try {
         	return new BigDecimal(currentRow[i - 1].toString());
      	}catch (Exception e) {
			throw new SQLException("Error converting value");
      	}
   }

//-----------------------------------------------------------------------
	/**
	 * Get the value of a column in the current row as a byte array.
	 */
	public byte[] getBytes(String cname) throws SQLException {
      
		return getBytes(findColumn(cname));
	}


//-----------------------------------------------------------------------
	/**
	 * Get the value of a column in the current row as a java.sql.Date object
	 */
	public Date getDate(String cname) throws SQLException {
      
		return getDate(findColumn(cname));
	}

	/**
	 * The Calendar is ignored; the Date is returned as stored.
	 */
	public Date getDate(String cname, Calendar cal) throws SQLException {

		return getDate(findColumn(cname));
   }

//-----------------------------------------------------------------------
	/**
	 * Get the value of a column in the current row as a java.sql.Time object
	 */
	public Time getTime(String cname) throws SQLException {
      
		return getTime(findColumn(cname));
	}

	/**
	 * The Calendar is ignored here too, and the stored Time is returned unchanged.
	 */
	public Time getTime(String cname, Calendar cal) throws SQLException {
      
		return getTime(findColumn(cname));
	}

//-----------------------------------------------------------------------
	/**
	 * Timestamp values are not supported by this driver.
	 */
	public Timestamp getTimestamp(String cname) throws SQLException {
      
		// All four getTimestamp variants throw unconditionally, so wasNull is not updated by them.
		throw new SQLException("This driver not support timestamp types.");
	}


	public Timestamp getTimestamp(String cname, Calendar cal)
     throws SQLException {

		throw new SQLException("This driver not support timestamp types.");
	}

//----------------------------------------------------------------------
	/**
	 * Get the value of a column in the current row as a stream of 
	 * characters.
	 */
	public Reader getCharacterStream(String cname) throws SQLException {
      
		return getCharacterStream(findColumn(cname));
	}

	public InputStream getUnicodeStream(String cname) throws SQLException	{
      
		return getUnicodeStream(findColumn(cname));
	}

	/**
	 * Uses the non-deprecated index version, which keeps the full value from toString().
	 */
	public BigDecimal getBigDecimal(String cname) throws SQLException {
      
		return getBigDecimal(findColumn(cname));
	}

//=======================================================================
// Advanced features:
//=======================================================================

//-----------------------------------------------------------------------
	/**
	 * The first warning reported by calls on this ResultSet is returned.
	 * Subsequent ResultSet warnings might be chained off this one.
	 */
	public SQLWarning getWarnings() throws SQLException {

		// Only clearWarnings assigns this field, setting it to null.
		return warnings;
	}

//----------------------------------------------------------------------
	/**
	 * Get the value of a column in the current row as a java.sql.Blob
	 * object
	 */
	public java.sql.Blob getBlob(String cname) throws SQLException {
      
		return getBlob(findColumn(cname));
	}

//----------------------------------------------------------------------
	/**
	 * Cursor names are not supported; an empty string is returned.
	 */
	public String getCursorName() throws SQLException {

		return new String();
	}

//-----------------------------------------------------------------------
	/**
	 * Get the value of a column in the current row as a java.net.URL.
	 */
	public java.net.URL getURL(String columnName) throws SQLException {
      
		return this.getURL(findColumn(columnName));
	}

//-----------------------------------------------------------------------
	public Object getObject(String cname) throws SQLException {
      
		return getObject(findColumn(cname));
	}

	/**
	 * The type map is not consulted; the raw stored object comes back as from getObject(int).
	 */
	public Object getObject(String cname, Map map) throws SQLException {
      
		return getObject(findColumn(cname));
	}

//-----------------------------------------------------------------------
	/**
	 * CLOB values are not supported by this driver.
	 */
	public Clob getClob(int i) throws SQLException {

		// CLOB, Ref, RowId, NClob and SQLXML getters all throw regardless of the row, index or
		// stored value.
		throw new SQLException("This driver does not support CLOB types.");
	}

	public Clob getClob(String colName) throws SQLException {

		throw new SQLException("This driver does not support CLOB types.");
	}

//-----------------------------------------------------------------------
	/**
	 * Ref values are not supported by this driver.
	 */
	public Ref getRef(int i) throws SQLException {

		throw new SQLException("This driver not support Ref types.");
	}

	public Ref getRef(String colName) throws SQLException {

		throw new SQLException("This driver not support Ref types.");
	}

//----------------------------------------------------------------------
	/**
	 * The number, types and properties of a ResultSet's columns
	 * are provided by the getMetaData method
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
      
		// Returns null once close() has run, since close clears this same reference.
		return this.rsmd;
	}
	

//---------------------------------------------------------------------
// Advanced features:
//---------------------------------------------------------------------

	public int getConcurrency() throws SQLException{

		// Always CONCUR_READ_ONLY, matching the update methods, which all throw.
		return this.resultSetConcurrency;
	}

	public int getFetchDirection() throws SQLException{
		
		return this.fetchDirection;
	}

	public int getFetchSize() throws SQLException{

		return this.fetchSize;
	}

	public Statement getStatement() throws SQLException{
		
		// No Statement is linked to this result set, so callers always receive null.
		return null;
	}

//	Helper functions

	private void checkIndex(String method, int column) throws SQLException {
	
		// currentRow is null both before the first next() and after next() has returned false, so
		// reads are refused in both states.
		if (currentRow == null) {
			throw new SQLException(method + ": There is no row selected");
		}
	
		// The valid range is fixed at 1 to 2, matching the two-element rows built by next(),
		// whatever count the metadata reports.
		if (column < 1 || column > 2) {
	
			throw new SQLException(method + ": Index out of range '" + column + "'");
		}
	}

	private static void checkType(int objectType, int requestedType)
								throws SQLException
	{
		// Compares plain java.sql.Types codes; for example a set built with Types.ARRAY asked via
		// getAsciiStream compares ARRAY with LONGVARCHAR and throws, naming the requested code.
		if (objectType != requestedType) {
	
			throw new SQLException("Error obtaining value of type: " + requestedType);
		}
	}

	private void checkNull(int column){
		
		// Precondition: checkIndex has passed, so currentRow is non-null and column-1 is 0 or 1;
		// column 1 holds a freshly made Integer, so only column 2 can set the flag.
		wasNullFlag = (currentRow[column - 1] == null);
	}
	
	
	/**
	 * Shared by the row-change and update methods so they all report the same text.
	 */
	private static String getReadOnlyResultSetMsg(){
		return "This ResultSet is "+
			"CONCUR_READ_ONLY and does not support "+
			"INSERT/UPDATE/DELETE operations.";
	}

	/**
	 * Row numbers are 1-based and equal currentIndex while a row is current; with no current row
	 * the answer is 0.
	 */
	public int getRow() throws SQLException{
		
		//
		// Devolvemos 0 si no hay fila actual.
		//
		if( this.currentRow == null )
			return 0;
		else
			return this.currentIndex;
	}

	public int getType() throws SQLException{
		return this.resultSetType;
	}

	public boolean isAfterLast() throws SQLException{

		// True once next() has moved past the last element; with three elements, the fourth call
		// raises currentIndex to 4, and 4 > 3.
		return this.currentIndex > this.data.size();
	}

	public boolean isBeforeFirst() throws SQLException{

		// currentIndex stays 0 only until the first next() call.
		return this.currentIndex == 0;

	}

	public boolean isFirst() throws SQLException{
	
		// True only while the first element is the current row, since next() sets currentIndex to
		// 1 for it.
		return this.currentIndex == 1;
	
	}

	public boolean isLast() throws SQLException{
		// Compares against the list size, so with three elements it is true while currentIndex is
		// 3.
		return this.currentIndex == this.data.size();
	}

	public boolean last() throws SQLException{
		throw new SQLException("This ResultSet is " +
			"TYPE_FORWARD_ONLY.");
	}


	public void moveToCurrentRow() throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void moveToInsertRow() throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public boolean next() throws SQLException{
	
		// Incremented before the bounds test, so each call, including one that returns false,
		// advances the index by one.
		currentIndex++;

		// Past the end the row is cleared and false returned; checkIndex then rejects reads until
		// no more rows can be reached.
		if( this.isAfterLast() ){
			currentRow = null;
			return false;	
		}
		
		// A fresh two-element array per row, so a row array obtained earlier is not changed by
		// later moves.
		Object[] auxRow = new Object[2];
		//
		// La primera columna contiene el índice de la fila como Integer.
		//
		auxRow[0] = new Integer( currentIndex );
		// currentIndex is 1-based and the list is 0-based; for currentIndex 2 the row is {2,
		// data.get(1)}.
		auxRow[1] = this.data.get(currentIndex-1);
		
		currentRow = auxRow;
			
		return true;
	}

	public boolean previous() throws SQLException{
		throw new SQLException("This ResultSet is " +
			"TYPE_FORWARD_ONLY.");
	}
	
	/**
	 * Throws regardless of cursor position.
	 */
	public void refreshRow() throws SQLException{
		/**
		 * El driver no soporta cursores, por tanto tampoco 
		 * este método.
		 */
		throw new SQLException("This driver does not support cursors.");
	}

	public boolean relative(int rows) throws SQLException{
		throw new SQLException("This ResultSet is " +
			"TYPE_FORWARD_ONLY.");
	}

	public boolean rowDeleted() throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public boolean rowInserted() throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public boolean rowUpdated() throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}


	/**
	 * The result set type is always TYPE_FORWARD_ONLY, so any direction other than FETCH_FORWARD
	 * throws here; FETCH_REVERSE never reaches the assignment.
	 */
	public void setFetchDirection(int dir) throws SQLException{
		//
		// Si el ResultSet es TYPE_FORWARD_ONLY, la dirección tiene que ser FETCH_FORWARD.
		//
		if(this.resultSetType == ResultSet.TYPE_FORWARD_ONLY && (dir != ResultSet.FETCH_FORWARD) )
			throw new SQLException("Error in this method.");
		
		// Reached only with FETCH_FORWARD in practice, which then gets stored; a value that is
		// none of the three constants would be ignored silently.
		if( dir == ResultSet.FETCH_FORWARD || dir == ResultSet.FETCH_REVERSE || dir == ResultSet.FETCH_UNKNOWN )
			this.fetchDirection = dir;

	}

	/**
	 * El fetchSize se ignora.
	 */
	public void setFetchSize(int rows) throws SQLException{
	}

	/**
	 * All update methods throw, whatever arguments they receive, including a null value.
	 */
	public void updateArray(int columnIndex, Array x) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateArray(String columnName, Array x) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateAsciiStream(int index, InputStream is, int length) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateAsciiStream(String cname, InputStream is, int length) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateBigDecimal(int index, BigDecimal d) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateBigDecimal(String cname, BigDecimal d) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateBinaryStream(int index, InputStream is, int length) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateBinaryStream(String cname, InputStream is, int length) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateBlob(int columnIndex, Blob x) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}
    
	public void updateBlob(String columnName, Blob x) throws SQLException{
    	throw new SQLException(getReadOnlyResultSetMsg());
    }
	
	public void updateBoolean(int index, boolean b) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateBoolean(String cname, boolean x) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateByte(int index, byte b) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateByte(String cname, byte x) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateBytes(int index, byte[] bts) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateBytes(String cname, byte[] bts) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateCharacterStream(int index, Reader rdr, int length) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateCharacterStream(String cname, Reader rdr, int length) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateClob(int columnIndex, Clob x) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateClob(String columnName, Clob x) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateDate(int index, Date x) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateDate(String cname, Date x) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateDouble(int index, double d) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateDouble(String cname, double x) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateFloat(int index, float f) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateFloat(String cname, float f) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateInt(int index, int x) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateInt(String cname, int x) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateLong(int index, long x) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateLong(String cname, long x) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateNull(int index) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateNull(String cname) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateObject(int index, Object ob) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateObject(int index, Object ob, int scale) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateObject(String cname, Object ob) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateObject(String cname, Object ob, int scale) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}
    
	public void updateRef(int columnIndex, Ref x) throws SQLException{
    	throw new SQLException(getReadOnlyResultSetMsg());
	}
	
	public void updateRef(String columnName, Ref x) throws SQLException{
    	throw new SQLException(getReadOnlyResultSetMsg());
	}
	
	public void updateRow() throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateShort(int index, short s) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateShort(String cname, short x) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateString(int index, String str) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateString(String cname, String str) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateTime(int index, Time t) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateTime(String cname, Time t) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateTimestamp(int index, Timestamp ts) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public void updateTimestamp(String cname, Timestamp ts) throws SQLException{
		throw new SQLException(getReadOnlyResultSetMsg());
	}

	public Object getObject(int index, Map m) throws SQLException
	{
		// These checks are repeated by getObject(int), so calling them here only updates the same
		// flag twice; the map argument is never used.
		checkIndex("getObject", index);
		checkNull(index);
		
		if( wasNullFlag )
			return null;
		
		return getObject(index);
	}
	
	public Timestamp getTimestamp(int index) throws SQLException
	{
		throw new SQLException("This driver not support timestamp types.");
	}
	
	public Timestamp getTimestamp(int index, Calendar c) throws SQLException
	{
		throw new SQLException("This driver not support timestamp types.");
	}
	
	public Date getDate(int index, Calendar c) throws SQLException
	{
		// The Calendar is ignored and the call defers to getDate(int).
		return getDate(index);
	}

	public Time getTime(int index) throws SQLException
	{
		// Unlike getArray, no sqlType check is made, so any result set may serve a Time if the
		// stored element is one.
		checkIndex("getTime", index);
		checkNull(index);
		
		if( wasNullFlag )
			return null;
		
		try 
		{
		    // Only a java.sql.Time instance passes the cast; a String such as "10:15:00" is not
		    // parsed and ends in "Error converting value".
		    return (java.sql.Time)currentRow[index-1];
		} catch( Exception e ) {
			throw new SQLException("Error converting value");
		}
	}

	public Time getTime(int index, Calendar c) throws SQLException
	{
		return getTime(index);
	}
		
	/**
	 * Get the value of a column in the current row as a java.net.URL.
	 */	
	public java.net.URL getURL(int index) throws SQLException
	{		
		// Checks run in the same order as in the other getters so currentRow is valid before its
		// element is read.
		checkIndex("getURL", index);
		checkNull(index);
		
		if( wasNullFlag )
			return null;
		
		try {
	       // The element's toString() must be a well-formed URL; for example a value with no
	       // protocol makes the URL constructor throw, which is reported as "Error converting
	       // value".
	       return new java.net.URL(currentRow[index-1].toString());
		} catch(Exception e) {
	       throw new SQLException("Error converting value");
		}
	}
	
	//----------------------------------------------------------------------
	// Methods for accessing results by column index
	//----------------------------------------------------------------------

	//-----------------------------------------------------------------------
	/**
	 * Get the value of a column in the current row as a Java String
	*/
	public String getString(int index) throws SQLException
	{		
		// Works for any non-null element, since every object has toString(); column 1 gives the
		// row number in decimal, for example "3".
		checkIndex("getString", index);
		checkNull(index);
		
		if( wasNullFlag )
			return null;
		
		// No try block here: toString() on a non-null element is not expected to fail, so errors
		// from it would propagate unwrapped.
		return currentRow[index-1].toString();
	}

	//-----------------------------------------------------------------------
	/**
	 * Get the value of a column in the current row as a Java boolean
	 */
	public boolean getBoolean(int index) throws SQLException
	{

		// A SQL NULL reads as false, following the JDBC convention that callers check wasNull() to
		// tell it apart.
		checkIndex("getBoolean", index);
		checkNull(index);
		
		if( wasNullFlag )
			return false;
		
		try{
			// Only a Boolean instance succeeds; a String "true" or a number fails the cast and is
			// reported as "Error converting value".
			return (((Boolean)currentRow[index-1]).booleanValue());
		}catch(Exception e){
			throw new SQLException("Error converting value");
		}
	}

	//-----------------------------------------------------------------------
	/**
	 * Get the value of a column in the current row as a Java byte.
	*/
	public byte getByte(int index) throws SQLException
	{
		// A SQL NULL reads as 0; check wasNull() to distinguish it from a stored zero.
		checkIndex("getByte", index);
		checkNull(index);
		
		if( wasNullFlag )
			return 0;
		
		try{
	         // Parses the text form, so both an Integer 5 and a String "5" yield 5, while "300"
	         // exceeds the byte range of -128 to 127 and throws.
	         return Byte.parseByte(currentRow[index - 1].toString());
		}catch(Exception e){
	         throw new SQLException("Error converting value");
		}
	}

	//-----------------------------------------------------------------------
	/**
	 * Get the value of a column in the current row as a java short.
	 */
	public short getShort(int index) throws SQLException
	{
		checkIndex("getShort", index);
		checkNull(index);
		
		if( wasNullFlag )
			return 0;
		
		try{
	         // Same text parsing as getByte with the short range; "40000" throws, "-7" gives -7.
	         return Short.parseShort(currentRow[index - 1].toString());
		}catch(Exception e){
	         throw new SQLException("Error converting value");
		}
	}

	//-----------------------------------------------------------------------
	/**
	 * Get the value of a column in the current row as a java int.
	 */
	public int getInt(int index) throws SQLException
	{
		checkIndex("getInt", index);
		checkNull(index);
		
		if( wasNullFlag )
			return 0;
		
		try{
	         // The text must be a plain integer: a Long of 3000000000 prints as "3000000000",
	         // exceeds the int range and throws; "12.5" throws as well rather than being
	         // truncated.
	         return Integer.parseInt(currentRow[index - 1].toString());
		}catch(Exception e){
	         throw new SQLException("Error converting value");
		}
	}

	//-----------------------------------------------------------------------
	/**
	 * Get the value of a column in the current row as a Java long.
	 */
	public long getLong(int index) throws SQLException
	{
		checkIndex("getLong", index);
		checkNull(index);
		
		if( wasNullFlag )
			return 0;
		
		try{
	         // Parses the decimal text form; column 1 always succeeds since it holds the row
	         // number.
	         return Long.parseLong(currentRow[index - 1].toString());
		}catch(Exception e){
	         throw new SQLException("Error converting value");
		}
	}

	//-----------------------------------------------------------------------
	/**
	 * Get the value of a column in the current row as a Java float.
	 */
	public float getFloat(int index) throws SQLException
	{
		checkIndex("getFloat", index);
		checkNull(index);
		
		if( wasNullFlag )
			return 0;
		
		try{
	         // parseFloat accepts forms such as "1e3" and "12.5", so a String or any numeric
	         // element converts; non-numeric text throws.
	         return Float.parseFloat(currentRow[index - 1].toString());
		}catch(Exception e){
	         throw new SQLException("Error converting value");
		}
	}

	//-----------------------------------------------------------------------
	/**
	 * Get the value of a column in the current row as a Java double.
	 */
	public double getDouble(int index) throws SQLException
	{
		checkIndex("getDouble", index);
		checkNull(index);
		
		if( wasNullFlag )
			return 0;
		
		try{
	         // Converts through text, so a Float 0.1f reads as the double parsed from "0.1", not
	         // the widened binary value.
	         return Double.parseDouble(currentRow[index - 1].toString());
		}catch(Exception e){
	         throw new SQLException("Error converting value");
		}
	}

	//-----------------------------------------------------------------------
	/**
	 * Get the value of a column in the current row as a Java byte array.
	 */
	public byte[] getBytes(int index) throws SQLException
	{
		checkIndex("getBytes", index);
		checkNull(index);
		
		if( wasNullFlag )
			return null;
		
		try{
	         // No conversion is attempted: the element must already be a byte array, otherwise the
	         // cast fails and is reported as a conversion error.
	         return (byte[])currentRow[index - 1];
		}catch(Exception e){
	         throw new SQLException("Error converting value");
		}
	}

	//-----------------------------------------------------------------------
	/**
	 * Get the value of a column in the current row as a java.sql.Date object * */

	public Date getDate(int index) throws SQLException
	{
		checkIndex("getDate", index);
		checkNull(index);
		
		if( wasNullFlag )
			return null;
		
		try{
	         // The element must already be a java.sql.Date; a String is not parsed.
	         return (java.sql.Date)currentRow[index - 1];
		}catch(Exception e){
	         throw new SQLException("Error converting value");
		}
	}

	/**
	 * @deprecated
	 */
	public InputStream getUnicodeStream(int index) throws SQLException
	{
		// Same String-to-bytes conversion as getAsciiStream but without any sqlType check, and the
		// platform default charset is used rather than a Unicode encoding.
		checkIndex("getUnicodeStream", index);
		checkNull(index);
		
		if( wasNullFlag )
			return null;
		
		try{
	         return new ByteArrayInputStream(((String)currentRow[index-1]).getBytes());
		}catch(Exception e){
	         throw new SQLException("Error converting value");
		}
	}

	public Reader getCharacterStream(int index) throws SQLException
	{
		checkIndex("getCharacterStream", index);
		checkNull(index);
		
		if( wasNullFlag )
			return null;
		
		try
		{
	         // Any non-null element is accepted and read through its toString() text.
	         return new java.io.StringReader(currentRow[index - 1].toString());
		}
		catch (Exception e)
		{
	         throw new SQLException("Error converting value");
		}
	}

	public java.sql.Blob getBlob(int index) throws SQLException
	{
		checkIndex("getBlob", index);
		checkNull(index);
		
		if( wasNullFlag )
			return null;
		
		try
		{
			// Only a stored java.sql.Blob is returned; a byte array element fails the cast.
			return (java.sql.Blob)currentRow[index - 1];
		}
		catch (Exception e)
		{
			throw new SQLException("Error converting value");
		}
	}
	
	public Object getObject(int index) throws SQLException
	{
		checkIndex("getObject", index);
		checkNull(index);
		
		if( wasNullFlag )
			return null;
		
		// Returns the stored element itself, with no copy, so column 1 is an Integer and column 2
		// is whatever the list held.
		return this.currentRow[index-1];
	}
	
	public BigDecimal getBigDecimal(int index) throws SQLException
	{
		checkIndex("getBigDecimal", index);
		checkNull(index);
		
		if( wasNullFlag )
			return null;
		
		try {
         	// Built from the text form; a Double 0.1 prints as "0.1", so the result is exactly 0.1
         	// rather than the binary double expansion.
         	return new BigDecimal(currentRow[index - 1].toString());
     	}
		catch (Exception e)
		{
			throw new SQLException("Error converting value");
      	}
	}

	// JDBC 4 methods: updates are refused like the others; the national variants read as the plain ones.
	public void insertRow() throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	/**
	 * Each JDBC 4 update variant, by index or by name, throws the shared read-only message.
	 */
	public void updateRowId(int columnIndex, RowId x) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateNString(int columnIndex, String x) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateNClob(int columnIndex, NClob x) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateClob(int columnIndex, Reader x, long length) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateNClob(int columnIndex, Reader x, long length) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateBlob(int columnIndex, InputStream x) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateClob(int columnIndex, Reader x) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateNClob(int columnIndex, Reader x) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateRowId(String columnName, RowId x) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateNString(String columnName, String x) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateNClob(String columnName, NClob x) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateSQLXML(String columnName, SQLXML x) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateNCharacterStream(String columnName, Reader x, long length) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateAsciiStream(String columnName, InputStream x, long length) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateBinaryStream(String columnName, InputStream x, long length) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateCharacterStream(String columnName, Reader x, long length) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateBlob(String columnName, InputStream x, long length) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateClob(String columnName, Reader x, long length) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateNClob(String columnName, Reader x, long length) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateNCharacterStream(String columnName, Reader x) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateAsciiStream(String columnName, InputStream x) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateBinaryStream(String columnName, InputStream x) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateCharacterStream(String columnName, Reader x) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateBlob(String columnName, InputStream x) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateClob(String columnName, Reader x) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	public void updateNClob(String columnName, Reader x) throws SQLException { throw new SQLException(getReadOnlyResultSetMsg()); }
	/**
	 * Unsupported types throw with their own message, whatever the row or index.
	 */
	public RowId getRowId(int i) throws SQLException { throw new SQLException("This driver does not support ROWID types."); }
	public RowId getRowId(String colName) throws SQLException { throw new SQLException("This driver does not support ROWID types."); }
	public NClob getNClob(int i) throws SQLException { throw new SQLException("This driver does not support NCLOB types."); }
	public NClob getNClob(String colName) throws SQLException { throw new SQLException("This driver does not support NCLOB types."); }
	public SQLXML getSQLXML(int i) throws SQLException { throw new SQLException("This driver does not support SQLXML types."); }
	public SQLXML getSQLXML(String colName) throws SQLException { throw new SQLException("This driver does not support SQLXML types."); }
	/**
	 * National-character getters reuse the plain ones, so they follow the same checks and toString
	 * conversion.
	 */
	public String getNString(int i) throws SQLException { return getString(i); }
	public String getNString(String colName) throws SQLException { return getString(colName); }
	public Reader getNCharacterStream(int i) throws SQLException { return getCharacterStream(i); }
	public Reader getNCharacterStream(String colName) throws SQLException { return getCharacterStream(colName); }
	/**
	 * Fixed value; no commit handling depends on it in this class.
	 */
	public int getHoldability() throws SQLException { return ResultSet.CLOSE_CURSORS_AT_COMMIT; }
	/**
	 * Closed means close() has cleared the metadata reference; nothing else is released by
	 * closing.
	 */
	public boolean isClosed() throws SQLException { return rsmd == null; }

	public <T> T getObject(int i, Class<T> type) throws SQLException {
		// Runs the usual index and null checks through getObject(int), so wasNull is updated here
		// too.
		Object value = getObject(i);
		// A null passes through, since Class.cast(null) returns null; a mismatch throws, for
		// example asking column 1 for String.class when it holds an Integer.
		if (value != null && !type.isInstance(value)) {
			throw new SQLException("The value is not of type " + type.getName());
		}
		return type.cast(value);
	}

	public <T> T getObject(String colName, Class<T> type) throws SQLException {
		// Resolves the name first, so an unknown name throws before any type test.
		return getObject(findColumn(colName), type);
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		// Only interfaces or classes this object itself implements can be unwrapped;
		// ResultSet.class returns this, others throw.
		if (isWrapperFor(iface)) {
			return iface.cast(this);
		}
		throw new SQLException("Not a wrapper for " + iface);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		// A null interface yields false instead of an exception, so unwrap(null) reaches the throw
		// above.
		return iface != null && iface.isInstance(this);
	}
}
