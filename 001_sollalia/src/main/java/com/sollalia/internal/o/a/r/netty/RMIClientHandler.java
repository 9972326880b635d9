/*
 * Matches responses to requests on a client channel. write records each InvokeRequest that carries
 * a response future under its correlation id before passing it on; channelRead removes and
 * completes the entry for each Response and passes other messages along. A failed write fails its
 * own request; an exception or an inactive channel fails every pending request and the handshake
 * future. pending is a concurrent map, and hasRunningRequests reads it from any thread.
 */
package com.sollalia.internal.o.a.r.netty;

import com.sollalia.internal.i.n.channel.Channel;
import com.sollalia.internal.i.n.channel.ChannelDuplexHandler;
import com.sollalia.internal.i.n.channel.ChannelHandlerContext;
import com.sollalia.internal.i.n.channel.ChannelPromise;
import com.sollalia.internal.o.a.r.client.ClosedException;
import com.sollalia.internal.o.a.r.messages.InvokeRequest;
import com.sollalia.internal.o.a.r.messages.Response;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.rmi.MarshalException;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Last handler of a client channel: it keeps the future of each request written and completes it
 * with the response of the same correlation id. When the channel fails or closes, the pending
 * requests fail.
 */
public class RMIClientHandler extends ChannelDuplexHandler {

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(RMIClientHandler.class);

    /**
     * Within this class it is only completed exceptionally, by failAll; connect waits on it.
     */
    private final CompletableFuture<Void> handshakeCompleteFuture = new CompletableFuture<>();
    private final Map<Long, CompletableFuture<Response>> pending = new ConcurrentHashMap<>();

    public CompletableFuture<Void> getHandshakeCompleteFuture() {
        return handshakeCompleteFuture;
    }

    /**
     * @return whether requests sent through the channel are waiting for their response.
     */
    public static boolean hasRunningRequests(Channel channel) {
        final RMIClientHandler handler = channel.pipeline().get(RMIClientHandler.class);
        return handler != null && !handler.pending.isEmpty();
    }

    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        // Requests without a response future are written but not tracked, so nothing waits for
        // their response.
        if (msg instanceof InvokeRequest && ((InvokeRequest) msg).getResponseFuture() != null) {
            final InvokeRequest request = (InvokeRequest) msg;
            // Recorded before the write, so the entry exists before any response can be read. If
            // the write fails, the entry is removed and failed: an Exception cause is wrapped in
            // MarshalException and any other Throwable is passed as is.
            pending.put(request.getCorrelationID(), request.getResponseFuture());
            promise.addListener(f -> {
                if (!f.isSuccess()) {
                    fail(request.getCorrelationID(), f.cause() instanceof Exception
                            ? new MarshalException("Error marshalling the call", (Exception) f.cause()) : f.cause());
                }
            });
        }
        ctx.write(msg, promise);
    }

    private void fail(long correlationID, Throwable cause) {
        // remove makes completion one-shot: a response and a failure for the same id cannot both
        // complete the future.
        final CompletableFuture<Response> future = pending.remove(correlationID);
        if (future != null) {
            future.completeExceptionally(cause);
        }
    }

    private void failAll(Throwable cause) {
        // Failing an already completed handshake future has no effect.
        handshakeCompleteFuture.completeExceptionally(cause);
        // Iterates the key view while fail removes entries, which ConcurrentHashMap allows.
        pending.keySet().forEach(id -> fail(id, cause));
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        if (msg instanceof Response) {
            final CompletableFuture<Response> future = pending.remove(((Response) msg).getCorrelationID());
            if (future != null) {
                future.complete((Response) msg);
            } else if (logger.isDebugEnabled()) {
                logger.debug("Response {} arrived with no request waiting for it", ((Response) msg).getCorrelationID());
            }
        } else {
            super.channelRead(ctx, msg);
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        // Pending requests fail with ClosedException before the event moves on, so no caller is
        // left waiting.
        failAll(new ClosedException());
        super.channelInactive(ctx);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        logger.warn("Error in channel " + ctx.channel() + ", closing it", cause);
        // Fails everything with the original cause, then closes; the channelInactive that follows
        // finds no pending futures left.
        failAll(cause);
        ctx.close();
    }
}
