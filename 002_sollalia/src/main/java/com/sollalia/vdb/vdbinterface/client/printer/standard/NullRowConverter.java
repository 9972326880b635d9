/*
 * Copies a chunk row's values, nulls included, into a ValueVO array in row order, with no
 * conversion; the metadata argument is not used.
 */
package com.sollalia.vdb.vdbinterface.client.printer.standard;

import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ChunkRow;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.util.Iterator;

public class NullRowConverter implements RowConverter {

    public Object convert(final ChunkRow row, final MetadataField[] meta) {
        final Iterator<ValueVO> it = row.getValues().iterator();
        // The array is sized from the value list, so each value lands at its column position: a
        // row of three values fills indexes 0, 1 and 2.
        final ValueVO[] newrow = new ValueVO[row.getValues().size()];
        int i = 0;
        while (it.hasNext()) {
            final ValueVO v = it.next();
            newrow[i] = v;
            i++;
        }
        return newrow;
    }

}
