package com.sollalia.util.shutdown;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

class ShutdownHandlerTest {

    @Test
    void shutdownRequestRunsActionsInOrderUntilOneStops() throws Exception {
        final int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        // The actions run on the handler's thread and the test reads the list from its own thread,
        // so the list must be thread-safe.
        final List<String> ran = new CopyOnWriteArrayList<>();
        final ShutdownHandler handler = new ShutdownHandler();
        handler.addShutdownAction(() -> ran.add("first"));
        // add returns true, so negating it makes this action record "second" and then return
        // false, which stops the chain before "third".
        handler.addShutdownAction(() -> !ran.add("second"));
        handler.addShutdownAction(() -> ran.add("third"));

        final Thread listener = new Thread(() -> handler.start("127.0.0.1", port));
        // As a daemon, a handler that never stops cannot keep the JVM alive after the tests.
        listener.setDaemon(true);
        listener.start();
        // A connection that sends nothing is answered DENIED, so it only tells that the handler
        // listens.
        for (int i = 0; !connects(port); i++) {
            assertTrue(i < 100);
            Thread.sleep(50);
        }
        ShutdownHandler.shutdown("127.0.0.1", port);
        // The join has a timeout, and the isAlive check after it turns a hang into a failure.
        listener.join(5000);

        assertFalse(listener.isAlive());
        assertEquals(List.of("first", "second"), ran);
    }

    @Test
    void asyncActionThenStopsTheHandlerBoundToItsOwnHost() throws Exception {
        final String host = "127.0.0.2";
        final int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        final List<String> ran = new CopyOnWriteArrayList<>();
        final ShutdownHandler handler = new ShutdownHandler();
        handler.addAsyncShutdownAction("STOP SERVICES", () -> ran.add("async"));
        handler.addShutdownAction(() -> ran.add("final"));

        final Thread listener = new Thread(() -> handler.start(host, port));
        listener.setDaemon(true);
        listener.start();
        for (int i = 0; !connects(host, port); i++) {
            assertTrue(i < 100);
            Thread.sleep(50);
        }
        try (Socket client = new Socket(host, port)) {
            // The newline ends the command line the handler reads.
            client.getOutputStream().write("STOP SERVICES\n".getBytes(StandardCharsets.US_ASCII));
            client.getOutputStream().flush();
            // OK is the handler's reply to a registered command, sent before the listener stops.
            assertEquals("OK", new BufferedReader(new InputStreamReader(client.getInputStream(),
                    StandardCharsets.US_ASCII)).readLine());
        }
        // After the action the handler sends itself SHUTDOWN on the host it listens on.
        listener.join(5000);

        assertFalse(listener.isAlive());
        // The async action runs before the ordinary shutdown action.
        assertEquals(List.of("async", "final"), ran);
    }

    private static boolean connects(int port) {
        return connects("127.0.0.1", port);
    }

    private static boolean connects(String host, int port) {
        try (Socket socket = new Socket(host, port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
