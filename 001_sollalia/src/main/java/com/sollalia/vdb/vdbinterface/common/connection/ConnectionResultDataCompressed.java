/*
 * Carries a ConnectionResultData in serialized, compressed form next to the live executor, and
 * decompress undoes ConnectionResultData.compress: it decompresses the bytes, deserializes them
 * and puts the executor back. It returns null when decompression or reading fails or the object
 * read is not connection result data.
 */
package com.sollalia.vdb.vdbinterface.common.connection;

import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.IQueryExecutor;
import com.sollalia.vdb.vdbinterface.common.clientResult.CompressionUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.zip.DataFormatException;

public class ConnectionResultDataCompressed extends ConnectionResultData {

	private static final SollaliaLog log = SollaliaLogger.getSollaliaLogger(ConnectionResultDataCompressed.class.getName());

	protected static final long serialVersionUID = 1824230889547440849L;

	/**
	 * Compressed bytes of a serialized ConnectionResultData whose executor was null when written.
	 */
	private byte[] stream;

	ConnectionResultDataCompressed(final IQueryExecutor executor, final byte[] stream){
		// Passing null server information leaves serversInformation null on the wrapper itself.
		super(executor, null);
		this.stream = stream;
	}

	@Override
	public IConnectionResultData decompress() {
		byte[] data = null;
		try {
			data = CompressionUtils.decompress(this.stream);
		} catch (IOException | DataFormatException e1) {
			log.error("Error uncompressing results: " + e1.getMessage(), e1);
			// Logged and reported as null instead of thrown, so callers must check the result.
			return null;
		}

		final ByteArrayInputStream in = new ByteArrayInputStream(data);
		IConnectionResultData obj = null;
		try (ObjectInputStream s = new ObjectInputStream(in);) {
			final Object object = s.readObject();
			if (object instanceof IConnectionResultData) {
				obj = (ConnectionResultData) object;
				// Reattaches the executor, which compress cleared before serializing.
				obj.setExecutor(this.getExecutor());
			}

		} catch (IOException | ClassNotFoundException e) {
			// On a read failure obj stays null, so the method returns null.
			log.error("Error getting results: " + e.getMessage(), e);
		}
		return obj;
	}

}
