/*
 * Lends a single lazily created connection to one caller at a time. The first get asks the factory
 * for it and parks it in a one-slot blocking queue, and every get takes from that queue, so
 * callers block until the holder frees it. Freeing an open connection puts it back, while freeing
 * a closed one closes the whole pool with its exception. Closing closes the tracked connections
 * and leaves a ClosedConnection in the queue, so waiting takers wake up. setFactory must run
 * before the first get.
 */
package com.sollalia.internal.o.a.r.pool;

import com.sollalia.internal.o.a.r.Connection;
import com.sollalia.internal.o.a.r.Factory;
import com.sollalia.internal.o.a.r.TimeoutException;
import com.sollalia.internal.o.a.r.Util;
import com.sollalia.internal.o.a.r.client.ClosedException;
import com.sollalia.internal.o.a.r.messages.Message;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A {@link Pool} holding a single connection per instance in the client side.
 */
public class FixedConnectionPool implements Pool<Connection<Message>> {

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(FixedConnectionPool.class);

    /**
     * Connections the factory delivered, kept so close can close them even while one is lent out.
     */
    private final List<Connection<Message>> all;
    /**
     * Capacity one: it holds either the idle connection or a ClosedConnection placeholder.
     */
    private final BlockingQueue<Connection<Message>> fixedPool;
    /**
     * Guarded by poolLock so only one get triggers factory creation.
     */
    private boolean initializedPool = false;
    private final ReentrantLock poolLock = new ReentrantLock();

    private final UUID clientId;
    private Factory<CompletableFuture<Connection<Message>>> factory;
    private boolean closed = false;

    public FixedConnectionPool(final UUID clientId) {
        all = new ArrayList<>(1);
        fixedPool = new LinkedBlockingQueue<>(1);
        this.clientId = clientId;
    }

    @Override
    public void setFactory(final Factory<CompletableFuture<Connection<Message>>> factory) {
        this.factory = factory;
    }

    @Override
    public UUID getClientSideId() {
        return clientId;
    }

    @Override
    public CompletableFuture<Connection<Message>> get() {
        if (logger.isDebugEnabled()) {
            logger.debug("get(): " + clientId + " poolClosed? : " + closed);
        }
        if (closed) {
            throw new ClosedException();
        }
        try {
            if (!poolLock.tryLock(Util.DEFAULT_LOCK_TIMEOUT, TimeUnit.MILLISECONDS)) {
                throw new TimeoutException("Waiting for acquiring lock");
            }
            // The flag is set before create runs, so a failing create is not retried by later
            // calls; they wait on the queue instead.
            if (!initializedPool) {
                initializedPool = true;
                final CompletableFuture<Connection<Message>> future = factory.create(this);

                future.whenComplete((connection, e1) -> {
                    if ((e1 == null) && !future.isCompletedExceptionally()) {
                        // Shares the monitor with close. Either close already saw this connection
                        // in all, or this callback sees closed and closes it itself.
                        synchronized (this) {
                            if (closed) {
                                try {
                                    connection.close();
                                } catch (IOException e2) {
                                    logger.warn("Error closing connection: " + e2.getMessage(), e2);
                                }
                                return;
                            }
                            all.add(connection);
                            fixedPool.add(connection);
                        }
                    } else {
                        // A failed creation still fills the slot, so take returns a
                        // ClosedConnection carrying the cause instead of blocking forever.
                        fixedPool.add(ClosedConnection.newInstance(e1));
                    }
                });
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new TimeoutException("Waiting for acquiring lock", e);
        } catch (Exception e) {
            logger.error("Error creating a new connection", e);
            // offer rather than add, because add throws if the slot is already filled.
            fixedPool.offer(ClosedConnection.newInstance(e));
        } finally {
            // tryLock may have timed out or been interrupted without acquiring, and unlock would
            // then throw IllegalMonitorStateException.
            if (poolLock.isHeldByCurrentThread()) {
                poolLock.unlock();
            }
        }
        try {
            // Blocks outside the lock until the connection is freed or close leaves a placeholder.
            return CompletableFuture.completedFuture(fixedPool.take());
        } catch (InterruptedException e) {
            logger.error("Error retrieving a connection ", e);
            Thread.currentThread().interrupt();
            return CompletableFuture.completedFuture(ClosedConnection.newInstance());
        }
    }

    @Override
    public void free(final Connection<Message> conn) {
        if (conn == null) {
            return;
        }
        // A broken connection takes the pool down with it; close ignores repeats once the pool is
        // closed.
        if (conn.isClosed()) {
            try {
                this.close(conn.getException());
            } catch (IOException e) {
                logger.error(e.getMessage(), e);
            }
        } else {
            // add on the one-slot queue throws IllegalStateException if the slot is already
            // occupied.
            fixedPool.add(conn);
        }
    }

    @Override
    public synchronized void close() throws IOException {
        close(null);
    }

    public synchronized void close(final Throwable t) throws IOException {
        if (logger.isDebugEnabled()) {
            logger.debug("close(): " + clientId + " poolClosed? : " + closed);
        }
        if (closed) {
            return;
        }
        closed = true;
        for (final Connection<?> conn : all) {
            try {
                conn.close();
            } catch (IOException e) {
                logger.warn("Error closing connection: " + e.getMessage(), e);
            }
        }
        all.clear();
        // Drops the idle connection, if any, before placing the placeholder, so the offer below
        // finds room.
        fixedPool.clear();
        fixedPool.offer(ClosedConnection.newInstance(t));
    }
}
