/*
 * Holds a plain text value, kept by SimpleVO, under type code 1; ValueVO.deserialize also reads
 * code 12 back through this class. Its wire form is only the length-prefixed UTF-8 text from
 * serializeString, which XmlVO and EnumeratedVO inherit.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitorException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A text value.
 */
public class TextVO extends SimpleVO {

    protected static final long serialVersionUID = 16953190445686L;

    public TextVO(String value) {
        super(value);
    }

    @Override
    public void accept(ValueVOVisitor visitor) throws ValueVOVisitorException {
        visitor.visite(this);
    }

    @Override
    public int getType() {
        return 1;
    }

    /**
     * Wire format: the text only.
     */
    @Override
    public void serialize(DataOutputStream stream) throws IOException {
        // A null text is written as length 0 and so reads back as an empty string, not null.
        serializeString(getValue(), stream);
    }

    public static ValueVO deserialize(DataInputStream stream) throws IOException {
        return new TextVO(deserializeString(stream));
    }
}
