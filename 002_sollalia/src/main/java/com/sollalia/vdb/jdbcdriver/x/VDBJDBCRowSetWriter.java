/*
 * Rejects all write-back: writeData always throws SQLException, so a row set using this writer
 * cannot send its changes to the data source.
 */
package com.sollalia.vdb.jdbcdriver.x;

import java.sql.SQLException;

import javax.sql.RowSetInternal;
import javax.sql.RowSetWriter;

/**
 * {@javax.sql.RowSetWriter}
 */
public class VDBJDBCRowSetWriter implements RowSetWriter {

	/*
	 * (non-Javadoc)
	 * @see javax.sql.RowSetWriter#writeData(javax.sql.RowSetInternal)
	 */
	public boolean writeData(RowSetInternal caller) throws SQLException {
		throw new SQLException("This driver JDBC doesn\ufffdt support UPDATE statements.");
	}

}
