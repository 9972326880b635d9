package com.sollalia.internal.i.n.handler.ssl;

import java.security.cert.Certificate;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

interface OpenSslSession extends SSLSession {

    void handshakeFinished(byte[] id, String cipher, String protocol, byte[] peerCertificateOcspData,
                           byte[][] peerCertificateChain, long creationTime, long timeout) throws SSLException;

    /**
     * Return {@link OpenSslSessionId} which represent this session.
     */
    OpenSslSessionId sessionId();

    /**
     * Set the id for this session.
     */
    void setSessionId(OpenSslSessionId id);

    /**
     * Set the local certificate chain offered by the peer.
     */
    void setLocalCertificate(Certificate[] localCertificate);

    /**
     * Tries to expand the application buffer size to store enough bytes to handle the given {@code packetLength}.
     */
    void tryExpandApplicationBufferSize(int packetLengthDataOnly);

    OpenSslSessionContext getSessionContext();
}
