package com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitorException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A long value.
 */
public class LongVO extends SimpleVO {

    protected static final long serialVersionUID = 4581409531290L;

    private Long value;

    /**
     * @param name the value as text
     * @param value the value
     */
    public LongVO(String name, Long value) {
        super(name);
        this.value = value;
    }

    public long getLong() {
        return value;
    }

    @Override
    public void accept(ValueVOVisitor visitor) throws ValueVOVisitorException {
        visitor.visite(this);
    }

    @Override
    public int getType() {
        return 5;
    }

    /**
     * Wire format: the text, then the value. A null value cannot be written.
     */
    @Override
    public void serialize(DataOutputStream stream) throws IOException {
        serializeString(getValue(), stream);
        stream.writeLong(value);
    }

    public static ValueVO deserialize(DataInputStream stream) throws IOException {
        final String name = deserializeString(stream);
        return new LongVO(name, stream.readLong());
    }
}
