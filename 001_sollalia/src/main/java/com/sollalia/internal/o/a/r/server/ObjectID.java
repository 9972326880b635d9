/*
 * Identifies a remote object by a random 64-bit number paired with a ServerObjId. Equality needs
 * both parts to match, but the hash uses the number alone. write and read use the same order,
 * number then server id, so they must change together.
 */
package com.sollalia.internal.o.a.r.server;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.security.SecureRandom;

/**
 * Unique identifier for a remote object. The identifier is composed of a
 * random object number and a server identifier.
 */
public final class ObjectID implements Serializable {

    private static final long serialVersionUID = -7451813347544958332L;

    /**
     * Fixed well-known id with object number 0.
     */
    private static final ObjectID defaultObjectID = new ObjectID(0, ServerObjId.getDefaultServerObjId());

    /**
     * Shared by every new ObjectID; SecureRandom is safe for concurrent use.
     */
    private static final SecureRandom objNumberGenerator = new SecureRandom();

    /**
     * number distinguishing this object from others
     */
    private final long objectNumber;

    /**
     * server identifier
     */
    private final ServerObjId serverObjId;

    /**
     * Create a new object identifier with a random object number.
     */
    public ObjectID() {
        objectNumber = objNumberGenerator.nextLong();
        serverObjId = new ServerObjId();
    }

    private ObjectID(final long objNum, final ServerObjId serverObjId) {
        objectNumber = objNum;
        this.serverObjId = serverObjId;
    }

    public void write(final ObjectOutput out) throws IOException {
        out.writeLong(objectNumber);
        serverObjId.write(out);
    }

    /**
     * The long is read first, matching write's order.
     */
    public static ObjectID read(final ObjectInput in) throws IOException {
        return new ObjectID(in.readLong(), ServerObjId.read(in));
    }

    public static ObjectID getDefaultObjectID() {
        return defaultObjectID;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        final ObjectID objectID = (ObjectID) obj;

        if (objectNumber != objectID.objectNumber) {
            return false;
        }
        return serverObjId.equals(objectID.serverObjId);
    }

    @Override
    public int hashCode() {
        // Keeps only the low 32 bits: 0x100000005 hashes to 5. Equal ids share a number, so this
        // stays consistent with equals.
        return (int) objectNumber;
    }

    @Override
    public String toString() {
        // Renders as the server id and the number in brackets, e.g. [srv-42] for number 42.
        return "[" + serverObjId + "-" + objectNumber + ']';
    }

}
