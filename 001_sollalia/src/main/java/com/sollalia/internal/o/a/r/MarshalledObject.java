package com.sollalia.internal.o.a.r;

import com.sollalia.internal.o.a.r.server.MarshalInputStream;
import com.sollalia.internal.o.a.r.server.MarshalOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;

/**
 * The {@code MarshalledObject} class contains a byte stream with the
 * serialized contents of an object.  The {@linkplain #MarshalledObject(Object)
 * byte stream for the object} is internally stored, and can not be manipulated
 * by this class.  The object can then be {@linkplain #get retrieved} from
 * this object as often as needed. Each time the object is retrieved from this
 * object it will be a different, deep copy of the object's serialized
 * contents.
 *
 * @param <T> the type of the object serialized in this
 * {@code MarshalledObject}
 *
 */

public class MarshalledObject<T>  implements Externalizable {
    private static final long serialVersionUID = -7477395435733172563L;

    private byte[] bytes;

    /**
     * Create empty instance MarshalledObject.
     */
    public MarshalledObject() {
        // no-op
    }

    /**
     * Creates a new MarshalledObject that new MarshalledObject will contain
     * {@code object} copied using the Modules marshalling.  If
     * {@code object} is {@code null} the new object new MarshalledObject
     * will contain {@code null}.
     *
     * @param object the {@code Object} to be marshalled in the new object
     *   {@code MarshalledObject}
     * @see MarshalledObject#get()
     */
    public MarshalledObject(T object) throws IOException {
        this(object, Modules.getInstance());
    }

    /**
     * Creates a new MarshalledObject that new MarshalledObject will contain
     * {@code object} using the {@code modules} to marshall.  If
     * {@code object} is {@code null} the new object new MarshalledObject
     * will contain {@code null}.
     *
     * @param object the {@code Object} to be marshalled in the new object
     *   {@code MarshalledObject}
     * @param modules the {@link Modules} to be used to marshall the object
     * @see MarshalledObject#get()
     */
    public MarshalledObject(T object, Modules modules) throws IOException {
        try (ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
             MarshalOutputStream objOut = new MarshalOutputStream(bytesOut, modules)) {

            objOut.writeObject(object);
            bytes = bytesOut.toByteArray();
        }
    }

    /**
     * Returns a new copy of the contained serialized object (marshalledContents).
     * Throws IOException if a problem occurs during the deserialization.
     *
     * @return a new copy of the contained object (marshalledContents)
     * @exception IOException if an {@code IOException} occurs during the deserialization
     * @exception ClassNotFoundException if an {@code ClassNotFoundException} occurs during the deserialization
     */
    @SuppressWarnings("unchecked")
    public T get() throws IOException, ClassNotFoundException {
        try (ByteArrayInputStream bytesIn = new ByteArrayInputStream(bytes);
             MarshalInputStream objIn = new MarshalInputStream(bytesIn)) {

            return (T) objIn.readObject();
        }
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(bytes);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        bytes = (byte[]) in.readObject();
    }

    /**
     * Returns {@code true} if the specified object {@code o} is another
     * {@code MarshalledObject} that contains markedly equal contents.
     * The first and second marshalledContents are markedly equal if:
     * (marshalledContents1 == null ?
     *  marshalledContents2 == null : Arrays.equals(marshalledContents1,<br>
     *                                              marshalledContents2))
     *
     * @param o the {@code Object} to compare with this {@code MarshalledObject}
     * @return {@code true} if the specified object is an
     *   {@code MarshalledObject} containing the same marshalled contents
     * @see Arrays#equals
     * @see Object#equals
     * @see java.util.Hashtable
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        MarshalledObject<T> other = (MarshalledObject<T>) o;
        return Arrays.equals(bytes, other.bytes);
    }

    /**
     * Returns a hash code for this {@code MarshalledObject}.
     * The hash code is calculated as the hash code of the array of marshalled object bytes (marshalledContents).
     *
     * @return a hash code for this {@code MarshalledObject}
     * @see Object#hashCode
     * @see Object#equals
     * @see Arrays#equals
     * @see java.util.Hashtable
     */
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
