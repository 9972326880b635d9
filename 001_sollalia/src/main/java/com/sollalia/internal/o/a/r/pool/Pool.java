package com.sollalia.internal.o.a.r.pool;

import com.sollalia.internal.o.a.r.Factory;

import java.io.Closeable;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

/**
 * A pool of objects (connections) of one client, created by its {@link Factory}.
 */
public interface Pool<T> extends Closeable {

    CompletableFuture<T> get();

    void free(T obj);

    void setFactory(Factory<CompletableFuture<T>> factory);

    UUID getClientSideId();

    @Override
    void close() throws IOException;
}
