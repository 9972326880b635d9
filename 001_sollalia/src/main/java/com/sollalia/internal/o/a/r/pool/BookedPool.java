/*
 * Shared do-nothing pool. get returns an already completed future holding a new cause-less
 * ClosedConnection, so a send through it fails at once. free, setFactory and close ignore their
 * input, and the client-side id is null.
 */
package com.sollalia.internal.o.a.r.pool;

import com.sollalia.internal.o.a.r.Connection;
import com.sollalia.internal.o.a.r.Factory;
import com.sollalia.internal.o.a.r.messages.Message;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

/**
 * A booked pool of {@link Connection}. It always hands out closed connections.
 */
public final class BookedPool implements Pool<Connection<Message>> {

	/**
	 * Created eagerly; the private constructor leaves instance() as the only way to reach it.
	 */
	private final static BookedPool instance = new BookedPool();	

	private BookedPool() {
	}

	@Override
	public CompletableFuture<Connection<Message>> get() {
		return CompletableFuture.completedFuture(ClosedConnection.newInstance());
	}

	@Override
	public void free(final Connection<Message> objToFree) {
	}

	@Override
	public void setFactory(final Factory<CompletableFuture<Connection<Message>>> factory) {
	}

	@Override
	public UUID getClientSideId() {
		return null;
	}

	@Override
	public void close() throws IOException {
	}

	public static BookedPool instance() {
		return instance;
	}

}
