package com.sollalia.util.file;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * UTF-8 file helpers: readers that skip a byte order mark and writers that can write one.
 */
public final class FileUtils {

    /** Size of the pieces a chunked write hands to the writer. */
    private static final int CHUNK_SIZE = 64 * 1024;

    private FileUtils() {
    }

    public static InputStreamReader getInputStreamReader(final File file, final boolean skipBom) throws IOException {
        return getInputStreamReader(new FileInputStream(file), skipBom);
    }

    /**
     * A UTF-8 reader of the stream. With skipBom, a leading UTF-8 byte order mark is not read.
     */
    public static InputStreamReader getInputStreamReader(final InputStream stream, final boolean skipBom)
            throws IOException {
        final InputStream in = stream.markSupported() ? stream : new BufferedInputStream(stream);
        if (skipBom) {
            in.mark(IOUtils.UTF8_BOM.length);
            final byte[] head = in.readNBytes(IOUtils.UTF8_BOM.length);
            if (!Arrays.equals(head, IOUtils.UTF8_BOM)) {
                in.reset();
            }
        }
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    public static int writeUTF8(final File file, final String content, final boolean writeBom) throws IOException {
        return writeUTF8(file, content, writeBom, false);
    }

    /**
     * Writes the content to the file in UTF-8, replacing it, with a byte order mark first when
     * writeBom is set. Chunked writes hand the content over in pieces. Returns the number of
     * characters written.
     */
    public static int writeUTF8(final File file, final String content, final boolean writeBom, final boolean chunked)
            throws IOException {
        try (FileOutputStream out = new FileOutputStream(file);
                Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8)) {
            if (writeBom) {
                out.write(IOUtils.UTF8_BOM);
            }
            if (chunked) {
                for (int i = 0; i < content.length(); i += CHUNK_SIZE) {
                    writer.write(content, i, Math.min(CHUNK_SIZE, content.length() - i));
                }
            } else {
                writer.write(content);
            }
        }
        return content.length();
    }

    /**
     * Whether a file can be created in the directory.
     */
    public static boolean checkWritePrivilegesOnDir(final String dirPath) {
        if (dirPath == null) {
            return false;
        }
        try {
            final File probe = File.createTempFile("write", ".tmp", new File(dirPath));
            Files.delete(probe.toPath());
            return true;
        } catch (final IOException | SecurityException e) {
            return false;
        }
    }
}
