/*
 * Declares an XADataSource that refuses every call, so the driver cannot be used for distributed
 * transactions. The connection factories and the login-timeout and log-writer property methods all
 * throw SQLException. getParentLogger throws SQLFeatureNotSupportedException.
 */
package com.sollalia.vdb.jdbcdriver.x;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.XAConnection;
import javax.sql.XADataSource;

/**
 * VDB JDBC Driver XADatasource.
 */
@SuppressWarnings("squid:S1161")
public class VDBJDBCXADataSource implements XADataSource {

	@Override
	public int getLoginTimeout() throws SQLException {
		throw new SQLException("This driver JDBC does not support distributed transactions.");
	}

	@Override
	public PrintWriter getLogWriter() throws SQLException {
		throw new SQLException("This driver JDBC does not support distributed transactions.");
	}

	/**
	 * Even setting configuration throws, so a container that applies properties at startup fails
	 * before it ever asks for a connection.
	 */
	@Override
	public void setLoginTimeout(final int seconds) throws SQLException {
		throw new SQLException("This driver JDBC does not support distributed transactions.");

	}

	@Override
	public void setLogWriter(final PrintWriter out) throws SQLException {
		throw new SQLException("This driver does not support distributed transactions.");
	}

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * Both getXAConnection overloads throw before any credentials are read, so no XAConnection is
	 * ever created through this class.
	 */
	@Override
	public XAConnection getXAConnection() throws SQLException {
		throw new SQLException("This driver JDBC does not support distributed transactions.");
	}

	@Override
	public XAConnection getXAConnection(final String user, final String password)
			throws SQLException {
		throw new SQLException("This driver JDBC does not support distributed transactions.");
	}

}
