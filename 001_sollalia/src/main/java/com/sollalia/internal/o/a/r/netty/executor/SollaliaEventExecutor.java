/*
 * Presents an event-executor group as a single event executor by forwarding every lifecycle query,
 * shutdown request, termination wait and submitted task to the wrapped group, which parent() also
 * returns. It keeps no threads or state of its own beyond that reference, so its behaviour follows
 * the group entirely, and inEventLoop answers false for every thread.
 */
package com.sollalia.internal.o.a.r.netty.executor;

import com.sollalia.internal.i.n.util.concurrent.AbstractEventExecutor;
import com.sollalia.internal.i.n.util.concurrent.AbstractEventExecutorGroup;
import com.sollalia.internal.i.n.util.concurrent.EventExecutorGroup;
import com.sollalia.internal.i.n.util.concurrent.Future;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.util.concurrent.TimeUnit;

/**
 * Wrap a {@link AbstractEventExecutorGroup} which is a <code>EventExecutorGroup</code> for use as
 * <code>EventExecutor</code>.
 * 
 */
public class SollaliaEventExecutor extends AbstractEventExecutor {

	/**
	 * The log.
	 */
	private static final SollaliaLog logger = SollaliaLogger
			.getSollaliaLogger(SollaliaEventExecutor.class);

	/**
	 * The executor.
	 */
	private final AbstractEventExecutorGroup eventExecutorGroup;

	/**
	 * Constructor.
	 * 
	 * @param abstractEventExecutorGroup
	 */
	public SollaliaEventExecutor(
			AbstractEventExecutorGroup abstractEventExecutorGroup) {
		// SollaliaEventExecutorGroup passes itself here from inside its own constructor, so only
		// the reference is stored and no method of the group is called at this point.
		this.eventExecutorGroup = abstractEventExecutorGroup;
	}

	@Override
	public boolean isShuttingDown() {
		return this.eventExecutorGroup.isShuttingDown();
	}

	@Override
	public Future<?> shutdownGracefully(final long quietPeriod,
			final long timeout, final TimeUnit unit) {
		return this.eventExecutorGroup.shutdownGracefully(quietPeriod,
				timeout, unit);
	}

	@Override
	public Future<?> terminationFuture() {
		return this.eventExecutorGroup.terminationFuture();
	}

	@Override
	public void shutdown() {
		try {
			// Waits at most one second. With SollaliaEventExecutorGroup this also shuts the pool
			// down first, so no task is accepted afterwards.
			this.eventExecutorGroup.awaitTermination(1, TimeUnit.SECONDS);
		} catch (InterruptedException exception) {
			// An interrupted wait is logged and the interrupt flag restored, so shutdown() returns
			// normally and callers learn of the interruption only through the thread's flag.
			logger.error("Error shutting down the executor", exception);
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public boolean isShutdown() {
		return this.eventExecutorGroup.isShutdown();
	}

	@Override
	public boolean isTerminated() {
		return this.eventExecutorGroup.isTerminated();
	}

	@Override
	public boolean awaitTermination(final long timeout, final TimeUnit unit)
			throws InterruptedException {
		return this.eventExecutorGroup.awaitTermination(timeout, unit);
	}

	@Override
	public EventExecutorGroup parent() {
		return this.eventExecutorGroup;
	}

	@Override
	public boolean inEventLoop(final Thread thread) {
		// No thread is reported as belonging to this executor, pool threads included.
		return false;
	}

	@Override
	public void execute(final Runnable command) {
		// Each task goes to the group's execute, which hands it to the group's thread pool.
		this.eventExecutorGroup.execute(command);
	}
}
