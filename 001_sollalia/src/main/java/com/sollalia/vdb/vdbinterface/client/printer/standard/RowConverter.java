package com.sollalia.vdb.vdbinterface.client.printer.standard;

import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ChunkRow;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Turns a result row into the object a printer stores. A row comes either as an array of values
 * (optimized chunks) or as a {@link ChunkRow}; a converter implements at least one of the two
 * forms, and the other form hands the row over to it.
 */
public interface RowConverter {

    default Object convert(Object[] in, MetadataField[] fields) {
        ChunkRow row = new ChunkRow();
        row.setValues(new ArrayList<Object>(Arrays.asList(in)));
        return convert(row, fields);
    }

    default Object convert(ChunkRow row, MetadataField[] fields) {
        return convert(row.getValues().toArray(), fields);
    }
}
