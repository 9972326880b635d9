package com.sollalia.util.logging;

import java.io.Serializable;

/**
 * A configured logger and its level, as {@link LoggingUtils#getLogConfiguration()} reports it.
 */
public class LoggerConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String level;

    public LoggerConfiguration(final String name, final String level) {
        this.name = name;
        this.level = level;
    }
}
