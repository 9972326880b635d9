/*
 * Adapts a scaling ThreadPoolExecutor to the event-executor-group contract. The constructor builds
 * the pool through SollaliaScalingThreadPool and one SollaliaEventExecutor that forwards back to
 * this group, and next() and iterator() hand out only that executor. execute() submits straight to
 * the pool. The termination promise is completed successfully by shutdown() and
 * awaitTermination(), or failed when a wait is interrupted, and shutdownGracefully() just waits
 * through awaitTermination, ignoring its quiet period.
 */
package com.sollalia.internal.o.a.r.netty.executor;

import com.sollalia.internal.i.n.util.concurrent.AbstractEventExecutorGroup;
import com.sollalia.internal.i.n.util.concurrent.DefaultPromise;
import com.sollalia.internal.i.n.util.concurrent.EventExecutor;
import com.sollalia.internal.i.n.util.concurrent.Future;
import com.sollalia.internal.i.n.util.concurrent.GlobalEventExecutor;
import com.sollalia.internal.i.n.util.concurrent.Promise;
import com.sollalia.internal.o.a.r.netty.executor.thread.SollaliaScalingThreadPool;

import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Wrap a {@link ThreadPoolExecutor} to become {@link EventExecutorGroup}.
 * 
 */
public class SollaliaEventExecutorGroup extends AbstractEventExecutorGroup {

	/**
	 * The executor.
	 */
	private final ThreadPoolExecutor executor;

	/**
	 * The event executor.
	 */
	private final EventExecutor eventExecutor;

	/**
	 * The promise.
	 */
	private final Promise<?> terminationFuture = new DefaultPromise<Object>(
			GlobalEventExecutor.INSTANCE);

	/**
	 * Constructor.
	 * 
	 * @param corePoolSize
	 * @param maximumPoolSize
	 * @param keepAliveTime
	 * @param threadFactory
	 */
	public SollaliaEventExecutorGroup(int corePoolSize, int maximumPoolSize,
			int keepAliveTime, ThreadFactory threadFactory) {
		// keepAliveTime is taken in seconds. A positive value also lets core threads time out, and
		// a null threadFactory keeps the pool's default.
		this.executor = SollaliaScalingThreadPool.newScalingThreadPool(
				corePoolSize, maximumPoolSize, keepAliveTime, threadFactory);
		this.eventExecutor = new SollaliaEventExecutor(this);
	}

	@Override
	public boolean isShuttingDown() {
		// True once shutdown was requested, including after the pool has fully terminated.
		return this.executor.isShutdown();
	}

	@Override
	public Future<?> shutdownGracefully(long quietPeriod, long timeout,
			TimeUnit unit) {
		try {
			// The wait's boolean result is dropped, so the returned promise reports success even
			// when the timeout expired with tasks still running.
			this.awaitTermination(timeout, unit);
		} catch (InterruptedException exception) {
			this.terminationFuture.tryFailure(exception);
			// we restore the interrupted flag
			Thread.currentThread().interrupt();
		}
		return this.terminationFuture;
	}

	@Override
	public Future<?> terminationFuture() {
		return this.terminationFuture;
	}

	@Override
	public void shutdown() {
		this.executor.shutdown();
		// The promise succeeds as soon as shutdown is requested, before queued or running tasks
		// finish. Later trySuccess or tryFailure calls leave it unchanged, so repeated calls are
		// harmless.
		this.terminationFuture.trySuccess(null);
	}

	@Override
	public boolean isShutdown() {
		return this.executor.isShutdown();
	}

	@Override
	public boolean isTerminated() {
		return this.executor.isTerminated();
	}

	@Override
	public boolean awaitTermination(long timeout, TimeUnit unit)
			throws InterruptedException {
		try {
			// The pool is shut down before waiting, because awaitTermination only returns true
			// once a shut-down pool has terminated.
			this.executor.shutdown();
			boolean awaitTermination = this.executor.awaitTermination(timeout,
					unit);
			this.terminationFuture.trySuccess(null);
			return awaitTermination;
		} catch (InterruptedException exception) {
			// Failing the promise before rethrowing lets both the future's listeners and the
			// direct caller see the interruption.
			this.terminationFuture.tryFailure(exception);
			throw exception;
		}
	}

	@Override
	public EventExecutor next() {
		// Always returns the one executor, so every task picked through next() lands on the same
		// shared pool.
		return this.eventExecutor;
	}

	@Override
	public Iterator<EventExecutor> iterator() {
		return Collections
				.<EventExecutor> singletonList(this.eventExecutor)
				.iterator();
	}

	@Override
	public void execute(final Runnable command) {
		this.executor.execute(command);
	}

	/**
	 * Create a {@link SollaliaEventExecutorGroup}.
	 * 
	 * @param corePoolSize
	 * @param maximumPoolSize
	 * @param keepAliveTime
	 * @param threadFactory
	 * @return
	 */
	public static SollaliaEventExecutorGroup newInstance(int corePoolSize,
			int maximumPoolSize, int keepAliveTime, ThreadFactory threadFactory) {
		return new SollaliaEventExecutorGroup(corePoolSize, maximumPoolSize,
				keepAliveTime, threadFactory);
	}
}
