/*
 * Checks that ObjectID values written one after another with write come back equal and in order
 * from read, and that each read takes only its own bytes.
 */
package com.sollalia.internal.o.a.r.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

class ObjectIDTest {

    @Test
    void writtenIdsReadBackInOrder() throws Exception {
        final ObjectID first = new ObjectID();
        final ObjectID second = ObjectID.getDefaultObjectID();
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream in try-with-resources flushes it before toByteArray reads the bytes.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            first.write(out);
            second.write(out);
            // This trailing int proves read stops exactly at the end of the second id.
            out.writeInt(42);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            assertEquals(first, ObjectID.read(in));
            assertEquals(second, ObjectID.read(in));
            assertEquals(42, in.readInt());
        }
    }
}
