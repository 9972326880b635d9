package com.sollalia.internal.o.a.r.netty.executor.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * An extension of LinkedBlockingQueue that will reject the insertion into the
 * queue if the size of the queue is already equal to the number of threads. As
 * well as insuring that if the thread pool has room to create more threads,
 * create them before queueing up new items. If using this queue, you <em>MUST</em>
 * use a rejection handler, such
 * as {@link com.sollalia.internal.o.a.r.netty.executor.thread.SollaliaForceQueueRejectHandler}
 * 
 */
public class SollaliaScalingQueue<E> extends LinkedBlockingQueue<E> {

	/**
	 * The pool of thread.
	 */
	private ThreadPoolExecutor executor;

	/**
	 * Sets the threadpool to use.
	 * 
	 * @param threadPoolExecutor
	 */
	public void setThreadPoolExecutor(
			final ThreadPoolExecutor threadPoolExecutor) {
		// Must be set before the first task is submitted; offer dereferences the executor.
		this.executor = threadPoolExecutor;
	}

	/**
	 * Inserts the specified element into this queue if there is a thread that
	 * is idle to execute.
	 * 
	 * @param runnable
	 *            the element to add
	 * @return {@code true} if the element was added to this queue, else
	 *         {@code false}
	 * @throws NullPointerException
	 *             if the specified element is null
	 */
	@Override
	public boolean offer(final E runnable) {
		// Queue only when an idle thread can take the task. Example: pool size 4, 3 active, 0
		// queued gives 0+3<4, so it is queued. With 1 already queued, 1+3 is not less than 4, so
		// the pool adds a thread up to the maximum, then the reject handler queues it.
		return super.size() + this.executor.getActiveCount() < this.executor
				.getPoolSize() && super.offer(runnable);
	}
}
