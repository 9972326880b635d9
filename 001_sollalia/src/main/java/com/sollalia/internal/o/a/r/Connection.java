package com.sollalia.internal.o.a.r;

import com.sollalia.internal.i.n.channel.ChannelId;
import com.sollalia.internal.o.a.r.messages.Response;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

/**
 * A connection to a remote endpoint through which messages of type {@code T} are sent. It is
 * handed out by a {@link com.sollalia.internal.o.a.r.pool.Pool} and given back with {@link #free()}.
 */
public interface Connection<T> extends Closeable {

    String getRemoteAddress();

    String getLocalAddress();

    ChannelId getChannelId();

    void attach(Object attach) throws InterruptedException, ExecutionException;

    Object attach() throws InterruptedException, ExecutionException;

    void clearAttachment() throws InterruptedException, ExecutionException;

    /**
     * Sends a message that gets no response; {@code onWriteFuture} completes once it is written.
     */
    void sendOneWay(T msg, CompletableFuture<Response> onWriteFuture);

    void send(T msg) throws InterruptedException, ExecutionException;

    /**
     * @return the cause that closed this connection, if any.
     */
    Throwable getException();

    /**
     * Gives this connection back to its pool.
     */
    void free();

    boolean isClosed();

    @Override
    void close() throws IOException;
}
