package com.sollalia.internal.o.a.r.pool;

import com.sollalia.internal.i.n.channel.ChannelId;
import com.sollalia.internal.o.a.r.Connection;
import com.sollalia.internal.o.a.r.client.ClosedException;
import com.sollalia.internal.o.a.r.messages.Message;
import com.sollalia.internal.o.a.r.messages.Response;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

/**
 * Utility class used to mark a closed connection. Sending through it fails
 * with the cause that closed that connection.
 */
public class ClosedConnection implements Connection<Message> {

	private final Throwable cause;

	private ClosedConnection(final Throwable cause) {
		this.cause = cause;
	}

	/**
	 * Constructs a new closed connection.
	 * 
	 * @return a closed connection instance.
	 */
	public static ClosedConnection newInstance() {
		return new ClosedConnection(null);
	}

	/**
	 * Constructs a new closed connection with a defined cause.
	 * 
	 * @param cause is the exception which closed the connection
	 * @return a closed connection instance.
	 */
	public static ClosedConnection newInstance(final Throwable cause) {
		return new ClosedConnection(cause);
	}

	@Override
	public String getRemoteAddress() {
		return null;
	}

	@Override
	public String getLocalAddress() {
		return null;
	}

	@Override
	public ChannelId getChannelId() {
		return null;
	}

	@Override
	public void attach(final Object obj) throws InterruptedException, ExecutionException {
		// No operation
	}

	@Override
	public Object attach() throws InterruptedException, ExecutionException {
		return null;
	}

	@Override
	public void clearAttachment() throws InterruptedException, ExecutionException {
		// No operation
	}

	@Override
	public void sendOneWay(final Message msg, final CompletableFuture<Response> resp_future) {
		// No operation
	}

	@Override
	public void send(final Message msg) throws InterruptedException, ExecutionException {
		if (cause != null) {
			throw new ExecutionException(cause);
		} else {
			throw new ExecutionException(new ClosedException("Closed connection", null));
		}
	}

	@Override
	public Throwable getException() {
		return cause;
	}

	@Override
	public void free() {
		// No operation
	}

	@Override
	public boolean isClosed() {
		return true;
	}

	@Override
	public void close() throws IOException {
		// No operation
	}

}
