package com.sollalia.internal.o.a.r.server;

import com.sollalia.internal.o.a.r.Modules;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.rmi.Remote;

/**
 * Serializes what {@link MarshalInputStream} reads: before each class descriptor it writes the
 * location of the class (none: classes are loaded locally). A {@link Remote} object that is
 * exported through the modules travels as its remote proxy; any other object travels by value.
 */
public class MarshalOutputStream extends ObjectOutputStream {

    private final Modules modules;

    public MarshalOutputStream(final OutputStream out, final Modules modules) throws IOException {
        super(out);
        this.modules = modules;
        enableReplaceObject(true);
    }

    @Override
    protected void annotateClass(final Class<?> cl) throws IOException {
        writeObject(null);
    }

    @Override
    protected Object replaceObject(final Object obj) throws IOException {
        final ObjectRef ref = obj instanceof Remote ? modules.getObjectRepository().getByImpl((Remote) obj) : null;
        return ref != null ? ref.getProxy() : obj;
    }
}
