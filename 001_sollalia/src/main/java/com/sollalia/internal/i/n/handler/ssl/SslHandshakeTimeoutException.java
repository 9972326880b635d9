package com.sollalia.internal.i.n.handler.ssl;

import javax.net.ssl.SSLHandshakeException;

/**
 * Thrown when a {@link SslHandler} fails
 * to finish a TLS handshake in a certain period of time specified by
 * {@link SslHandler#setHandshakeTimeoutMillis(long)} or its variants.
 */
public final class SslHandshakeTimeoutException extends SSLHandshakeException {

    SslHandshakeTimeoutException(String reason) {
        super(reason);
    }
}
