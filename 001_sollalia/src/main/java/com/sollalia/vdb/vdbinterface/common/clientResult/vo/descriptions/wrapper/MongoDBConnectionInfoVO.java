/*
 * Carries the settings needed to open a MongoDB connection, all read-only. These are the address,
 * TLS, optional mutual authentication and a map of extra connection properties.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import java.io.Serializable;
import java.util.Map;

/**
 * Connection to a MongoDB server: a URI, or host and port, with TLS settings.
 */
public class MongoDBConnectionInfoVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uri;
    private String host;
    /**
     * A primitive int, so an unset port reads as 0 and cannot be told apart from an explicit 0.
     */
    private int port;
    private boolean tls;
    /**
     * Reuses the mutual authentication type nested in HTTPRouteVO, so any change to that type also
     * changes what MongoDB connections carry.
     */
    private HTTPRouteVO.MutualAuthenticationVO mutualAuthenticationVO;
    /**
     * Extra driver options as string pairs, returned as held without a copy.
     */
    private Map<String, String> connectionProperties;

    public String getUri() {
        return uri;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public boolean isTls() {
        return tls;
    }

    public HTTPRouteVO.MutualAuthenticationVO getMutualAuthenticationVO() {
        return mutualAuthenticationVO;
    }

    public Map<String, String> getConnectionProperties() {
        return connectionProperties;
    }
}
