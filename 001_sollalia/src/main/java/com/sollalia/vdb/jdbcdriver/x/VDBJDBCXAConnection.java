/*
 * Declares an XAConnection that cannot take part in distributed transactions. Requests for the XA
 * resource or a connection, and close, all throw SQLException. Listener registration calls are
 * accepted and ignored.
 */
package com.sollalia.vdb.jdbcdriver.x;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.ConnectionEventListener;
import javax.sql.StatementEventListener;
import javax.sql.XAConnection;
import javax.transaction.xa.XAResource;

/**
 * VDB JDBC Driver XAConnection.
 */
public class VDBJDBCXAConnection implements XAConnection {

	/**
	 * Without an XAResource, a transaction manager cannot enlist this connection.
	 */
	@Override
	public XAResource getXAResource() throws SQLException {
		throw new SQLException("This driver JDBC does not support distributed transactions.");
	}

	/**
	 * Listeners are never stored, so no connection-closed or error events will ever reach them.
	 */
	@Override
	public void addConnectionEventListener(final ConnectionEventListener listener) {
		//Nothing to do
	}

	@Override
	public void close() throws SQLException {
		throw new SQLException("This driver JDBC does not support distributed transactions.");

	}

	@Override
	public Connection getConnection() throws SQLException {
		throw new SQLException("This driver does not support distributed transactions.");
	}

	@Override
	public void removeConnectionEventListener(final ConnectionEventListener listener) {
		//Nothing to do
	}

	/**
	 * Statement listeners are discarded too, so no statement events are ever delivered.
	 */
	@Override
	public void addStatementEventListener(StatementEventListener listener) {
		//Nothing to do
	}

	@Override
	public void removeStatementEventListener(StatementEventListener listener) {
		//Nothing to do
	}

}
