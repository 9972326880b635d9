package com.sollalia.vdb.vdbinterface.common.clientResult.action.descriptions.wrapper.my.exception;

/**
 * Thrown when a parameter value of a custom wrapper cannot be interpolated.
 */
public class MyWrapperVOInterpolatorException extends Exception {

    private static final long serialVersionUID = 1L;
}
