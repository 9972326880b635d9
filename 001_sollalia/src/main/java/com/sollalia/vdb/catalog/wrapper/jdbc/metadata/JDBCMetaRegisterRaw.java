package com.sollalia.vdb.catalog.wrapper.jdbc.metadata;

import java.util.List;

/**
 * Catalog metadata of a register of a JDBC wrapper: the list of its values.
 */
public class JDBCMetaRegisterRaw {

    private List<JDBCMetaRawValue> metaRawValues;

    public List<JDBCMetaRawValue> getMetaRawValues() {
        return this.metaRawValues;
    }
}
