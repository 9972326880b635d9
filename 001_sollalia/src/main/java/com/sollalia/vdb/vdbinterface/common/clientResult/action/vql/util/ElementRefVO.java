package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util;

import java.io.Serializable;

/**
 * Reference to an element of a database, one of the kinds of element {@link DependenciesSorter}
 * sorts by database.
 */
public class ElementRefVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String database;

    public String getDatabase() {
        return this.database;
    }
}
