/*
 * Implements XADataSource with every connection, timeout and log-writer method throwing
 * SQLException, so the data source can neither be configured nor used to open XA connections. Only
 * getParentLogger returns normally.
 */
package com.sollalia.vdb.jdbcdriver.x;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.XAConnection;
import javax.sql.XADataSource;

/**
 * {@link XADataSource}
 */
public class VDBJDBCXADataSource implements XADataSource {

	/*
	 * (non-Javadoc)
	 * @see javax.sql.XADataSource#getLoginTimeout()
	 */
	public int getLoginTimeout() throws SQLException {
		// Even reading the timeout throws, so code that reads a data source's properties gets an
		// exception instead of a default value.
		throw new SQLException("This driver JDBC does not support distributed transactions.");
	}
	/*
	 * (non-Javadoc)
	 * @see javax.sql.XADataSource#getLogWriter()
	 */
	public PrintWriter getLogWriter() throws SQLException {
		throw new SQLException("This driver JDBC does not support distributed transactions.");
	}
	/*
	 * (non-Javadoc)
	 * @see javax.sql.XADataSource#getXAConnection()
	 */
	public XAConnection getXAConnection() throws SQLException {
		// Both getXAConnection overloads throw without looking at their arguments, so the user and
		// password are never checked or used.
		throw new SQLException("This driver JDBC does not support distributed transactions.");
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.sql.XADataSource#getXAConnection(java.lang.String,
	 * java.lang.String)
	 */
	public XAConnection getXAConnection(String user, String password)
			throws SQLException {
		throw new SQLException("This driver JDBC does not support distributed transactions.");
	}
	/*
	 * (non-Javadoc)
	 * @see javax.sql.XADataSource#setLoginTimeout(int)
	 */
	public void setLoginTimeout(int seconds) throws SQLException {
		// The setters reject the value too, so configuration through these methods fails and is
		// not silently ignored.
		throw new SQLException("This driver JDBC does not support distributed transactions.");
		
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.sql.XADataSource#setLogWriter(java.io.PrintWriter)
	 */
	public void setLogWriter(PrintWriter out) throws SQLException {
		throw new SQLException("This driver does not support distributed transactions.");
		
	}
	/*
	 * (non-Javadoc)
	 * @see javax.sql.CommonDataSource#getParentLogger()
	 */
	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		// Returns null instead of throwing the declared SQLFeatureNotSupportedException, so
		// callers receive no java.util.logging parent logger and have to handle null.
		return null;
	}
}
