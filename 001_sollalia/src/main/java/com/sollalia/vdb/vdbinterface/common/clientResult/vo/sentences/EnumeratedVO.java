/*
 * Wraps an enumerated value as text: it inherits TextVO's type code 1 and text-only wire format,
 * so an EnumeratedVO written by code reads back through ValueVO.deserialize as a TextVO.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitorException;

/**
 * A value of an enumerated type: one of the type's texts.
 */
public class EnumeratedVO extends TextVO {

    protected static final long serialVersionUID = -6920331236580052992L;

    public EnumeratedVO(String value) {
        super(value);
    }

    @Override
    public void accept(ValueVOVisitor visitor) throws ValueVOVisitorException {
        // Passing this as EnumeratedVO picks the visitor's enumerated overload instead of the text
        // one.
        visitor.visite(this);
    }
}
