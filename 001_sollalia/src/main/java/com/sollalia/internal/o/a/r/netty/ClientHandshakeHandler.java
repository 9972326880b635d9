package com.sollalia.internal.o.a.r.netty;

import com.sollalia.internal.i.n.buffer.ByteBuf;
import com.sollalia.internal.i.n.channel.ChannelHandlerContext;
import com.sollalia.internal.i.n.channel.ChannelInboundHandlerAdapter;
import com.sollalia.internal.i.n.handler.codec.compression.JdkZlibDecoder;
import com.sollalia.internal.i.n.handler.codec.compression.JdkZlibEncoder;
import com.sollalia.internal.i.n.handler.codec.http.websocketx.WebSocketServerProtocolHandler;
import com.sollalia.internal.i.n.util.ReferenceCountUtil;
import com.sollalia.internal.o.a.r.config.Configuration;
import com.sollalia.internal.o.a.r.messages.HandshakeManager;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.zip.Deflater;

/**
 * This handler negotiates the optional networking filters (features) that are supported and implements them. It is removed after the negotiation. To conduct the negotiation it
 * depends on {@code HandshakeMessageDecoder} and {@code HandshakeMessageEncoder} to deserialize and serialize messages.
 *
 * The handshake is started after the WebSocket handshake is complete, on a {@link ClientHandshakeHandlerEvent#START}
 * event or, if configured, when the channel becomes active. It installs the negotiated filters and handlers that
 * will allow the client to operate with the server using rmi.
 */
public class ClientHandshakeHandler extends ChannelInboundHandlerAdapter {

  /**
   * Logger for the class.
   */
  private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(ClientHandshakeHandler.class);

  public enum ClientHandshakeHandlerEvent{
    START;
  }

  private HandshakeManager handshakeManager;
  private boolean startOnChannelActive = true;
  boolean startedHandshake = false;
  private final Configuration configuration;


  public ClientHandshakeHandler(final Configuration configuration) {
    this(configuration, null, false);
  }

  public ClientHandshakeHandler(final Configuration configuration, final UUID unicastRefId,
                                final boolean startOnChannelActive) {
    this.handshakeManager = new HandshakeManager(unicastRefId, configuration);
    this.startOnChannelActive = startOnChannelActive;
    this.configuration = configuration;
  }


  @Override
  public void userEventTriggered(final ChannelHandlerContext ctx, final Object evt) throws Exception {
    if (evt == WebSocketServerProtocolHandler.ServerHandshakeStateEvent.HANDSHAKE_COMPLETE) {
      this.startedHandshake = true;
      this.startHandshake(ctx);
    }
    else if (ClientHandshakeHandlerEvent.START.equals(evt)){
      this.startedHandshake = true;
      this.startHandshake(ctx);
    }
  }

  /**
   * Sends the handshake initial message
   */
  private void startHandshake(final ChannelHandlerContext ctx) {
    if (logger.isTraceEnabled()) {
      logger.trace("[" + hashCode() + "] startHandshake(" + ctx + " channelId " + ctx.channel().id() + ")");
    }
    ctx.writeAndFlush(this.handshakeManager.clientHandshakeRequest(ctx));
  }

  @Override
  public void channelActive(final ChannelHandlerContext ctx) throws Exception {
    if (this.startOnChannelActive) {
      this.startedHandshake = true;
      startHandshake(ctx);
    }
  }


  /**
   * Processes the handshake response. Responses received before the handshake was started are ignored.
   */
  @Override
  public void channelRead(final ChannelHandlerContext ctx, final Object msg) throws Exception {
    try {
      if (!this.startedHandshake) {
        return;
      }
      //The handshake handler is removed before processing the negotiation
      ctx.pipeline().remove(this);
      final ByteBuf msgBuff = (ByteBuf)msg;
      final HandshakeManager.Negotiation negotiation = this.handshakeManager.verifyResponse(ctx, msgBuff);
      final int filters = negotiation.getFilters();
      Filters.installClientFilters(ctx, filters);
      configureNegotiatedClientPipeline(configuration, ctx, negotiation);
      final RMIClientHandler rmiClientHandler = ctx.pipeline().get(RMIClientHandler.class);
      //in case we have a connection without handler we must do nothing
      if (rmiClientHandler != null) {
        rmiClientHandler.getHandshakeCompleteFuture().complete(null);
        ctx.fireChannelActive();
        if (filters != 0 && logger.isDebugEnabled()) {
          logger.debug("{}: handshake done with server {}, network filters: {}, and pipeline: {}. "
              , ctx.channel().localAddress(), ctx.channel().remoteAddress(), Filters.decode(filters)
              , ctx.pipeline().names());
        }
      }
    }
    finally {
      ReferenceCountUtil.release(msg);
    }
  }

  /**
   * Configures the pipeline according to client/server negotiation
   */
  private static void configureNegotiatedClientPipeline(final Configuration configuration, final ChannelHandlerContext ctx, final HandshakeManager.Negotiation negotiation) {
    if (negotiation.isCompression()) {
      if (logger.isDebugEnabled()) {
        logger.debug("Installing compression handler {} on {}", negotiation.getCompressionAlgorithm(), ctx.channel().id());
      }
      if (negotiation.getCompressionAlgorithm() == 1) {
        ctx.pipeline().addFirst(new JdkZlibEncoder(Deflater.BEST_SPEED), new JdkZlibDecoder());
      }
      else {
        logger.error("unsupported compression algorithm {}, no installing it", negotiation.getCompressionAlgorithm());
      }
    }

    if (negotiation.isKeepAlive()) {
      final boolean idleKeepAlive = configuration != null && configuration.isIdleKeepAlive();
      if (logger.isDebugEnabled()) {
        logger.debug("Installing keep alive handler on {} with timeout of {}. Executed always? {}", ctx.channel()
            , negotiation.getKeepAliveSeconds(), idleKeepAlive);
      }

      //installed before the RMIClientHandler
      ctx.pipeline().addBefore(RMIClientHandler.class.getName(), SollaliaKeepAliveSenderHandler.class.getName()
          , new SollaliaKeepAliveSenderHandler(idleKeepAlive, (negotiation.getKeepAliveSeconds() / 2) + 1, TimeUnit.SECONDS));
    }
  }

}
