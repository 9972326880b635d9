package com.sollalia.internal.o.a.r.messages;

import java.io.Serializable;

/**
 * A message that travels through a channel, framed by the MessageEncoder and MessageDecoder.
 * A response carries the correlation id of its request.
 */
public class Message implements Serializable {

    private static final long serialVersionUID = 5189374590183624409L;

    private final long correlationID;

    public Message() {
        this(0L);
    }

    public Message(long correlationID) {
        this.correlationID = correlationID;
    }

    public long getCorrelationID() {
        return correlationID;
    }
}
