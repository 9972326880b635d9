/*
 * Compresses and decompresses whole byte arrays in memory with the JDK deflate codec (zlib
 * format), writing or reading through an 8192-byte buffer. Each call creates its own Deflater or
 * Inflater and ends it in a finally block, which releases native memory even when a call fails, so
 * calls share no state.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Deflate compression of serialized data sent between server and client.
 */
public final class CompressionUtils {

    private CompressionUtils() {
    }

    public static byte[] compress(final byte[] data) throws IOException {
        final Deflater deflater = new Deflater();
        try (ByteArrayOutputStream out = new ByteArrayOutputStream(data.length)) {
            deflater.setInput(data);
            deflater.finish();
            final byte[] buffer = new byte[8192];
            while (!deflater.finished()) {
                out.write(buffer, 0, deflater.deflate(buffer));
            }
            return out.toByteArray();
        } finally {
            deflater.end();
        }
    }

    public static byte[] decompress(final byte[] data) throws IOException, DataFormatException {
        final Inflater inflater = new Inflater();
        try (ByteArrayOutputStream out = new ByteArrayOutputStream(data.length)) {
            inflater.setInput(data);
            final byte[] buffer = new byte[8192];
            while (!inflater.finished()) {
                final int count = inflater.inflate(buffer);
                // When inflate yields nothing while the inflater still waits for more input or for
                // a preset dictionary, the data ended before the stream did; without this check
                // the loop would spin forever on truncated input.
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new DataFormatException("Truncated compressed data");
                }
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            inflater.end();
        }
    }
}
