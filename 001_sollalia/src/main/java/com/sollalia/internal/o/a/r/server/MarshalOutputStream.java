package com.sollalia.internal.o.a.r.server;

import com.sollalia.internal.o.a.r.Modules;
import com.sollalia.internal.o.a.r.client.UnicastRef;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.rmi.Remote;

/**
 * Serializes what {@link MarshalInputStream} reads: before each class descriptor it writes the
 * location of the class (none: classes are loaded locally). A {@link Remote} object that is not a
 * remote proxy yet is exported through the modules and travels as its remote proxy; any other
 * object travels by value.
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
        if (obj instanceof Remote && !UnicastRef.isRemoteProxy(obj)) {
            // Exported to the client of the channel being written, if known (see UnicastRef).
            return modules.getExporter().export((Remote) obj, new ObjectID(), UnicastRef.getCurrentClientSideId().get());
        }
        return obj;
    }
}
