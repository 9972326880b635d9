package com.sollalia.internal.o.a.r.server;

import java.rmi.Remote;
import java.util.UUID;

/**
 * An exported object with its id, the remote proxy that stands for it and the id of the client it
 * was exported to (null if it is bound to no client).
 */
public class ObjectRef {

    private final ObjectID objectID;
    private final Remote impl;
    private final Remote proxy;
    private final UUID clientId;

    public ObjectRef(ObjectID objectID, Remote impl, Remote proxy, UUID clientId) {
        this.objectID = objectID;
        this.impl = impl;
        this.proxy = proxy;
        this.clientId = clientId;
    }

    public ObjectID getObjectID() {
        return objectID;
    }

    public Remote getImpl() {
        return impl;
    }

    public Remote getProxy() {
        return proxy;
    }

    public UUID getClientId() {
        return clientId;
    }
}
