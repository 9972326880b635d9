package com.sollalia.util.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipUtilTest {

    @TempDir
    Path tmp;

    @Test
    void roundTripKeepsTreeAndEntriesLeavingTheTargetAreRefused() throws Exception {
        Files.createDirectories(tmp.resolve("src/META-INF"));
        Files.write(tmp.resolve("src/META-INF/a.txt"), "hello".getBytes(StandardCharsets.UTF_8));
        ZipUtil.zipDirectory(tmp.resolve("out.jar").toString(), tmp.resolve("src").toString());
        ZipUtil.unzipDirectory(tmp.resolve("out.jar").toString(), tmp.resolve("dst").toString());
        assertEquals("hello", new String(Files.readAllBytes(tmp.resolve("dst/META-INF/a.txt")), StandardCharsets.UTF_8));

        try (OutputStream file = Files.newOutputStream(tmp.resolve("evil.zip"));
                ZipOutputStream zip = new ZipOutputStream(file)) {
            zip.putNextEntry(new ZipEntry("../escaped.txt"));
            zip.write(1);
        }
        assertThrows(InvalidZipEntryException.class,
                () -> ZipUtil.unzipDirectory(tmp.resolve("evil.zip").toString(), tmp.resolve("dst2").toString()));
        assertFalse(Files.exists(tmp.resolve("escaped.txt")));
    }
}
