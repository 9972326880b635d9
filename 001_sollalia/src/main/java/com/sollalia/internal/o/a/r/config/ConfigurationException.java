/*
 * Unchecked exception that carries a message together with the cause that triggered it.
 */
package com.sollalia.internal.o.a.r.config;

public class ConfigurationException extends RuntimeException {

    public ConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
