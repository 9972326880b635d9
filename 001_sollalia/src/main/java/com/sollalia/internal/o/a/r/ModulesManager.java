/*
 * Keeps a static registry in which every equal Configuration maps to one shared Modules instance,
 * and tracks each client's pool inside it. Clients are booked by getClientModulesInstance, receive
 * a real pool from getPool and are removed through removeClientModulesInstance, which
 * Modules.shutdown calls. Each public method and the cleanup task synchronize on the class, so
 * registry reads and writes are serialized. A daemon timer is started lazily by any of these calls
 * and periodically drops Modules with no pools; it is cancelled when the registry empties and
 * restarted on the next call.
 */
package com.sollalia.internal.o.a.r;

import com.sollalia.internal.o.a.r.config.Configuration;
import com.sollalia.internal.o.a.r.config.ConfigurationException;
import com.sollalia.internal.o.a.r.messages.Message;
import com.sollalia.internal.o.a.r.pool.BookedPool;
import com.sollalia.internal.o.a.r.pool.Pool;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.function.Supplier;

/**
 * A class to manage the correspondence between Modules and clients
 */
public final class ModulesManager {
    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(ModulesManager.class);

    /**
     * Keyed by Configuration, so lookups depend on its equals and hashCode; touched only under the
     * class monitor.
     */
    private static Map<Configuration, Modules> modulesInstances = new LinkedHashMap<>();
    private static Timer modulesCleaner = null;
    /**
     * Tracks whether modulesCleaner is scheduled; reset when the registry empties.
     */
    private static boolean timerStarted = false;

    private ModulesManager() {
    }

    /**
     * A null or blank host name such as "  " is rejected with ConfigurationException. An unseen
     * configuration gets a new non-WebSocket Modules carrying that configuration. The client is
     * booked inside creation and again afterwards; the second call keeps the existing entry.
     */
    public static synchronized Modules getClientModulesInstance(UUID clientId,
            Configuration configuration) {
        checkTimerStarted();
        if (configuration.getServerHostName() != null && !configuration.getServerHostName().trim().isEmpty()) {
            final Modules modules = modulesInstances.computeIfAbsent(configuration, k -> {
                final Modules newModules = Modules.newInstance();
                newModules.setConfiguration(configuration);
                try {
                    newModules.bookClientPool(clientId);
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    safeResetClientAfterError(configuration, clientId, ex);
                }
                return newModules;
            });

            try {
                // For an already registered Modules this is what registers the new client.
                modules.bookClientPool(clientId);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                safeResetClientAfterError(configuration, clientId, ex);
            }
            return modules;
        } else {
            throw new ConfigurationException("Server host name parameter is mandatory", null);
        }
    }

    /**
     * Always ends by throwing InitializationException after trying to shut down the client, so the
     * caller never receives a Modules after an interrupt; shutdown errors are only logged.
     */
    private static void safeResetClientAfterError(Configuration configuration, UUID clientId,
            Exception ex) {
        try {
            Modules modules = modulesInstances.get(configuration);
            if (modules != null) {
                modules.shutdown(clientId);
            }
        } catch (Exception ex2) {
            // Avoid propagating the error
            logger.error("Error reseting '{" + clientId + "}' from registered clients", ex2);
        }
        throw new InitializationException("Error initializing client connection " + ex.getMessage(), ex);
    }

    //When the 'clientUuid' is null it just will be removed the registered Modules, not any removeResult instance of the clients map
    public static synchronized RemoveResult removeClientModulesInstance(Configuration configuration, UUID clientUuid) {
        checkTimerStarted();

        if (logger.isDebugEnabled()) {
            logger.debug("start: removeClientModulesInstance. "
                    + configuration + " clientid " + clientUuid + ". Status: " + modulesInstances);
        }

        Modules modules = modulesInstances.get(configuration);

        // Null when the Modules or client UUID is missing, or the client had no pool.
        Pool<Connection<Message>> removedPool = (modules != null && clientUuid != null)
                ? modules.removePool(clientUuid) : null;

        int remainingPools = (modules != null && clientUuid != null)
                ? modules.numberOfPools() : 0;

        // Dropping the configuration makes the next getClientModulesInstance build a fresh
        // Modules.
        if (remainingPools == 0) {
            modulesInstances.remove(configuration);
        }

        RemoveResult ret = new RemoveResult(remainingPools, removedPool);

        if (logger.isDebugEnabled()) {
            StringBuilder instances = new StringBuilder("Instances: ");

            if (modules != null) {
                Set<Entry<Configuration, Modules>> entries =
                        modulesInstances.entrySet();
                for (Entry<Configuration, Modules> entry : entries) {
                    instances.append(entry.getKey())
                            .append(": instances -> ")
                            .append(entry.getValue().getModulesClientPools().size());
                }
            }

            logger.debug("end: removeClientModulesInstance. "
                + configuration + " clientid " + clientUuid + ".\nStatus: " + instances + "\nresult: " + ret);
        }

        // If after removing the pools, the modulesInstances map is empty
        // the housekeeping can be removed
        if (modulesInstances.isEmpty()) {
            // timerStarted is reset so the next call schedules a new Timer rather than reusing the
            // cancelled one.
            if (modulesCleaner != null) {
                modulesCleaner.cancel();
            }
            timerStarted = false;
        }

        return ret;
    }

    /**
     * A missing entry or BookedPool placeholder is replaced by the supplier's pool; an existing
     * real pool is returned and the supplier is not called.
     */
    public static synchronized Pool<Connection<Message>> getPool(Modules modules,
            UUID clientId,
            Supplier<Pool<Connection<Message>>> poolSupplier) {

        checkTimerStarted();
        Pool<Connection<Message>> pool = modules.getModulesClientPools().get(clientId);

        // Didn't exist any pool for the client instance or it was booked, create a new one
        if (pool == null || pool instanceof BookedPool) {
            pool = poolSupplier.get();
            modules.getModulesClientPools().put(clientId, pool);
        }

        return pool;
    }

    /**
     * Synchronizes the {@link Modules#shutdown(UUID)} method
     * @param modules the modules to shutdown
     * @param clientUuid the client of the pool to shutdown
     */
    public static synchronized void shutdownModules(Modules modules, UUID clientUuid) {
        // Holds the class monitor for the whole shutdown, so it cannot interleave with registry
        // changes.
        modules.shutdown(clientUuid);
    }

    /**
     * Not synchronized itself; every caller is, which keeps the flag check and timer creation
     * serialized.
     */
    private static void checkTimerStarted() {
        // If the housekeeping isn't started, start it
        if (!timerStarted) {
            // When the main application finishes, this thread should be finished as well
            modulesCleaner = new Timer("DNI Cleaner", true);
            // First cleanup after 60 seconds, then every 120 seconds.
            modulesCleaner.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        cleanShutdownModules();
                    }
                }, 60000L, 120000L);
            timerStarted = true;
        }
    }

    /**
     * Synchronized on the class like the registry methods, since it runs on the timer thread.
     */
    private static synchronized void cleanShutdownModules () {
        Iterator<Entry<Configuration, Modules>> iterator = modulesInstances.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<Configuration, Modules> entry = iterator.next();
            if (entry.getValue().numberOfPools() == 0) {
                iterator.remove();
                modulesInstances.remove(entry.getKey());
           }
        }
    }

    /**
     * A remainingPools of zero tells Modules.shutdown to perform a full close.
     */
    public static class RemoveResult {
        private final int remainingPools;
        private final Pool<Connection<Message>> removedPool;

        public RemoveResult(int remainingPools, Pool<Connection<Message>> removedPool) {
            this.remainingPools = remainingPools;
            this.removedPool = removedPool;
        }

        public int getRemainingPools() {
            return this.remainingPools;
        }

        public Pool<Connection<Message>> getRemovedPool() {
            return this.removedPool;
        }

        @Override
        public String toString() {
            return "RemoveResult{" + "remainingPools=" + remainingPools
                    + ", removedPool=" + removedPool + '}';
        }
    }
}
