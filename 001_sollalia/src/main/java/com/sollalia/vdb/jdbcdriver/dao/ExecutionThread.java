/*
 * Runs a query on its own thread so that the thread that started it can wait with a timeout. When
 * the query finishes, run interrupts the waiting thread. When the timeout comes first,
 * timeoutExpired closes the connection instead. Both paths lock this object, so the finished and
 * stop flags are read and written together.
 */
package com.sollalia.vdb.jdbcdriver.dao;

import com.sollalia.vdb.vdbinterface.client.util.iterator.VDBResultSetIterator;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnection;
import com.sollalia.vdb.vdbinterface.common.connection.VDBConnectionException;

class ExecutionThread extends Thread {

	private VDBResultSetIterator iterator = null;
	private final VDBConnection connection;
	private Thread callerThread = null;
	private volatile boolean finished = false;
	private volatile boolean closed = false;
	private volatile boolean stop = false;

	public ExecutionThread(VDBResultSetIterator iter, Thread callerThread, VDBConnection connection) {
		this.iterator = iter;
		this.callerThread = callerThread;
		this.connection = connection;
	}

	/**
	 * Setting stop under the lock stops a run that ends later from interrupting. A failure to
	 * close is ignored, and closed records that the query was cut off rather than completed.
	 */
	public synchronized void timeoutExpired() {
		stop = true;
		if ((iterator != null) && !finished) {
			closed = true;
			try {
				connection.close();
			} catch (VDBConnectionException e) {}
		} else if (finished) {
			// run has already interrupted the caller thread, the one calling here; clear it.
			Thread.interrupted();
		}
	}

	public boolean isFinished() {
		return finished;
	}

	public boolean isClosed() {
		return closed;
	}

	@Override
	public void run() {
		iterator.executeQuery();
		// Holding the same lock as timeoutExpired makes the check of stop and the interrupt a
		// single step.
		synchronized (this) {
			finished = true;
			if (!stop) {
				callerThread.interrupt();
			}
		}
	}

}
