package com.sollalia.util.sql;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

/**
 * Registry of the data sources a server uses, by name. A name added again replaces the earlier
 * data source.
 */
public final class DataSourceLocator {

    private static final Map<String, DataSource> DATA_SOURCES = new ConcurrentHashMap<>();

    private DataSourceLocator() {
    }

    public static void addDataSource(String name, DataSource dataSource) {
        DATA_SOURCES.put(name, dataSource);
    }
}
