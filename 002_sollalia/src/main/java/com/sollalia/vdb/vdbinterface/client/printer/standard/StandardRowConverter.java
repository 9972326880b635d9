package com.sollalia.vdb.vdbinterface.client.printer.standard;

import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ChunkRow;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.util.List;

/** A ChunkResult row converter.
 */
public class StandardRowConverter implements RowConverter {

	/** Converts ChunkResult row values to an StandardRowVO.
	 * Table column names are the StandardRowVO keys.
	 * @see RowConverter#convert(ChunkRow, MetadataField[])
	 * @see StandardRowVO
	 */
	public Object convert(final ChunkRow row, final MetadataField[] meta) {
		final StandardRowVO sr = new StandardRowVO();

		int i = 0;
		// Values pair with meta by position, so meta needs at least as many fields as the row has
		// values. A null value adds no key.
		for (ValueVO v : (List<ValueVO>) row.getValues()) {
			if (v != null) {
				sr.addValue(meta[i].getName(), v);
			}

			// Advances for null values too, keeping positions aligned with the schema.
			i++;
		}

		return sr;
	}

}
