package com.sollalia.vdb.vdbinterface.client.printer.standard;

import com.sollalia.vdb.vdbinterface.common.clientResult.MetadataField;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ChunkRow;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.util.Iterator;

/** A ChunkResult row converter.
 */
public class StringRowConverter implements RowConverter {

	/** Converts row values to a String[] object.
	 * Array indexes are the column indexes.
	 * @see RowConverter#convert(ChunkRow, MetadataField[])
	 */
	@Override
	public Object convert(final ChunkRow row, final MetadataField[] meta) {
		// meta is not read. The array index is the column position.
		final Iterator<ValueVO> it = row.getValues().iterator();
		final String[] newrow = new String[row.getValues().size()];

		int i = 0;
		while (it.hasNext()) {
			final ValueVO v = it.next();
			
			if (v == null) {
				// A null value becomes the literal text "NULL", so it reads the same as a value
				// whose text is NULL.
				newrow[i] = "NULL";
			}
			else {
				newrow[i] = v.toString();
			}
			
			i++;
		}

		return newrow;
	}

}
