package com.sollalia.internal.o.a.r.netty;

import com.sollalia.internal.i.n.channel.ChannelHandlerContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The optional network filters negotiated in the handshake, as bits of an int.
 */
public final class Filters {

    public static final int COMPRESSION = 1;
    public static final int KEEP_ALIVE = 2;

    private Filters() {
    }

    public static String decode(int filters) {
        final List<String> names = new ArrayList<>();
        if ((filters & COMPRESSION) != 0) {
            names.add("COMPRESSION");
        }
        if ((filters & KEEP_ALIVE) != 0) {
            names.add("KEEP_ALIVE");
        }
        return names.toString();
    }

    /**
     * Installs the client handlers that the negotiation parameters do not configure: with keep-alive
     * the client also answers the probes of the server.
     */
    public static void installClientFilters(ChannelHandlerContext ctx, int filters) {
        final ChannelHandlerContext decoder = ctx.pipeline().context(MessageDecoder.class);
        if ((filters & KEEP_ALIVE) != 0 && decoder != null) {
            ctx.pipeline().addAfter(decoder.name(), SollaliaKeepAliveReceiverHandler.class.getName(),
                    new SollaliaKeepAliveReceiverHandler());
        }
    }
}
