/*
 * Builds client connections to one remote address, and the transport is chosen at construction
 * from the configuration's web-socket flag. For web sockets it reuses a server bootstrap, either
 * the global one or one freshly bound on an ephemeral port, and create() hands out a single shared
 * NettyWebSocketClientConnection. Otherwise it prepares a plain Bootstrap whose initializer
 * installs TLS, logging, a connect timeout and the handshake, codec and RMI handler chain, and
 * create() makes a new NettyClientConnection on every call. Each returned future is watched on the
 * common fork-join pool so it fails once the configured connect timeout passes.
 */
package com.sollalia.internal.o.a.r.netty;

import com.sollalia.internal.i.n.bootstrap.AbstractBootstrap;
import com.sollalia.internal.i.n.bootstrap.Bootstrap;
import com.sollalia.internal.i.n.channel.ChannelInitializer;
import com.sollalia.internal.i.n.channel.ChannelPipeline;
import com.sollalia.internal.i.n.channel.EventLoopGroup;
import com.sollalia.internal.i.n.channel.socket.SocketChannel;
import com.sollalia.internal.i.n.channel.socket.nio.NioSocketChannel;
import com.sollalia.internal.i.n.handler.logging.LoggingHandler;
import com.sollalia.internal.i.n.handler.ssl.SslContext;
import com.sollalia.internal.i.n.handler.ssl.SslHandler;
import com.sollalia.internal.i.n.util.concurrent.EventExecutorGroup;
import com.sollalia.internal.o.a.r.BootstrapManager;
import com.sollalia.internal.o.a.r.BootstrapUtil;
import com.sollalia.internal.o.a.r.Connection;
import com.sollalia.internal.o.a.r.Factory;
import com.sollalia.internal.o.a.r.Modules;
import com.sollalia.internal.o.a.r.TimeSpan;
import com.sollalia.internal.o.a.r.client.RemoteObjectAddress;
import com.sollalia.internal.o.a.r.config.ConfigurationException;
import com.sollalia.internal.o.a.r.messages.Message;
import com.sollalia.internal.o.a.r.pool.Pool;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.security.cert.CertificateException;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLParameters;

public class NettyClientConnectionFactory implements Factory<CompletableFuture<Connection<Message>>> {

    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(NettyClientConnectionFactory.class);

    private final RemoteObjectAddress address;

    private AbstractBootstrap bootstrap;
    private Modules modules;
    /**
     * Created on the first web-socket create() call and reused afterwards, so later calls share
     * this object and the pool passed the first time.
     */
    private NettyWebSocketClientConnection wsConnection = null;

    public NettyClientConnectionFactory(EventLoopGroup group, EventExecutorGroup executorGroup,
            RemoteObjectAddress address, Modules modules) {
        this.modules = modules;
        this.address = address;
        if (modules.getConfiguration().isOverWebSockets()) {
            // When a global server exists its bootstrap is shared. Otherwise a server bootstrap is
            // bound to port 0, letting the operating system pick a free port, and sync() blocks
            // until the bind finishes.
            if (BootstrapManager.isGlobalServer()) {
                bootstrap = BootstrapManager.getInstance().getServerBootstrap();
            } else {
                try {
                    BootstrapUtil
                            .createAndBindServerBootstrap(address.getHost(), 0,
                                    modules.getConfiguration().getTlsConfiguration(), modules.getBootstrapManager(),
                                    group)
                            .sync();
                    bootstrap = modules.getBootstrapManager().getServerBootstrap();
                } catch (InterruptedException e) {
                    logger.error(e.toString(), e);
                    Thread.currentThread().interrupt();
                }
            }
        } else {

            final SslContext currentSslContext;
            // The SslContext is built once per factory and held in a final local, so the
            // initializer can capture it for every channel. It is left null when TLS is inactive.
            if (modules.getConfiguration().getTlsConfiguration().isActive()) {
                try {
                    currentSslContext = BootstrapUtil
                            .getSslContext(modules.getConfiguration().getTlsConfiguration(), false);
                } catch (SSLException e) {
                    // The message prefers the cause's text when the SSLException wraps another
                    // exception.
                    throw new ConfigurationException(
                            "Problem with SSL configuration: "
                                    + (e.getCause() != null ? e.getCause().getMessage() : e.getMessage()),
                            e);
                } catch (CertificateException e) {
                    throw new ConfigurationException("Problem with SSL certificate: " + e.getMessage(), e);
                }
            } else {
                currentSslContext = null;
            }

            // initChannel runs once for each new socket channel before it connects.
            ChannelInitializer<SocketChannel> initializer = new ChannelInitializer<SocketChannel>() {

                @Override
                public void initChannel(SocketChannel ch) throws Exception {
                    ChannelPipeline pl = ch.pipeline();

                    if (currentSslContext != null) {
                        SSLEngine engine = getSSLEngine(currentSslContext, modules, ch);
                        // addFirst puts the SSL handler at the head of the pipeline, ahead of the
                        // handshake and codec handlers added below.
                        pl.addFirst(BootstrapUtil.configureSslHandler(new SslHandler(engine, false),
                                modules.getConfiguration().getTlsConfiguration()));
                    }

                    LoggingHandler handler = BootstrapUtil.buildLoggingHandler(modules.getConfiguration());
                    if (handler != null) {
                        // Added with addFirst after the SSL handler, so logging sits in front of
                        // it and sees the bytes as they appear on the wire.
                        pl.addFirst(handler);
                    }
                    // The configured span is converted to milliseconds and narrowed to int, so 30
                    // seconds becomes 30000. Any failure is only logged at debug level, and the
                    // channel keeps its default connect timeout.
                    if (modules.getConfiguration().getClientConnectTimeout() != null) {
                        try {
                            ch.config().setConnectTimeoutMillis(Long
                                    .valueOf(modules.getConfiguration().getClientConnectTimeout().getTimeUnit()
                                            .toMillis(modules.getConfiguration().getClientConnectTimeout().getTime()))
                                    .intValue());
                        } catch (Exception e) {
                            logger.debug("Error trying to establish the channel timeout with client configuration "
                                    + modules.getConfiguration().getClientConnectTimeout(), e);
                        }
                    }
                    // Inbound bytes pass through the handshake decoder and MessageDecoder in this
                    // order. Outbound messages are framed by MessageEncoder.
                    pl.addLast(new InitClientChannelHandler()
                            , new HandshakeMessageDecoder()
                            , new ClientHandshakeHandler(modules.getConfiguration())
                            , new MessageEncoder(modules)
                            , new MessageDecoder(address, modules));

                    // Registered with executorGroup under its class name, so its callbacks run on
                    // that group's threads rather than the channel's event loop. The name also
                    // lets it be looked up later.
                    pl.addLast(executorGroup, RMIClientHandler.class.getName(), new RMIClientHandler());
                }
            };

            bootstrap = new Bootstrap();
            bootstrap.group(group).channel(NioSocketChannel.class).handler(initializer);
        }
    }

    /**
     * With SNI enabled, the engine gets the server host and configured port as peer hints, and the
     * host is set as the SNI server name. If SSLParameters or SNIHostName rejects it, the error is
     * logged and the engine is returned without that name.
     */
    private static SSLEngine getSSLEngine(SslContext currentSslContext, Modules modules, SocketChannel ch) {
        SSLEngine engine;
        if (modules.getConfiguration().isSendSniHeader()) {
            String serverHostName = modules.getConfiguration().getServerHostName();
            engine = currentSslContext.newEngine(ch.alloc(), serverHostName,
                    modules.getConfiguration().getConfigurePort());
            try {
                SSLParameters sslParameters = new SSLParameters();
                sslParameters.setServerNames(
                        Collections.singletonList(new SNIHostName(serverHostName)));
                engine.setSSLParameters(sslParameters);
                logger.debug("Added {} as SNI server name", serverHostName);
            } catch (Exception e) {
                logger.error("Error adding SNI server name {}", serverHostName, e);
            }
        } else {
            engine = currentSslContext.newEngine(ch.alloc());
        }
        return engine;
    }

    @Override
    public CompletableFuture<Connection<Message>> create(Pool pool) {
        final CompletableFuture<Connection<Message>> future;
        // The timeout is read once here, and the watchdog lambda uses this captured value.
        final TimeSpan clientConnectTimeout = modules.getConfiguration().getClientConnectTimeout();

        if (modules.getConfiguration().isOverWebSockets()) {
            if (wsConnection == null) {
                wsConnection = new NettyWebSocketClientConnection(bootstrap, address, pool,
                        modules.getFutureChannel());
            }
            future = wsConnection.connect();
        } else {
            if (logger.isTraceEnabled()) {
                logger.trace("[" + hashCode() + "] creating connection with pool " + pool.hashCode());
            }
            // Each plain-socket call opens a separate connection bound to the given pool.
            future = new NettyClientConnection(bootstrap, address, pool).connect();
        }

        // A common-pool thread blocks on the future. With a 5-second timeout, a connection still
        // pending after 5 s is failed with TimeoutException. A null or non-positive time waits
        // indefinitely. If the future has already completed, completeExceptionally does nothing,
        // so only the timeout and interruption paths change the result.
        ForkJoinPool.commonPool().execute(() -> {
            try {
                if (clientConnectTimeout != null && clientConnectTimeout.getTime() > 0) {
                    future.get(clientConnectTimeout.getTime(), clientConnectTimeout.getTimeUnit());
                } else {
                    future.get();
                }
            } catch (ExecutionException e) {
                future.completeExceptionally(e.getCause());
            } catch (TimeoutException e) {
                future.completeExceptionally(e);
            } catch (InterruptedException e) {
                future.completeExceptionally(e);
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                future.completeExceptionally(e);
            }
        });

        // Returned at once; the caller sees the result through the future.
        return future;
    }
}
