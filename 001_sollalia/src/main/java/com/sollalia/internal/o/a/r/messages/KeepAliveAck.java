package com.sollalia.internal.o.a.r.messages;

/**
 * Answer to a {@link KeepAlive}: the time the probe was sent and the time it was received.
 */
public class KeepAliveAck extends Message {

    private static final long serialVersionUID = 2748109357751021963L;

    private final long requestedMillis;
    private final long receivedMillis;

    public KeepAliveAck(long requestedMillis, long receivedMillis) {
        this.requestedMillis = requestedMillis;
        this.receivedMillis = receivedMillis;
    }

    public long getRequestedMillis() {
        return requestedMillis;
    }

    public long getReceivedMillis() {
        return receivedMillis;
    }
}
