/*
 * Handles a task the pool refused by blocking until the pool's own queue takes it, so submission
 * waits instead of failing. An interrupt during that wait restores the flag and ends in a
 * RejectedExecutionException.
 */
package com.sollalia.internal.o.a.r.netty.executor.thread;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Reinstall execution back into the queue.
 * 
 */
public class SollaliaForceQueueRejectHandler implements RejectedExecutionHandler {
	@Override
	public void rejectedExecution(final Runnable runnable,
			final ThreadPoolExecutor executor) {
		try {
			executor.getQueue().put(runnable);
		} catch (InterruptedException interruptedException) {
			Thread.currentThread().interrupt();
			throw new RejectedExecutionException(interruptedException);
		}
	}
}
