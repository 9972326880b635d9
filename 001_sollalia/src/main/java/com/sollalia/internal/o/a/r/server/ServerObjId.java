/*
 * Wraps a UUID as the server part of an object identifier. The UUID is either random or a fixed
 * one shared by the default instance. The id goes to an object stream as two longs, and read
 * rebuilds it from them in the same order. Equality, hashing and text all follow the UUID.
 */
package com.sollalia.internal.o.a.r.server;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.UUID;

/**
 * Identifier of the server part of an {@link ObjectID}.
 */
public final class ServerObjId implements Serializable {

    private static final long serialVersionUID = 3313562541734981093L;

    private static final ServerObjId defaultServerObjId = new ServerObjId(new UUID(0L, 0L));

    private final UUID id;

    /**
     * Creates a new, random identifier.
     */
    public ServerObjId() {
        this(UUID.randomUUID());
    }

    private ServerObjId(final UUID id) {
        this.id = id;
    }

    public static ServerObjId getDefaultServerObjId() {
        return defaultServerObjId;
    }

    public void write(final ObjectOutput out) throws IOException {
        out.writeLong(id.getMostSignificantBits());
        out.writeLong(id.getLeastSignificantBits());
    }

    /**
     * The high half must be read first to match write. Java evaluates constructor arguments left
     * to right, so the first readLong gives the most significant bits.
     */
    public static ServerObjId read(final ObjectInput in) throws IOException {
        return new ServerObjId(new UUID(in.readLong(), in.readLong()));
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof ServerObjId && id.equals(((ServerObjId) obj).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
