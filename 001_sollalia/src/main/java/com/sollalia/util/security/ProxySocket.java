/*
 * Wraps an existing java.net.Socket so it can be handed out as a separate Socket instance, while
 * all I/O, options, state queries and close go to the wrapped socket. The wrapped socket is either
 * supplied by the caller or created by connecting a new Socket to a host and port in the
 * constructor. ProxySocketUtil creates instances by reflection, and the RMI client factory in
 * TlsClientSocketFactoryUtil uses that to wrap TLS sockets for selected host and port pairs. The
 * only state is the wrapped reference, which only the constructors assign.
 */
package com.sollalia.util.security;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.channels.SocketChannel;

/**
 * Socket whose own state is never used: super() leaves the base socket unconnected, and every
 * override forwards to the wrapped socket.
 */
@SuppressWarnings({"deprecation", "WeakerAccess"})
public class ProxySocket extends Socket {
    // Never reassigned after construction; if the first constructor is given null, every
    // forwarding method throws NullPointerException.
    private Socket proxy = null;

    // The wrapper and the given socket share one connection: closing or shutting down either one
    // affects both, since every call below forwards to it.
    public ProxySocket(Socket proxySocket) {
        super();
        this.proxy = proxySocket;
    }

    // Connects a new plain socket immediately, so an unknown host or refused connection surfaces
    // as the IOException thrown by the Socket constructor.
    public ProxySocket(String host, int port) throws IOException {
        super();
        this.proxy = new Socket(host, port);
    }

    // Exposes the wrapped socket itself, the object that every overridden call below reaches.
    public Socket getProxy() {
        return this.proxy;
    }

    // Connecting and binding act on the wrapped socket, so isConnected and isBound below report
    // the outcome even though the base socket never connects.
    @Override
    public void connect(SocketAddress endpoint) throws IOException {
        proxy.connect(endpoint);
    }

    @Override
    public void connect(SocketAddress endpoint, int timeout) throws IOException {
        proxy.connect(endpoint, timeout);
    }

    @Override
    public void bind(SocketAddress bindpoint) throws IOException {
        proxy.bind(bindpoint);
    }

    @Override
    public InetAddress getInetAddress() {
        return proxy.getInetAddress();
    }

    @Override
    public InetAddress getLocalAddress() {
        return proxy.getLocalAddress();
    }

    @Override
    public int getPort() {
        return proxy.getPort();
    }

    @Override
    public int getLocalPort() {
        return proxy.getLocalPort();
    }

    @Override
    public SocketAddress getRemoteSocketAddress() {
        return proxy.getRemoteSocketAddress();
    }

    @Override
    public SocketAddress getLocalSocketAddress() {
        return proxy.getLocalSocketAddress();
    }

    @Override
    public SocketChannel getChannel() {
        return proxy.getChannel();
    }

    // The streams belong to the wrapped socket, so for a TLS socket, reads and writes pass through
    // its encryption.
    @Override
    public InputStream getInputStream() throws IOException {
        return proxy.getInputStream();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        return proxy.getOutputStream();
    }

    @Override
    public void setTcpNoDelay(boolean on) throws SocketException {
        proxy.setTcpNoDelay(on);
    }

    @Override
    public boolean getTcpNoDelay() throws SocketException {
        return proxy.getTcpNoDelay();
    }

    @Override
    public void setSoLinger(boolean on, int linger) throws SocketException {
        proxy.setSoLinger(on, linger);
    }

    @Override
    public int getSoLinger() throws SocketException {
        return proxy.getSoLinger();
    }

    @Override
    public void sendUrgentData(int data) throws IOException {
        proxy.sendUrgentData(data);
    }

    @Override
    public void setOOBInline(boolean on) throws SocketException {
        proxy.setOOBInline(on);
    }

    @Override
    public boolean getOOBInline() throws SocketException {
        return proxy.getOOBInline();
    }

    // These synchronized methods lock this wrapper's monitor, not the wrapped socket's, so they do
    // not exclude threads that use the wrapped socket directly through getProxy.
    @Override
    public synchronized void setSoTimeout(int timeout) throws SocketException {
        proxy.setSoTimeout(timeout);
    }

    @Override
    public synchronized int getSoTimeout() throws SocketException {
        return proxy.getSoTimeout();
    }

    @Override
    public synchronized void setSendBufferSize(int size) throws SocketException {
        proxy.setSendBufferSize(size);
    }

    @Override
    public synchronized int getSendBufferSize() throws SocketException {
        return proxy.getSendBufferSize();
    }

    @Override
    public synchronized void setReceiveBufferSize(int size) throws SocketException {
        proxy.setReceiveBufferSize(size);
    }

    @Override
    public synchronized int getReceiveBufferSize() throws SocketException {
        return proxy.getReceiveBufferSize();
    }

    @Override
    public void setKeepAlive(boolean on) throws SocketException {
        proxy.setKeepAlive(on);
    }

    @Override
    public boolean getKeepAlive() throws SocketException {
        return proxy.getKeepAlive();
    }

    @Override
    public void setTrafficClass(int tc) throws SocketException {
        proxy.setTrafficClass(tc);
    }

    @Override
    public int getTrafficClass() throws SocketException {
        return proxy.getTrafficClass();
    }

    @Override
    public void setReuseAddress(boolean on) throws SocketException {
        proxy.setReuseAddress(on);
    }

    @Override
    public boolean getReuseAddress() throws SocketException {
        return proxy.getReuseAddress();
    }

    // Closes the wrapped socket and its streams; isClosed then reports true because it also
    // forwards.
    @Override
    public synchronized void close() throws IOException {
        proxy.close();
    }

    @Override
    public void shutdownInput() throws IOException {
        proxy.shutdownInput();
    }

    @Override
    public void shutdownOutput() throws IOException {
        proxy.shutdownOutput();
    }

    // Text, hash code and equality all come from the wrapped socket, so the wrapper's hashCode
    // equals that of the socket it wraps.
    @Override
    public String toString() {
        return proxy.toString();
    }

    @Override
    public boolean isConnected() {
        return proxy.isConnected();
    }

    @Override
    public boolean isBound() {
        return proxy.isBound();
    }

    @Override
    public boolean isClosed() {
        return proxy.isClosed();
    }

    @Override
    public boolean isInputShutdown() {
        return proxy.isInputShutdown();
    }

    @Override
    public boolean isOutputShutdown() {
        return proxy.isOutputShutdown();
    }

    @Override
    public void setPerformancePreferences(int connectionTime, int latency,
                                          int bandwidth) {
        proxy.setPerformancePreferences(connectionTime, latency, bandwidth);
    }

    @Override
    public int hashCode() {
        return proxy.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return proxy.equals(obj);
    }

    // Always false: this connection is not reusable.
    public boolean isReusable() {
        return false;
    }
}
