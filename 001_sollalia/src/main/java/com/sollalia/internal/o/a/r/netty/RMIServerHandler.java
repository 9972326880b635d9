/*
 * Runs remote calls for a server channel. channelRead0 puts the calling client's id in
 * UnicastRef's thread local, invokes the method and turns the outcome into a Response with the
 * same correlation id, clearing the thread name and thread locals whatever the outcome. Methods
 * are found through a static cache, shared by all handlers, that maps the util module's method ids
 * to Methods of the class's remote interfaces. reply retries once with a MarshalException when
 * writing fails. channelInactive releases what the repository holds for the client that
 * ServerHandshakeHandler registered on the channel.
 */
package com.sollalia.internal.o.a.r.netty;

import com.sollalia.internal.i.n.channel.ChannelFutureListener;
import com.sollalia.internal.i.n.channel.ChannelHandlerContext;
import com.sollalia.internal.i.n.channel.SimpleChannelInboundHandler;
import com.sollalia.internal.i.n.util.AttributeKey;
import com.sollalia.internal.o.a.r.Modules;
import com.sollalia.internal.o.a.r.client.UnicastRef;
import com.sollalia.internal.o.a.r.messages.InvokeRequest;
import com.sollalia.internal.o.a.r.messages.Response;
import com.sollalia.internal.o.a.r.modules.ObjectRepository;
import com.sollalia.internal.o.a.r.server.ObjectID;
import com.sollalia.internal.o.a.r.server.ObjectRef;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.rmi.UnmarshalException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Last handler of a server channel: it calls the method of an {@link InvokeRequest} on the exported
 * object and writes the {@link Response}. Objects exported to the channel's client are released
 * when the channel closes.
 */
public class RMIServerHandler extends SimpleChannelInboundHandler<InvokeRequest> {

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(RMIServerHandler.class);

    /** The id under which the client of the channel is registered in the object repository. */
    public static final AttributeKey<UUID> CLIENT_ID_ATTR = AttributeKey.valueOf("RMI_CLIENT_ID");

    /**
     * Keyed by implementation class and built once per class by methodsById. It is static, so the
     * ids come from the util module of whichever handler built the entry first.
     */
    private static final Map<Class<?>, Map<String, Method>> remoteMethods = new ConcurrentHashMap<>();

    private final Modules modules;

    public RMIServerHandler(Modules modules) {
        this.modules = modules;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, InvokeRequest request) {
        Response response;
        ThreadUtils.threadName(ctx);
        // The called object can export what it returns to the channel's client (see UnicastRef).
        UnicastRef.getCurrentClientSideId().set(ctx.channel().attr(CLIENT_ID_ATTR).get());
        // Outcome to response: an exception thrown by the method arrives as
        // InvocationTargetException and is sent as its cause. A RemoteException such as
        // NoSuchObjectException or UnmarshalException is sent as is, and anything else is wrapped
        // in ServerException.
        try {
            response = new Response(request.getCorrelationID(), invoke(request), null);
        } catch (InvocationTargetException e) {
            response = new Response(request.getCorrelationID(), null, e.getCause());
        } catch (RemoteException e) {
            response = new Response(request.getCorrelationID(), null, e);
        } catch (Exception e) {
            response = new Response(request.getCorrelationID(), null,
                    new ServerException("Error calling " + request.getMethodId(), e));
        } finally {
            // Cleared before the reply is written, so a pooled worker thread does not keep this
            // client's id into its next request.
            ThreadUtils.resetThreadName();
            UnicastRef.cleanThreadLocals();
        }
        // fallback true: this first reply may be retried once.
        reply(ctx, response, true);
    }

    private Object invoke(InvokeRequest request) throws Exception {
        // Looked up on every request; an id that is no longer in the repository gives
        // NoSuchObjectException.
        final ObjectRef ref = modules.getObjectRepository().get(request.getObjectID());
        if (ref == null) {
            throw new NoSuchObjectException("No such object in table: " + request.getObjectID());
        }
        // The implementation class keys the cache; an id found in none of its remote interfaces
        // gives UnmarshalException.
        final Method method = remoteMethods.computeIfAbsent(ref.getImpl().getClass(), this::methodsById)
                .get(request.getMethodId());
        if (method == null) {
            throw new UnmarshalException("Unknown method id " + request.getMethodId());
        }
        // Reflection wraps whatever the method throws in InvocationTargetException, which
        // channelRead0 unwraps.
        return method.invoke(ref.getImpl(), request.getArgs());
    }

    private Map<String, Method> methodsById(Class<?> type) {
        final Map<String, Method> methods = new HashMap<>();
        for (Class<?> remoteInterface : modules.getUtil().getRemoteInterfaces(type)) {
            for (Method method : remoteInterface.getMethods()) {
                // If two interfaces yield the same id, the method put later replaces the earlier
                // one in the map.
                methods.put(modules.getUtil().getMethodId(method), method);
            }
        }
        return methods;
    }

    /**
     * If the response cannot be marshalled, the client gets a MarshalException instead.
     */
    private static void reply(ChannelHandlerContext ctx, Response response, boolean fallback) {
        ctx.writeAndFlush(response).addListener((ChannelFutureListener) f -> {
            // Retries only if the first write failed and the channel is still active. The retry
            // passes fallback false, so at most one MarshalException reply is attempted and its
            // own failure is not acted upon.
            if (!f.isSuccess() && fallback && f.channel().isActive()) {
                logger.warn("Error marshalling the response " + response.getCorrelationID(), f.cause());
                reply(ctx, new Response(response.getCorrelationID(), null,
                        new MarshalException("Error marshalling the response", (Exception) f.cause())), false);
            }
        });
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        // Set only by a completed handshake; a channel that closes before that skips the cleanup.
        final UUID clientId = ctx.channel().attr(CLIENT_ID_ATTR).get();
        if (clientId != null) {
            final ObjectRepository repository = modules.getObjectRepository();
            // Objects exported to this client are removed from the repository first, then the
            // client is unregistered.
            final Collection<ObjectID> exported = repository.releaseClientObjects(clientId);
            if (exported != null) {
                exported.forEach(repository::remove);
            }
            repository.unRegisterClient(clientId);
        }
        super.channelInactive(ctx);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        // The close fires channelInactive, which performs the client cleanup.
        logger.warn("Error in channel " + ctx.channel() + ", closing it", cause);
        ctx.close();
    }
}
