package com.sollalia.internal.o.a.r.netty.websockets;

import com.sollalia.internal.i.n.channel.ChannelHandlerContext;
import com.sollalia.internal.i.n.channel.SimpleChannelInboundHandler;
import com.sollalia.internal.i.n.handler.codec.http.websocketx.BinaryWebSocketFrame;
import com.sollalia.internal.i.n.handler.codec.http.websocketx.CloseWebSocketFrame;
import com.sollalia.internal.i.n.handler.codec.http.websocketx.WebSocketFrame;
import com.sollalia.internal.i.n.handler.codec.http.websocketx.WebSocketServerProtocolHandler;

/**
 * Expect the same incoming message type as the WebSocket client and pass-thru the originating message.
 * Its only responsibility is to break down the websocket message to facade byte-byte messages.<br>
 *
 */
public class WebSocketServerHandler extends SimpleChannelInboundHandler<Object> {

	/**
	 * Remove the {@link HttpRequestHandler} when the handshake is completed.
	 * 
	 * @param context
	 * @param event
	 * 
	 */
	@Override
	public void userEventTriggered(final ChannelHandlerContext context, final Object event) throws Exception {
		if (event == WebSocketServerProtocolHandler.ServerHandshakeStateEvent.HANDSHAKE_COMPLETE) {
			// After the handshake, later frames must not reach the HTTP handler. The event is
			// expected once; a second removal would find no such handler and throw.
			context.pipeline().remove(HttpRequestHandler.class);
		}
		// Forward the event so later handlers still receive it.
		super.userEventTriggered(context, event);
	}

	/**
	 * Pass the message on to the superclass, which dispatches it to <code>channelRead0</code>.
	 * 
	 */
	@Override
	public void channelRead(ChannelHandlerContext ctx, Object msg)
			throws Exception {
		super.channelRead(ctx, msg);
	}

	/**
	 * Convert this object from WebSockets to <code>ByteBuf</code>.
	 * 
	 * @param context
	 * @param msg
	 * 
	 */
	@Override
	public void channelRead0(final ChannelHandlerContext context, final Object msg) throws Exception {
		// Only WebSocket frames are expected after the upgrade; any other message throws
		// ClassCastException.
		WebSocketFrame frame = (WebSocketFrame) msg;
		if (frame instanceof BinaryWebSocketFrame) {
			// Retained because the superclass releases the frame after this method returns; the
			// next handler owns the content and must release it. Text, ping and pong frames are
			// dropped here.
			context.fireChannelRead(((BinaryWebSocketFrame) msg).content().retain());
		} else if (frame instanceof CloseWebSocketFrame) {
			// The channel was closed by the client so we attempt to close it.
			context.channel().close();
		}
	}
}
