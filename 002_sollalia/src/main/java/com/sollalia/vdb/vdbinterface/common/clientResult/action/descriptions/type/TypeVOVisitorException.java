package com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.type;

/**
 * Thrown by a {@link TypeVOVisitor} that cannot process a type.
 */
public class TypeVOVisitorException extends Exception {

    private static final long serialVersionUID = 1L;
}
