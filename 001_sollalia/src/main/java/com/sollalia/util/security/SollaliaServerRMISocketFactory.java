package com.sollalia.util.security;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;

import java.rmi.server.RMIClientSocketFactory;
import java.util.Set;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public class SollaliaServerRMISocketFactory extends SollaliaRMISocketFactory {

    private final static SollaliaLog log = SollaliaLogger.getSollaliaLogger(SollaliaServerRMISocketFactory.class.getName());

    // Deserialization filter, set only if no one was set before.
    private static final String BLACKLIST_FILTER = "!org.mozilla.**;!org.apache.commons.**;";
    static {
        // Runs once when the class loads. The property takes effect only if serialization
        // filtering in this JVM has not been initialized yet.
        if (System.getProperty("jdk.serialFilter")==null) {
            System.setProperty("jdk.serialFilter",BLACKLIST_FILTER);
        }
        try {
            // JVM logging is reset unless enableJVMLogging is set
            if (System.getProperty("enableJVMLogging")==null) { 
                // reset removes the handlers of every java.util.logging logger; afterwards only
                // warnings and errors reach the console through the root logger.
                LogManager.getLogManager().reset();
                ConsoleHandler consoleHandler = new ConsoleHandler();
                consoleHandler.setLevel(Level.WARNING);
                Logger.getLogger("").addHandler(consoleHandler);
            }
        } catch (Exception e) {
           // The error is logged and class loading continues.
           log.error(e,e);
        }

    }
    
    /**
     * Creates a new {@link SollaliaServerRMISocketFactory} with the specified {@code serverSSL}, which will be created by the server
     * side, and {@code nonRandomPort} which is the port to which create the {@link ServerSocket} object
     * 
     * @param serverSSL
     * @param nonRandomPort
     */
    public SollaliaServerRMISocketFactory(boolean serverSSL, int nonRandomPort) {
        super(serverSSL, nonRandomPort);
    }

    /**
     * Creates a new {@link SollaliaServerRMISocketFactory} with the specified {@code serverSSL}, which will be created by the server
     * side, {@code hostName} which is the host name to which create the {@link ServerSocket} object and
     * {@code nonRandomPort} which is the port to which create the {@link ServerSocket} object.
     * 
     * @param serverSSL
     * @param nonRandomPort
     */
    public SollaliaServerRMISocketFactory(boolean serverSSL, String hostName, int nonRandomPort) {
        super(serverSSL, hostName, nonRandomPort);
    }

    /**
     * Creates a new {@link SollaliaServerRMISocketFactory} with the specified reuseSockets and hostSocketIds. ssl is set to false
     * 
     * @param reuseSockets
     * @param hostSocketIds
     */
    public SollaliaServerRMISocketFactory(boolean reuseSockets, Set<String> hostSocketIds) {
        super(reuseSockets, hostSocketIds);
    }

    /**
     * Creates a new {@link SollaliaServerRMISocketFactory} with the specified {@code reuseSockets}, {@code hostSocketIds} and
     * {@code factory} to be used by this socket factory in order to create an SSL socket
     * 
     * @param reuseSockets
     * @param hostSocketIds
     * @param factory
     */
    public SollaliaServerRMISocketFactory(boolean reuseSockets, Set<String> hostSocketIds,
            RMIClientSocketFactory factory) {
        super(reuseSockets, hostSocketIds, factory);
    }


}
