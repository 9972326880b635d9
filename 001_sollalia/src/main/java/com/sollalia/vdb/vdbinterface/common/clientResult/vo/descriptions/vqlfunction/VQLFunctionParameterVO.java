/*
 * Serializable value object describing one parameter of a VQL function: its position, its type
 * text and whether it is a non-aggregate field. Getter and setter pairs read and write the fields
 * directly, and toString builds a short label from whichever of type and position are set.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlfunction;

import java.io.Serializable;

/**
 * @see VQLFunctionVO
 * 
 */
public class VQLFunctionParameterVO implements Serializable {

    /**
     * Fixed so that serialized instances stay compatible; changing it makes earlier serialized
     * forms fail to deserialize.
     */
    protected static final long serialVersionUID = 4699500858642243673L;

    /** The position of this parameter in the parameter list */
    private String position;
    /** The paramType */
    private String paramType;
    /** Whether the parameter is a non-aggregate field */
    private boolean nonAggregateField = false;

    public String getPosition() {
        return this.position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getParameterType() {
        return this.paramType;
    }

    /**
     * The value is stored in paramType, which is the type that toString prints.
     */
    public void setParameterType(String parameterType) {
        this.paramType = parameterType;
    }

    public boolean isNonAggregateField() {
        return nonAggregateField;
    }

    public void setNonAggregateField(boolean useField) {
        this.nonAggregateField = useField;
    }

    @Override
    public String toString() {
        // With type "int" and position "1" the result is "Parameter type: int position: 1"; with
        // neither set it is just "Parameter".
        String s = "Parameter";
        if (paramType != null) {
            s += " type: " + paramType;
        }
        if (position != null) {
            s += " position: " + position;
        }

        return s;
    }
}
