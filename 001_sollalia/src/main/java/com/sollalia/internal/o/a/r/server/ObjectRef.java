package com.sollalia.internal.o.a.r.server;

import java.rmi.Remote;
import java.util.UUID;

/**
 * An exported object with its id and the id of the client it was exported to (null if it is
 * bound to no client).
 */
public class ObjectRef {

    private final ObjectID objectID;
    private final Remote impl;
    private final UUID clientId;

    public ObjectRef(ObjectID objectID, Remote impl, UUID clientId) {
        this.objectID = objectID;
        this.impl = impl;
        this.clientId = clientId;
    }

    public ObjectID getObjectID() {
        return objectID;
    }

    public Remote getImpl() {
        return impl;
    }

    public UUID getClientId() {
        return clientId;
    }
}
