/*
 * Result data that can turn itself into a compressed copy and passes async client-id and listener
 * calls on to its executor. compress serializes this object with the executor cleared, compresses
 * the bytes and wraps them, together with the original executor, in a
 * ConnectionResultDataCompressed. decompress on this uncompressed form is a no-op. The AsyncRemote
 * methods act only when the executor itself implements AsyncRemote.
 */
package com.sollalia.vdb.vdbinterface.common.connection;

import com.sollalia.internal.o.a.r.client.AsyncRemote;
import com.sollalia.vdb.vdbinterface.common.IQueryExecutor;
import com.sollalia.vdb.vdbinterface.common.clientResult.CompressionUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;
import java.util.Map;
import java.util.UUID;

public class ConnectionResultData extends AbstractConnectionResultData implements AsyncRemote {


	protected static final long serialVersionUID = -1550496754919868779L;



	/**
	 * Constructor of the class.
	 *
	 * @param aExecutor
	 *            the executor.
	 * @param aServerInformation
	 *            the server information.
	 */
	public ConnectionResultData(final IQueryExecutor aExecutor,
			final Map<String, byte[]> aServerInformation) {

		super(aExecutor, aServerInformation);
	}


	@Override
	public IConnectionResultData compress() throws IOException {
		// Detach the executor so it is not serialized
		final IQueryExecutor originalExecutor = this.executor;
		// The field is not restored, so after compress returns this instance keeps a null executor
		// and the executor lives on in the returned wrapper.
		this.executor = null;
		final ByteArrayOutputStream out = new ByteArrayOutputStream();

		// Try-with-resources closes the stream; the flush before it makes sure all bytes reach out
		// before toByteArray is read.
		try (ObjectOutput s = new ObjectOutputStream(out);) {
			s.writeObject(this);
			s.flush();
		}
		return new ConnectionResultDataCompressed(originalExecutor,
				CompressionUtils.compress(out.toByteArray()));
	}

	@Override
	public IConnectionResultData decompress() {
		return this;
	}
	

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setClientId(final UUID clientId) throws RemoteException {
		// With a null or non-AsyncRemote executor the call is silently ignored.
		if (this.executor instanceof AsyncRemote) {
			((AsyncRemote) this.executor).setClientId(clientId);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public UUID getClientId() throws RemoteException {
		// Stays null when the executor cannot report a client id.
		UUID result = null;
		if (this.executor instanceof AsyncRemote) {
			result = ((AsyncRemote) this.executor).getClientId();
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addListener(final AsyncRemoteListener listener) throws RemoteException {
		// Listeners are registered on the executor, not on this object; otherwise nothing happens.
		if (this.executor instanceof AsyncRemote) {
			((AsyncRemote) this.executor).addListener(listener);
		}
	}


}
