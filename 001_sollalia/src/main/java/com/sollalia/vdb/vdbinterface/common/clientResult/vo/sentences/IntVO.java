package com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitorException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An integer value.
 */
public class IntVO extends SimpleVO {

    protected static final long serialVersionUID = 20196823012998L;

    private Integer value;

    /**
     * @param name the value as text
     * @param value the value
     */
    public IntVO(String name, Integer value) {
        super(name);
        this.value = value;
    }

    public int getInt() {
        return value;
    }

    @Override
    public void accept(ValueVOVisitor visitor) throws ValueVOVisitorException {
        visitor.visite(this);
    }

    @Override
    public int getType() {
        return 2;
    }

    /**
     * Wire format: the text, then the value. A null value cannot be written.
     */
    @Override
    public void serialize(DataOutputStream stream) throws IOException {
        serializeString(getValue(), stream);
        stream.writeInt(value);
    }

    public static ValueVO deserialize(DataInputStream stream) throws IOException {
        final String name = deserializeString(stream);
        return new IntVO(name, stream.readInt());
    }
}
