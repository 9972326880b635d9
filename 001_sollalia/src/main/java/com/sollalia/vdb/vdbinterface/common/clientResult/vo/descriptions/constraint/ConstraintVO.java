/*
 * Holds a constraint's name and the column names it covers in a serializable value object whose
 * final fields are set once in the constructor; the list is kept as passed, not copied.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.constraint;

import java.io.Serializable;
import java.util.List;

/**
 * Named constraint (e.g. a primary key) over a list of columns.
 */
public class ConstraintVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final List<String> columns;

    public ConstraintVO(final String name, final List<String> columns) {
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
        // Each field starts on its own tab-indented line, so the text begins with a newline, and a
        // null name or column list prints as "null".
        return "\n\tName: " + this.name + "\n\tColumns: " + this.columns;
    }
}
