/*
 * Acts as a reader-idle watchdog. When nothing has been read for the configured time,
 * IdleStateHandler calls channelIdle. This handler then sends a KeepAlive stamped with the current
 * time and records that time in a channel attribute. Any inbound read clears the attribute. If the
 * next reader-idle event finds the attribute still set while a keep alive is still wanted, the
 * peer is treated as unresponsive: an exception is fired and the channel is closed, at most once.
 */
package com.sollalia.internal.o.a.r.netty;

import com.sollalia.internal.i.n.channel.ChannelHandlerContext;
import com.sollalia.internal.i.n.handler.timeout.IdleStateEvent;
import com.sollalia.internal.i.n.handler.timeout.IdleStateHandler;
import com.sollalia.internal.i.n.util.AttributeKey;
import com.sollalia.internal.o.a.r.messages.KeepAlive;
import com.sollalia.internal.o.a.r.messages.KeepAliveAck;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.time.Instant;
import java.util.concurrent.TimeUnit;

/**
 * Handler in charge of sending the keep alive in the channel.
 */
public class SollaliaKeepAliveSenderHandler extends IdleStateHandler {

	private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(SollaliaKeepAliveSenderHandler.class);
	private static final AttributeKey<Long> latestKeepAlive = AttributeKey.valueOf("latestKeepAlive");

	/**
	 * Guards against reporting and closing more than once if idle events keep arriving.
	 */
	private boolean closed = false;
	private final boolean idleKeepAlive;

	public SollaliaKeepAliveSenderHandler(boolean idleKeepAlive, long seconds, TimeUnit unit) {
		// Only the reader timeout is used, because writer and all-idle are 0. The client handshake
		// passes half the negotiated seconds plus one; for example, 30 gives 16.
		super(seconds, 0, 0, unit);
		this.idleKeepAlive = idleKeepAlive;
	}


	@Override
	protected void channelIdle(ChannelHandlerContext ctx,
			IdleStateEvent evt) throws Exception {
		super.channelIdle(ctx, evt);
		if (IdleStateEvent.READER_IDLE_STATE_EVENT.equals(evt) || IdleStateEvent.FIRST_READER_IDLE_STATE_EVENT.equals(evt)) {
			boolean runningRequest = RMIClientHandler.hasRunningRequests(ctx.channel());
			// A keep alive is wanted when requests are pending on the channel or idleKeepAlive is
			// on.
			boolean sendKeepAlive = runningRequest || this.idleKeepAlive;
			// Reads and clears the pending-ping marker in one step, so an ignored idle event also
			// drops any outstanding ping.
			Long previous = ctx.channel().attr(latestKeepAlive).getAndSet(null);
			// With no pending ping, a ping is sent if one is wanted and otherwise nothing happens.
			// If one is not wanted, the event is ignored even when a ping was pending.
			if (previous == null || !sendKeepAlive) {
				if (sendKeepAlive) {
					doChannelPing(ctx,runningRequest, this.idleKeepAlive);
				}
				else {
					if (logger.isTraceEnabled()) {
						logger.trace("Idle state ignored on channel {}. No pending requests and no idleKeepAlive",ctx.channel());
					}
				}
			}
			else { //previous != null && sendKeepAlive: the previous keep alive got no response
				if (!closed){
					logger.error("Timeout checking channel [{}-{}] state. Keep alive check sent {} but no response received. Closing channel"
							, ctx.channel().id(), ctx.channel().remoteAddress(), Instant.ofEpochMilli(previous));
					ctx.fireExceptionCaught(new KeepAliveException(previous));
					ctx.close();
					closed = true;
				}
			}
		}
	}

	@Override
	public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
		// Any inbound message, not just an ack, counts as a sign of life and clears the marker.
		ctx.channel().attr(latestKeepAlive).set(null);
		if (msg instanceof KeepAliveAck) {
			if (logger.isTraceEnabled()){
				KeepAliveAck ack = (KeepAliveAck) msg;
				logger.trace("keep alive ack received [{}|{}|{}] at {}"
						, Instant.ofEpochMilli(ack.getReceivedMillis())
						, Instant.ofEpochMilli(ack.getRequestedMillis())
						, ack.getReceivedMillis() - ack.getRequestedMillis()
						, ctx.channel());
			}
		}
		else {
			super.channelRead(ctx, msg);
		}
	}

	protected static void doChannelPing(ChannelHandlerContext ctx, boolean running, boolean idleKeepAlive) {
		long now = Instant.now().toEpochMilli();
		// Recorded before writing, so the next idle check can detect a missing reply.
		ctx.channel().attr(latestKeepAlive).set(now);
		ctx.writeAndFlush(new KeepAlive(now));
		if (logger.isTraceEnabled()){
			logger.trace("keep alive send due to [hrq:{}, ika:{}] {}, sent [{}]", running, idleKeepAlive, ctx.channel(), Instant.ofEpochMilli(now), now);
		}
	}

}
