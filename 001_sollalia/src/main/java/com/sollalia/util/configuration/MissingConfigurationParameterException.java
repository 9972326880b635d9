package com.sollalia.util.configuration;

/**
 * Thrown when a configuration parameter that is read has no value.
 */
public class MissingConfigurationParameterException extends Exception {

    private static final long serialVersionUID = 1L;

    public MissingConfigurationParameterException(final String parameterName) {
        super(parameterName);
    }
}
