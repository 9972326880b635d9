package com.sollalia.parser.connection.filter;

import java.util.HashMap;

/**
 * A filter applied to the data of a route connection (for example decryption or decompression).
 * Filters form a chain: each one hands its result to the next.
 */
public abstract class ConnectionFilter {

    private ConnectionFilter nextFilter;

    private HashMap<String, Object> parameters;

    public void setNextFilter(ConnectionFilter nextFilter) {
        this.nextFilter = nextFilter;
    }

    /**
     * @param parameters the filter parameters by name; encrypted values already decoded
     */
    public void setParameters(HashMap<String, Object> parameters) {
        this.parameters = parameters;
    }
}
