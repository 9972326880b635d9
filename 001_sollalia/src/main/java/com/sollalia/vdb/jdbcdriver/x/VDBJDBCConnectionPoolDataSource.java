/*
 * Declares a ConnectionPoolDataSource that supports no operation at all. Every method throws an
 * SQLException saying pooling is not supported. A pool manager configured with this class
 * therefore fails on its first call, whether that call sets a property or asks for a connection.
 */
package com.sollalia.vdb.jdbcdriver.x;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Logger;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

/**
 * VDB JDBC Driver ConnectionPool.
 */
@SuppressWarnings("squid:S1161")
public class VDBJDBCConnectionPoolDataSource implements ConnectionPoolDataSource {

	@Override
	public int getLoginTimeout() throws SQLException {
		throw new SQLException("This driver does not support datasource pooling.");
	}

	@Override
	public java.io.PrintWriter getLogWriter() throws SQLException {
		throw new SQLException("This driver does not support datasource pooling.");
	}

	/**
	 * Callers get an exception instead of a null PooledConnection, so a pool cannot quietly hand
	 * out unusable connections.
	 */
	@Override
	public PooledConnection getPooledConnection() throws SQLException {
		throw new SQLException("This driver does not support datasource pooling.");
	}

	/**
	 * The credentials are never read; this overload fails the same way as the no-argument one.
	 */
	@Override
	public PooledConnection getPooledConnection(final String user, final String password) throws SQLException {
		throw new SQLException("This driver does not support datasource pooling.");
	}

	@Override
	public void setLoginTimeout(final int seconds) throws SQLException {
		throw new SQLException("TThis driver does not support datasource pooling.");
	}

	@Override
	public void setLogWriter(final PrintWriter out) throws SQLException {
		throw new SQLException("This driver does not support datasource pooling.");
	}

    /**
     * getParentLogger throws SQLFeatureNotSupportedException, the SQLException subclass JDBC
     * defines for optional features a driver lacks.
     */
    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

}
