package com.sollalia.vdb.jdbcdriver.printer.datasource;

import com.sollalia.vdb.jdbcdriver.printer.MessageVOHandler;

import java.util.List;

/**
 * Base for the handlers that print a data source description as a one-row result set.
 */
public abstract class DataSourceVOHandler implements MessageVOHandler {

    /**
     * Text of the value, or the empty string for null.
     */
    protected String replaceNull(final Object value) {
        return value != null ? value.toString() : "";
    }

    /**
     * Joins the classpath entries with ",", e.g. [a.jar, b.jar] gives "a.jar,b.jar". A null list
     * gives null.
     */
    protected String getClasspathStr(final List<String> classpath) {
        return classpath != null ? String.join(",", classpath) : null;
    }
}
