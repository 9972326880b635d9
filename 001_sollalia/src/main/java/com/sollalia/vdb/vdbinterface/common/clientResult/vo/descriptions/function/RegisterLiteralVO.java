/*
 * Holds a composite literal made of an ordered list of literals. The visitor is dispatched through
 * its own visite overload. Equality compares the string forms, and copy() rebuilds the list by
 * copying each member.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.visitor.FunctionVisitor;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RegisterLiteralVO extends LiteralVO {

    protected static final long serialVersionUID = 3832622867816199728L;

    /**
     * The list is kept by reference; getFields hands the same list out, so changes to it affect
     * this literal.
     */
    private List<LiteralVO> fields;

    public RegisterLiteralVO(List<LiteralVO> value) {
        fields = value;
    }

    @Override
    public int getType() {
        // Returns the same type code as SimpleLiteralVO.
        return 2;
    }

    @Override
    public void accept(FunctionVisitor visitor) {
        visitor.visite(this);
    }

    public List<LiteralVO> getFields() {
        return fields;
    }

    @Override
    public boolean equals(Object  obj) {
        if (obj instanceof RegisterLiteralVO) {
            // Two registers are equal only when their toString outputs match exactly.
            return this.toString().equals(obj.toString());
        } else {
            return false;
        }
    } 

    @Override
    public LiteralVO copy() {
        // The fields list must be non-null, or the iteration throws NullPointerException; the
        // result is a new LinkedList whatever list type the original used.
        List<LiteralVO> clonedList = new LinkedList<LiteralVO>();
        Iterator<LiteralVO> itLit = getFields().iterator();
        while(itLit.hasNext()){
            clonedList.add(itLit.next().copy());
        }
        return new RegisterLiteralVO(clonedList);
    }
}
