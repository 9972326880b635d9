/*
 * Carries the names and values lists of an insert operation for a wrapper plan, and accept
 * dispatches to the visitor overload for this type. Both lists are raw and stay null until set,
 * and the setters keep the caller's reference.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.WrapperPropertiesVisitor;

import java.util.List;

public class InsertWrapperPropertiesVO extends WrapperPropertiesVO {

    protected static final long serialVersionUID = -8444302388737192592L;

    private List names;
    
    private List values;

    public List getNames() {
        return names;
    }

    public void setNames(List names) {
        this.names = names;
    }

    public List getValues() {
        return values;
    }

    public void setValues(List values) {
        this.values = values;
    }

    public void accept(WrapperPropertiesVisitor visitor) {
	visitor.visite(this);
    }
}
