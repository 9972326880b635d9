package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.common;

import java.io.Serializable;

/**
 * Result of one action of a data movement; the exception is set when the action failed.
 */
public class DataMovementActionInfoVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Exception exception;

    public Exception getException() {
        return exception;
    }
}
