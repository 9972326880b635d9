package com.sollalia.internal.o.a.r.netty.executor.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Store a AtomicInteger which represents the active/running threads. This value
 * is maintained so there is not need to synch on the ThreadPoolExecutor.
 * 
 */
public class SollaliaScalingThreadPool extends ThreadPoolExecutor {

	/**
	 * The number of active threads.
	 */
	private final AtomicInteger activeCount = new AtomicInteger();

	/**
	 * Constructor.
	 * 
	 * @param corePoolSize
	 * @param maximumPoolSize
	 * @param keepAliveTime
	 * @param unit
	 * @param workQueue
	 */
	public SollaliaScalingThreadPool(int corePoolSize, int maximumPoolSize,
			long keepAliveTime, TimeUnit unit, BlockingQueue workQueue) {
		// keepAliveTime is interpreted in the given unit; newScalingThreadPool always passes
		// seconds.
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit,
				workQueue);
	}

	/**
	 * Get the number of active threads.
	 * 
	 * @return the number of active threads
	 */
	@Override
	public int getActiveCount() {
		// Counts tasks between beforeExecute and afterExecute, so SollaliaScalingQueue can read it
		// without the pool's lock.
		return this.activeCount.get();
	}

	/**
	 * Increase the number of used threads.
	 * 
	 * @param thread
	 * @param runnable
	 * @see ThreadPoolExecutor#beforeExecute(Thread, Runnable)
	 */
	@Override
	protected void beforeExecute(final Thread thread,
			final Runnable runnable) {
		// Runs on the worker thread just before the task starts.
		this.activeCount.incrementAndGet();
	}

	/**
	 * Decrease the number of used threads.
	 * 
	 * @param runnable
	 * @param throwable
	 * @see ThreadPoolExecutor#afterExecute(Runnable, Throwable)
	 */
	@Override
	protected void afterExecute(final Runnable runnable,
			final Throwable throwable) {
		// Called even when the task threw, so the count always drops back.
		this.activeCount.decrementAndGet();
	}

	/**
	 * Create a new scaling thread pool.
	 * 
	 * @param coreThreads
	 * @param maxThreads
	 * @param keepAlive
	 * @param factory
	 *            if <code>null</code>, the default thread factory is kept
	 * @return Return a scaling thread pool with a reject handler.
	 */
	public static ThreadPoolExecutor newScalingThreadPool(final int coreThreads,
			final int maxThreads, final long keepAlive,
			final ThreadFactory factory) {

		// The queue and pool reference each other, so the queue is linked after the pool exists.
		SollaliaScalingQueue<Runnable> queue = new SollaliaScalingQueue<Runnable>();
		ThreadPoolExecutor executor = new SollaliaScalingThreadPool(coreThreads,
				maxThreads, keepAlive, TimeUnit.SECONDS, queue);
		executor.setRejectedExecutionHandler(new SollaliaForceQueueRejectHandler());

		if (keepAlive > 0) {
			// Lets idle core threads time out too, so an idle pool can shrink to zero. The guard
			// is needed because enabling this with a keep-alive of 0 throws
			// IllegalArgumentException.
			executor.allowCoreThreadTimeOut(true);
		}

		if (factory != null) {
			// With null, the pool keeps the default factory it was built with.
			executor.setThreadFactory(factory);
		}

		// Must happen before the pool is handed out; any offer before this point would fail.
		queue.setThreadPoolExecutor(executor);

		return executor;
	}
}
