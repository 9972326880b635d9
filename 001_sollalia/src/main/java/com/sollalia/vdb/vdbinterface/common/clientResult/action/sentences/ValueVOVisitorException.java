package com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences;

/**
 * Raised by a {@link ValueVOVisitor} that cannot process a value; it stops the traversal.
 */
public class ValueVOVisitorException extends Exception {
    private static final long serialVersionUID = -2127370823545617024L;

    public ValueVOVisitorException(String message) {
        super(message);
    }
}
