package com.sollalia.util.exceptions;

/**
 * Base of the exceptions about one instance of a type; the message names both.
 */
public abstract class InstanceException extends ModelException {

    private static final long serialVersionUID = -2349571230851249281L;

    protected InstanceException(String message, Object instance, String type) {
        super(message + " (instance = '" + instance + "', type = '" + type + "')");
    }
}
