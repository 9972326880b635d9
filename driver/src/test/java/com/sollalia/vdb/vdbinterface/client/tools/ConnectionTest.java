/*
 * Captures what Connection.main prints for its own sample URIs by sending System.out into a
 * buffer, then looks for three of the printed breakdowns in that text. The three cover a URI with
 * every option set, a chunkSize with no number (expected to fall back to 1000), and a URI with no
 * port (expected to get 9999).
 */
package com.sollalia.vdb.vdbinterface.client.tools;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class ConnectionTest {

    @Test
    void selfTestParsesItsSampleUris() {
        final PrintStream out = System.out;
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            Connection.main(new String[0]);
        } finally {
            // Restored in finally so that a main that throws still leaves the real console for
            // later tests.
            System.setOut(out);
        }
        // Carriage returns are dropped so that the expected "\n" breaks also match where the line
        // separator is "\r\n".
        final String text = buffer.toString(StandardCharsets.UTF_8).replace("\r", "");
        assertTrue(text.contains("'//host:port/database?login@password&queryTimeout=11111&chunkTimeout=22222&chunkSize=333':\n"
                + "\tlogin: login\n\tPassword: password\n\tHost: host\n\tPort: port\n\tDatabase: database\n"
                + "\tQuery Timeout: 11111\n\tChunk Timeout: 22222\n\tChunk Size: 333\n"), text);
        // A value that is not a number falls back to the default.
        assertTrue(text.contains("chunkSize=':\n\tlogin: login\n\tPassword: password\n\tHost: host\n\tPort: port\n"
                + "\tDatabase: database\n\tQuery Timeout: 11111\n\tChunk Timeout: 22222\n\tChunk Size: 1000\n"), text);
        // Without '@' the whole parameter text is the login and there is no password.
        assertTrue(text.contains("'//host/database?login':\n\tlogin: login\n\tPassword: null\n\tHost: host\n\tPort: 9999\n"), text);
    }
}
