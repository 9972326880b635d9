package com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences;

import com.sollalia.vdb.vdbinterface.common.clientResult.VQLException;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitorException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * A value of a result row. Each concrete value has a type code, the code a chunk gives to its
 * column, and writes itself to a chunk with serialize; deserialize reads it back by that code.
 */
public abstract class ValueVO implements Serializable {

    protected static final long serialVersionUID = -3417297413563937792L;

    public abstract void accept(ValueVOVisitor visitor) throws ValueVOVisitorException;

    public abstract int getType();

    public abstract void serialize(DataOutputStream stream) throws IOException;

    /**
     * Reads a value written by serialize of the class that has the given type code.
     */
    public static ValueVO deserialize(DataInputStream stream, int type) throws IOException, VQLException {
        switch (type) {
            case 1: // Strings
            case 12: // Character
                return TextVO.deserialize(stream);
            case 2:
                return IntVO.deserialize(stream);
            case 3:
                return FloatVO.deserialize(stream);
            case 4: // Doubles
            case 6: // Real
                return DoubleVO.deserialize(stream);
            case 5:
                return LongVO.deserialize(stream);
            case 7:
                return DateVO.deserialize(stream);
            case 9:
                return BooleanVO.deserialize(stream);
            case 10:
                return BlobVO.deserialize(stream);
            case 11:
                return XmlVO.deserialize(stream);
            case 14:
                return RegisterVO.deserialize(stream);
            case 15:
                return ArrayVO.deserialize(stream);
            case 16:
                return DecimalVO.deserialize(stream);
            default:
                throw new VQLException("Invalid data type: " + type);
        }
    }

    /**
     * Layout: an int byte length, then the UTF-8 bytes; null is written as an empty string.
     */
    protected static void serializeString(String value, DataOutputStream stream) throws IOException {
        final byte[] bytes = value == null ? new byte[0] : value.getBytes("UTF-8");
        stream.writeInt(bytes.length);
        stream.write(bytes);
    }

    protected static String deserializeString(DataInputStream stream) throws IOException {
        final int length = stream.readInt();
        if (length <= 0) {
            return "";
        }
        final byte[] bytes = new byte[length];
        stream.readFully(bytes);
        return new String(bytes, "UTF-8");
    }
}
