package com.sollalia.vdb.vdbinterface.client.util.datasource;

/**
 * Thrown by {@link DataSourceLocator} when a data source is neither cached nor configured, or its
 * configuration is invalid.
 */
public class LocateDataSourceException extends Exception {

    private static final long serialVersionUID = 1L;

    public LocateDataSourceException(final String message) {
        super(message);
    }
}
