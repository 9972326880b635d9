package com.sollalia.vdb.vdbinterface.common.clientResult;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Information for errors on VDB execution. <br/>Contains the extra
 * information to generate correct error messages.
 */
public class VQLException extends Exception {
    /**
     * The error type falls back to 99 when a constructor takes none.
     */
    protected static final long serialVersionUID = 3689631410738836791L;

    private final int type;
    /**
     * Maps i18n message code to its arguments, in the same shape
     * ErrorResult.getNestedArgumentsWithCode builds. It is null when built without arguments.
     */
    private final Map<Integer, List<Serializable>> arguments;


    /**
     * Constructor where are no internationalized arguments
     *
     * @param message the error message
     */
    public VQLException(String message) {
        // Delegates with the default error type 99.
        this(message, 99);
    }


    /**
     * Constructor that extends Exception class
     *
     * @param message the error message
     * @param cause the cause of the error
     */
    public VQLException(String message, Throwable cause) {
        this(message, 99, cause);
    }


    /**
     * Constructor that extends Exception class
     *
     * @param message the error message
     * @param cause the cause of the error
     * @param arguments the internationalized arguments of the error
     */
    public VQLException(String message, Throwable cause,
        Map<Integer, List<Serializable>> arguments) {
        // Keeps the cause and the arguments and uses the default type 99.
        this(message, 99, cause, arguments);
    }


    /**
     * Constructor without an internal {@link Exception}
     * @param message The message explaining the error.
     * @param type The error code of the VQL Error
     */
    public VQLException(String message, int type) {
        super(message);
        this.type = type;
        this.arguments = null;
    }


    /**
     * Constructor without an internal {@link Exception}
     * @param message The message explaining the error.
     * @param type The error code of the VQL Error
     * @param arguments the internationalized arguments of the error
     */
    public VQLException(final String message, int type,
        final Map<Integer, List<Serializable>> arguments) {
        super(message);
        this.type = type;
        this.arguments = arguments;
    }


    /**
     * Constructor which extends Exception
     * @param message The message explaining the error.
     * @param type The error code of the VQL Error
     * @param cause the cause of the error
     */
    public VQLException(String message, int type,
        Throwable cause) {
        super(message, cause);
        this.type = type;
        this.arguments = null;
    }


    /**
     * Constructor which extends Exception
     * @param message The message explaining the error.
     * @param type The error code of the VQL Error
     * @param cause the cause of the error
     * @param arguments the internationalized arguments of the error
     */
    public VQLException(String message, int type,
        Throwable cause, Map<Integer, List<Serializable>> arguments) {
        super(message, cause);
        this.type = type;
        this.arguments = arguments;
    }


    /**
     * Method that returns the error type
     * @return the error code of the VQL Error
     */
    public int getType() {
        return type;
    }


    /**
     * Method that returns the error arguments
     * @return the internationalized error arguments
     */
    public Map<Integer, List<Serializable>> getArguments() {
        return arguments;
    }

}
