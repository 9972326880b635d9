/*
 * Creates a ProxySocket around a given socket by loading the class by name and calling its
 * single-Socket constructor reflectively. Reflective lookup or construction failures are logged
 * and yield null, while a NoClassDefFoundError is logged and turned into an IOException carrying
 * ERROR_MESSAGE.
 */
package com.sollalia.util.security;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.Socket;

public class ProxySocketUtil {

    private static final String PROXY_SOCKET_CLASS = "com.sollalia.util.security.ProxySocket";
    private static final String ERROR_MESSAGE = "JVM version does not include sun.rmi.transport.proxy.RMISocketInfo class.";
    private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(ProxySocketUtil.class.getName());

    public static Socket instantiateProxySocket(Socket proxy) throws IOException {
        Object proxySocket = null;
        try {
            proxySocket = Class.forName(PROXY_SOCKET_CLASS).getConstructor(Socket.class)
                    .newInstance(proxy);
        } catch (InstantiationException | InvocationTargetException | NoSuchMethodException | IllegalAccessException
                | ClassNotFoundException e) {
            // The caller then receives null, because proxySocket keeps its initial value.
            log.error(e.getMessage(), e);
        } catch (NoClassDefFoundError e) {
            log.error(e.getMessage(), e);
            // Needs its own clause because it is an Error, not an Exception; rethrowing it as
            // IOException fits the throws clause of socket-factory callers.
            throw new IOException(ERROR_MESSAGE);
        }
        return (Socket) proxySocket;
    }
}
