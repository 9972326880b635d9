package com.sollalia.vdb.vdbinterface.common.connection;

import com.sollalia.vdb.vdbinterface.common.datasource.pool.VDBConnectionPool;

import java.util.Properties;

/**
 * A pooled connection. Closing it keeps the server connection open: it is marked cached and, when
 * lent out, handed back to its pool. Without a pool it closes like any connection.
 */
public class VDBPoolableConnectionImpl extends VDBConnectionImpl implements VDBPoolableConnection {

	private final VDBConnectionPool pool;
	private boolean inPool = true;

	public VDBPoolableConnectionImpl(Properties props, VDBConnectionPool pool) throws VDBConnectionException {
		super(props);
		this.pool = pool;
	}

	@Override
	public void setInPool(boolean inPool) {
		this.inPool = inPool;
	}

	@Override
	public synchronized void close() throws VDBConnectionException {
		if (this.pool == null) {
			super.close();
			return;
		}
		setConnectionTime(0);
		setCachedStatus(true);
		if (!this.inPool) {
			try {
				this.pool.returnObject(this);
			} catch (Exception e) {
				throw new VDBConnectionException(e.getMessage(), e);
			}
		}
	}
}
