package com.sollalia.internal.o.a.r.global;

import com.sollalia.internal.i.n.channel.ChannelFuture;

import java.util.UUID;

/**
 * Opens the connections that a server requests to other servers. The server that shares it
 * provides the implementation.
 */
public abstract class ConnectionManager {

    public abstract ChannelFuture requestConnectionForClient(UUID serverId, UUID targetServerId,
            String targetHostName, int targetPort) throws InterruptedException;
}
