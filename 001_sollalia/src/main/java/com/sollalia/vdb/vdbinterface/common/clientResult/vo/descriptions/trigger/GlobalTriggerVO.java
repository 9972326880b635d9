package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.trigger;

/**
 * Trigger defined for a whole database, optionally only for one user agent.
 */
public class GlobalTriggerVO extends TriggerVO {

    private static final long serialVersionUID = 1L;

    private String database;
    private String userAgent;

    public String getDatabase() {
        return database;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
