package com.sollalia.internal.o.a.r;

import com.sollalia.internal.o.a.r.client.RemoteObjectAddress;
import com.sollalia.internal.o.a.r.client.UnicastRef;
import com.sollalia.internal.o.a.r.modules.Exporter;
import com.sollalia.internal.o.a.r.modules.ObjectRepository;
import com.sollalia.internal.o.a.r.server.ObjectID;
import com.sollalia.internal.o.a.r.server.ObjectRef;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.Remote;
import java.util.UUID;

/**
 * Exporter whose remote proxies are dynamic proxies handled by a {@link UnicastRef}.
 */
public class DynamicExporter extends Exporter {

    public DynamicExporter(Modules modules) {
        super(modules);
    }

    @Override
    public <T> T createRemoteProxy(Class<T> remoteInterface, String host, int port, UUID clientSideId)
            throws InterruptedException, UnknownHostException {
        // The resolved address is discarded; the call only makes an unknown host fail here with
        // UnknownHostException.
        InetAddress.getByName(host);
        final RemoteObjectAddress address = new RemoteObjectAddress("rmi://" + host + ":" + port,
                ObjectID.getDefaultObjectID());
        // Locking on the shared modules means that only the first of several concurrent callers
        // creates the factory, and later proxies reuse it.
        synchronized (modules) {
            if (modules.getClientConnectionFactory() == null) {
                modules.setClientConnectionFactory(modules.getTransport().createClientConnectionFactory(address));
            }
        }
        return remoteInterface.cast(Proxy.newProxyInstance(remoteInterface.getClassLoader(),
                new Class<?>[] {remoteInterface},
                new UnicastRef(address.getObjectID(), address, modules, clientSideId)));
    }

    @Override
    public Remote export(Remote impl, ObjectID objectID, UUID clientId) {
        // The handler gets no address or modules, so a call on this proxy is refused locally; a
        // peer that deserializes it fills them in from its thread locals.
        final Remote proxy = (Remote) Proxy.newProxyInstance(impl.getClass().getClassLoader(),
                modules.getUtil().getRemoteInterfaces(impl.getClass()), new UnicastRef(objectID, null, null, null));
        modules.getObjectRepository().addObjectRef(new ObjectRef(objectID, impl, proxy, clientId));
        return proxy;
    }

    @Override
    public void unexport() {
        modules.setObjectRepository(new ObjectRepository());
    }
}
