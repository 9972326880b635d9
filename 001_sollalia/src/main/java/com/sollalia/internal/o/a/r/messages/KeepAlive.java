package com.sollalia.internal.o.a.r.messages;

/**
 * Keep-alive probe, with the time it was sent.
 */
public class KeepAlive extends Message {

    private static final long serialVersionUID = -1043516690217823306L;

    private final long millis;

    public KeepAlive(long millis) {
        this.millis = millis;
    }

    public long getMillis() {
        return millis;
    }
}
