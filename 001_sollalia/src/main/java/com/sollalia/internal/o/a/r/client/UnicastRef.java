package com.sollalia.internal.o.a.r.client;

import com.sollalia.internal.o.a.r.Connection;
import com.sollalia.internal.o.a.r.Modules;
import com.sollalia.internal.o.a.r.ModulesManager;
import com.sollalia.internal.o.a.r.TimeSpan;
import com.sollalia.internal.o.a.r.TimeoutException;
import com.sollalia.internal.o.a.r.messages.InvokeRequest;
import com.sollalia.internal.o.a.r.messages.Message;
import com.sollalia.internal.o.a.r.messages.Response;
import com.sollalia.internal.o.a.r.pool.FixedConnectionPool;
import com.sollalia.internal.o.a.r.pool.Pool;
import com.sollalia.internal.o.a.r.server.ObjectID;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The invocation handler of a remote proxy: each call travels as an {@link InvokeRequest} through
 * the connection pool of its client, and the {@link Response} with the same correlation id gives
 * the result or the exception.
 * <p>
 * A proxy travels serialized with its object id only. When it is read, it takes the address, the
 * modules and the client side id from the thread locals that the decoding channel sets, so calls on
 * it use the same connection as the call that returned it.
 */
public class UnicastRef implements InvocationHandler, Serializable {

    private static final long serialVersionUID = 1768309735946342532L;

    private static final AtomicLong correlationIDs = new AtomicLong();

    private static final ThreadLocal<RemoteObjectAddress> configuredRemoteObjectAddress = new ThreadLocal<>();
    private static final ThreadLocal<Modules> currentModules = new ThreadLocal<>();
    private static final ThreadLocal<UUID> currentClientSideId = new ThreadLocal<>();

    private final ObjectID objectID;
    private transient RemoteObjectAddress address;
    private transient Modules modules;
    private transient UUID clientSideId;

    public UnicastRef(ObjectID objectID, RemoteObjectAddress address, Modules modules, UUID clientSideId) {
        this.objectID = objectID;
        this.address = address;
        this.modules = modules;
        this.clientSideId = clientSideId;
    }

    public static ThreadLocal<RemoteObjectAddress> getConfiguredRemoteObjectAddress() {
        return configuredRemoteObjectAddress;
    }

    public static ThreadLocal<Modules> getCurrentModules() {
        return currentModules;
    }

    /**
     * On a client channel, the id of the client owning it; on a server channel, the id under which
     * the objects exported to its client are registered.
     */
    public static ThreadLocal<UUID> getCurrentClientSideId() {
        return currentClientSideId;
    }

    public static void cleanThreadLocals() {
        configuredRemoteObjectAddress.remove();
        currentModules.remove();
        currentClientSideId.remove();
    }

    /**
     * @return whether {@code obj} is a remote proxy handled by a {@code UnicastRef}.
     */
    public static boolean isRemoteProxy(Object obj) {
        return Proxy.isProxyClass(obj.getClass()) && Proxy.getInvocationHandler(obj) instanceof UnicastRef;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        this.address = configuredRemoteObjectAddress.get();
        this.modules = currentModules.get();
        this.clientSideId = currentClientSideId.get();
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
                case "equals":
                    return args[0] != null && isRemoteProxy(args[0])
                            && objectID.equals(((UnicastRef) Proxy.getInvocationHandler(args[0])).objectID);
                case "hashCode":
                    return objectID.hashCode();
                default:
                    return "Proxy[" + address + objectID + "]";
            }
        }
        if (modules == null) {
            throw new RemoteException("The remote object " + objectID + " has no connection to call it");
        }
        if (modules.isShutdown()) {
            throw new ClosedException("The connection to " + address + " is shut down", null);
        }
        final CompletableFuture<Response> future = new CompletableFuture<>();
        final InvokeRequest request = new InvokeRequest(correlationIDs.incrementAndGet(), objectID,
                modules.getUtil().getMethodId(method), args, future);
        final Pool<Connection<Message>> pool = ModulesManager.getPool(modules, clientSideId, () -> {
            final FixedConnectionPool newPool = new FixedConnectionPool(clientSideId);
            newPool.setFactory(modules.getClientConnectionFactory());
            return newPool;
        });
        try {
            // The connection goes back to the pool once the request is written, so that other
            // calls, e.g. a cancel, can go through it while this one waits for its response.
            final Connection<Message> connection = pool.get().get();
            try {
                connection.send(request);
            } finally {
                pool.free(connection);
            }
            final TimeSpan timeout = modules.getConfiguration().getClientTimeout();
            final Response response = timeout.getTime() > 0
                    ? future.get(timeout.getTime(), timeout.getTimeUnit()) : future.get();
            if (response.getError() != null) {
                throw declaredOrUnexpected(method, response.getError());
            }
            return response.getResult();
        } catch (ExecutionException e) {
            throw communicationError(e.getCause());
        } catch (java.util.concurrent.TimeoutException e) {
            throw new TimeoutException("No response from " + address + " to " + method.getName()
                    + " in " + modules.getConfiguration().getClientTimeout(), e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RemoteException("Interrupted while calling " + method.getName(), e);
        }
    }

    private Throwable communicationError(Throwable cause) {
        if (cause instanceof RuntimeException || cause instanceof Error || cause instanceof RemoteException) {
            return cause;
        }
        return new RemoteException("Error communicating with " + address, cause);
    }

    private static Throwable declaredOrUnexpected(Method method, Throwable error) {
        if (error instanceof RuntimeException || error instanceof Error) {
            return error;
        }
        for (Class<?> declared : method.getExceptionTypes()) {
            if (declared.isInstance(error)) {
                return error;
            }
        }
        return new UnexpectedException("Undeclared checked exception", (Exception) error);
    }
}
