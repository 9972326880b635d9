/*
 * Presents a JDBC ResultSetMetaData as RowSetMetaData for the row set classes in this package.
 * Every getter passes its column index unchanged to the wrapped object and returns that object's
 * answer, so values and exceptions come from the underlying driver. Every setter throws
 * SQLException and stores nothing, which keeps the metadata read-only. The wrapper methods test
 * and cast this instance only, never the wrapped object.
 */
package com.sollalia.vdb.jdbcdriver.x;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.sql.RowSetMetaData;

/**
 * {@javax.sql.RowSetMetaData}
 */
public class VDBJDBCRowSetMetaData implements RowSetMetaData {
	/**
	 * Wrapped metadata supplied at construction; no method replaces it, and if it is null every
	 * getter fails with a NullPointerException.
	 */
	private ResultSetMetaData rsmd = null;
	
	/**
	 * The reader in this package builds one of these from the ResultSet it opens, so the values
	 * describe the executed query's columns.
	 */
	public VDBJDBCRowSetMetaData(ResultSetMetaData rsmd) {
		this.rsmd = rsmd;
	}
	/*
	 * (non-Javadoc)
	 * @see javax.sql.RowSetMetaData#setAutoIncrement(int, boolean)
	 */
	public void setAutoIncrement(int columnIndex, boolean property)
			throws SQLException {
		// Each setter in this class rejects the call the same way, whatever the index or value, so
		// the column description cannot drift from the wrapped metadata.
		throw new SQLException ("This method isn\ufffdt neccessary.");
	}
	/*
	 * (non-Javadoc)
	 * @see javax.sql.RowSetMetaData#setCaseSensitive(int, boolean)
	 */
	public void setCaseSensitive(int columnIndex, boolean property)
			throws SQLException {
		throw new SQLException ("This method isn\ufffdt neccessary.");
	}
	/*
	 * (non-Javadoc)
	 * @see javax.sql.RowSetMetaData#setCatalogName(int, java.lang.String)
	 */
	public void setCatalogName(int columnIndex, String catalogName)
			throws SQLException {
		throw new SQLException ("This method isn\ufffdt neccessary.");
	}
	/*
	 * (non-Javadoc)
	 * @see javax.sql.RowSetMetaData#setColumnCount(int)
	 */
	public void setColumnCount(int columnCount) throws SQLException {
		// Even the column count cannot be set; it is read from the wrapped metadata through
		// getColumnCount.
		throw new SQLException ("This method isn\ufffdt neccessary.");
	}
	/*
	 * (non-Javadoc)
	 * @see javax.sql.RowSetMetaData#setColumnDisplaySize(int, int)
	 */
	public void setColumnDisplaySize(int columnIndex, int size)
			throws SQLException {
		throw new SQLException ("This method isn\ufffdt neccessary."); 
		
	}
	/*
	 * (non-Javadoc)
	 * @see javax.sql.RowSetMetaData#setColumnLabel(int, java.lang.String)
	 */
	public void setColumnLabel(int columnIndex, String label)
			throws SQLException {
		throw new SQLException ("This method isn\ufffdt neccessary."); 
	}
	/*
	 * (non-Javadoc)
	 * @see javax.sql.RowSetMetaData#setColumnName(int, java.lang.String)
	 */
	public void setColumnName(int columnIndex, String columnName)
			throws SQLException {
		throw new SQLException ("This method isn\ufffdt neccessary."); 
	}
	/*
	 * (non-Javadoc)
	 * @see javax.sql.RowSetMetaData#setColumnType(int, int)
	 */
	public void setColumnType(int columnIndex, int SQLType)
			throws SQLException {
		throw new SQLException ("This method isn\ufffdt neccessary.");
	}
	/*
	 * (non-Javadoc)
	 * @see javax.sql.RowSetMetaData#setColumnTypeName(int, java.lang.String)
	 */
	public void setColumnTypeName(int columnIndex, String typeName)
			throws SQLException {
		throw new SQLException ("This method isn\ufffdt neccessary.");	
	}
	/*
	 * (non-Javadoc)
	 * @see javax.sql.RowSetMetaData#setCurrency(int, boolean)
	 */
	public void setCurrency(int columnIndex, boolean property)
			throws SQLException {
		throw new SQLException ("This method isn\ufffdt neccessary."); 
	}
	/*
	 * (non-Javadoc)
	 * @see javax.sql.RowSetMetaData#setNullable(int, int)
	 */
	public void setNullable(int columnIndex, int property) throws SQLException {
		throw new SQLException ("This method isn\ufffdt neccessary."); 
	}
	/*
	 * (non-Javadoc)
	 * @see javax.sql.RowSetMetaData#setPrecision(int, int)
	 */
	public void setPrecision(int columnIndex, int precision)
			throws SQLException {
		throw new SQLException ("This method isn\ufffdt neccessary."); 
	}
	/*
	 * (non-Javadoc)
	 * @see javax.sql.RowSetMetaData#setScale(int, int)
	 */
	public void setScale(int columnIndex, int scale) throws SQLException {
		throw new SQLException ("This method isn\ufffdt neccessary."); 
	}
	/*
	 * (non-Javadoc)
	 * @see javax.sql.RowSetMetaData#setSchemaName(int, java.lang.String)
	 */
	public void setSchemaName(int columnIndex, String schemaName)
			throws SQLException {
		throw new SQLException ("This method isn\ufffdt neccessary."); 
	}
	/*
	 * (non-Javadoc)
	 * @see javax.sql.RowSetMetaData#setSearchable(int, boolean)
	 */
	public void setSearchable(int columnIndex, boolean property)
			throws SQLException {
		throw new SQLException ("This method isn\ufffdt neccessary."); 
	}
	/*
	 * (non-Javadoc)
	 * @see javax.sql.RowSetMetaData#setSigned(int, boolean)
	 */
	public void setSigned(int columnIndex, boolean property)
			throws SQLException {
		throw new SQLException ("This method isn\ufffdt neccessary."); 
	}
	/*
	 * (non-Javadoc)
	 * @see javax.sql.RowSetMetaData#setTableName(int, java.lang.String)
	 */
	public void setTableName(int columnIndex, String tableName)
			throws SQLException {
		throw new SQLException ("This method isn\ufffdt neccessary."); 
	}
	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getCatalogName(int)
	 */
	public String getCatalogName(int index) throws SQLException {
		// Column indexes follow the JDBC convention of starting at 1; no range check happens here,
		// so an out-of-range index reaches the wrapped metadata as it is.
		return this.rsmd.getCatalogName(index);
	}
	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getColumnClassName(int)
	 */
	public String getColumnClassName(int index) throws SQLException {
		return this.rsmd.getColumnClassName(index);
	}
	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getColumnCount()
	 */
	public int getColumnCount() throws SQLException {
		// Upper bound for the index accepted by every other getter: valid indexes run from 1 to
		// this value.
		return this.rsmd.getColumnCount();
	}
	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getColumnDisplaySize(int)
	 */
	public int getColumnDisplaySize(int index) throws SQLException {
		return this.rsmd.getColumnDisplaySize(index);
	}
	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getColumnLabel(int)
	 */
	public String getColumnLabel(int index) throws SQLException {
		// Label and name are forwarded separately, so a column alias in the query can appear in
		// the label while the name still comes from the wrapped driver's own rule.
		return this.rsmd.getColumnLabel(index);
	}
	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getColumnName(int)
	 */
	public String getColumnName(int index) throws SQLException {
		return this.rsmd.getColumnName(index);
	}
	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getColumnType(int)
	 */
	public int getColumnType(int index) throws SQLException {
		// Returns the java.sql.Types code from the wrapped driver; getColumnTypeName gives that
		// driver's own name for the same type.
		return this.rsmd.getColumnType(index);
	}
	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getColumnTypeName(int)
	 */
	public String getColumnTypeName(int index) throws SQLException {
		return this.rsmd.getColumnTypeName(index);
	}
	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getPrecision(int)
	 */
	public int getPrecision(int index) throws SQLException {
		return this.rsmd.getPrecision(index);
	}
	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getScale(int)
	 */
	public int getScale(int index) throws SQLException {
		return this.rsmd.getScale(index);
	}
	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getSchemaName(int)
	 */
	public String getSchemaName(int index) throws SQLException {
		return this.rsmd.getSchemaName(index);
	}
	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#getTableName(int)
	 */
	public String getTableName(int index) throws SQLException {
		return this.rsmd.getTableName(index);
	}
	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#isAutoIncrement(int)
	 */
	public boolean isAutoIncrement(int index) throws SQLException {
		return this.rsmd.isAutoIncrement(index);
	}
	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#isCaseSensitive(int)
	 */
	public boolean isCaseSensitive(int index) throws SQLException {
		return this.rsmd.isCaseSensitive(index);
	}
	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#isCurrency(int)
	 */
	public boolean isCurrency(int index) throws SQLException {
		return this.rsmd.isCurrency(index);
	}
	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#isDefinitelyWritable(int)
	 */
	public boolean isDefinitelyWritable(int index) throws SQLException {
		// Forwarded without being combined with isWritable or isReadOnly; all three answers are
		// whatever the wrapped driver reports for the column.
		return  this.rsmd.isDefinitelyWritable(index);
	}
	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#isNullable(int)
	 */
	public int isNullable(int index) throws SQLException {
		// Returns an int, not a boolean: one of ResultSetMetaData.columnNoNulls, columnNullable or
		// columnNullableUnknown, as the wrapped driver reports it.
		return this.rsmd.isNullable(index);
	}
	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#isReadOnly(int)
	 */
	public boolean isReadOnly(int index) throws SQLException {
		return this.rsmd.isReadOnly(index);
	}
	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#isSearchable(int)
	 */
	public boolean isSearchable(int index) throws SQLException {
		return this.rsmd.isSearchable(index);
	}
	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#isSigned(int)
	 */
	public boolean isSigned(int index) throws SQLException {
		return this.rsmd.isSigned(index);
	}
	/*
	 * (non-Javadoc)
	 * @see java.sql.ResultSetMetaData#isWritable(int)
	 */
	public boolean isWritable(int index) throws SQLException {
		return this.rsmd.isWritable(index);
	}

	/**
	 * Succeeds only when this object itself is an instance of iface, for example RowSetMetaData or
	 * ResultSetMetaData; it does not reach into the wrapped metadata.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		if (isWrapperFor(iface)) {
			// The cast cannot fail here because isWrapperFor has already confirmed the instance
			// check.
			return iface.cast(this);
		}
		// Also reached for a null iface, since isWrapperFor returns false for null; the message
		// then ends with the text null.
		throw new SQLException("Not a wrapper for " + iface);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		// The null guard keeps isInstance from being called with null, so a null argument yields
		// false and no exception.
		return iface != null && iface.isInstance(this);
	}
}
