package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import java.io.Serializable;
import java.util.List;

/**
 * Named constraint of a wrapper (e.g. its primary key) over a list of columns.
 */
public class WrapperConstraintVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final List<String> columns;

    public WrapperConstraintVO(final String name, final List<String> columns) {
        this.name = name;
        this.columns = columns;
    }

    public String getName() {
        return name;
    }

    public List<String> getColumns() {
        return columns;
    }

    @Override
    public String toString() {
        return "\n\tName: " + this.name + "\n\tColumns: " + this.columns;
    }
}
