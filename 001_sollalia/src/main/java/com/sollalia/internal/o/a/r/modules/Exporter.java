package com.sollalia.internal.o.a.r.modules;

import com.sollalia.internal.o.a.r.Modules;
import com.sollalia.internal.o.a.r.server.ObjectID;

import java.net.UnknownHostException;
import java.rmi.Remote;
import java.util.UUID;

/**
 * The RMI module: creates proxies of remote objects and exports local ones.
 */
public abstract class Exporter {

    protected final Modules modules;

    protected Exporter(Modules modules) {
        this.modules = modules;
    }

    /**
     * Creates a proxy of the object exported under the default object id at {@code host:port},
     * whose calls go through the connection pool of the client {@code clientSideId}.
     */
    public abstract <T> T createRemoteProxy(Class<T> remoteInterface, String host, int port, UUID clientSideId)
            throws InterruptedException, UnknownHostException;

    /**
     * Exports {@code impl} under {@code objectID}, bound to the client {@code clientId} (null:
     * to none), so that its remote interfaces can be called.
     *
     * @return the remote proxy that stands for {@code impl} when it is marshalled.
     */
    public abstract Remote export(Remote impl, ObjectID objectID, UUID clientId);

    /**
     * Unexports every object exported through these modules.
     */
    public abstract void unexport();
}
