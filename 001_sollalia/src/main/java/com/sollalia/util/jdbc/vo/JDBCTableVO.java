package com.sollalia.util.jdbc.vo;

import java.io.Serializable;

/**
 * A table of a JDBC source as the server describes it: catalog, schema and name, any of the first
 * two possibly null.
 */
public class JDBCTableVO implements Serializable {

    private static final long serialVersionUID = 1722953371285573790L;

    private String catalog;

    private String schema;

    private String name;

    /**
     * The qualified name, e.g. "cat.sch.tab", or "tab" with neither catalog nor schema.
     */
    @Override
    public String toString() {
        return (this.catalog == null ? "" : this.catalog + '.') + (this.schema == null ? "" : this.schema + '.')
                + this.name;
    }
}
