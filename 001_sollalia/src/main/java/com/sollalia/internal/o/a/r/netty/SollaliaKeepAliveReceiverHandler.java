/*
 * Answers each KeepAlive with a KeepAliveAck and consumes it, so keep alives never reach later
 * handlers. All other messages are forwarded unchanged.
 */
package com.sollalia.internal.o.a.r.netty;

import com.sollalia.internal.i.n.channel.ChannelHandlerContext;
import com.sollalia.internal.i.n.channel.ChannelInboundHandlerAdapter;
import com.sollalia.internal.o.a.r.messages.KeepAlive;
import com.sollalia.internal.o.a.r.messages.KeepAliveAck;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.time.Instant;

/**
 * Handler receiving the keep alive packets and answering with the right ack.
 */
public class SollaliaKeepAliveReceiverHandler extends ChannelInboundHandlerAdapter {

	private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(SollaliaKeepAliveReceiverHandler.class);

	@Override
	public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
		if (msg instanceof KeepAlive) {
			doAck(ctx, (KeepAlive) msg);
		}
		else {
			super.channelRead(ctx, msg);
		}
	}

	protected static void doAck(ChannelHandlerContext ctx, KeepAlive keepAlive) {
		long response = Instant.now().toEpochMilli();
		// The ack carries the KeepAlive's own millis together with the local reply time. The
		// sender's trace subtracts the two to show a delay.
		ctx.writeAndFlush(new KeepAliveAck(keepAlive.getMillis(), response));
		if (logger.isTraceEnabled()) {
			logger.trace("keep alive ack sent [{}|{}] at {}", Instant.ofEpochMilli(keepAlive.getMillis()), Instant.ofEpochMilli(response), ctx.channel());
		}
	}

}
