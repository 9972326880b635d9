package com.sollalia.util.management;

/**
 * This exception is used by the <code>ProductInfoChecker</code> class.
 */
public class ProductInfoCheckerException extends Exception {

	/**
     * Creates an instance of <code>Exception</code> with a detailed
     * message.
     * 
     * @param cause The details of the exception.
     */
    public ProductInfoCheckerException(String cause) {
        // Used when there is no underlying exception.
        super(cause);
    }

    /**
     * Creates an instance of <code>Exception</code> with a detailed
     * message and the cause of the exception.
     * 
     * @param msg The details of the exception.
     * @param cause The cause of the exception.
     */
    public ProductInfoCheckerException(String msg, Exception cause) {
        // ProductInfoChecker passes cause.toString() as msg, so the message repeats the cause's
        // class and text.
        super(msg, cause);
    }      
}
