package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions;

import java.io.Serializable;

/**
 * Literal value of a property that can be stored encrypted or kept at its current value.
 */
public class LiteralValueVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String value;
    private boolean encrypted;
    private boolean keepCurrentValue;

    public String getValue() {
        return value;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public boolean isKeepCurrentValue() {
        return keepCurrentValue;
    }
}
