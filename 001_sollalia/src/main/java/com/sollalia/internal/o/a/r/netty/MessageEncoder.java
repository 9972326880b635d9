/*
 * Turns each outgoing Message into a length-prefixed frame in the channel's byte buffer. It writes
 * a four-byte placeholder, marshals the message after it through MarshalOutputStream, and then
 * overwrites the placeholder with the byte count that followed. The only state is the Modules
 * reference, so one instance can serve several pipelines.
 */
package com.sollalia.internal.o.a.r.netty;

import com.sollalia.internal.i.n.buffer.ByteBuf;
import com.sollalia.internal.i.n.buffer.ByteBufOutputStream;
import com.sollalia.internal.i.n.channel.ChannelHandler;
import com.sollalia.internal.i.n.channel.ChannelHandlerContext;
import com.sollalia.internal.i.n.handler.codec.MessageToByteEncoder;
import com.sollalia.internal.o.a.r.Modules;
import com.sollalia.internal.o.a.r.messages.Message;
import com.sollalia.internal.o.a.r.server.MarshalOutputStream;

@ChannelHandler.Sharable
public class MessageEncoder extends MessageToByteEncoder<Message> {

    // Four zeroes, replaced with the message length once the message has been written
    private static final byte[] LENGTH_PLACEHOLDER = new byte[4];

    private Modules modules;

    public MessageEncoder(Modules modules) {
        this.modules = modules;
    }

    public MessageEncoder(Modules modules, boolean sendCompressed) {
        this.modules = modules;
    }

    @Override
    protected void encode(ChannelHandlerContext ctx, Message msg, ByteBuf out) throws Exception {
        // Save the writer index so we can overwrite the length later
        int startIdx = out.writerIndex();

        // Both streams close before the length is patched, so writerIndex counts every marshalled
        // byte. For example, startIdx 10 and a final writerIndex of 114 give a length of 114 - 10
        // - 4 = 100.
        try (ByteBufOutputStream bout = new ByteBufOutputStream(out)) {

            bout.write(LENGTH_PLACEHOLDER);

            try (MarshalOutputStream os = new MarshalOutputStream(bout, modules)) {
                os.writeObject(msg);
                os.flush();
            }
        }

        // Update the message length
        out.setInt(startIdx, out.writerIndex() - startIdx - 4);
    }
}
