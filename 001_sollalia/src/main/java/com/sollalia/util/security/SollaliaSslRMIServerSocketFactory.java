package com.sollalia.util.security;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.rmi.ssl.SslRMIServerSocketFactory;

/**
 * A Sollalia specific implementation of SslRMIServerSocketFactory that can bind to a host name and uses a default
 * port when no port is requested.
 *
 */
public class SollaliaSslRMIServerSocketFactory extends SslRMIServerSocketFactory {

    private final static SollaliaLog log = SollaliaLogger.getSollaliaLogger(SollaliaSslRMIServerSocketFactory.class.getName());

     /**
      * Created lazily and shared by every instance of this class. Access goes only through the
      * synchronized getter.
      */
     private static SSLSocketFactory defaultSSLSocketFactory = null;

    private static synchronized SSLSocketFactory getDefaultSSLSocketFactory() {
        if(defaultSSLSocketFactory == null) {
            defaultSSLSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
        return defaultSSLSocketFactory;
    }

    private String hostName = null;
    private int defaultPort = 0;

    
    
    /**
     * Construct a server socket factory.
     * @param hostName to bind
     * @param defaultPort Port to use when creating server sockets is being requested
     * with an incorrect port value.
     */
    public SollaliaSslRMIServerSocketFactory(String hostName, int defaultPort) {
        // With the no-argument super constructor, getEnabledCipherSuites and getEnabledProtocols
        // return null, so accepted sockets keep the SSL context defaults.
        super();

        this.hostName = hostName;
        this.defaultPort = defaultPort;
    }
    
    /**
     * Construct a server socket factory.
     * @param defaultPort Port to use when creating server sockets is being requested
     * with an incorrect port value.
     */
    public SollaliaSslRMIServerSocketFactory(int defaultPort) {
        this(null, defaultPort);
    }

    /**
     * Create a server socket for the specified port.
     *
     * @throws IOException if there is a problem creating the socket
     */
    @Override
    public ServerSocket createServerSocket(int port) throws IOException {

        if (log.isTraceEnabled()) {
            log.trace("Enter method createServerSocket(port = " + port + ")");
        }

        // Default SSL socket factory used to wrap the accepted sockets
        final SSLSocketFactory sslSocketFactory = getDefaultSSLSocketFactory();

        int socketPort = port;

        // If defaultPort is also 0, the system chooses the port.
        if (port == 0) {
            // no port was requested. We'll then use the defaultPort
            socketPort = defaultPort;
        }

        InetAddress localHost = null;
        try {
            // A blank hostName leaves localHost null, so the socket binds to all
            // local addresses. An unresolvable name is logged and thrown.
            localHost = StringUtils.isNotBlank(hostName) ? InetAddress.getByName(hostName) : null;
        }
        catch (UnknownHostException ex) {
            log.error("Unable to resolve host name " + hostName, ex);
            throw ex;
        }

        // Plain server socket whose accepted sockets are wrapped in server side SSL sockets,
        // configured with the enabled cipher suites and protocols
        //
        final ServerSocket serverSocket = new ServerSocket(socketPort, 50, localHost) {

            public Socket accept()
                    throws IOException {

                log.trace("Enter method ServerSocket.accept()");

                final Socket accepted = super.accept();
                // getHostName may do a reverse DNS lookup for each accepted connection. The
                // wrapper closes the accepted socket when it is closed.
                final SSLSocket sock = (SSLSocket) sslSocketFactory.createSocket(accepted,
                        accepted.getInetAddress().getHostName(),
                        accepted.getPort(),
                        true);

                // Makes this end the server side of the TLS handshake.
                sock.setUseClientMode(false);
                // Check we need to enable some cipher suites
                //
                String enabledCipherSuites[] = getEnabledCipherSuites();
                if (enabledCipherSuites != null) {
                    sock.setEnabledCipherSuites(enabledCipherSuites);
                    if (log.isDebugEnabled()) {
                        log.debug("ServerSocket.accept(): enabledCipherSuites = " + StringUtils.join(enabledCipherSuites));
                    }
                }

                // Check we need to enable some procols
                //
                String enabledProtocols[] = getEnabledProtocols();
                if (enabledProtocols != null) {
                    sock.setEnabledProtocols(enabledProtocols);
                    if (log.isDebugEnabled()) {
                        log.debug("ServerSocket.accept(): enabledProtocols = " + StringUtils.join(enabledProtocols));
                    }
                }

                // Client authentication is not required
                sock.setNeedClientAuth(false);

                log.trace("Exit method ServerSocket.accept()");

                return sock;
            }
        };

        return serverSocket;

    }


}
