package com.sollalia.internal.o.a.r.netty;

import java.io.IOException;
import java.time.Instant;

/**
 * No acknowledgement came for a keep-alive probe: the channel is taken as broken.
 */
public class KeepAliveException extends IOException {

    private static final long serialVersionUID = -5561170913925376604L;

    public KeepAliveException(Long sentMillis) {
        super("No answer to the keep alive sent at " + Instant.ofEpochMilli(sentMillis));
    }
}
