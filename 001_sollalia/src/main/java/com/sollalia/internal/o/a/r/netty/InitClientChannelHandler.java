/*
 * Inbound handler that, for registration, activation, read and read-complete events, copies the
 * channel's client-side id attribute into UnicastRef's current-client-side-id thread local before
 * forwarding the event. After forwarding, it calls UnicastRef.cleanThreadLocals in a finally
 * block. For unregistration and inactivity it only forwards the event and then clears the thread
 * locals.
 */
package com.sollalia.internal.o.a.r.netty;

import com.sollalia.internal.i.n.channel.ChannelHandlerContext;
import com.sollalia.internal.i.n.channel.ChannelInboundHandlerAdapter;
import com.sollalia.internal.o.a.r.client.UnicastRef;

/**
 * It just add the client side id to the {@link ThreadLocal} of {@link UnicastRef} and clean it after each event handle.
 */
public class InitClientChannelHandler extends ChannelInboundHandlerAdapter {


  @Override
  public void channelRegistered(final ChannelHandlerContext ctx) throws Exception {
    try {
      // The id is set before forwarding because later handlers run inside the super call on this
      // same thread and can read it there.
      UnicastRef.getCurrentClientSideId().set(ctx.channel().attr(NettyClientConnection.CLIENT_SIDE_ID_ATTR).get());
      super.channelRegistered(ctx);
    } finally {
      // Runs even when a later handler throws, so the id set above does not outlive this single
      // event.
      UnicastRef.cleanThreadLocals();
    }
  }

  @Override
  public void channelActive(final ChannelHandlerContext ctx) throws Exception {
    try {
      UnicastRef.getCurrentClientSideId().set(ctx.channel().attr(NettyClientConnection.CLIENT_SIDE_ID_ATTR).get());
      super.channelActive(ctx);
    } finally {
      UnicastRef.cleanThreadLocals();
    }
  }

  @Override
  public void channelRead(final ChannelHandlerContext ctx, final Object msg) throws Exception {
    try {
      UnicastRef.getCurrentClientSideId().set(ctx.channel().attr(NettyClientConnection.CLIENT_SIDE_ID_ATTR).get());
      super.channelRead(ctx, msg);
    } finally {
      UnicastRef.cleanThreadLocals();
    }
  }

  @Override
  public void channelReadComplete(final ChannelHandlerContext ctx) throws Exception {
    try {
      UnicastRef.getCurrentClientSideId().set(ctx.channel().attr(NettyClientConnection.CLIENT_SIDE_ID_ATTR).get());
      super.channelReadComplete(ctx);
    } finally {
      UnicastRef.cleanThreadLocals();
    }
  }

  @Override
  public void channelUnregistered(final ChannelHandlerContext ctx) throws Exception {
    try {
      // No id is set here, but the thread locals are still cleared after the event is forwarded.
      super.channelUnregistered(ctx);
    } finally {
      UnicastRef.cleanThreadLocals();
    }
  }

  @Override
  public void channelInactive(final ChannelHandlerContext ctx) throws Exception {
    try {
      super.channelInactive(ctx);
    } finally {
      UnicastRef.cleanThreadLocals();
    }
  }

}
