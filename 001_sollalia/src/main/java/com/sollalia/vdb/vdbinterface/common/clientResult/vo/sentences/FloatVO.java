package com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitorException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A float value.
 */
public class FloatVO extends SimpleVO {

    protected static final long serialVersionUID = 1202450328352L;

    private Float value;

    /**
     * @param name the value as text
     * @param value the value
     */
    public FloatVO(String name, Float value) {
        super(name);
        this.value = value;
    }

    public float getFloat() {
        return value;
    }

    @Override
    public void accept(ValueVOVisitor visitor) throws ValueVOVisitorException {
        visitor.visite(this);
    }

    @Override
    public int getType() {
        return 3;
    }

    /**
     * Wire format: the text, then the value. A null value cannot be written.
     */
    @Override
    public void serialize(DataOutputStream stream) throws IOException {
        serializeString(getValue(), stream);
        stream.writeFloat(value);
    }

    public static ValueVO deserialize(DataInputStream stream) throws IOException {
        final String name = deserializeString(stream);
        return new FloatVO(name, stream.readFloat());
    }
}
