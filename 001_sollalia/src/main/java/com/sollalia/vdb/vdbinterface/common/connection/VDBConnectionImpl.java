/*
 * Connection built on VDBProxy that opens the client connection in its constructor and keeps the
 * returned session data until it is taken once. On any failure during opening it closes itself and
 * rethrows as VDBConnectionException. It also tracks a connection time and a cached flag that
 * callers set.
 */
package com.sollalia.vdb.vdbinterface.common.connection;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.client.VDBProxy;
import com.sollalia.vdb.vdbinterface.client.util.VQLStatement;
import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;

import java.util.Properties;

public class VDBConnectionImpl extends VDBProxy implements VDBConnection {

	private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(VDBConnectionImpl.class.getName());

	private long _connectionTime = 0;
	private boolean _isCached = false;

	private IConnectionResultData connectionResultData = null;

	public VDBConnectionImpl(Properties props) throws VDBConnectionException {
		super(props);
		boolean error = false;
		try {
			// Exceptions from opening are converted below. A VQLException keeps its type code, and
			// any other exception gets the default type.
			this.connectionResultData = openClientConnection();
		}  catch (VQLException e) {
			error = true;
			throw new VDBConnectionException(e.getMessage(), e.getType(), e.getCause());
		} catch(Exception e){
			error = true;
			throw new VDBConnectionException(e.getMessage(), e.getCause());
		} finally {
			// Releases a half-opened connection only on failure. A failure while closing is just
			// logged, so the converted exception still propagates.
			if (error) {
				try {
					close();
				} catch (Exception cause) {
					log.error("Error closing connection after error initializing", cause);
				}
			}
		}
	}

	@Override
	public long getConnectionTime() {
		return this._connectionTime;
	}

	@Override
	public void setConnectionTime(long time) {
		this._connectionTime = time;
	}

	@Override
	public boolean isCached() {
		return this._isCached;
	}

	public void setCachedStatus(boolean isCached) {
		this._isCached = isCached;
	}

	@Override
	public VQLStatement createVQLStatement() {
		return new VQLStatement(this);
	}

	@Override
	synchronized public void close() throws VDBConnectionException {
		// Cleared before destroying, so the time reads zero even if destroyClientConnection
		// throws.
		this._connectionTime = 0;
		try {
			destroyClientConnection();
		} catch (Exception e) {
			throw new VDBConnectionException(e.getMessage(), e.getCause());
		}
	}

	/**
	 * Unlike close, this is not synchronized and leaves the connection time unchanged.
	 */
	public void destroy() throws VDBConnectionException {
		try {
			destroyClientConnection();
		} catch (Exception e) {
			throw new VDBConnectionException(e.getMessage(), e.getCause());
		}
	}

	@Override
	public IConnectionResultData getConnectionResultDataAndDismiss() {
		// The field is cleared on handover, so a second call returns null.
		final IConnectionResultData connectionResultData = this.connectionResultData;
		this.connectionResultData = null;
		return connectionResultData;
	}
}
