package com.sollalia.vdb.vdbinterface.client.printer.standard;

import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ChunkRow;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.util.List;

/** A ChunkResult row converter.
 */
public class RegisterRowConverter implements RowConverter {

    /** Converts ChunkResult row values to an RegisterVO.
     * Table column names are the RegisterVO keys.
     * @see RowConverter#convert(ChunkRow, MetadataField[])
     * @see RegisterVO
     */
    @Override
    public Object convert(final ChunkRow row, final MetadataField[] meta) {
        final RegisterVO sr = new RegisterVO();

        int i = 0;
        // Values pair with meta by position, so meta needs at least as many fields as the row has
        // values. A null value adds no entry.
        for (ValueVO v : (List<ValueVO>) row.getValues()) {
            if (v != null) {
                sr.addValue(meta[i].getName(), v);
            }

            // Counts null values too, which keeps the index aligned with the schema.
            i++;
        }

        return sr;
    }

}
