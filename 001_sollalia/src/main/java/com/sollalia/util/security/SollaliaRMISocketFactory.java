package com.sollalia.util.security;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMISocketFactory;
import java.util.Set;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.rmi.ssl.SslRMIClientSocketFactory;

/**
 * Socket factory used on both the server and client side of RMI. Client behaviour can be
 * overridden per thread through setSsl. A thread with no override uses the fields.
 */
public class SollaliaRMISocketFactory extends RMISocketFactory {

    private final static SollaliaLog log = SollaliaLogger.getSollaliaLogger(SollaliaRMISocketFactory.class.getName());

    private boolean serverSSL;
    private boolean reuseSockets;
    private Set<String> hostSocketIds;
    /**
     * A null thread-local value means "no override for this thread", and the matching field
     * applies.
     */
    private ThreadLocal<Boolean> clientSSLLocal, reuseSocketsLocal;
    private ThreadLocal<Set<String>> hostSocketIdsLocal;
    private int nonRandomPort;
    private String hostName = null;
    private RMIClientSocketFactory ssf;
    private RMISocketFactory sf;

    private boolean clientSSL;

    /**
     * Creates a new {@link SollaliaRMISocketFactory} with the specified {@code serverSSL}, which will be created by the server
     * side, and {@code nonRandomPort} which is the port to which create the {@link ServerSocket} object
     * 
     * @param serverSSL
     * @param nonRandomPort
     */
    public SollaliaRMISocketFactory(boolean serverSSL, int nonRandomPort) {
        // Chains with ssl and reuseSockets true and no host ids, so client sockets from a
        // server-side factory are never proxy sockets.
        this(true, true, null);
        this.nonRandomPort = nonRandomPort;
        this.serverSSL = serverSSL;
        initThreadLocal();
    }

    /**
     * Creates a new {@link SollaliaRMISocketFactory} with the specified {@code serverSSL}, which will be created by the server
     * side, {@code hostName} which is the host name to which create the {@link ServerSocket} object and
     * {@code nonRandomPort} which is the port to which create the {@link ServerSocket} object.
     * 
     * @param serverSSL
     * @param nonRandomPort
     */
    public SollaliaRMISocketFactory(boolean serverSSL, String hostName, int nonRandomPort) {
        this(true, true, null);
        this.hostName = hostName;
        this.nonRandomPort = nonRandomPort;
        this.serverSSL = serverSSL;
        initThreadLocal();
    }

    /**
     * Creates a new {@link SollaliaRMISocketFactory} with the specified reuseSockets and hostSocketIds. ssl is set to false
     * 
     * @param reuseSockets
     * @param hostSocketIds
     */
    public SollaliaRMISocketFactory(boolean reuseSockets, Set<String> hostSocketIds) {
        this(false, reuseSockets, hostSocketIds);
    }

    /**
     * Creates a new {@link SollaliaRMISocketFactory} with the specified {@code ssl}, {@code reuseSockets} and {@code hostSocketIds}.
     * 
     * @param ssl
     * @param reuseSockets
     * @param hostSocketIds
     */
    public SollaliaRMISocketFactory(boolean ssl, boolean reuseSockets, Set<String> hostSocketIds) {
        // With nonRandomPort 0, createServerSocket(0) binds a port chosen by the system.
        this.nonRandomPort = 0;
        this.serverSSL = false;
        this.clientSSL = ssl;
        this.reuseSockets = reuseSockets;
        this.hostSocketIds = hostSocketIds;
        // The four-argument constructors replace this SSL factory afterwards.
        ssf = new SslRMIClientSocketFactory();
        sf = RMISocketFactory.getDefaultSocketFactory();
        initThreadLocal();
    }

    /**
     * Creates a new {@link SollaliaRMISocketFactory} with the specified {@code ssl}, {@code reuseSockets},
     * {@code hostSocketIds} and {@code factory} to be used by this socket factory in order to create an SSL socket
     * 
     * @param ssl
     * @param reuseSockets
     * @param hostSocketIds
     * @param factory
     */
    public SollaliaRMISocketFactory(boolean ssl, boolean reuseSockets, Set<String> hostSocketIds,
            RMIClientSocketFactory factory) {
        this(ssl, reuseSockets, hostSocketIds);
        this.ssf = factory;
    }

    /**
     * Creates a new {@link SollaliaRMISocketFactory} with the specified {@code reuseSockets}, {@code hostSocketIds} and
     * {@code factory} to be used by this socket factory in order to create an SSL socket
     * 
     * @param reuseSockets
     * @param hostSocketIds
     * @param factory
     */
    public SollaliaRMISocketFactory(boolean reuseSockets, Set<String> hostSocketIds,
            RMIClientSocketFactory factory) {
        this(reuseSockets, hostSocketIds);
        this.ssf = factory;
    }

    private void initThreadLocal() {
        this.clientSSLLocal = new ThreadLocal<Boolean>();
        // set affects only the constructing thread. Every other thread also reads null until it
        // calls setSsl.
        this.clientSSLLocal.set(null);
        this.reuseSocketsLocal = new ThreadLocal<Boolean>();
        this.reuseSocketsLocal.set(null);
        this.hostSocketIdsLocal = new ThreadLocal<Set<String>>();
        this.hostSocketIdsLocal.set(null);
    }

    /**
     * Indicates if this socket factory will return SSL sockets, reuse current sockets or create new sockets and which
     * host socket ids will be reused
     * 
     * @param ssl
     * @param reuseSockets
     * @param hostSocketIds
     */
    public void setSsl(boolean ssl, boolean reuseSockets, Set<String> hostSocketIds) {

        if (log.isTraceEnabled()) {
            log.trace("Enter method setSsl(ssl = " + ssl + ", reuseSockets = " + reuseSockets + ", hostSocketIds ="
                    + hostSocketIds + ")");
        }

        // The calling thread gets its own override. Writing the fields as well makes these values
        // the fallback for all threads without one.
        this.clientSSLLocal.set(ssl);
        this.reuseSocketsLocal.set(reuseSockets);
        this.hostSocketIdsLocal.set(hostSocketIds);

        this.clientSSL = ssl;
        this.reuseSockets = reuseSockets;
        this.hostSocketIds = hostSocketIds;

        if (log.isTraceEnabled()) {
            log.trace("Exit method setSsl(ssl = " + ssl + ", reuseSockets = " + reuseSockets + ", hostSocketIds ="
                    + hostSocketIds + ")");
        }
    }

    
    public void setHostName(String hostName) {
        this.hostName = hostName;
    }    
    
    /**
     * Creates a new server socket on the specified port, or on the non random port if {@code port} is 0. The accepted
     * sockets are wrapped in SSL sockets when serverSSL is set.
     * 
     * @param port
     * @return
     */
    @Override
    public ServerSocket createServerSocket(int port) throws IOException {

        if (log.isTraceEnabled()) {
            log.trace("Enter method createServerSocket(port = " + port + ")");
        }

        // A requested port of 0 maps to nonRandomPort, and to a system-chosen port if that is also
        // 0.
        int socketPort = (port == 0 ? nonRandomPort : port);

        if (log.isDebugEnabled()) {
            if (hostName == null) {
                log.debug("createServerSocket(port): socketPort = " + socketPort + "; serverSSL = " + serverSSL);
            } else {
                log.debug("createServerSocket(port): socketHost = " + hostName + "; socketPort = " + socketPort + "; serverSSL = " + serverSSL);
            }
        }

        if (serverSSL) {
            InetAddress localHost = null;
            try {
                // A blank hostName leaves localHost null, so the socket listens on
                // all local addresses. An unresolvable name is logged and thrown.
                localHost = StringUtils.isNotBlank(hostName) ? InetAddress.getByName(hostName) : null;
            } catch (UnknownHostException ex) {
                log.error("Unable to resolve host name " + hostName, ex);
                throw ex;
            }

            // 50 is the backlog of pending connections.
            ServerSocket serverSocket = new ServerSocket(socketPort, 50, localHost) {

                @Override
                public Socket accept() throws IOException {
                    log.trace("Enter method createServerSocket(port).ServerSocket.accept() to build UnifiedSocket");

                    // Wraps the accepted plain connection with autoClose true, so closing the SSL
                    // socket closes it too. The handshake starts on first I/O.
                    Socket socket = super.accept();

                    SSLSocketFactory sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();

                    SSLSocket sock = (SSLSocket) sslSocketFactory.createSocket(socket, (hostName == null ? socket.getInetAddress().getHostAddress() : hostName), socket.getPort(), true);

                    // Makes this end the server side of the TLS handshake.
                    sock.setUseClientMode(false);
                    return sock;
                }
            };
            return serverSocket;
        } else {
            log.trace("createServerSocket(port): Creating new ServerSocket(socketPort)");
            if (hostName != null) {
                // As in the SSL branch, an unresolvable hostName throws here.
                return new ServerSocket(socketPort, 50, InetAddress.getByName(hostName));
            } else {
                return new ServerSocket(socketPort);
            }
        }
    }

    /**
     * Creates a client socket connected to {@code host} and {@code port}. Depending on the SSL, {@code reuseSockets}
     * and {@code hostSocketIds} settings of the current thread (or of this factory if the thread has none), it returns
     * an SSL socket, a plain socket or a proxy socket.
     */
    @Override
    public Socket createSocket(String host, int port) throws IOException {

        if (log.isTraceEnabled()) {
            log.trace("Enter method createSocket(host = " + host + ", port = " + port + ")");
        }
        try {
            // Entries in hostSocketIds must use this exact host:port form, for example
            // "dbhost:9999".
            String id = host + ":" + port;

            Set<String> currentHostSocketIds = this.hostSocketIdsLocal.get();
            if (currentHostSocketIds == null) {
                currentHostSocketIds = this.hostSocketIds;
            }

            // The thread's override wins over the field.
            boolean currentSSL = clientSSLLocal.get() != null ? clientSSLLocal.get().booleanValue() : clientSSL;
            boolean currentReuseSockets = reuseSocketsLocal.get() != null ? reuseSocketsLocal.get().booleanValue() : reuseSockets;

            if (log.isDebugEnabled()) {
                log.debug("createSocket(host, port): id = '" + id + "', currentSSL = " + currentSSL + "; currentReuseSockets = " + currentReuseSockets
                        + "; currentHostSocketIds = " + currentHostSocketIds);
            }

            // Reusing sockets, or having no id set, always yields an ordinary socket. A proxy
            // socket is made only when reuse is off and host:port is listed.
            if (currentReuseSockets || (currentHostSocketIds == null)) {
                if (currentSSL) {
                    return ssf.createSocket(host, port);
                } else {
                    return sf.createSocket(host, port);
                }
            } else {
                // Check if there is no entry for this host:port.
                if (!currentHostSocketIds.contains(id)) {
                    if (currentSSL) {
                        return ssf.createSocket(host, port);
                    } else {
                        return new Socket(host, port);
                    }
                } else {
                    Socket socket;
                    // Locking on the class serializes connecting and proxy creation across all
                    // instances, so a slow connect holds up the others.
                    synchronized (SollaliaRMISocketFactory.class) {
                        if (currentSSL) {
                            socket = ssf.createSocket(host, port);
                        } else {
                            socket = new Socket(host, port);
                        }
                        return ProxySocketUtil.instantiateProxySocket(socket);
                    }
                }
            }
        } catch (IOException e) {
            // Logged only at debug level, because the caller receives the same exception.
            log.debug("A socket could not be created", e);
            throw e;
        }
    }
}
