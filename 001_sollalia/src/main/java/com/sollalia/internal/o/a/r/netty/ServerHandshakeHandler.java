/*
 * Handles the first message of each server channel: it reads the client's handshake through
 * HandshakeManager, writes the answer, adds zlib compression when negotiated, registers a new
 * client in the object repository and leaves the pipeline. Later messages then go to the message
 * codec and to RMIServerHandler, which finds the client id in the channel attribute set here.
 */
package com.sollalia.internal.o.a.r.netty;

import com.sollalia.internal.i.n.buffer.ByteBuf;
import com.sollalia.internal.i.n.channel.ChannelHandlerContext;
import com.sollalia.internal.i.n.channel.ChannelInboundHandlerAdapter;
import com.sollalia.internal.i.n.handler.codec.compression.JdkZlibDecoder;
import com.sollalia.internal.i.n.handler.codec.compression.JdkZlibEncoder;
import com.sollalia.internal.i.n.util.ReferenceCountUtil;
import com.sollalia.internal.o.a.r.Modules;
import com.sollalia.internal.o.a.r.messages.HandshakeManager;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.util.zip.Deflater;

/**
 * Server half of the handshake of {@link ClientHandshakeHandler}: it answers the client's request
 * with the granted filters, installs them, registers the client of the channel and removes itself.
 */
public class ServerHandshakeHandler extends ChannelInboundHandlerAdapter {

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(ServerHandshakeHandler.class);

    private final Modules modules;
    private final HandshakeManager handshakeManager;

    public ServerHandshakeHandler(Modules modules) {
        this.modules = modules;
        // One manager per channel, since the server's channel initializer builds a new handler for
        // each accepted channel.
        this.handshakeManager = new HandshakeManager(modules.getConfiguration().getServerId(), modules.getConfiguration());
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        try {
            // The message is expected to be the ByteBuf from the handshake decoder; it is cast
            // without a check.
            final HandshakeManager.Negotiation negotiation = handshakeManager.serverNegotiation(ctx, (ByteBuf) msg);
            // Written before the compression handlers are installed: the answer travels uncompressed.
            ctx.writeAndFlush(handshakeManager.serverHandshakeResponse(ctx, negotiation));
            if (negotiation.isCompression()) {
                // addFirst puts both zlib codecs at the head of the pipeline, so every later
                // message in both directions passes through them.
                ctx.pipeline().addFirst(new JdkZlibEncoder(Deflater.BEST_SPEED), new JdkZlibDecoder());
            }
            ctx.channel().attr(RMIServerHandler.CLIENT_ID_ATTR).set(modules.getObjectRepository().registerClient());
            // Removed only on success; if negotiation throws, the handler stays and the exception
            // propagates after the release below.
            ctx.pipeline().remove(this);
            if (logger.isDebugEnabled()) {
                logger.debug("{}: handshake done with client {}, network filters: {}", ctx.channel().localAddress(),
                        ctx.channel().remoteAddress(), Filters.decode(negotiation.getFilters()));
            }
        } finally {
            // Released in every case, since this handler consumes the message and never passes it
            // on.
            ReferenceCountUtil.release(msg);
        }
    }
}
