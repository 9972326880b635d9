/*
 * Carries the connection pool limits and timeouts of a MongoDB data source as serializable values
 * that can only be read.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.pool;

import java.io.Serializable;

/**
 * Connection pool settings of a MongoDB data source.
 */
public class MongoDBPoolConfigurationVO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * These are Integer wrappers rather than int, so each setting can be null when it was not
     * configured, and callers must check for that before unboxing.
     */
    private Integer maxActive;
    private Integer minActive;
    private Integer connectTimeout;
    private Integer socketTimeout;
    private Integer waitQueueTimeout;

    public Integer getMaxActive() {
        return maxActive;
    }

    public Integer getMinActive() {
        return minActive;
    }

    public Integer getConnectTimeout() {
        return connectTimeout;
    }

    public Integer getSocketTimeout() {
        return socketTimeout;
    }

    public Integer getWaitQueueTimeout() {
        return waitQueueTimeout;
    }
}
