/*
 * Returns the input row array itself as the converted row, ignoring the field metadata.
 */
package com.sollalia.vdb.vdbinterface.client.printer.standard;

import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;

public class StandardRowConverter implements RowConverter {

    @Override
    public Object convert(Object[] in, MetadataField[] fields) {
        return in;
    }

}
