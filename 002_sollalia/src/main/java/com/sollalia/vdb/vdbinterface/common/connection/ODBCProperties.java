/*
 * A Properties subclass that adds no behaviour, letting ODBC connection settings be passed around
 * as their own type.
 */
package com.sollalia.vdb.vdbinterface.common.connection;

import java.util.Properties;

public class ODBCProperties extends Properties {

    private static final long serialVersionUID = -414683850974052493L;

    public ODBCProperties() {
        super();
    }

    public ODBCProperties(final Properties defaults) {
        super(defaults);
    }
}
