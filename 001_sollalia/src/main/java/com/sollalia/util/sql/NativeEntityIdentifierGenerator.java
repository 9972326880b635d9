package com.sollalia.util.sql;

/**
 * Generates entity identifiers from a native database sequence; subclasses name the sequence of
 * each table.
 */
public abstract class NativeEntityIdentifierGenerator {

    protected abstract String getSequenceName(String tableName);
}
