package com.sollalia.internal.o.a.r.modules;

import com.sollalia.internal.i.n.channel.ChannelFuture;
import com.sollalia.internal.o.a.r.Connection;
import com.sollalia.internal.o.a.r.Factory;
import com.sollalia.internal.o.a.r.Modules;
import com.sollalia.internal.o.a.r.client.RemoteObjectAddress;
import com.sollalia.internal.o.a.r.messages.Message;

import java.util.concurrent.CompletableFuture;

/**
 * The network module: opens client connections and listens for incoming ones.
 */
public abstract class Transport {

    protected final Modules modules;

    protected Transport(Modules modules) {
        this.modules = modules;
    }

    /**
     * @return a factory of connections to the address.
     */
    public abstract Factory<CompletableFuture<Connection<Message>>> createClientConnectionFactory(
            RemoteObjectAddress address);

    /**
     * Listens on {@code host:port} (port 0: any free port) and serves the objects exported
     * through the modules.
     *
     * @return the future of the bind; its channel is the listening one.
     */
    public abstract ChannelFuture listen(String host, int port);

    /**
     * Stops listening and closes the connections and threads of this transport.
     */
    public abstract void close();
}
