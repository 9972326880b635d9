/*
 * Holds one shared set of modules (exporter, transport, util, object repository) for a
 * configuration, plus a map of per-client connection pools keyed by client UUID. The constructor
 * reads the default configuration and picks the WebSocket or plain Netty transport; ModulesManager
 * later replaces the configuration and books, fills and removes client pools. Writes to the pool
 * map, the connection factory swap and shutdown all take poolLock, waiting at most
 * Util.DEFAULT_LOCK_TIMEOUT milliseconds. Shutdown removes one client's pool through
 * ModulesManager, and only when no pools remain does it unexport, close the transport in the
 * background and mark the instance shut down.
 */
package com.sollalia.internal.o.a.r;

import com.sollalia.internal.i.n.channel.Channel;
import com.sollalia.internal.o.a.r.config.Configuration;
import com.sollalia.internal.o.a.r.messages.Message;
import com.sollalia.internal.o.a.r.modules.Exporter;
import com.sollalia.internal.o.a.r.modules.ObjectRepository;
import com.sollalia.internal.o.a.r.modules.Transport;
import com.sollalia.internal.o.a.r.net.NettyTransport;
import com.sollalia.internal.o.a.r.net.NettyWebSocketsTransport;
import com.sollalia.internal.o.a.r.pool.BookedPool;
import com.sollalia.internal.o.a.r.pool.Pool;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The Modules class contains transport and exporter modules
 *
 */
public class Modules {
    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(Modules.class);

    /**
     * Lazily created shared instance returned by getInstance; getNewInstance and newInstance never
     * read or set it.
     */
    private static Modules instance = null;
    
    private Configuration configuration;

    private Exporter exporter;
    private Transport transport;
    private com.sollalia.internal.o.a.r.modules.Util util;
    private ObjectRepository objectRepository;

    /**
     * Client UUID to pool; a BookedPool placeholder sits here until ModulesManager.getPool swaps
     * in a real pool, and placeholders still count in numberOfPools.
     */
    private final Map<UUID, Pool<Connection<Message>>> clientPools =
            new ConcurrentHashMap<>();

    // The transport channel used by this Modules instance.
    private final CompletableFuture<Channel> futureChannel = new CompletableFuture<>();

    /**
     * Returned by getBootstrapManager except when running over WebSockets as the global server.
     */
    private BootstrapManager bootstrapManager;
    private Factory<CompletableFuture<Connection<Message>>> clientConnectionFactory;

    /**
     * Reentrant, so shutdown can call setClientConnectionFactory while it already holds this lock.
     */
    private final ReentrantLock poolLock = new ReentrantLock();
    /**
     * Set to true by shutdown once the last pool is gone, or directly through setShutdown.
     */
    private boolean shutdown = false;

    private Modules(boolean toWebSockets) {
        this.configuration = Configuration.readDefault();

        // RMI module
        setExporter(new DynamicExporter(this));

        // Network module
        if (toWebSockets) {
            // Both transports receive this instance, so they are built before the util and
            // repository modules are set.
            setTransport(new NettyWebSocketsTransport(this));
        } else {
            setTransport(new NettyTransport(this));
        }

        // Util module
        setUtil(new RMIUtil(this));

        // ObjectRepository module
        setObjectRepository(new ObjectRepository());
    }

    public static Modules getNewInstance(boolean toWebSockets) {
        return new Modules(toWebSockets);
    }

    public static Modules getNewInstance() {
        return new Modules(false);
    }

    /**
     * Synchronized so concurrent first calls create one default instance; it always uses the
     * non-WebSocket transport.
     */
    public static synchronized Modules getInstance() {
        if (instance == null) {
            instance = Modules.getNewInstance();
        }

        return instance;
    }

    // Method to get a new Instance of the Modules instance
    public static Modules newInstance() {
        // Same as getNewInstance(): a fresh non-WebSocket instance, never the shared one.
        return getNewInstance();
    }

    public Configuration getConfiguration() {
        return configuration;
    }
    
    public Exporter getExporter() {
        return exporter;
    }

    public void setExporter(Exporter exporter) {
        this.exporter = exporter;
    }

    public Transport getTransport() {
        return transport;
    }

    public void setTransport(Transport transport) {
        this.transport = transport;
    }

    public com.sollalia.internal.o.a.r.modules.Util getUtil() {
        return util;
    }

    public void setUtil(com.sollalia.internal.o.a.r.modules.Util util) {
        this.util = util;
    }

    public ObjectRepository getObjectRepository() {
        return objectRepository;
    }

    public void setObjectRepository(ObjectRepository objectRepository) {
        this.objectRepository = objectRepository;
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * Adds a placeholder only when the client has no entry, so booking the same client twice keeps
     * its existing pool. A lock timeout throws TimeoutException; an interrupt restores the flag
     * and rethrows. The unlock is guarded because tryLock may have failed or been interrupted
     * before acquiring.
     */
    void bookClientPool(UUID clientId) throws InterruptedException {
        try {
            if (!this.poolLock.tryLock(Util.DEFAULT_LOCK_TIMEOUT, TimeUnit.MILLISECONDS)) {
                throw new TimeoutException(Util.WAITING_FOR_ACQUIRING_LOCK);
            }

            if (!this.clientPools.containsKey(clientId)) {
                this.clientPools.put(clientId, BookedPool.instance());
            }
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            throw ex;
        } finally {
            if (this.poolLock.isHeldByCurrentThread()) {
                this.poolLock.unlock();
            }
        }
    }

    /**
     * Returns the live map, not a copy; ModulesManager.getPool writes into it directly.
     */
    Map<UUID, Pool<Connection<Message>>> getModulesClientPools() {
        return this.clientPools;
    }

    Pool<Connection<Message>> removePool(UUID clientId) {
        return this.clientPools.remove(clientId);
    }

    /**
     * ModulesManager treats zero as meaning this instance has no clients left.
     */
    int numberOfPools() {
        return this.clientPools.size();
    }

    /**
     * @return The bootstrap manager associated with this Modules instance. If the server is over
     * Web Sockets, it returns the singleton instance of the BootstrapManager
     */
    public BootstrapManager getBootstrapManager() {
        if (configuration.isOverWebSockets() && BootstrapManager.isGlobalServer()) {
            return BootstrapManager.getInstance();
        } else {
            return bootstrapManager;
        }
    }

    public void setBootstrapManager(BootstrapManager bootstrapManager) {
        this.bootstrapManager = bootstrapManager;
    }

    public CompletableFuture<Channel> getFutureChannel() {
        return futureChannel;
    }

    public Factory<CompletableFuture<Connection<Message>>> getClientConnectionFactory() {
        return this.clientConnectionFactory;
    }

    /**
     * Returns this for chaining; locking and interrupt handling match bookClientPool.
     */
    public Modules setClientConnectionFactory(Factory<CompletableFuture<Connection<Message>>> clientConnectionFactory)
            throws InterruptedException {
        try {
            if (!this.poolLock.tryLock(Util.DEFAULT_LOCK_TIMEOUT, TimeUnit.MILLISECONDS)) {
                throw new TimeoutException(Util.WAITING_FOR_ACQUIRING_LOCK);
            }
            this.clientConnectionFactory = clientConnectionFactory;
            return this;
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            throw ex;
        } finally {
            if (this.poolLock.isHeldByCurrentThread()) {
                this.poolLock.unlock();
            }
        }
    }

    public boolean isShutdown() {
        return this.shutdown;
    }

    public Modules setShutdown(boolean shutdown) {
        this.shutdown = shutdown;
        return this;
    }

    public void shutdown(UUID clientUuid) {
        try {
            if (!this.poolLock.tryLock(Util.DEFAULT_LOCK_TIMEOUT, TimeUnit.MILLISECONDS)) {
                throw new TimeoutException(Util.WAITING_FOR_ACQUIRING_LOCK);
            }
            // Removes the client's pool here and drops this instance from the registry if no pools
            // remain.
            ModulesManager.RemoveResult removeResult =
                    ModulesManager.removeClientModulesInstance(this.configuration, clientUuid);

            // The removed pool is closed first; close errors are only logged so shutdown
            // continues.
            safePoolClose0(clientUuid, removeResult.getRemovedPool());

            // Zero when this client was the last, or clientUuid was null, or the configuration was
            // not registered. With clients A and B, shutting down A leaves 1 and nothing else
            // closes; shutting down B then gives 0 and a full close.
            final boolean closeAll = removeResult.getRemainingPools() == 0;

            if (closeAll) {
                if (log.isInfoEnabled()) {
                    log.info("Executing a full close of modules");
                }
                // Runs on the common pool, so shutdown returns before unexport and transport close
                // finish; each step is tried separately and failures are only logged.
                ForkJoinPool.commonPool().execute(() -> {
                    if (this.exporter != null) {
                        try {
                            Modules.this.exporter.unexport();
                        } catch (Exception ex) {
                            log.warn("Error unexporting", ex);
                        }
                    }
                    if (this.transport != null) {
                        try {
                            Modules.this.transport.close();
                        } catch (Exception ex) {
                            log.warn("Error closing transport", ex);
                        }
                    }
                });

                // Clearing the factory re-enters poolLock, which the reentrant lock allows.
                this.setClientConnectionFactory(null);
                this.shutdown = true;
            }
        } catch (InterruptedException ex) {
            // An interrupt during the lock wait becomes an unchecked ShutdownException with the
            // interrupt flag restored.
            Thread.currentThread().interrupt();
            throw new ShutdownException("Error closing connection: " + ex.getMessage(), ex);
        } finally {
            if (this.poolLock.isHeldByCurrentThread()) {
                this.poolLock.unlock();
            }
        }
    }

    /**
     * Pool is null when the client had no entry; then nothing is closed.
     */
    private static void safePoolClose0(UUID clientId, Pool<Connection<Message>> pool) {
        if (pool != null) {
            try {
                pool.close();
            } catch (Exception ex) {
                log.error("Error closing pool for client " + clientId, ex);
            }
        }
    }

}
