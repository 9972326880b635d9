package com.sollalia.internal.o.a.r.netty.websockets;

import com.sollalia.internal.i.n.channel.ChannelHandlerContext;
import com.sollalia.internal.i.n.channel.SimpleChannelInboundHandler;
import com.sollalia.internal.i.n.handler.codec.http.DefaultFullHttpResponse;
import com.sollalia.internal.i.n.handler.codec.http.FullHttpRequest;
import com.sollalia.internal.i.n.handler.codec.http.FullHttpResponse;
import com.sollalia.internal.i.n.handler.codec.http.HttpResponseStatus;
import com.sollalia.internal.i.n.handler.codec.http.HttpVersion;
import com.sollalia.internal.o.a.r.BootstrapManager;
import com.sollalia.internal.o.a.r.BootstrapUtil;
import com.sollalia.internal.o.a.r.Modules;

import java.util.UUID;

/**
 * Process incoming HTTP request and uses each request URI to apply
 * corresponding action for WebSocket upgrade.<br/>
 */
public class HttpRequestHandler extends SimpleChannelInboundHandler<FullHttpRequest> {

	/**
	 * The WS route URI.
	 */
	private final String wsUri;

	/**
	 * The bootstrap manager.
	 */
	private final BootstrapManager bootstrapManager;

	/**
	 * The key in the headers to get the connection ID.
	 */
    public static final String CONNECTION_ID_HEADER = "ConnectionId";

	/**
	 * Constructor.
	 * 
	 * @param wsUri
	 * @param bootstrapManager
	 */
	public HttpRequestHandler(final String wsUri, final BootstrapManager bootstrapManager) {
		this.wsUri = wsUri;
		this.bootstrapManager = bootstrapManager;
	}

	/**
	 * Process the incoming HTTP request and pass it on for the websocket upgrade.
	 * 
	 * @param context
	 * @param request
	 * 
	 */
	@Override
	public void channelRead0(final ChannelHandlerContext context, final FullHttpRequest request) throws Exception {
		// The whole URI, query string included, must match apart from case.
		// SimpleChannelInboundHandler releases the request when this method returns.
		if (this.wsUri.equalsIgnoreCase(request.getUri())) {
			Modules modules = null;
			// Get the connection ID.
			String connectionId = request.headers().get(CONNECTION_ID_HEADER);
			// A malformed ID makes UUID.fromString throw, which ends in exceptionCaught and closes
			// the channel. Without the header, the request is still forwarded for the upgrade, but
			// no RMI handlers are added and no channel is signalled.
			if (connectionId != null) {
				// Convert the connection ID to UUID.
				UUID uuid = UUID.fromString(connectionId);
				// Get the modules object.
				modules = this.bootstrapManager.getClientConfig(uuid);
				// Append the RMI handlers.
				BootstrapUtil.appendRMIHandlers(context.channel(), uuid, true, modules);
				// Signal this channel is active.
				context.fireChannelActive();
			}            
			/*
			 * Retain the request to pass it to the next handler. Once retained, a message must be
			 * released by calling release(), otherwise it causes a memory leak.
			 */
			context.fireChannelRead(request.retain());  
			// Notify we have a channel.
			if (modules != null) {
				// Completed only after the request has gone down the pipeline.
				modules.getFutureChannel().complete(context.channel());
			}
		} else {
			/*
			 * Reject the request by sending 400 - Bad Request
			 */
			final FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
																		  HttpResponseStatus.BAD_REQUEST);
			// Only a 400 is sent; the connection stays open.
			context.writeAndFlush(response);
		}
	}

    /**
     * Shutdown the connection upon error.
     * 
     * @param context
     * @param cause
     * 
     */
	@Override
	public void exceptionCaught(final ChannelHandlerContext context, final Throwable cause) throws Exception {
		cause.printStackTrace();
		// Any error, including a bad connection ID, closes the channel.
		context.close();
	}
}
