/*
 * Turns one chunk row into a HashMap from upper-cased column names to that row's non-null values,
 * taking each name from the metadata field at the same position.
 */
package com.sollalia.vdb.vdbinterface.client.printer.standard;

import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ChunkRow;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapRowConverter implements RowConverter {

    public Object convert(final ChunkRow row, final MetadataField[] meta) {
        final Map<String, ValueVO> sr = new HashMap<String, ValueVO>();
        int i = 0;
        for (ValueVO v : (List<ValueVO>) row.getValues()) {
            if (v != null) {
                sr.put(meta[i].getName().toUpperCase(), v);
            }
            // The index advances past null values too, so later values stay paired with their own
            // column; if two names match once upper-cased, the later value wins.
            i++;
        }
        return sr;
    }
}
