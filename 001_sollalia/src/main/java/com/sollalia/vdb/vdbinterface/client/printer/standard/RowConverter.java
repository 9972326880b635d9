package com.sollalia.vdb.vdbinterface.client.printer.standard;

import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;

/**
 * Turns a result row, received as an array of values, into the object a printer stores.
 */
public interface RowConverter {

    Object convert(Object[] in, MetadataField[] fields);
}
