package com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences;

import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitorException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A register (composite) value: named fields in insertion order, each a value or null.
 */
public class RegisterVO extends ValueVO {

    protected static final long serialVersionUID = 8356392165733785600L;

    private Map<String, ValueVO> values = new LinkedHashMap<String, ValueVO>();

    public RegisterVO() {
    }

    public void addValue(String name, ValueVO value) {
        values.put(name, value);
    }

    public ValueVO getValue(String name) {
        return values.get(name);
    }

    public Map<String, ValueVO> getValues() {
        return values;
    }

    @Override
    public void accept(ValueVOVisitor visitor) throws ValueVOVisitorException {
        visitor.visite(this);
    }

    @Override
    public int getType() {
        return 14;
    }

    /**
     * Wire format: an int field count, then per field its name and a boolean null flag, followed,
     * when the flag is false, by the field's int type code and its value.
     */
    @Override
    public void serialize(DataOutputStream stream) throws IOException {
        stream.writeInt(values.size());
        for (Map.Entry<String, ValueVO> entry : values.entrySet()) {
            serializeString(entry.getKey(), stream);
            stream.writeBoolean(entry.getValue() == null);
            if (entry.getValue() != null) {
                stream.writeInt(entry.getValue().getType());
                entry.getValue().serialize(stream);
            }
        }
    }

    public static ValueVO deserialize(DataInputStream stream) throws IOException, VQLException {
        final RegisterVO register = new RegisterVO();
        final int length = stream.readInt();
        for (int i = 0; i < length; i++) {
            final String name = deserializeString(stream);
            register.addValue(name, stream.readBoolean() ? null : ValueVO.deserialize(stream, stream.readInt()));
        }
        return register;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
