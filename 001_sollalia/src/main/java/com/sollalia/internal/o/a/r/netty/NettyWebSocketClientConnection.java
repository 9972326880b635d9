/*
 * Adapts a channel supplied through an external CompletableFuture<Channel> to the Connection
 * interface. connect() chains on that future: once the channel is available it records the local
 * and remote addresses, completes the connection when the RMIClientHandler handshake completes,
 * and registers a close listener. That listener marks the connection closed, frees it to the pool
 * and notifies any attached ClientResultSet. The send, attach and close methods all block on the
 * same channel future until the channel exists.
 */
package com.sollalia.internal.o.a.r.netty;

import com.sollalia.internal.i.n.bootstrap.AbstractBootstrap;
import com.sollalia.internal.i.n.channel.Channel;
import com.sollalia.internal.i.n.channel.ChannelId;
import com.sollalia.internal.i.n.util.AttributeKey;
import com.sollalia.internal.o.a.r.Connection;
import com.sollalia.internal.o.a.r.client.ClientResultSet;
import com.sollalia.internal.o.a.r.client.ClosedException;
import com.sollalia.internal.o.a.r.client.RemoteObjectAddress;
import com.sollalia.internal.o.a.r.messages.Message;
import com.sollalia.internal.o.a.r.messages.Response;
import com.sollalia.internal.o.a.r.pool.Pool;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

public class NettyWebSocketClientConnection implements Connection<Message> {

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(NettyWebSocketClientConnection.class);

    /**
     * Attachments live in the channel's attribute map under this key rather than in this object,
     * so every accessor reaches them through the channel.
     */
    public static final AttributeKey<Object> ATTACH_KEY = AttributeKey.valueOf("ATTACH_KEY");

    private final AbstractBootstrap bootstrap;
    private Pool<Connection<Message>> pool;
    private RemoteObjectAddress address;
    /**
     * Written by the close listener on a channel thread and by close(), and read through
     * isClosed(); volatile makes those writes visible across threads.
     */
    private volatile boolean closed = false;

    private CompletableFuture<Channel> channelCompletableFuture;
    private CompletableFuture<Connection<Message>> connectionFuture;

    private String localAddress;
    private String remoteAddress;
    private Throwable exception = null;

    public NettyWebSocketClientConnection(AbstractBootstrap bootstrap, RemoteObjectAddress address,
            Pool<Connection<Message>> pool, CompletableFuture<Channel> channelCompletableFuture) {
        this.bootstrap = bootstrap;
        this.address = address;
        this.pool = pool;
        this.channelCompletableFuture = channelCompletableFuture;

    }

    public CompletableFuture<Connection<Message>> connect() {
        // Each call creates a fresh future and registers another listener on the same channel
        // future.
        connectionFuture = new CompletableFuture<>();
        addListener(connectionFuture);
        return connectionFuture;
    }

    private void addListener(CompletableFuture<Connection<Message>> future) {
        channelCompletableFuture.whenComplete((channel, e) -> {
            if (e == null) {
                try {
                    // The callback runs only after the channel future completes, so get() returns
                    // the same channel without blocking.
                    Channel connectedChannel = channelCompletableFuture.get();

                    initAddresses(connectedChannel);

                    RMIClientHandler clhand = connectedChannel.pipeline().get(RMIClientHandler.class);
                    // Without an RMIClientHandler in the pipeline neither listener is registered,
                    // and the returned future is left incomplete.
                    if (clhand != null) {
                        clhand.getHandshakeCompleteFuture().whenComplete((v, ex) -> {
                            if (ex != null) {
                                future.completeExceptionally(ex);
                            } else {
                                future.complete(this);
                            }
                        });

                        // If the handshake has already completed the future, the final
                        // completeExceptionally has no effect. It only fails a connection whose
                        // channel closed before the handshake finished.
                        connectedChannel.closeFuture().addListener((r) -> {
                            closed = true;
                            pool.free(this);

                            Object attch = attach();
                            if (attch != null) {
                                // The attachment is removed before the result set is told, so the
                                // channel no longer holds it when onConnectionClosed runs.
                                clearAttachment();
                            }
                            if (attch instanceof ClientResultSet) {
                                ((ClientResultSet) attch).onConnectionClosed();
                            }
                            future.completeExceptionally(new ClosedException());
                        });
                    }
                } catch (Exception ex) {
                    // A ConnectException is dropped silently and other exceptions are logged;
                    // neither completes the future on this path.
                    if (!(ex instanceof ConnectException)) {
                        logger.warn(ex.toString(), ex);
                    }

                }
            } else {
                future.completeExceptionally(e);
            }
        });
    }

    @Override
    public void attach(Object attach) throws InterruptedException, ExecutionException {
        // Blocks until the channel future completes, and throws ExecutionException if it failed.
        channelCompletableFuture.get().attr(ATTACH_KEY).set(attach);
    }

    @Override
    public Object attach() throws InterruptedException, ExecutionException {
        return channelCompletableFuture.get().attr(ATTACH_KEY).get();
    }

    @Override
    public void clearAttachment() throws InterruptedException, ExecutionException {
        channelCompletableFuture.get().attr(ATTACH_KEY).remove();
    }

    @Override
    public void free() {
        pool.free(this);
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() throws IOException {
        // Set before closing, so isClosed() reports true even if getting or closing the channel
        // throws.
        this.closed = true;
        try {
            channelCompletableFuture.get().close();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        } catch (ExecutionException e) {
            // The cause is unwrapped so the IOException carries the channel future's own failure.
            throw new IOException(e.getCause());
        }
    }

    @Override
    public void send(Message msg) throws ExecutionException, InterruptedException {

        channelCompletableFuture.get().writeAndFlush(msg);
    }

    @Override
    public void sendOneWay(Message msg, CompletableFuture<Response> onWriteFuture) {
        try {
            // The write listener completes onWriteFuture with null on success or with the write's
            // cause on failure. No response is awaited.
            channelCompletableFuture.get().writeAndFlush(msg).addListener((f) -> {
                try {
                    f.get();
                    onWriteFuture.complete(null);
                } catch (ExecutionException e) {
                    onWriteFuture.completeExceptionally(e.getCause());
                } catch (Exception e) {
                    onWriteFuture.completeExceptionally(e);
                }
            });
        } catch (InterruptedException e) {
            onWriteFuture.completeExceptionally(e);
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            onWriteFuture.completeExceptionally(e.getCause());
        }
    }

    @Override
    public Throwable getException() {
        return exception;
    }

    /**
     * Stores each address as host string, colon and port. The remote one stays null when the
     * channel has none, and any exception leaves the fields unchanged.
     */
    private void initAddresses(Channel channel) {
        try {

            InetSocketAddress isa = (InetSocketAddress) channel.localAddress();
            localAddress = isa.getHostString() + ":" + isa.getPort();
            isa = (InetSocketAddress) channel.remoteAddress();
            remoteAddress = isa != null ? (isa.getHostString() + ":" + isa.getPort()) : null;
        } catch (Exception ignored) {

        }
    }

    @Override
    public String getRemoteAddress() {
        return remoteAddress;
    }

    @Override
    public String getLocalAddress() {
        return localAddress;
    }

    @Override
    public ChannelId getChannelId() {
        return null;
    }
    
}
