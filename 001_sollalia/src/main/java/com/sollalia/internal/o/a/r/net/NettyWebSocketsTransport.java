package com.sollalia.internal.o.a.r.net;

import com.sollalia.internal.o.a.r.BootstrapManager;
import com.sollalia.internal.o.a.r.Modules;

/**
 * Transport whose client channels come over WebSockets: the remote side connects to a server
 * bootstrap of this side (see NettyClientConnectionFactory), which finds these modules through the
 * bootstrap manager by the connection id of the request.
 */
public class NettyWebSocketsTransport extends NettyTransport {

    public NettyWebSocketsTransport(Modules modules) {
        super(modules);
        final BootstrapManager bootstrapManager = BootstrapManager.getInstance();
        modules.setBootstrapManager(bootstrapManager);
        bootstrapManager.addClientConfig(modules.getConfiguration().getServerId(), modules);
    }
}
