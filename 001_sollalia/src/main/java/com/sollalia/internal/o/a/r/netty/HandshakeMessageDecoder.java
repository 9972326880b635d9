package com.sollalia.internal.o.a.r.netty;

import com.sollalia.internal.i.n.buffer.ByteBuf;
import com.sollalia.internal.i.n.channel.ChannelHandlerContext;
import com.sollalia.internal.i.n.handler.codec.FixedLengthFrameDecoder;
import com.sollalia.internal.i.n.util.ReferenceCountUtil;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

/**
 * This decoder is intended for decode the {@code HandshakeMessage} messages that
 * have fixed length. It removes itself from the pipeline once a message is decoded.
 */
public class HandshakeMessageDecoder extends FixedLengthFrameDecoder {


  private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(HandshakeMessageDecoder.class);
  private static final int HANDSHAKE_LENGHT = 29;



  public HandshakeMessageDecoder() {
    super(HANDSHAKE_LENGHT);
    this.setSingleDecode(true);
  }

  @Override
  protected Object decode(final ChannelHandlerContext ctx, final ByteBuf in) throws Exception {
    Object frame = null;
    try {
      frame = super.decode(ctx, in);
      if (frame != null) {
        //if we have the message, just remove handler
        ctx.pipeline().remove(this);
      }
      if (frame instanceof ByteBuf) {
        ((ByteBuf)frame).retain();
      }
      return frame;
    }
    finally {
      ReferenceCountUtil.release(frame);
    }
  }

  public static int getHandshakeLenght() {
    return HANDSHAKE_LENGHT;
  }

}
