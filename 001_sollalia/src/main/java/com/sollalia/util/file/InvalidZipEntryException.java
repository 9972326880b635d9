package com.sollalia.util.file;

/**
 * Exception thrown when a ZIP file contains an invalid entry.
 */
public class InvalidZipEntryException extends RuntimeException {
    private static final long serialVersionUID = -4047979628110310062L;
    /**
     * Shared text for the no-argument constructor. The class is unchecked, so callers need not
     * declare it.
     */
    private static final String DEFAULT_MESSAGE = "Zip file contains invalid entry/entries";

    /**
     * Constructs a new InvalidZipEntryException with the default message.
     */
    public InvalidZipEntryException() {
        super(DEFAULT_MESSAGE);
    }

    /**
     * Constructs a new InvalidZipEntryException with the specified detail message.
     *
     * @param message the detail message
     */
    public InvalidZipEntryException(String message) {
        super(message);
    }

    /**
     * Constructs a new InvalidZipEntryException with the specified detail message and cause.
     *
     * @param message the detail message
     * @param cause the cause of the exception
     */
    public InvalidZipEntryException(String message, Throwable cause) {
        super(message, cause);
    }
}
