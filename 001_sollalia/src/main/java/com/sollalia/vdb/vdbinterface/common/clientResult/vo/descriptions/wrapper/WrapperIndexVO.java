/*
 * Holds the name, uniqueness flag and column list of one index, and renders them as an indented
 * multi-line text.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import java.io.Serializable;
import java.util.List;

/**
 * Index of the relation a JDBC wrapper reads.
 */
public class WrapperIndexVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private boolean unique;
    private List<String> columns;

    public String getName() {
        return name;
    }

    public boolean isUnique() {
        return unique;
    }

    public List<String> getColumns() {
        return columns;
    }

    /**
     * Each part starts with a newline and a tab. For name PK, unique true and an ArrayList holding
     * ID, the output is "\n\tName: PK\n\tUnique: true\n\tColumns: [ID]"; a null list prints as
     * null.
     */
    @Override
    public String toString() {
        return "\n\tName: " + this.name + "\n\tUnique: " + this.unique + "\n\tColumns: " + this.columns;
    }
}
