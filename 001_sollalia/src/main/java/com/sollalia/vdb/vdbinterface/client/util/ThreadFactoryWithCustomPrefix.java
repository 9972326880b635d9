package com.sollalia.vdb.vdbinterface.client.util;

import java.util.concurrent.ThreadFactory;

/**
 * Wraps an existing {@link ThreadFactory} and prefixes the name of the threads created by the specified prefix.
 */
public class ThreadFactoryWithCustomPrefix implements ThreadFactory {

    private final ThreadFactory threadFactory;

    private final String prefix;

    private final boolean forceDaemon;


    /**
     * Builds a new instance using the specified thread factory and prefix.
     *
     * @param threadFactory
     * 		<code>ThreadFactory</code> used to really create the threads;
     * 		may not be <code>null</code>
     *
     * @param prefix
     * 		prefix used to rename the created threads
     *
     * @param forceDaemon
     * 		if <code>true</code> the created threads will be daemon threads
     * 		even if the wrapped thread factory creates non daemon threads
     */
    public ThreadFactoryWithCustomPrefix(final ThreadFactory threadFactory, final String prefix, final boolean forceDaemon) {

        this.threadFactory = threadFactory;
        this.prefix = prefix;
        this.forceDaemon = forceDaemon;
    }


    @Override
    public Thread newThread(final Runnable runnable) {

        final Thread thread = this.threadFactory.newThread(runnable);
        final String originalname = thread.getName();
        // The prefix and original name are joined by a space. Prefix "import" and
        // "pool-1-thread-1" give "import pool-1-thread-1".
        thread.setName(this.prefix + " " + originalname);
        // False leaves the wrapped factory's daemon setting unchanged. setDaemon works only before
        // the thread starts.
        if (this.forceDaemon) {
            thread.setDaemon(true);
        }

        return thread;
    }
}
