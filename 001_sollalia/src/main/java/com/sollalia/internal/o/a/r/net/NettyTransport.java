/*
 * Builds the TCP client and server sides of the transport from the configuration. Event loop and
 * executor groups are created lazily, on the first call to createClientConnectionFactory or
 * listen, and later calls reuse them; close shuts down whichever were created. Each accepted
 * channel gets a pipeline of optional TLS and logging, then the handshake decoder and handler, the
 * message codec and the keep-alive receiver, and last the RMI server handler on its own executor
 * group, so invoked methods run off the I/O threads. The three public methods synchronize on the
 * instance, so creating and shutting down groups do not interleave.
 */
package com.sollalia.internal.o.a.r.net;

import com.sollalia.internal.i.n.bootstrap.ServerBootstrap;
import com.sollalia.internal.i.n.channel.Channel;
import com.sollalia.internal.i.n.channel.ChannelFuture;
import com.sollalia.internal.i.n.channel.ChannelInitializer;
import com.sollalia.internal.i.n.channel.ChannelPipeline;
import com.sollalia.internal.i.n.channel.EventLoopGroup;
import com.sollalia.internal.i.n.channel.nio.NioEventLoopGroup;
import com.sollalia.internal.i.n.channel.socket.SocketChannel;
import com.sollalia.internal.i.n.channel.socket.nio.NioServerSocketChannel;
import com.sollalia.internal.i.n.handler.logging.LoggingHandler;
import com.sollalia.internal.i.n.handler.ssl.SslContext;
import com.sollalia.internal.i.n.util.concurrent.EventExecutorGroup;
import com.sollalia.internal.o.a.r.BootstrapUtil;
import com.sollalia.internal.o.a.r.Connection;
import com.sollalia.internal.o.a.r.Factory;
import com.sollalia.internal.o.a.r.Modules;
import com.sollalia.internal.o.a.r.client.RemoteObjectAddress;
import com.sollalia.internal.o.a.r.config.Configuration;
import com.sollalia.internal.o.a.r.config.ConfigurationException;
import com.sollalia.internal.o.a.r.messages.Message;
import com.sollalia.internal.o.a.r.modules.Transport;
import com.sollalia.internal.o.a.r.netty.HandshakeMessageDecoder;
import com.sollalia.internal.o.a.r.netty.MessageDecoder;
import com.sollalia.internal.o.a.r.netty.MessageEncoder;
import com.sollalia.internal.o.a.r.netty.NettyClientConnectionFactory;
import com.sollalia.internal.o.a.r.netty.RMIServerHandler;
import com.sollalia.internal.o.a.r.netty.ServerHandshakeHandler;
import com.sollalia.internal.o.a.r.netty.SollaliaKeepAliveReceiverHandler;
import com.sollalia.internal.o.a.r.netty.executor.SollaliaEventExecutorGroup;
import com.sollalia.internal.o.a.r.pool.SollaliaThreadFactory;
import com.sollalia.internal.o.a.r.pool.SollaliaThreadFactory.Type;

import java.security.cert.CertificateException;
import java.util.concurrent.CompletableFuture;

import javax.net.ssl.SSLException;

/**
 * Transport over plain TCP channels. Client and server each get their own I/O event loops and an
 * executor group on which the RMI handler runs; all threads are daemons. The server speaks TLS when
 * the configuration's TLS settings are active.
 */
public class NettyTransport extends Transport {

    /**
     * Created together with clientExecutorGroup on the first client factory request and null until
     * then; close skips it while it is null.
     */
    private EventLoopGroup clientGroup;
    private EventExecutorGroup clientExecutorGroup;
    /**
     * acceptGroup, serverGroup and serverExecutorGroup are created together on the first listen
     * call, and the serverGroup null check guards all three.
     */
    private EventLoopGroup acceptGroup;
    private EventLoopGroup serverGroup;
    private EventExecutorGroup serverExecutorGroup;
    /**
     * Holds the listening channel of the latest listen call; this is the channel that close
     * closes.
     */
    private Channel serverChannel;

    public NettyTransport(Modules modules) {
        super(modules);
    }

    @Override
    public synchronized Factory<CompletableFuture<Connection<Message>>> createClientConnectionFactory(
            RemoteObjectAddress address) {
        final Configuration configuration = modules.getConfiguration();
        // Only the first call creates the groups, with the configuration as read at that moment;
        // later calls reuse them.
        if (clientGroup == null) {
            clientGroup = new NioEventLoopGroup(configuration.getWorkersThreads(),
                    new SollaliaThreadFactory(Type.DNI_IO_CLIENT, true));
            clientExecutorGroup = executorGroup(configuration, Type.DNI_CLIENT);
        }
        // Every factory shares the same event loop and executor groups; only the address differs.
        return new NettyClientConnectionFactory(clientGroup, clientExecutorGroup, address, modules);
    }

    @Override
    public synchronized ChannelFuture listen(String host, int port) {
        final Configuration configuration = modules.getConfiguration();
        if (serverGroup == null) {
            // A single accept thread; accepted channels are registered on serverGroup, whose
            // thread count is the configured worker count.
            acceptGroup = new NioEventLoopGroup(1, new SollaliaThreadFactory(Type.DNI_ACCEPTER, true));
            serverGroup = new NioEventLoopGroup(configuration.getWorkersThreads(), new SollaliaThreadFactory(Type.DNI_IO, true));
            serverExecutorGroup = executorGroup(configuration, Type.DNI);
        }
        // Resolved on every listen call, before binding. A null context means TLS is off and no
        // SslHandler is added. Certificate or SSL errors become a ConfigurationException, so
        // listen fails before any port is bound.
        final SslContext sslContext;
        try {
            sslContext = BootstrapUtil.getSslContext(configuration.getTlsConfiguration(), true);
        } catch (CertificateException | SSLException e) {
            throw new ConfigurationException("Problem with SSL configuration: " + e.getMessage(), e);
        }
        final ServerBootstrap bootstrap = new ServerBootstrap().group(acceptGroup, serverGroup)
                .channel(NioServerSocketChannel.class).childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        // Runs once per accepted channel. Order matters: the SslHandler comes
                        // first so that every later handler sees plain bytes, then logging, then
                        // handshake, codec and keep-alive.
                        final ChannelPipeline pl = ch.pipeline();
                        if (sslContext != null) {
                            pl.addLast(BootstrapUtil.configureSslHandler(sslContext.newHandler(ch.alloc()),
                                    configuration.getTlsConfiguration()));
                        }
                        final LoggingHandler loggingHandler = BootstrapUtil.buildLoggingHandler(configuration);
                        if (loggingHandler != null) {
                            pl.addLast(loggingHandler);
                        }
                        // The handshake handler sits before MessageDecoder: it consumes the first
                        // message and then removes itself, after which messages reach the codec.
                        pl.addLast(new HandshakeMessageDecoder(), new ServerHandshakeHandler(modules),
                                new MessageEncoder(modules), new MessageDecoder(modules),
                                new SollaliaKeepAliveReceiverHandler());
                        // Registered with serverExecutorGroup, so remote methods run on the RMI
                        // worker threads rather than on the I/O loop.
                        pl.addLast(serverExecutorGroup, RMIServerHandler.class.getName(), new RMIServerHandler(modules));
                    }
                });
        // bind is asynchronous: the future may not be done yet, but its channel is already known,
        // so serverChannel is stored at once.
        final ChannelFuture bind = bootstrap.bind(host, port);
        serverChannel = bind.channel();
        return bind;
    }

    /**
     * Client and server use the same configured minimum and maximum threads and idle timeout; only
     * the Type passed to the thread factory differs.
     */
    private static EventExecutorGroup executorGroup(Configuration configuration, Type type) {
        return SollaliaEventExecutorGroup.newInstance(configuration.getRmiWorkersMinThreads(),
                configuration.getRmiWorkersMaxThreads(), configuration.getRmiThreadTimeoutInSeconds(),
                new SollaliaThreadFactory(type, true));
    }

    @Override
    public synchronized void close() {
        // The listening channel is closed first, then the groups are stopped. The null checks
        // cover groups that were never created because listen or createClientConnectionFactory was
        // never called.
        if (serverChannel != null) {
            serverChannel.close();
        }
        for (EventLoopGroup group : new EventLoopGroup[] {acceptGroup, serverGroup, clientGroup}) {
            if (group != null) {
                group.shutdownGracefully();
            }
        }
        for (EventExecutorGroup group : new EventExecutorGroup[] {serverExecutorGroup, clientExecutorGroup}) {
            if (group != null) {
                group.shutdown();
            }
        }
    }
}
