/*
 * Serializable description of one custom policy parameter. It holds a name, a TypeVO and a
 * mandatory flag, all set once in the constructor and read only through getters.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.custompolicy;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

import java.io.Serializable;

public class CustomPolicyParameterVO implements Serializable {

    private static final long serialVersionUID = -2329125811221632317L;
    
    private String name;
    
    private TypeVO type;
    
    private boolean mandatory;

    
    public CustomPolicyParameterVO(String name, TypeVO type, boolean mandatory) {
        this.name = name;
        this.type = type;
        this.mandatory = mandatory;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the type
     */
    public TypeVO getType() {
        return type;
    }

    /**
     * @return the mandatory
     */
    public boolean isMandatory() {
        return mandatory;
    }
    
    @Override
    public String toString() {
        // For name "limit", mandatory true and a type named "int", this gives "limit:mandatory
        // int". A null type throws NullPointerException here, since getName is called on it.
        return this.name + ':' + (this.mandatory ? "mandatory " : "optional ") + this.type.getName();
    }


}
