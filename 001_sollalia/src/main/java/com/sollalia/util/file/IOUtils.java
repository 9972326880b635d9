package com.sollalia.util.file;

/**
 * Byte level constants of the files the tools write.
 */
public final class IOUtils {

    /**
     * Byte order mark written at the start of UTF-8 files.
     */
    public static final byte[] UTF8_BOM = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};

    private IOUtils() {
    }
}
