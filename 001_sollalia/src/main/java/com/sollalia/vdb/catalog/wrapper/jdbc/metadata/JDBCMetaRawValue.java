package com.sollalia.vdb.catalog.wrapper.jdbc.metadata;

/**
 * Catalog metadata of one value (column or parameter) of a JDBC wrapper, with its mapping name.
 */
public class JDBCMetaRawValue {

    private String mapping;

    public String getMapping() {
        return this.mapping;
    }
}
