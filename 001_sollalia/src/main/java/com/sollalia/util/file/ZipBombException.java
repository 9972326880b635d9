package com.sollalia.util.file;

/**
 * Exception thrown when a Zip bomb is detected.
 * This exception is used to indicate that a ZIP file contains potentially malicious content
 * designed to consume excessive system resources during decompression.
 *
 */
public class ZipBombException extends RuntimeException {
    private static final long serialVersionUID = -4047979628110310062L;

    /**
     * Public so that throwers can choose the message naming the limit that was exceeded:
     * compression ratio, total uncompressed size or entry count.
     */
    public static final String ZIP_BOMB_MESSAGE_RATIO = "ZIP bomb detected! Uncompressed ratio exceeds the limit";
    public static final String ZIP_BOMB_MESSAGE_SIZE = "ZIP bomb detected! Total uncompressed size exceeds the limit";
        public static final String ZIP_BOMB_MESSAGE_ENTRIES = "ZIP bomb detected! Number of entries exceeds the limit";

    /**
     * Constructs a new ZipBombException with the specified detail message.
     *
     * @param message the detail message
     */
    public ZipBombException(String message) {
        super(message);
    }

    /**
     * Constructs a new ZipBombException with the specified detail message and cause.
     *
     * @param message the detail message
     * @param cause the cause of the exception
     */
    public ZipBombException(String message, Throwable cause) {
        super(message, cause);
    }
}
