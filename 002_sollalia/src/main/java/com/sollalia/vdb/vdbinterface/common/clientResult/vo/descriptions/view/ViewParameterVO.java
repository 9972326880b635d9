/*
 * Describes one view parameter as a name, a type text and an optional default value, all set once
 * through the constructor and only read afterwards.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;

public class ViewParameterVO extends VDBObject {

    protected static final long serialVersionUID = 7583279897506195811L;

    private String name = null;

    private String type = null;

    private FunctionParameterVO defaultValue = null;

    public ViewParameterVO(String name, String type, FunctionParameterVO defaultValue) {

        this.name = name;
        this.defaultValue = defaultValue;
        this.type = type;
    }

    public FunctionParameterVO getDefaultValue() {
        return defaultValue;
    }

    public String getName() {
        return this.name;
    }

    public String getType() {

        return this.type;
    }

    /**
     * The output starts with a space, as in ' name=id (int)'. The default value is added only when
     * one is set.
     */
    public String toString() {
        return " name=" + this.name + " (" + this.type + ")"
        + (this.defaultValue != null ? ", defaultValue=" + this.defaultValue.toString() + "" : "");
    }
}
