/*
 * Writes an older and a newer property file into a JUnit temporary directory and runs the diff
 * tool's main on them with standard output captured. It then checks the exact report: keys only in
 * the older file, keys only in the newer one, then keys whose value changed, each section followed
 * by a blank line.
 */
package com.sollalia.util.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DiffConfigurationPropertiesTest {

    @TempDir
    Path tmp;

    @Test
    void diffListsRemovedNewAndModifiedKeys() throws Exception {
        final Path last = tmp.resolve("last.properties");
        final Path updated = tmp.resolve("updated.properties");
        Files.write(last, "a=1\nb=2\nc=3\n".getBytes(StandardCharsets.ISO_8859_1));
        Files.write(updated, "a=1\nb=9\nd=4\n".getBytes(StandardCharsets.ISO_8859_1));

        final PrintStream out = System.out;
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush is on so every printed line reaches the buffer before it is read.
        System.setOut(new PrintStream(buffer, true));
        try {
            // The array holds the script name, the -diff mode, the older file and then the newer
            // one.
            DiffConfigurationProperties.main(new String[] {"diff.sh", "-diff", last.toString(), updated.toString()});
        } finally {
            // Restoring System.out in finally keeps a failing run from leaving output redirected
            // for later tests.
            System.setOut(out);
        }
        final String n = System.lineSeparator();
        // A changed key shows its new value (b=9); the unchanged key a appears nowhere.
        assertEquals("## Removed properties" + n + "c=3" + n + n
                + "## New properties" + n + "d=4" + n + n
                + "## Modified properties" + n + "b=9" + n + n, buffer.toString(StandardCharsets.UTF_8));
    }
}
