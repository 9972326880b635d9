package com.sollalia.vdb.vdbinterface.common.connection;

/**
 * A connection handed out by a {@link com.sollalia.vdb.vdbinterface.common.datasource.GenericDataSource}.
 */
public interface GenericConnection {
}
