/*
 * Opens one client TCP channel from a shared bootstrap and adapts it to the Connection interface
 * used by the pool. connect clones the bootstrap and tags the channel with the pool's client-side
 * id. On success it completes the returned future from RMIClientHandler's handshake future, then
 * fires the START event that makes ClientHandshakeHandler begin. closed and exception are volatile
 * because Netty listeners set them on I/O threads while callers read them on others. The
 * attachment and address methods use the channel, so they need connect to have succeeded.
 */
package com.sollalia.internal.o.a.r.netty;

import com.sollalia.internal.i.n.bootstrap.AbstractBootstrap;
import com.sollalia.internal.i.n.bootstrap.Bootstrap;
import com.sollalia.internal.i.n.channel.Channel;
import com.sollalia.internal.i.n.channel.ChannelFutureListener;
import com.sollalia.internal.i.n.channel.ChannelId;
import com.sollalia.internal.i.n.handler.ssl.SslHandler;
import com.sollalia.internal.i.n.util.AttributeKey;
import com.sollalia.internal.o.a.r.Connection;
import com.sollalia.internal.o.a.r.client.ClosedException;
import com.sollalia.internal.o.a.r.client.RemoteObjectAddress;
import com.sollalia.internal.o.a.r.messages.Message;
import com.sollalia.internal.o.a.r.messages.Response;
import com.sollalia.internal.o.a.r.pool.Pool;

import java.net.InetSocketAddress;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

/**
 * A TCP connection of one client. It is ready once the handshake completes; when its channel
 * closes it goes back to its pool as closed, which closes the pool. A failed TLS handshake is kept
 * as the connection's exception.
 */
public class NettyClientConnection implements Connection<Message> {

    /** The id of the client owning the channel. */
    public static final AttributeKey<UUID> CLIENT_SIDE_ID_ATTR = AttributeKey.valueOf("CLIENT_SIDE_ID");

    /**
     * Shared, not owned: connect clones it for each connection, so the attribute set there does
     * not reach other connections.
     */
    private final AbstractBootstrap bootstrap;
    private final RemoteObjectAddress address;
    private final Pool<Connection<Message>> pool;
    /**
     * Null until the connect succeeds; the methods that dereference it assume that connect has
     * completed.
     */
    private volatile Channel channel;
    private volatile boolean closed = false;
    /**
     * A TLS failure recorded here is kept when the channel later closes; only if it is still null
     * does the close listener set a ClosedException.
     */
    private volatile Throwable exception = null;

    /**
     * The raw Pool is cast unchecked to a pool of connections, hence the suppression.
     */
    @SuppressWarnings("unchecked")
    public NettyClientConnection(AbstractBootstrap bootstrap, RemoteObjectAddress address, Pool pool) {
        this.bootstrap = bootstrap;
        this.address = address;
        this.pool = pool;
    }

    /**
     * Connects and starts the handshake.
     */
    public CompletableFuture<Connection<Message>> connect() {
        final CompletableFuture<Connection<Message>> future = new CompletableFuture<>();
        // clone leaves the shared bootstrap untouched while adding this pool's client-side id as a
        // channel attribute.
        final Bootstrap b = ((Bootstrap) bootstrap).clone().attr(CLIENT_SIDE_ID_ATTR, pool.getClientSideId());
        b.connect(address.getHost(), address.getPort()).addListener((ChannelFutureListener) cf -> {
            // A failed TCP connect gets no channel: the connection is marked closed with the
            // connect cause, and none of the listeners below are registered.
            if (!cf.isSuccess()) {
                this.closed = true;
                this.exception = cf.cause();
                future.completeExceptionally(cf.cause());
                return;
            }
            this.channel = cf.channel();
            // Ready means the handshake is done: the future completes with this connection only
            // when RMIClientHandler reports success, and fails with its cause otherwise.
            this.channel.pipeline().get(RMIClientHandler.class).getHandshakeCompleteFuture().whenComplete((v, e) -> {
                if (e != null) {
                    future.completeExceptionally(e);
                } else {
                    future.complete(this);
                }
            });
            // Present only when the bootstrap's pipeline has TLS; recording its cause lets later
            // sends and the close listener report it instead of a plain ClosedException.
            final SslHandler sslHandler = this.channel.pipeline().get(SslHandler.class);
            if (sslHandler != null) {
                sslHandler.handshakeFuture().addListener(h -> {
                    if (!h.isSuccess()) {
                        this.exception = h.cause();
                    }
                });
            }
            // Runs on every close. If the channel closes before the handshake completes, the
            // future fails with the recorded exception and the pool is not called. If the future
            // was already completed, completeExceptionally returns false and the now-closed
            // connection goes back to the pool.
            this.channel.closeFuture().addListener(f -> {
                this.closed = true;
                if (this.exception == null) {
                    this.exception = new ClosedException();
                }
                // A connection that never got ready was never handed out: its pool learns of the
                // failure through the future.
                if (!future.completeExceptionally(this.exception)) {
                    this.pool.free(this);
                }
            });
            // Fired only after all listeners are in place, so the handshake outcome cannot be
            // missed.
            this.channel.pipeline().fireUserEventTriggered(ClientHandshakeHandler.ClientHandshakeHandlerEvent.START);
        });
        return future;
    }

    @Override
    public void attach(Object attach) {
        // Stored as a channel attribute, so the attachment lives and dies with the channel.
        channel.attr(NettyWebSocketClientConnection.ATTACH_KEY).set(attach);
    }

    @Override
    public Object attach() {
        return channel.attr(NettyWebSocketClientConnection.ATTACH_KEY).get();
    }

    @Override
    public void clearAttachment() {
        channel.attr(NettyWebSocketClientConnection.ATTACH_KEY).set(null);
    }

    @Override
    public void free() {
        // Returns the connection to the pool; the close listener calls the same method after a
        // close.
        pool.free(this);
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        // closed is set before the channel closes, so send rejects messages at once; the close
        // listener then records the exception and frees the connection.
        this.closed = true;
        if (channel != null) {
            channel.close();
        }
    }

    @Override
    public void send(Message msg) throws ExecutionException {
        // The cause is the connect, TLS or close exception, or null if close() was called and the
        // close listener has not run yet.
        if (closed) {
            throw new ExecutionException(exception);
        }
        channel.writeAndFlush(msg);
    }

    @Override
    public void sendOneWay(Message msg, CompletableFuture<Response> onWriteFuture) {
        // No closed check here: the write's own future reports any failure to onWriteFuture, which
        // completes with null on success because no response is expected.
        channel.writeAndFlush(msg).addListener(f -> {
            if (f.isSuccess()) {
                onWriteFuture.complete(null);
            } else {
                onWriteFuture.completeExceptionally(f.cause());
            }
        });
    }

    @Override
    public Throwable getException() {
        return exception;
    }

    @Override
    public String getRemoteAddress() {
        return toString((InetSocketAddress) channel.remoteAddress());
    }

    @Override
    public String getLocalAddress() {
        return toString((InetSocketAddress) channel.localAddress());
    }

    private static String toString(InetSocketAddress isa) {
        // Null when the channel reports no address.
        return isa != null ? isa.getHostString() + ":" + isa.getPort() : null;
    }

    @Override
    public ChannelId getChannelId() {
        return channel.id();
    }
}
