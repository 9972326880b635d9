package com.sollalia.internal.o.a.r.client;

import com.sollalia.internal.o.a.r.server.ObjectID;

/**
 * Address of a remote object: an url of the form {@code rmi://host:port} and the object id.
 */
public class RemoteObjectAddress {

    private final String url;
    private final ObjectID objectID;
    private final String host;
    private final int port;

    public RemoteObjectAddress(String url, ObjectID objectID) {
        this.url = url;
        this.objectID = objectID;
        final int schemeEnd = url.indexOf("://");
        final String hostPort = schemeEnd < 0 ? url : url.substring(schemeEnd + 3);
        // The port follows the last colon, so an IPv6 host keeps its own colons.
        final int colon = hostPort.lastIndexOf(':');
        this.host = hostPort.substring(0, colon);
        this.port = Integer.parseInt(hostPort.substring(colon + 1));
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public ObjectID getObjectID() {
        return objectID;
    }

    @Override
    public String toString() {
        return url;
    }
}
