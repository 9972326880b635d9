/*
 * Holds a literal given as a single string value that can be changed after construction. Equality
 * compares string forms, and copy() duplicates both the value and any name.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.FunctionVisitor;

public class SimpleLiteralVO extends LiteralVO {
 
    protected static final long serialVersionUID = 4051040869970753077L;

    private String value;
    
    
    public SimpleLiteralVO(String value) {
        this.value = value;
    }
    
    @Override
    public int getType() {
        // Returns type code 2, the same code RegisterLiteralVO reports.
        return 2;
    }
    
    public String getValue() {
        return this.value;
    }
    
    public void setValue(String value) {
        this.value=value;
    }


    
    @Override
    public void accept(FunctionVisitor visitor) {
        visitor.visite(this);
    }

    @Override    
    public boolean equals(Object obj) {
        // Equality rests on toString, so two literals are equal when they render the same text.
        if (obj instanceof SimpleLiteralVO) {
            return this.toString().equals(obj.toString());
        } else {
            return false;
        }
    }
    
    @Override
    public LiteralVO copy() {
        LiteralVO copy = new SimpleLiteralVO(this.getValue());
        // The name is copied only when one is set, into a new String instance; a null name stays
        // unset on the copy.
        if (getName()!=null)  copy.setName(new String(this.getName()));
        return copy;
    }
}
