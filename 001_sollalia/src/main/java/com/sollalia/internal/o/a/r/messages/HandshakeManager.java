/*
 * Builds and parses the fixed-length handshake that opens a channel. The client calls
 * clientHandshakeRequest, which builds its request from its configuration. The server parses that
 * request with serverNegotiation, keeps only the filters it supports and sends them back with
 * serverHandshakeResponse. The client then parses the answer with verifyResponse. Every message
 * goes through write and read, so those two must keep the same field order.
 */
package com.sollalia.internal.o.a.r.messages;

import com.sollalia.internal.i.n.buffer.ByteBuf;
import com.sollalia.internal.i.n.channel.ChannelHandlerContext;
import com.sollalia.internal.o.a.r.config.Configuration;
import com.sollalia.internal.o.a.r.netty.Filters;
import com.sollalia.internal.o.a.r.netty.HandShakeException;
import com.sollalia.internal.o.a.r.netty.HandshakeMessageDecoder;

import java.util.UUID;

/**
 * Builds and reads the handshake messages. Both have the fixed length that
 * {@link HandshakeMessageDecoder} expects: magic (4 bytes), protocol version (2), id of the sender
 * (16), filters (2), compression algorithm (1) and keep-alive seconds (4). The client asks for the
 * filters its configuration enables; the server answers with those it grants.
 */
public class HandshakeManager {

    private static final int MAGIC = 0x534c5248;
    private static final short VERSION = 1;
    private static final int ZLIB = 1;
    /**
     * The bitmask of the filters this server can grant; any other bit a client asks for is
     * cleared.
     */
    private static final int SUPPORTED_FILTERS = Filters.COMPRESSION | Filters.KEEP_ALIVE;

    private final UUID id;
    private final Configuration configuration;

    public HandshakeManager(UUID id, Configuration configuration) {
        // A null id is replaced, so write can always take its two halves.
        this.id = id == null ? new UUID(0L, 0L) : id;
        this.configuration = configuration;
    }

    public ByteBuf clientHandshakeRequest(ChannelHandlerContext ctx) {
        final boolean compress = configuration.isCompressData();
        // For example, compression on and keep-alive off gives filters = COMPRESSION and algorithm
        // ZLIB; both off gives 0 and algorithm 0.
        final int filters = (compress ? Filters.COMPRESSION : 0)
                | (configuration.isExecuteKeepAlive() ? Filters.KEEP_ALIVE : 0);
        return write(ctx, new Negotiation(filters, compress ? ZLIB : 0, configuration.getKeepAliveSeconds()));
    }

    public Negotiation verifyResponse(ChannelHandlerContext ctx, ByteBuf response) throws HandShakeException {
        return read(ctx, response);
    }

    /**
     * @return what the server grants for a client's request: the supported filters it asks for.
     */
    public Negotiation serverNegotiation(ChannelHandlerContext ctx, ByteBuf request) throws HandShakeException {
        final Negotiation asked = read(ctx, request);
        // For example, a client that asks for COMPRESSION with algorithm 0 gets no compression,
        // because the next check clears the bit; the keep-alive seconds are returned as asked.
        int filters = asked.filters & SUPPORTED_FILTERS;
        if (asked.compressionAlgorithm != ZLIB) {
            filters &= ~Filters.COMPRESSION;
        }
        return new Negotiation(filters, (filters & Filters.COMPRESSION) != 0 ? ZLIB : 0, asked.keepAliveSeconds);
    }

    public ByteBuf serverHandshakeResponse(ChannelHandlerContext ctx, Negotiation negotiation) {
        return write(ctx, negotiation);
    }

    private ByteBuf write(ChannelHandlerContext ctx, Negotiation negotiation) {
        // The buffer is sized to the decoder's fixed frame length, and the writes below follow the
        // order that read expects.
        final ByteBuf buf = ctx.alloc().buffer(HandshakeMessageDecoder.getHandshakeLenght());
        buf.writeInt(MAGIC).writeShort(VERSION);
        buf.writeLong(id.getMostSignificantBits()).writeLong(id.getLeastSignificantBits());
        // writeShort and writeByte keep only the low 16 and 8 bits, and read uses unsigned
        // readers, so filters from 0 to 65535 and algorithms from 0 to 255 arrive unchanged.
        buf.writeShort(negotiation.filters).writeByte(negotiation.compressionAlgorithm)
                .writeInt(negotiation.keepAliveSeconds);
        return buf;
    }

    private static Negotiation read(ChannelHandlerContext ctx, ByteBuf buf) throws HandShakeException {
        final int magic = buf.readInt();
        final short version = buf.readShort();
        // A wrong magic or version is rejected before any other field is read.
        if (magic != MAGIC || version != VERSION) {
            throw new HandShakeException("Unexpected handshake from " + ctx.channel().remoteAddress()
                    + ": protocol " + Integer.toHexString(magic) + " version " + version, null);
        }
        // The sender's id is skipped, so Negotiation carries only what was agreed.
        buf.skipBytes(16); // id of the peer
        return new Negotiation(buf.readUnsignedShort(), buf.readUnsignedByte(), buf.readInt());
    }

    /**
     * The filters agreed by client and server, with their parameters.
     */
    public static class Negotiation {

        private final int filters;
        private final int compressionAlgorithm;
        private final int keepAliveSeconds;

        Negotiation(int filters, int compressionAlgorithm, int keepAliveSeconds) {
            this.filters = filters;
            this.compressionAlgorithm = compressionAlgorithm;
            this.keepAliveSeconds = keepAliveSeconds;
        }

        public int getFilters() {
            return filters;
        }

        public boolean isCompression() {
            return (filters & Filters.COMPRESSION) != 0;
        }

        public int getCompressionAlgorithm() {
            return compressionAlgorithm;
        }

        public boolean isKeepAlive() {
            return (filters & Filters.KEEP_ALIVE) != 0;
        }

        public int getKeepAliveSeconds() {
            return keepAliveSeconds;
        }
    }
}
