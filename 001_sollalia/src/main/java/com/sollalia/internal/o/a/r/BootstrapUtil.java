/*
 * Sets up the server side of the remote-invocation transport and its TLS contexts. The
 * global-server entry points switch BootstrapManager into shared-instance mode, attach a
 * ConnectionManager and delegate to createAndBindServerBootstrap. That method builds an SslContext
 * through getSslContext, gives every accepted channel a pipeline of optional TLS, HTTP codec,
 * aggregator and HttpRequestHandler, then starts an asynchronous bind whose listener records the
 * real host and port on the manager. appendRMIHandlers adds the WebSocket, handshake and message
 * handlers to a channel, while the remaining helpers load key stores and choose default TLS
 * protocols.
 */
package com.sollalia.internal.o.a.r;

import com.sollalia.internal.i.n.bootstrap.ServerBootstrap;
import com.sollalia.internal.i.n.channel.Channel;
import com.sollalia.internal.i.n.channel.ChannelFuture;
import com.sollalia.internal.i.n.channel.ChannelFutureListener;
import com.sollalia.internal.i.n.channel.ChannelInitializer;
import com.sollalia.internal.i.n.channel.ChannelPipeline;
import com.sollalia.internal.i.n.channel.EventLoopGroup;
import com.sollalia.internal.i.n.channel.socket.SocketChannel;
import com.sollalia.internal.i.n.channel.socket.nio.NioServerSocketChannel;
import com.sollalia.internal.i.n.handler.codec.http.HttpObjectAggregator;
import com.sollalia.internal.i.n.handler.codec.http.HttpServerCodec;
import com.sollalia.internal.i.n.handler.codec.http.websocketx.WebSocketServerProtocolHandler;
import com.sollalia.internal.i.n.handler.codec.http.websocketx.extensions.compression.WebSocketServerCompressionHandler;
import com.sollalia.internal.i.n.handler.logging.LoggingHandler;
import com.sollalia.internal.i.n.handler.ssl.ClientAuth;
import com.sollalia.internal.i.n.handler.ssl.SslContext;
import com.sollalia.internal.i.n.handler.ssl.SslContextBuilder;
import com.sollalia.internal.i.n.handler.ssl.SslHandler;
import com.sollalia.internal.i.n.handler.ssl.util.InsecureTrustManagerFactory;
import com.sollalia.internal.i.n.handler.ssl.util.SelfSignedCertificate;
import com.sollalia.internal.i.n.handler.stream.ChunkedWriteHandler;
import com.sollalia.internal.o.a.r.client.RemoteObjectAddress;
import com.sollalia.internal.o.a.r.config.Configuration;
import com.sollalia.internal.o.a.r.config.TLSConfiguration;
import com.sollalia.internal.o.a.r.global.ConnectionManager;
import com.sollalia.internal.o.a.r.netty.ClientHandshakeHandler;
import com.sollalia.internal.o.a.r.netty.HandshakeMessageDecoder;
import com.sollalia.internal.o.a.r.netty.MessageDecoder;
import com.sollalia.internal.o.a.r.netty.MessageEncoder;
import com.sollalia.internal.o.a.r.netty.RMIClientHandler;
import com.sollalia.internal.o.a.r.netty.websockets.HttpRequestHandler;
import com.sollalia.internal.o.a.r.netty.websockets.WebSocketClientOutboundHandler;
import com.sollalia.internal.o.a.r.netty.websockets.WebSocketServerHandler;
import com.sollalia.internal.o.a.r.server.ObjectID;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.SocketAddress;
import java.net.URI;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManagerFactory;

public class BootstrapUtil {

    /**
     * Shared by every static method here; its only use in this class is reporting a failure to
     * read the default TLS protocols.
     */
    private static final SollaliaLog logger = SollaliaLogger.getSollaliaLogger(BootstrapUtil.class);

    private static final String JKS = "JKS";
    /**
     * Algorithm name passed to SSLContext.getInstance when reading the JVM's default protocols.
     */
    private static final String TLS = "TLS";
    /**
     * Protocol names checked, in this order, against what the engine supports when no protocols
     * are configured.
     */
    private static final String TLSV11 = "TLSv1.1";
    private static final String TLSV12 = "TLSv1.2";
    private static final String TLSV13 = "TLSv1.3";



    /**
     *	Creates and binds a Netty server for a Global Registry.
     *
     * @param globalRegistryHost Public host name to listen to.
     * @param globalRegistryPort Port to listen to.
     * @param tlsConfig TLS configuration
     * @param serverBootstrapGroup Netty Events Group, depending on the configuration can contain any of the following:
     * NIOEventLoopGroup, OIOEventLoopGroup, LocalEventLoopGroup or EpollEventLoopGroup.
     * @return Future to wait for the Global Registry Server to start.
     * @throws InterruptedException
     */
    public static ChannelFuture createAndBindGlobalServerBootstrap(String globalRegistryHost, int globalRegistryPort,
                                                                   TLSConfiguration tlsConfig, EventLoopGroup serverBootstrapGroup) throws InterruptedException {

        /*
         *	We call this internal method passing null as ConnectionManager, as those registries will never use this object.
         */
        return createAndBindGlobalServerBootstrapIndirectly(globalRegistryHost, globalRegistryPort, tlsConfig, null, serverBootstrapGroup);
    }


    /**
     *	Creates and binds a Netty server for a Local Registry.
     *
     * @param listenHost Public host name to listen to.
     * @param listenPort Port to listen to.
     * @param tlsConfig TLS configuration
     * @param serverConnectionManager to be shared with all connected DVP servers, which can be Global or Local, depending on the case
     * @param serverBootstrapGroup Netty Events Group, depending on the configuration can contain any of the following:
     * NIOEventLoopGroup, OIOEventLoopGroup, LocalEventLoopGroup or EpollEventLoopGroup.
     * @return Future to wait for the Global Registry Server to start.
     * @throws InterruptedException
     */
    public static ChannelFuture createAndBindGlobalServerBootstrapIndirectly(String listenHost, int listenPort,
                                                                             TLSConfiguration tlsConfig, ConnectionManager serverConnectionManager, EventLoopGroup serverBootstrapGroup) throws InterruptedException {

        // Must run before getInstance, because BootstrapManager only keeps and returns a single
        // shared instance while this static flag is true. The flag is not reset here, so any later
        // getInstance call also gets that same instance.
        BootstrapManager.setGlobalServer(true);

        BootstrapManager manager = BootstrapManager.getInstance();
        // May be null, as when called from createAndBindGlobalServerBootstrap; the manager then
        // holds no ConnectionManager.
        manager.setConnectionManager(serverConnectionManager);

        return createAndBindServerBootstrap(listenHost, listenPort, tlsConfig, manager, serverBootstrapGroup);
    }


    /**
     * Creates and binds a Netty server for a Local Registry or for a DVP server.
     *
     * @param listenHost Public host name to listen to.
     * @param listenPort Port to listen to.
     * @param tlsConfig TLS configuration for both creating the server as starting the necessary downstream connections.
     * @param serverBootstrapGroup Netty Events Group, depending on the configuration can contain any of the following:
     * NIOEventLoopGroup, OIOEventLoopGroup, LocalEventLoopGroup or EpollEventLoopGroup.
     * @return Future to wait for the Global Registry Server or DVP to start.
     * @throws InterruptedException
     */
    public static ChannelFuture createAndBindServerBootstrap(String listenHost, int listenPort,
                                                             final TLSConfiguration tlsConfiguration,
                                                             BootstrapManager bootstrapManager,
                                                             EventLoopGroup serverBootstrapGroup) throws InterruptedException {

        final SslContext sslContext;
        try {
            // Always asks for a server context; the result is null when TLS is inactive.
            sslContext = getSslContext(tlsConfiguration, true);
        } catch (CertificateException e) {
            // Certificate and TLS setup failures are rethrown as InterruptedException carrying
            // only the message text, so callers handle a single checked exception type.
            throw new InterruptedException(e.getMessage());
        } catch (SSLException e) {
            throw new InterruptedException(e.getMessage());
        }

        // A null host means the wildcard address, so the server listens on every IPv4 interface;
        // the same value is given to the TLS handler below.
        final String configuredHost = listenHost == null ? "0.0.0.0" : listenHost;

        // Each call creates a new bootstrap using an NIO server socket channel on the supplied
        // group; nothing is shared with earlier calls except the manager passed in.
        ServerBootstrap b = new ServerBootstrap();
        b.group(serverBootstrapGroup).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    public void initChannel(SocketChannel ch) throws Exception {

                        ChannelPipeline pipeline = ch.pipeline();

                        /*
                         *	Only for SSL connections, we add the SSL handler.
                         */
                        if (tlsConfiguration.isActive() && sslContext != null) {

                            // Uses the channel's allocator, and passes the bind host and listen
                            // port rather than the remote peer's address.
                            SslHandler sslHandler = sslContext.newHandler(ch.alloc(), configuredHost, listenPort);
                            // addFirst places TLS at the head of the pipeline, so bytes are
                            // decrypted before the HTTP codec added below ever sees them.
                            pipeline.addFirst(sslHandler);
                        }

                        // The aggregator only sees the bodiless upgrade request; the handshake
                        // removes it.
                        pipeline.addLast(
                                new HttpServerCodec(),
                                new ChunkedWriteHandler(),
                                new HttpObjectAggregator(65536),
                                new HttpRequestHandler("/ws", bootstrapManager)
                        );
                    }
                });

        // The bind is asynchronous; the returned future completes later, and callers can wait on
        // it or inspect its failure.
        ChannelFuture bind = b.bind(configuredHost, listenPort);
        bind.addListener(new ChannelFutureListener() {

            @Override
            public void operationComplete(ChannelFuture future) throws Exception {

                // A failed bind is ignored here and only shows on the returned future; the manager
                // then keeps its earlier host and port.
                if(future.isSuccess()) {

                    SocketAddress socketAddress = future.channel().localAddress();

                    if(socketAddress instanceof InetSocketAddress) {

                        InetSocketAddress inetSocketAddress = (InetSocketAddress)socketAddress;
                        // Stores the port actually bound, so a requested port of 0 lets the OS
                        // choose one, e.g. 0 becomes something like 54321, and the manager reports
                        // 54321.
                        bootstrapManager.setListenPort(inetSocketAddress.getPort());

                        if(listenHost == null) {
                            // With no configured host, the name is taken from the bound wildcard
                            // address; InetSocketAddress.getHostName may perform a reverse lookup.
                            bootstrapManager.setListenHost(inetSocketAddress.getHostName());
                        } else {
                            bootstrapManager.setListenHost(listenHost);
                        }
                    }
                }
            }
        });

        // Stored right away, before the bind completes, so until the listener runs the manager's
        // listen host and port still hold their previous values.
        bootstrapManager.setServerBootstrap(b);

        return bind;
    }

    /**
     * Only channels whose remote address is an InetSocketAddress get handlers; for any other
     * address type the pipeline is left unchanged.
     */
    public static void appendRMIHandlers(Channel ch, UUID serverId, boolean clientMode, Modules modules) {

        if (ch.remoteAddress() != null && ch.remoteAddress() instanceof InetSocketAddress) {

            /*
             *	We don't know yet what will be the Remote Address ObjectID. We'll have to eventually change it.
             */
            InetSocketAddress sockAddress = (InetSocketAddress) ch.remoteAddress();
            RemoteObjectAddress incomingRemoteObjectAddress = new RemoteObjectAddress(
                    "rmi://" + sockAddress.getHostString() + ":" + sockAddress.getPort(),
                    new ObjectID());

            // The compression handler must come before the protocol handler so it can negotiate
            // the WebSocket extension during the upgrade.
            ch.pipeline().addLast(new WebSocketServerCompressionHandler());
            // Serves the upgrade on "/ws" with no subprotocols, extensions allowed (needed for
            // compression) and a maximum frame size of Integer.MAX_VALUE.
            ch.pipeline().addLast(new WebSocketServerProtocolHandler("/ws", null, true, Integer.MAX_VALUE));
            ch.pipeline().addLast(new WebSocketServerHandler());
            ch.pipeline().addLast(new WebSocketClientOutboundHandler());

            // Handlers are appended in order, so inbound data reaches the handshake decoder and
            // handshake handler before the message decoder and RMIClientHandler.
            ch.pipeline().addLast(new HandshakeMessageDecoder());

            // The third argument is the negation of isOverWebSockets, so it is true only when the
            // configuration does not use WebSockets.
            ch.pipeline().addLast(new ClientHandshakeHandler(modules.getConfiguration(), serverId, !modules.getConfiguration().isOverWebSockets()));

            ch.pipeline().addLast(new MessageEncoder(modules));

            ch.pipeline().addLast(new MessageDecoder(incomingRemoteObjectAddress, modules));

            ch.pipeline().addLast(new RMIClientHandler());
        }
    }

    /**
     * Returns null when TLS is inactive. A throwaway self-signed certificate is generated whenever
     * client authentication is enabled or a server context is asked for; a client only presents it
     * as its key when both client authentication and self-signed mode are set. Client
     * authentication becomes REQUIRE when enabled, otherwise OPTIONAL.
     */
    public static SslContext getSslContextLegacy(TLSConfiguration tlsConfiguration, boolean forServer) throws CertificateException, SSLException {

        SslContext sslCtx = null;

        if(tlsConfiguration.isActive()) {

            SslContextBuilder sslContextBuilder;

            File certificateChainFile = null;
            File keyFile = null;

            if(tlsConfiguration.isClientAuth() || forServer) {
                SelfSignedCertificate ssc = new SelfSignedCertificate();
                certificateChainFile = ssc.certificate();
                keyFile = ssc.privateKey();
            }

            sslContextBuilder = forServer? SslContextBuilder.forServer(certificateChainFile, keyFile) : SslContextBuilder.forClient();

            if(tlsConfiguration.isSelfSigned()) {
                sslContextBuilder.trustManager(InsecureTrustManagerFactory.INSTANCE);
            }

            if(tlsConfiguration.isClientAuth()) {

                if(!forServer && tlsConfiguration.isSelfSigned()) {
                    sslContextBuilder.keyManager(certificateChainFile, keyFile);
                }

                sslContextBuilder.clientAuth(ClientAuth.REQUIRE);
            } else {
                sslContextBuilder.clientAuth(ClientAuth.OPTIONAL);
            }

            sslCtx = sslContextBuilder.build();
        }
        return sslCtx;
    }

    /**
     * Returns null when TLS is inactive; otherwise builds either a self-signed context that trusts
     * any peer or one backed by configured key and trust stores, then applies the protocol list.
     */
    public static SslContext getSslContext(TLSConfiguration tlsConfiguration, boolean forServer) throws CertificateException, SSLException {

        SslContext sslCtx = null;

        if (tlsConfiguration.isActive()) {

            SslContextBuilder sslContextBuilder;

            if (tlsConfiguration.isSelfSigned()) {

                if (forServer) {
                    // A new certificate and key pair are generated on every call, so two server
                    // contexts never share an identity.
                    SelfSignedCertificate ssc = new SelfSignedCertificate();
                    sslContextBuilder = SslContextBuilder.forServer(ssc.certificate(), ssc.privateKey());
                } else {
                    sslContextBuilder = SslContextBuilder.forClient();
                }

                // Both server and client in self-signed mode accept any certificate, since there
                // is no stored root to validate against.
                sslContextBuilder.trustManager(InsecureTrustManagerFactory.INSTANCE);

            } else {

                try {

                    if (forServer) {
                        // A server needs its own key material, so a missing keystore location
                        // fails early with an SSLException instead of failing later on a null.
                        assertNotNull(tlsConfiguration.getKeyStoreUri(), () -> "Keystore location not defined");

                        KeyStore keyStore = buildKeyStore(tlsConfiguration.getKeyStoreType(), tlsConfiguration.getKeyStoreUri(), tlsConfiguration.getKeyStorePassword(), false);
                        KeyManagerFactory kmf = KeyManagerFactory.getInstance(tlsConfiguration.getKeyManagerAlgorithm());
                        // The keystore password also unlocks the private keys, so the store and
                        // its key entries must share that password.
                        kmf.init(keyStore, tlsConfiguration.getKeyStorePassword());

                        sslContextBuilder = SslContextBuilder.forServer(kmf);

                        // A trust store is only loaded on the server when one is configured;
                        // otherwise no trust manager is set on the builder.
                        if(tlsConfiguration.getTrustStoreUri() != null) {
                            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tlsConfiguration.getTrusteStoreAlgorithm());
                            KeyStore trustStore = buildKeyStore(tlsConfiguration.getKeyStoreType(), tlsConfiguration.getTrustStoreUri(), tlsConfiguration.getTrustStorePassword(), true);

                            tmf.init(trustStore);
                            sslContextBuilder.trustManager(tmf);
                        }

                    } else {

                        // The client always initialises both factories; a null URI makes
                        // buildKeyStore return null, and TrustManagerFactory.init with a null
                        // store falls back to the JVM default trust store.
                        KeyManagerFactory kmf = KeyManagerFactory.getInstance(tlsConfiguration.getKeyManagerAlgorithm());
                        KeyStore keyStore = buildKeyStore(tlsConfiguration.getKeyStoreType(), tlsConfiguration.getKeyStoreUri(), tlsConfiguration.getKeyStorePassword(), false);
                        kmf.init(keyStore, tlsConfiguration.getKeyStorePassword());

                        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tlsConfiguration.getTrusteStoreAlgorithm());
                        KeyStore trustStore = buildKeyStore(tlsConfiguration.getKeyStoreType(), tlsConfiguration.getTrustStoreUri(), tlsConfiguration.getTrustStorePassword(), true);
                        tmf.init(trustStore);

                        sslContextBuilder = SslContextBuilder.forClient();
                        sslContextBuilder.trustManager(tmf);
                        sslContextBuilder.keyManager(kmf);
                    }

                } catch (KeyStoreException | UnrecoverableKeyException e) {
                    throw new SSLException("Unable to create keystore", e);
                } catch (NoSuchAlgorithmException e) {
                    throw new SSLException("Unable to create keystore. Invalid algorithm", e);
                } catch (MalformedURLException e) {
                    throw new SSLException("Unable to read file.", e);
                } catch (IOException e) {
                    throw new SSLException("Unable to load file.", e);
                }
            }

            String sslProvider = null;

            // Configured protocols take precedence; otherwise the supported subset of TLSv1.1 to
            // TLSv1.3 is used.
            String[] protocols = tlsConfiguration.getProtocols() == null? getDefaultProtocols() : tlsConfiguration.getProtocols();
            sslContextBuilder.protocols(protocols);

            sslCtx = sslContextBuilder.build();
        }
        return sslCtx;
    }

    /**
     * Builds a default-initialised SSLContext (null key managers, trust managers and random
     * source) just to read an engine's protocols. On failure it logs and returns null.
     */
    public static String[] getDefaultProtocols() {

        String[] protocolsToInclude = null;

        SSLEngine engine = null;
        try {
            SSLContext context = SSLContext.getInstance(TLS);
            context.init(null, null, null);

            engine = context.createSSLEngine();

            protocolsToInclude = defaultProtocols(engine);

        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            logger.error("Default TLS protocols could not be retrieved: " + e.getMessage(), e);
        }

        return protocolsToInclude;
    }

    /**
     * Leaves the handler unchanged when the configuration or its timeout is null, and returns the
     * same handler so calls can be chained.
     */
    public static SslHandler configureSslHandler(SslHandler sslHandler, TLSConfiguration tlsConfiguration) {

        if (tlsConfiguration != null && tlsConfiguration.getHandshakeTimeoutMillis() != null) {
            sslHandler.setHandshakeTimeoutMillis(tlsConfiguration.getHandshakeTimeoutMillis());
        }

        return sslHandler;
    }

    /**
     * Intersects the engine's supported protocols with the fixed list and keeps that list's order,
     * e.g. supported {TLSv1, TLSv1.2, TLSv1.3} gives [TLSv1.2, TLSv1.3]. If none match, the
     * engine's enabled protocols are returned instead.
     */
    private static String[] defaultProtocols(SSLEngine engine) {

        String[] enabledProtocols = engine.getSupportedProtocols();
        Set<String> protocols = new HashSet<String>(enabledProtocols.length);
        Collections.addAll(protocols, enabledProtocols);
        List<String> availableProtocols = new ArrayList<String>();
        addIfSupported(protocols, availableProtocols, TLSV11, TLSV12, TLSV13);

        if (!availableProtocols.isEmpty()) {
            return availableProtocols.toArray(new String[0]);
        } else {
            return engine.getEnabledProtocols();
        }
    }

    /**
     * Walks names in order and adds only those found in the set, so the output order follows the
     * arguments, not the set.
     */
    private static void addIfSupported(Set<String> enabledProtocols, List<String> protocols, String... names) {
        for (String n : names) {
            if (enabledProtocols.contains(n)) {
                protocols.add(n);
            }
        }
    }

    /**
     * Returns null without reading anything when the matching system property (trustStore for
     * trust, keyStore otherwise) is "NONE" in any letter case, or when no URI is given. Otherwise
     * the store is loaded from the URL and the stream is closed by try-with-resources.
     */
    private static KeyStore buildKeyStore(String keyStoreType, URI keyStoreURI, char[] keyStorePassword, boolean trust) throws KeyStoreException, IOException, NoSuchAlgorithmException, CertificateException {

        KeyStore keyStore = null;

        String provider = System.getProperty(trust ? "javax.net.ssl.trustStore" : "javax.net.ssl.keyStore");

        if (!"NONE".equalsIgnoreCase(provider)) {
            if (keyStoreURI != null) {
                keyStore = KeyStore.getInstance(keyStoreType);
                try (InputStream streamStore = keyStoreURI.toURL().openStream()) {
                    keyStore.load(streamStore, keyStorePassword);
                }
            }
        }

        return keyStore;
    }

    /**
     * The supplier defers building the message until the check actually fails.
     */
    private static void assertNotNull(Object necessaryElement, Supplier<String> element) throws SSLException {

        if (necessaryElement == null) {
            throw new SSLException(element.get());
        }
    }

    /**
     * Builds logging Netty Handler based on the context configuration.
     * @param configuration
     * @return null if logging is disabled in the configuration.
     */
    public static LoggingHandler buildLoggingHandler(Configuration configuration) {

        // A null return means logging is disabled, so callers must check before adding the handler
        // to a pipeline.
        return configuration.isEnableLog()? new LoggingHandler() : null;
    }

}
