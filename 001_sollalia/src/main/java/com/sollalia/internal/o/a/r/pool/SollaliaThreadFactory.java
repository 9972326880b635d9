package com.sollalia.internal.o.a.r.pool;

import com.sollalia.internal.i.n.util.concurrent.DefaultThreadFactory;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The DefaultThreadFactory class that adds some Sollalia specific functionality.
 *
 * Differences with the DefaultThreadFactory are:
 * <ul>
 * <li>Names the thread as: Pool type + id
 * <li>Sets the context classloader to the classloader that loaded the factory
 * </ul>
 */
public class SollaliaThreadFactory extends DefaultThreadFactory {

    public enum Type {
        DNI("DNI"),
        DNI_IO("DNI I/O"),
        DNI_IO_CLIENT("DNI I/O-Client"),
        DNI_CLIENT("DNI-Client"),
        DNI_ACCEPTER("DNI-Accepter");

        private AtomicLong nextId;
        private final String name;

        private Type(final String name) {
            nextId = new AtomicLong(0);
            this.name = name;
        }

        private long nextThreadId() {
            nextId.compareAndSet(Long.MAX_VALUE, 0);
            return nextId.getAndIncrement();
        }

        public String getName() {
            return name;
        }
    }

    private final Type poolType;
    private final String thPrexix;
    private final ClassLoader thClassLoader;

    public SollaliaThreadFactory(final Type poolType) {
        this(poolType, false);
    }

    public SollaliaThreadFactory(final Type poolType, final boolean daemon) {
        super(poolType.getName(), daemon);
        this.poolType = poolType;

        this.thPrexix = poolType.getName() + "(";

        // Base classloader
        this.thClassLoader = this.getClass().getClassLoader();
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        final Thread thread = super.newThread(runnable);

        // New classloader
        thread.setContextClassLoader(thClassLoader);

        // New name
        thread.setName(thPrexix + poolType.nextThreadId() + ")");

        return thread;
    }
}
