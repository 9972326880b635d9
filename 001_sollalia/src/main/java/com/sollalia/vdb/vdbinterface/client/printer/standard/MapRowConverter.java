/*
 * Turns one row of column values into a map keyed by the name of the field at the same position,
 * leaving null values out.
 */
package com.sollalia.vdb.vdbinterface.client.printer.standard;

import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;

import java.util.HashMap;
import java.util.Map;

/**
 * This converter transforms object arrays into maps with items.
 */
public class MapRowConverter implements RowConverter {

    @Override
    public Object convert(Object[] in, MetadataField[] fields) {

        Map<String, Object> out = new HashMap<String, Object>();
        int i = 0;
        for (Object object: in) {
            // Null values are skipped, but i still advances, so later values keep their own
            // column's name.
            if (object != null) {
                out.put(fields[i].getName(),object);
            }
            i++;
        }

        return out;
    }
}
