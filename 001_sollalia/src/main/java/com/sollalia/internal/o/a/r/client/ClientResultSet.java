package com.sollalia.internal.o.a.r.client;

/**
 * A result set being received through a connection, to which it is attached. It is told when
 * that connection closes.
 */
public interface ClientResultSet {

    void onConnectionClosed();
}
