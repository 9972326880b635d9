/*
 * Turns length-prefixed frames into Message objects. LengthFieldBasedFrameDecoder cuts each frame
 * using a 4-byte length prefix and removes that prefix. The remaining bytes are deserialized with
 * MarshalInputStream. When setAddress is true, each decode first stores the configured address and
 * modules in UnicastRef thread locals, so they are set while the object is read.
 */
package com.sollalia.internal.o.a.r.netty;

import com.sollalia.internal.i.n.buffer.ByteBuf;
import com.sollalia.internal.i.n.buffer.ByteBufInputStream;
import com.sollalia.internal.i.n.channel.ChannelHandlerContext;
import com.sollalia.internal.i.n.handler.codec.LengthFieldBasedFrameDecoder;
import com.sollalia.internal.i.n.util.ReferenceCountUtil;
import com.sollalia.internal.o.a.r.Modules;
import com.sollalia.internal.o.a.r.client.RemoteObjectAddress;
import com.sollalia.internal.o.a.r.client.UnicastRef;
import com.sollalia.internal.o.a.r.messages.Message;
import com.sollalia.internal.o.a.r.server.MarshalInputStream;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

/**
 * Decode request/response messages
 */
public class MessageDecoder extends LengthFieldBasedFrameDecoder {


  private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(MessageDecoder.class);

  /**  Address of the remote object to identify the remote object for this connection. */
  private RemoteObjectAddress address = null;
  private Modules modules = null;

  /**
   * False only when the modules-only constructor was used; in that case decode leaves both thread
   * locals untouched.
   */
  private boolean setAddress = true;

  public MessageDecoder() {
    this(null, null);
  }

  /**
   * Creates a decoder that does not set the configured remote object address nor the modules while decoding.
   */
  public MessageDecoder(Modules modules) {
    this(null, modules);
    // Set after delegating, so the modules passed here are stored but never published to the
    // thread local.
    this.setAddress = false;
  }


  public MessageDecoder(final RemoteObjectAddress address, Modules modules) {
    // The length field sits at offset 0 and is 4 bytes long, with no adjustment, and those 4 bytes
    // are stripped. For example, 00 00 00 0A followed by ten bytes yields a 10-byte frame.
    super(Integer.MAX_VALUE, 0, 4, 0, 4);
    this.address = address;
    this.modules = modules;
  }





  @Override
  protected Message decode(final ChannelHandlerContext ctx, final ByteBuf in) throws Exception {
    final boolean trace = logger.isTraceEnabled();
    if (trace) {
      logger.trace("decode() in: " + ctx + ", [" + in + "]");
    }
    final ByteBuf frame = (ByteBuf) super.decode(ctx, in);
    // Null means a whole frame has not arrived yet, so the decoder waits for more bytes.
    if (frame == null) {
      if (trace) {
        logger.trace("decode() out: " + ctx + ", [null]");
      }
      return null;
    }
    // The release in finally is paired with this retain, so the shared count ends where it
    // started.
    frame.retain();//the frame is a slice of the input buffer
    try (MarshalInputStream mis = new MarshalInputStream(new ByteBufInputStream(frame))) {
    	if (this.setAddress) {
    		UnicastRef.getConfiguredRemoteObjectAddress().set(this.address);
      	UnicastRef.getCurrentModules().set(this.modules);
    	}
      final Message decoded = (Message) mis.readObject();
      if (trace) {
        logger.trace("decode() out: " + ctx + ", [" + frame + "]");
      }
      return decoded;
    }
    finally {
      ReferenceCountUtil.release(frame);
    }
  }


  @Override
  protected ByteBuf extractFrame(ChannelHandlerContext ctx, ByteBuf buffer,
      int index, int length) {
    // Returns a plain slice sharing the input buffer's memory and reference count, which is why
    // decode retains the frame.
    return buffer.slice(index, length);
  }

}
