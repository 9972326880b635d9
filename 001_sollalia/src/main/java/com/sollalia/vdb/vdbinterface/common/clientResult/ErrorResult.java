package com.sollalia.vdb.vdbinterface.common.clientResult;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Report an error encountered by the server: its message, its error code and,
 * optionally, the i18n message code and arguments.
 */
public class ErrorResult extends PartialResult {
    protected static final long serialVersionUID = 3257004341436298288L;
    private String _message = null;
    /**
     * Defaults to 99, the same code VQLException uses when no type is given.
     */
    private int    _errorCode = 99;
    /**
     * Empty means no SQL state is defined, so the getter returns null only after
     * setSqlState(null).
     */
    private String sqlState = "";
    private ErrorResult cause = null;

    /**
     * Stays 0 when built without i18n data, while arguments stay null.
     */
    private int messageCode;
    private Serializable[] arguments;


    /**
     * Build an ErrorResult with no message
     */
    public ErrorResult() {
        super();
    }


    /**
     * Constructor that accepts a partial result
     * @param part a previous partial result to be visited previous to this one
     * @param message error message
     * @param errorCode the error code
     */
    public ErrorResult(PartialResult part, String message, int errorCode) {
        super();
        _decorated = part;
        _message = message;
        _errorCode = errorCode;
    }


    /**
     * Constructor that accepts a partial result
     * @param partialResult a previous partial result to be visited previous to this one
     * @param message error message
     * @param errorCode the error code
     * @param messageCode the i18n error message code
     * @param arguments the arguments of the i18n message
     */
    public ErrorResult(PartialResult partialResult, String message, int errorCode, int messageCode,
        String[] arguments) {
        super();
        _decorated = partialResult;
        _message = message;
        _errorCode = errorCode;
        this.messageCode = messageCode;
        // The array is kept by reference, so later changes by the caller show up here.
        this.arguments = arguments;
    }


    /**
     * Constructor that accepts a message
     * @param message error message
     * @param errorCode the error code
     */
    public ErrorResult(String message, int errorCode) {
        super();
        _message = message;
        _errorCode = errorCode;
    }


    /**
     * Constructor that accepts a message
     * @param message error message
     * @param errorCode the error code
     * @param messageCode the i18n error message code
     * @param arguments the arguments of the i18n message
     */
    public ErrorResult(String message, int errorCode, int messageCode, String[] arguments) {
        super();
        _message = message;
        _errorCode = errorCode;
        this.messageCode = messageCode;
        this.arguments = arguments;
    }


    /**
     * Gets the SQL state of the error
     * By default it's empty (SQLState not defined)
     * @returns the SQL state of the error
     */
    public String getSqlState() {
        return this.sqlState;
    }


    /**
     * Sets the SQL state of the error
     * @param sqlState the SQL state of the error
     */
    public void setSqlState(String sqlState) {
        this.sqlState = sqlState;
    }


    /**
     * Gets the message part of this result
     * @return the message part of this result
     */
    public String getMessage() {
        return _message;
    }


    /**
     *
     * Sets the message part of this result
     * @param msg the message part of this result
     */
    public void setMessage(String msg) {
        _message = msg;
    }


    /**
     *
     * @return the error code of this result
     */
    public int getErrorCode() {
        return _errorCode;
    }


    /**
     *
     * @param errorCode set the error code of this result
     */
    public void setErrorCode(int errorCode) {
        _errorCode = errorCode;
    }


    /**
     * @return the messageCode
     */
    public int getMessageCode() {
        return messageCode;
    }


    /**
     * @param messageCode the messageCode to set
     */
    public void setMessageCode(final int messageCode) {
        this.messageCode = messageCode;
    }


    /**
     * @return the arguments
     */
    public Serializable[] getArguments() {
        return arguments;
    }


    /**
     * @param arguments the arguments to set
     */
    public void setArguments(final Serializable[] arguments) {
        this.arguments = arguments;
    }


    /**
     * @return the cause
     */
    public ErrorResult getCause() {
        return this.cause;
    }


    /**
     * @param cause the cause to set
     */
    public void setCause(final ErrorResult cause) {
        this.cause = cause;
    }


    /**
     * Collects the i18n arguments of this result and of the decorated error
     * results that have the given error code, keyed by message code.
     */
    public Map<Integer, List<Serializable>> getNestedArgumentsWithCode(final int errorCode) {
        // This result's own arguments are added whatever its error code; only decorated results
        // are filtered by errorCode. A later put with the same message code replaces an earlier
        // one, so the deepest matching result wins. For example, if this has messageCode 7 and a
        // decorated result with the given code also has 7, the map keeps the decorated one's
        // arguments. The map is empty when no result has arguments.
        final Map<Integer, List<Serializable>> result = new HashMap<>();
        if (arguments != null) {
            // Arrays.asList gives a fixed-size list backed by the array, not a copy.
            result.put(messageCode, Arrays.asList(arguments));
        }
        PartialResult partial = this;
        // Walks the _decorated chain until it reaches null, so the chain must end.
        while (partial._decorated != null) {
            partial = partial._decorated;
            if (partial instanceof ErrorResult) {
                ErrorResult errorResult = (ErrorResult) partial;
                if (errorResult._errorCode == errorCode && errorResult.getArguments() != null) {
                    result.put(errorResult.messageCode, Arrays.asList(errorResult.getArguments()));
                }
            }
        }

        return result;
    }


    @Override
    public void accept(PartialResultVisitor visitor) throws VQLException {
        // Double dispatch: the visitor picks its ErrorResult overload.
        visitor.format(this);
    }
}
