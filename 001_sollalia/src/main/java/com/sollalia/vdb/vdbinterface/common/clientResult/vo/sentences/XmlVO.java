/*
 * Holds XML as plain text: it reuses TextVO's text-only serialize but reports type code 11, which
 * ValueVO.deserialize routes to the deserialize here so the value comes back as an XmlVO.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitorException;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * An XML value, kept and written as its text.
 */
public class XmlVO extends TextVO {

    protected static final long serialVersionUID = 267605387818L;

    public XmlVO(String value) {
        super(value);
    }

    @Override
    public void accept(ValueVOVisitor visitor) throws ValueVOVisitorException {
        visitor.visite(this);
    }

    @Override
    public int getType() {
        return 11;
    }

    public static ValueVO deserialize(DataInputStream stream) throws IOException {
        // Same layout as TextVO.deserialize; only the created class differs.
        return new XmlVO(deserializeString(stream));
    }
}
