/*
 * Implements XAConnection without distributed transaction support. Requests for an XA resource or
 * a connection, and close, each throw SQLException. Adding or removing connection and statement
 * event listeners accepts the listener and keeps nothing, so no events are ever delivered.
 */
package com.sollalia.vdb.jdbcdriver.x;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.ConnectionEventListener;
import javax.sql.StatementEventListener;
import javax.sql.XAConnection;
import javax.transaction.xa.XAResource;

/**
 * {@link XAConnection}
 */
public class VDBJDBCXAConnection implements XAConnection {

	/*
	 * (non-Javadoc)
	 * @see javax.sql.XAConnection#getXAResource()
	 */
	public XAResource getXAResource() throws SQLException {
		// No XAResource is ever returned, so this connection cannot be enlisted in a transaction
		// manager's global transaction.
		throw new SQLException("This driver JDBC does not support distributed transactions.");
	}

	/*
	 * (non-Javadoc)
	 * @see javax.sql.PooledConnection#addConnectionEventListener(javax.sql.ConnectionEventListener)
	 */
	public void addConnectionEventListener(ConnectionEventListener cel) {

	}
	/*
	 * (non-Javadoc)
	 * @see javax.sql.PooledConnection#close()
	 */
	public void close() throws SQLException {
		// Close throws as well, so pool code that closes connections in a finally block receives
		// an SQLException from this class.
		throw new SQLException("This driver JDBC does not support distributed transactions.");
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.sql.PooledConnection#getConnection()
	 */
	public Connection getConnection() throws SQLException {
		// No connection is ever handed out, so no SQL work can go through an instance of this
		// class.
		throw new SQLException("This driver does not support distributed transactions.");
	}
	
	/*
	 * (non-Javadoc)
	 * @see javax.sql.PooledConnection#removeConnectionEventListener(javax.sql.ConnectionEventListener)
	 */
	public void removeConnectionEventListener(ConnectionEventListener cel) {
	}
	/*
	 * (non-Javadoc)
	 * @see javax.sql.PooledConnection#addStatementEventListener(javax.sql.StatementEventListener)
	 */
	@Override
	public void addStatementEventListener(StatementEventListener listener) {
		
	}
	/*
	 * (non-Javadoc)
	 * @see javax.sql.PooledConnection#removeStatementEventListener(javax.sql.StatementEventListener)
	 */
	@Override
	public void removeStatementEventListener(StatementEventListener listener) {
		
	}
}
