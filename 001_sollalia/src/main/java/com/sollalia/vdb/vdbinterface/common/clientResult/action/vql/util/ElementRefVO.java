package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util;

import java.io.Serializable;
import java.util.Objects;

/**
 * Reference to an element of a database, equal to any other reference to the same database and
 * name, so it can key the dependency map of {@link DependenciesSorter}.
 */
public class ElementRefVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String database;
    private final String name;

    public ElementRefVO(final String database, final String name) {
        this.database = database;
        this.name = name;
    }

    public String getDatabase() {
        return this.database;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof ElementRefVO && Objects.equals(this.database, ((ElementRefVO) o).database)
                && Objects.equals(this.name, ((ElementRefVO) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.database, this.name);
    }

    @Override
    public String toString() {
        return this.database + "." + this.name;
    }
}
