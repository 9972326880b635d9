package com.sollalia.internal.o.a.r.client;

import java.rmi.RemoteException;
import java.util.EventListener;
import java.util.UUID;

/**
 * An object bound to the client that uses it, that can notify listeners asynchronously.
 */
public interface AsyncRemote {

    void setClientId(UUID clientId) throws RemoteException;

    UUID getClientId() throws RemoteException;

    void addListener(AsyncRemoteListener listener) throws RemoteException;

    /**
     * A listener of the asynchronous events of an {@link AsyncRemote}.
     */
    interface AsyncRemoteListener extends EventListener {
    }
}
