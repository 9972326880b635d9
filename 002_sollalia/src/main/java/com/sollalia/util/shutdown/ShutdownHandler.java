/*
 * Runs a line-based TCP control server that blocks the calling thread, and provides client helpers
 * that send it commands. start accepts only connections from this host's own addresses and reads
 * one line from each. "SHUTDOWN" ends the loop with an "OK" reply. Any other line names a
 * registered async action, which runs on its own thread and, if it succeeds, sends "SHUTDOWN" back
 * to the same listener. Unknown lines get "DENIED". However the loop ends, the registered
 * synchronous actions then run in order until one returns false; if none are registered, the
 * default action exits the JVM.
 */
package com.sollalia.util.shutdown;

import com.sollalia.util.errorprinter.DialogErrorPrinter;
import com.sollalia.util.errorprinter.ErrorPrinter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ShutdownHandler {

    private static Log logger = LogFactory.getLog("com.sollalia.util.launcher.ShutdownHandler");
    private List shutdownActions = null;
    /**
     * Keyed by the exact command text after trimming; the lookup is case-sensitive.
     */
    private HashMap<String, AsyncShutdownAction> asyncShutdownActions = null;

    public ShutdownHandler() {
        this.shutdownActions = new ArrayList<ShutdownAction>();
        this.asyncShutdownActions = new HashMap<String, AsyncShutdownAction>();
    }

    public void addShutdownAction(final ShutdownAction action) {
        this.shutdownActions.add(action);
    }

    public void removeShutdownAction(final ShutdownAction action) {
        this.shutdownActions.remove(action);
    }

    public void addAsyncShutdownAction(final String name, final AsyncShutdownAction action) {
        // Registering an existing name replaces the earlier action.
        this.asyncShutdownActions.put(name, action);
    }

    public void removeAsyncShutdownAction(final String name) {
        this.asyncShutdownActions.remove(name);
    }

    public void start(final int port) {
        start(null, port);
    }

    /**
     * Listens on the given port of the given host only (any local address when host is null).
     */
    public void start(final String host, final int port) {

        boolean bContinue = true;

        try {
            // Backlog of 50. A null host passes a null address, so the server listens on every
            // local address.
            final ServerSocket socket = new ServerSocket(port, 50, host == null ? null : InetAddress.getByName(host));
            String line = null;
            InputStream inputStream = null;
            OutputStream outputStream = null;
            PrintWriter out = null;
            BufferedReader in = null;
            // Set to false when an async thread takes over the connection; that thread then closes
            // it instead of the finally block below.
            boolean bDoFinally = true;

            while (bContinue) {
                bDoFinally = true;
                final Socket client = socket.accept();
                // Checked before any data is read, so non-local peers are closed without a reply.
                if (!isLocalAddress(client.getInetAddress())) {
                    logger.warn("Shutdown request from non local address " + client.getInetAddress() + " ignored");
                    try {
                        client.close();
                    } catch (final Exception ex) {
                        logger.debug("Error closing a shutdown connection", ex);
                    }
                    continue;
                }
                inputStream = null;
                outputStream = null;
                try {
                    inputStream = client.getInputStream();
                    outputStream = client.getOutputStream();
                    in = new BufferedReader(new InputStreamReader(inputStream));
                    out = new PrintWriter(outputStream, true);

                    // Only the first line of each connection is read.
                    line = in.readLine();
                    // Trimmed and compared ignoring case, so " shutdown " also stops the server.
                    if (line != null && line.trim().equalsIgnoreCase("SHUTDOWN")) {
                        // normal shutdown
                        logger.info("Shutdown in progress ...");
                        bContinue = false;
                    } else if (line != null) {
                        // asynchronous shutdown
                        logger.info("Executing asynchronously shutdown action...");
                        // safeShutdown's "SAFE SHUTDOWN" takes this branch, and it gets "DENIED"
                        // unless an action is registered under exactly that name.
                        AsyncShutdownAction action = asyncShutdownActions.get(line.trim());
                        if (action != null) {
                            bDoFinally = false;
                            // The thread takes over the socket and streams, and the accept loop
                            // keeps serving other connections while it runs.
                            Thread t = new AsyncShutdownThread(action, client, inputStream, outputStream, port);
                            t.start();
                        } else {
                            out.println("DENIED");
                        }
                    } else {
                        // any other message received => unknown
                        out.println("DENIED");
                    }
                } catch (final Throwable ex) {
                    // only answer in case system is alive
                    if (bContinue) {
                        (new PrintWriter(outputStream, true)).println("DENIED");
                    }
                    // The throwable is logged as its own message.
                    logger.error(ex, ex);
                } finally {
                    if (bDoFinally) {
                        try {
                            // "OK" is sent only once a SHUTDOWN was accepted, just before the
                            // streams are closed.
                            if (!bContinue) {
                                (new PrintWriter(outputStream, true)).println("OK");
                            }
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (outputStream != null) {
                                outputStream.close();
                            }
                            client.close();
                        } catch (final Exception ex) {
                            logger.debug("Error finalizing the execution of a shutdown action", ex);
                        }
                    }
                }
            }

            // Reached only after SHUTDOWN; closing the listener refuses further commands.
            socket.close();
        } catch (final Exception e) {
            // A failure to bind (for example, the port is already taken) or to accept lands here,
            // shows a dialog, and still runs the shutdown actions in finally.
            final String message = "Unexpected error.\n" + e.getMessage();
            logger.fatal(message, e);
            final ErrorPrinter errorPrinter = new DialogErrorPrinter("Server Shutdown Error", "Accept");
            errorPrinter.printMessage(message);
        } finally {
            // Runs after a normal stop and after an error alike.
            executeShutdownActions();
        }
    }

    /**
     * Local means loopback, the wildcard address, or an address assigned to one of this host's
     * interfaces; a lookup error counts as non-local.
     */
    private static boolean isLocalAddress(final InetAddress address) {
        if (address == null) {
            return false;
        }
        if (address.isLoopbackAddress() || address.isAnyLocalAddress()) {
            return true;
        }
        try {
            return NetworkInterface.getByInetAddress(address) != null;
        } catch (final SocketException e) {
            return false;
        }
    }

    private void executeShutdownActions() {
        // With nothing registered, the application is ended by DefaultShutdownAction.
        if (this.shutdownActions.size() == 0) {
            (new DefaultShutdownAction()).execute();
        } else {
            boolean result = true;
            int i = 0;

            // Stops at the first action that returns false; an exception thrown by an action
            // leaves start.
            while (i < this.shutdownActions.size() && result) {
                final ShutdownAction action = (ShutdownAction) this.shutdownActions.get(i);
                result = action.execute();
                i++;
            }
        }
    }

    /**
     * Package-level access to the class logger.
     */
    static Log getLogger() {
        return logger;
    }

    public void shutdown(final int port, final String shutdownCommand) {
        shutdown(null, port, shutdownCommand);
    }

    /**
     * Sends SHUTDOWN to the handler listening on host and port.
     */
    public static void shutdown(final String host, final int port) {
        shutdown(host, port, "SHUTDOWN");
    }

    /**
     * Client side: sends one command line and prints the single reply line ("OK", "DENIED", or
     * null if the server closed without answering).
     */
    private static void shutdown(final String host, final int port, final String shutdownCommand) {
        Socket client = null;
        InputStream inputStream = null;
        PrintWriter out = null;

        try {
            // Without a host, the local canonical host name is used; it resolves to an address of
            // this machine, so the server's locality check accepts it.
            client = new Socket(host != null ? host : InetAddress.getLocalHost().getCanonicalHostName(), port);

            out = new PrintWriter(client.getOutputStream(), true);
            out.println(shutdownCommand);

            inputStream = client.getInputStream();
            final BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
            // Blocks until the server answers or closes the connection.
            System.out.println(in.readLine());

        } catch (final Exception e) {
            final String message = "Unexpected error.\n" + e.getMessage();
            logger.fatal(message, e);
            final ErrorPrinter errorPrinter = new DialogErrorPrinter("Server Shutdown Error", "Accept");
            errorPrinter.printMessage(message);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (out != null) {
                    out.close();
                }
                client.close();
            } catch (final Exception ex) {
            }
        }
    }

    public void shutdown(final int port) {

        shutdown(port, "SHUTDOWN");
    }

    public void safeShutdown(final int port) {

        // The server treats this text as an async action name, not as a direct stop.
        shutdown(port, "SAFE SHUTDOWN");
    }


    /**
     * Inner class so that it can call the handler's shutdown helper. It runs one async action and
     * then asks the same listener to stop.
     */
    private class AsyncShutdownThread extends Thread {

        private AsyncShutdownAction action;
        private Socket client;
        private InputStream inputStream;
        private OutputStream outputStream;
        private PrintWriter out;
        private int iShutdownPort;

        public AsyncShutdownThread(final AsyncShutdownAction action,
                final Socket client,
                final InputStream inputStream,
                final OutputStream outputStream,
                final int iShutdownPort) {
            this.action = action;
            this.client = client;
            this.inputStream = inputStream;
            this.outputStream = outputStream;
            this.iShutdownPort = iShutdownPort;
            out = new PrintWriter(outputStream, true);
        }

        @Override
        public void run() {
            // asynchronous shutdown
            boolean bError = false;
            // The server-side address of this connection is captured before the socket closes, so
            // the follow-up SHUTDOWN reaches the listener even when it is bound to a specific
            // host.
            final InetAddress localAddress = client.getLocalAddress();
            try {
                bError = false;
                this.action.execute();
                // "OK" is sent only if execute returns without throwing.
                out.println("OK");

            } catch (final Throwable ex) {
                bError = true;
                // On failure the client gets "DENIED" and no follow-up is sent, so the server
                // keeps running.
                out.println("DENIED");
                logger.error(ex, ex);
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    client.close();
                } catch (final Exception ex) {
                    logger.debug("Error finalizing the execution of a shutdown action", ex);
                }
            }

            // continue shutdown
            if (!bError) {
                // Opens a new connection carrying "SHUTDOWN"; the main loop then replies "OK",
                // exits and runs the synchronous actions. So a registered "SAFE SHUTDOWN" action
                // runs first, and the full stop follows.
                shutdown(localAddress.getHostAddress(), iShutdownPort);
            }
        }
    }
}
