package com.sollalia.util.shutdown;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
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
        final List<String> ran = new CopyOnWriteArrayList<>();
        final ShutdownHandler handler = new ShutdownHandler();
        handler.addShutdownAction(() -> ran.add("first"));
        handler.addShutdownAction(() -> !ran.add("second"));
        handler.addShutdownAction(() -> ran.add("third"));

        final Thread listener = new Thread(() -> handler.start("127.0.0.1", port));
        listener.setDaemon(true);
        listener.start();
        // A connection that sends nothing is answered DENIED, so it only tells that the handler
        // listens.
        for (int i = 0; !connects(port); i++) {
            assertTrue(i < 100);
            Thread.sleep(50);
        }
        ShutdownHandler.shutdown("127.0.0.1", port);
        listener.join(5000);

        assertFalse(listener.isAlive());
        assertEquals(List.of("first", "second"), ran);
    }

    private static boolean connects(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
