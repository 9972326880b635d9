package com.sollalia.internal.o.a.r.netty.websockets;

import com.sollalia.internal.i.n.buffer.ByteBuf;
import com.sollalia.internal.i.n.channel.ChannelHandlerContext;
import com.sollalia.internal.i.n.channel.ChannelOutboundHandlerAdapter;
import com.sollalia.internal.i.n.channel.ChannelPromise;
import com.sollalia.internal.i.n.handler.codec.http.websocketx.BinaryWebSocketFrame;

/**
 * Wrap a <code>ByteBuf</code> inside a <code>BinaryWebSocketFrame</code>.<br>
 * Because Netty uses the special class <code>WebSocketFrame</code>, which is generalization
 * of the different types of <code>WebSocket</code> frames, this component is introduced.
 *
 */
public class WebSocketClientOutboundHandler extends ChannelOutboundHandlerAdapter {

	@Override
	public void write(final ChannelHandlerContext context, final Object msg, final ChannelPromise promise)
			throws Exception {
		// Only raw buffers are wrapped; everything else, including frames already built, passes
		// through unchanged.
		if (!(msg instanceof BinaryWebSocketFrame) && msg instanceof ByteBuf) {
			// The frame takes over the buffer without an extra retain; releasing the frame
			// releases the buffer.
			super.write(context, new BinaryWebSocketFrame((ByteBuf) msg), promise);
		} else {
			super.write(context, msg, promise);
		}
	}
	
}
