/*
 * Client-side proxy that forwards each IQueryExecutor call over Java RMI through the inherited
 * RemoteRef. The static initializer picks one of two calling styles once per class load. The first
 * is RemoteRef.invoke with a java.lang.reflect.Method, an argument array and a per-method hash.
 * The second opens a RemoteCall by operation index, writes arguments to its stream, invokes, reads
 * any result and calls done. Every method reads the shared static flag notReflectionMode to
 * choose, so the operations table, the Method fields and the hard-coded hashes must stay aligned
 * with the receiving side. Checked exceptions other than RemoteException reach callers wrapped in
 * UnexpectedException.
 */
package com.sollalia.vdb.vdbinterface.server;

import com.sollalia.vdb.vdbinterface.client.VDBProxy;
import com.sollalia.vdb.vdbinterface.common.IQueryExecutor;
import com.sollalia.vdb.vdbinterface.common.clientResult.PartialResult;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;
import java.util.Map;

/**
 * Implementing IQueryExecutor lets callers hold this stub wherever the interface is expected, with
 * each method turned into one remote request.
 */
public final class QueryExecutorImpl_Stub extends RemoteStub implements IQueryExecutor, Remote {
	/**
	 * Fixed so that a stub serialized by one build of this class can be deserialized by another;
	 * changing it makes such streams fail with InvalidClassException.
	 */
	protected static final long serialVersionUID = -2809426339990873867L;

	/**
	 * Read by every method. False selects RemoteRef.invoke with a Method and a hash; true selects
	 * the operation-index path using operations and interfaceHash. It starts false and is set only
	 * in the static initializer, so the choice holds for the life of the loaded class.
	 */
	private static boolean notReflectionMode = false;
	
	/**
	 * Each entry's position is the operation number passed to newCall, so the order is part of the
	 * wire contract: cancelExecution is 0, executeStatement(boolean, long, byte[]) is 3 and
	 * tryGetNextResult is 22. Inserting or reordering an entry shifts every later number, and the
	 * receiving side would dispatch to the wrong method. Each entry lines up with the
	 * same-numbered Method field below.
	 */
	private static final java.rmi.server.Operation[] operations = new java.rmi.server.Operation[] {
		new java.rmi.server.Operation("void cancelExecution()"),
		new java.rmi.server.Operation("void destroy()"),
		new java.rmi.server.Operation("void executeStatement(java.lang.String)"),
		new java.rmi.server.Operation("void executeStatement(boolean, long, byte[])"),
		new java.rmi.server.Operation("void executeStatement(boolean, long, byte[], java.util.Map)"),
		new java.rmi.server.Operation("void executeStatement(boolean, byte[])"),
		new java.rmi.server.Operation("void executeStatement(boolean, byte[], java.util.Map)"),
		new java.rmi.server.Operation("void executeStatement(byte[])"),
		new java.rmi.server.Operation("void executeStatements(java.util.List)"),
		new java.rmi.server.Operation("java.util.Map getConfiguration()"),
		new java.rmi.server.Operation("com.sollalia.vdb.vdbinterface.client.VDBProxy.State getCurrentState()"),
		new java.rmi.server.Operation("com.sollalia.vdb.vdbinterface.common.clientResult.PartialResult getNextResult()"),
		new java.rmi.server.Operation("com.sollalia.vdb.vdbinterface.common.clientResult.PartialResult getNextResult(long, long, long)"),
		new java.rmi.server.Operation("java.util.Map getOptionalParameter(java.util.List)"),
		new java.rmi.server.Operation("java.lang.String getParameter(java.lang.String)"),
		new java.rmi.server.Operation("java.util.Map getParameter(java.util.List)"),
		new java.rmi.server.Operation("void ping()"),
		new java.rmi.server.Operation("void removeParameter(java.lang.String)"),
		new java.rmi.server.Operation("void removeParameters(java.util.List)"),
		new java.rmi.server.Operation("void setConfiguration(java.util.Map)"),
		new java.rmi.server.Operation("void setParameter(java.lang.String, java.lang.String)"),
		new java.rmi.server.Operation("void setParameters(java.util.Map)"),
		new java.rmi.server.Operation("com.sollalia.vdb.vdbinterface.common.clientResult.PartialResult tryGetNextResult()")
	};
	
	/**
	 * Sent by newCall with every operation-index call, next to the operation number. The receiving
	 * side has to hold the same value for the call to be accepted, so it changes together with the
	 * operations table.
	 */
	protected static final long interfaceHash = -2245840684432242213L;
	/**
	 * Reflective handles for the interface methods, numbered like the operations array. They are
	 * filled only while notReflectionMode is still false, and each is passed to RemoteRef.invoke
	 * together with its matching hash at its call site.
	 */
	private static Method $method_cancelExecution_0;
	private static Method $method_destroy_1;
	private static Method $method_executeStatement_2;
	private static Method $method_executeStatement_3;
	private static Method $method_executeStatement_4;
	private static Method $method_executeStatement_5;
	private static Method $method_executeStatement_6;
	private static Method $method_executeStatement_7;
	private static Method $method_executeStatements_8;
	private static Method $method_getConfiguration_9;
	private static Method $method_getCurrentState_10;
	private static Method $method_getNextResult_11;
	private static Method $method_getNextResult_12;
	private static Method $method_getOptionalParameter_13;
	private static Method $method_getParameter_14;
	private static Method $method_getParameter_15;
	private static Method $method_ping_16;
	private static Method $method_removeParameter_17;
	private static Method $method_removeParameters_18;
	private static Method $method_setConfiguration_19;
	private static Method $method_setParameter_20;
	private static Method $method_setParameters_21;
	private static Method $method_tryGetNextResult_22;

	static {
		// Use RemoteRef.invoke(Remote, Method, Object[], long) when the runtime provides it; otherwise fall back to operation-based calls
		try {
			// Only the presence of this overload matters here; the returned Method is discarded.
			RemoteRef.class.getMethod("invoke", Remote.class, Method.class, Object[].class, long.class);
		} catch (NoSuchMethodException e) {
			// Without that overload the Method fields below cannot be used, so every method
			// switches to the operation-index path.
			notReflectionMode = true;
		}
		// In fallback mode the lookups are skipped and every Method field stays null, which no
		// method then reads.
		if (!notReflectionMode) {
			try {
				// Each lookup names the exact parameter types, which is what separates the six
				// executeStatement overloads and the two forms of getParameter and getNextResult.
				// Primitive parameters use boolean.class and long.class, not their wrapper
				// classes.
				QueryExecutorImpl_Stub.$method_cancelExecution_0 = IQueryExecutor.class.getMethod("cancelExecution", new Class[0]);
				QueryExecutorImpl_Stub.$method_destroy_1 = IQueryExecutor.class.getMethod("destroy", new Class[0]);
				QueryExecutorImpl_Stub.$method_executeStatement_2 = IQueryExecutor.class.getMethod("executeStatement", new Class[] {String.class});
				QueryExecutorImpl_Stub.$method_executeStatement_3 = IQueryExecutor.class.getMethod("executeStatement", new Class[] {boolean.class, long.class, byte[].class});
				QueryExecutorImpl_Stub.$method_executeStatement_4 = IQueryExecutor.class.getMethod("executeStatement", new Class[] {boolean.class, long.class, byte[].class, Map.class});
				QueryExecutorImpl_Stub.$method_executeStatement_5 = IQueryExecutor.class.getMethod("executeStatement", new Class[] {boolean.class, byte[].class});
				QueryExecutorImpl_Stub.$method_executeStatement_6 = IQueryExecutor.class.getMethod("executeStatement", new Class[] {boolean.class, byte[].class, Map.class});
				QueryExecutorImpl_Stub.$method_executeStatement_7 = IQueryExecutor.class.getMethod("executeStatement", new Class[] {byte[].class});
				QueryExecutorImpl_Stub.$method_executeStatements_8 = IQueryExecutor.class.getMethod("executeStatements", new Class[] {List.class});
				QueryExecutorImpl_Stub.$method_getConfiguration_9 = IQueryExecutor.class.getMethod("getConfiguration", new Class[0]);
				QueryExecutorImpl_Stub.$method_getCurrentState_10 = IQueryExecutor.class.getMethod("getCurrentState", new Class[0]);
				QueryExecutorImpl_Stub.$method_getNextResult_11 = IQueryExecutor.class.getMethod("getNextResult", new Class[0]);
				QueryExecutorImpl_Stub.$method_getNextResult_12 = IQueryExecutor.class.getMethod("getNextResult", new Class[] {long.class, long.class, long.class});
				QueryExecutorImpl_Stub.$method_getOptionalParameter_13 = IQueryExecutor.class.getMethod("getOptionalParameter", new Class[] {List.class});
				QueryExecutorImpl_Stub.$method_getParameter_14 = IQueryExecutor.class.getMethod("getParameter", new Class[] {String.class});
				QueryExecutorImpl_Stub.$method_getParameter_15 = IQueryExecutor.class.getMethod("getParameter", new Class[] {List.class});
				QueryExecutorImpl_Stub.$method_ping_16 = IQueryExecutor.class.getMethod("ping", new Class[0]);
				QueryExecutorImpl_Stub.$method_removeParameter_17 = IQueryExecutor.class.getMethod("removeParameter", new Class[] {String.class});
				QueryExecutorImpl_Stub.$method_removeParameters_18 = IQueryExecutor.class.getMethod("removeParameters", new Class[] {List.class});
				QueryExecutorImpl_Stub.$method_setConfiguration_19 = IQueryExecutor.class.getMethod("setConfiguration", new Class[] {Map.class});
				QueryExecutorImpl_Stub.$method_setParameter_20 = IQueryExecutor.class.getMethod("setParameter", new Class[] {String.class, String.class});
				QueryExecutorImpl_Stub.$method_setParameters_21 = IQueryExecutor.class.getMethod("setParameters", new Class[] {Map.class});
				QueryExecutorImpl_Stub.$method_tryGetNextResult_22 = IQueryExecutor.class.getMethod("tryGetNextResult", new Class[0]);
			} catch (NoSuchMethodException e) {
				// If any one interface method cannot be found, the whole stub falls back to
				// operation-index calls, even though earlier fields may already hold Method
				// objects.
				notReflectionMode = true;
			}
		}
	}

	/**
	 * Leaves the inherited ref unset until RemoteObject deserialization fills it in. Calling a
	 * remote method before then fails with NullPointerException on this.ref, which the
	 * RuntimeException catch rethrows unchanged.
	 */
	public QueryExecutorImpl_Stub() {
	}

	/**
	 * Binds the stub to the given remote reference, through which every call below is sent.
	 */
	public QueryExecutorImpl_Stub(final RemoteRef ref) {
		super(ref);
	}

	/**
	 * No-argument, no-result request: in both modes the stub only waits for the remote side to
	 * finish or fail, and nothing is read back.
	 */
	@Override
	public void cancelExecution() throws RemoteException {
		try {
			// Reflective path: RemoteRef.invoke marshals the arguments, waits for the reply and
			// unmarshals any result itself, so the method can return straight away.
			if (!QueryExecutorImpl_Stub.notReflectionMode) {
				// A null argument array stands for no arguments. The long literal is the method
				// hash RMI uses to identify cancelExecution() on the receiving side and is tied to
				// this exact signature.
				this.ref.invoke(this, QueryExecutorImpl_Stub.$method_cancelExecution_0, null, 4474298947247326485L);
				return;
			}
			// Fallback path: index 0 in operations is cancelExecution, and interfaceHash lets the
			// receiver check that both sides share the same table.
			final RemoteCall localCall = this.ref.newCall(this, QueryExecutorImpl_Stub.operations, 0, QueryExecutorImpl_Stub.interfaceHash);
			// There are no arguments to write, so the call is sent at once; if the remote method
			// threw, invoke throws that exception here.
			this.ref.invoke(localCall);
			// done hands the call's connection back to the reference once the reply has been
			// consumed.
			this.ref.done(localCall);
		}
		catch (RuntimeException localRuntimeException) {
			// Unchecked exceptions pass through unchanged, so a ClassCastException or
			// NullPointerException keeps its type for the caller.
			throw localRuntimeException;
		}
		catch (RemoteException localRemoteException) {
			// RemoteException and its subclasses pass through as they are, including the
			// MarshalException and UnmarshalException raised in the other methods.
			throw localRemoteException;
		}
		catch (Exception localException) {
			// Any other checked exception cannot be declared by this method, so it is wrapped in
			// UnexpectedException, which is itself a RemoteException.
			throw new UnexpectedException("undeclared checked exception", localException);
		}
	}

	/**
	 * Same no-argument, void pattern as cancelExecution, using Method field 1, its own hash and
	 * operation 1. All three must change together if the signature of destroy changes.
	 */
	@Override
	public void destroy() throws RemoteException {
		try {
			if (!QueryExecutorImpl_Stub.notReflectionMode) {
				this.ref.invoke(this, QueryExecutorImpl_Stub.$method_destroy_1, null, 6818594404755407126L);
				return;
			}
			// If invoke throws here, the done call below is skipped, unlike the result-returning
			// methods, which call done in a finally block.
			final RemoteCall localCall = this.ref.newCall(this, QueryExecutorImpl_Stub.operations, 1, QueryExecutorImpl_Stub.interfaceHash);
			this.ref.invoke(localCall);
			this.ref.done(localCall);
		}
		catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		}
		catch (RemoteException localRemoteException) {
			throw localRemoteException;
		}
		catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception", localException);
		}
	}

	/**
	 * Sends one String argument. In fallback mode it goes out through writeObject, so a null
	 * string is sent as a null reference and is not rejected here.
	 */
	@Override
	public void executeStatement(final String s) throws RemoteException {
		try {
			if (!QueryExecutorImpl_Stub.notReflectionMode) {
				this.ref.invoke(this, QueryExecutorImpl_Stub.$method_executeStatement_2, new Object[] { s }, -9136058648931342631L);
				return;
			}
			// Operation 2 is executeStatement(java.lang.String) in the operations table.
			final RemoteCall localCall = this.ref.newCall(this, QueryExecutorImpl_Stub.operations, 2, QueryExecutorImpl_Stub.interfaceHash);
			try {
				// Arguments are written before invoke sends the call, so a stream failure surfaces
				// as MarshalException before the remote method runs.
				final ObjectOutput localObjectOutput = localCall.getOutputStream();
				localObjectOutput.writeObject(s);
			}
			catch (IOException localIOException) {
				// MarshalException is a RemoteException subclass, so it leaves through the
				// RemoteException catch below unchanged.
				throw new MarshalException("error marshalling arguments", localIOException);
			}
			this.ref.invoke(localCall);
			this.ref.done(localCall);
		}
		catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		}
		catch (RemoteException localRemoteException) {
			throw localRemoteException;
		}
		catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception", localException);
		}
	}

	/**
	 * Takes a flag, a long and a byte array. In reflective mode the primitives are boxed into the
	 * Object array because RemoteRef.invoke accepts only objects.
	 */
	@Override
	public void executeStatement(final boolean b, final long n, final byte[] array) throws RemoteException {
		try {
			if (!QueryExecutorImpl_Stub.notReflectionMode) {
				// Element order in the array must follow the parameter order of the Method held in
				// $method_executeStatement_3.
				this.ref.invoke(this, QueryExecutorImpl_Stub.$method_executeStatement_3, new Object[] { new Boolean(b), new Long(n), array }, 4617426492504890883L);
				return;
			}
			// Operation 3 matches the entry void executeStatement(boolean, long, byte[]).
			final RemoteCall localCall = this.ref.newCall(this, QueryExecutorImpl_Stub.operations, 3, QueryExecutorImpl_Stub.interfaceHash);
			try {
				final ObjectOutput localObjectOutput = localCall.getOutputStream();
				// Primitives go through writeBoolean and writeLong rather than writeObject, so the
				// receiver must read, in the same order, one boolean, one long, then the array
				// object.
				localObjectOutput.writeBoolean(b);
				localObjectOutput.writeLong(n);
				// The array is written as an object, so null and an empty array are both sent and
				// stay distinct.
				localObjectOutput.writeObject(array);
			}
			catch (IOException localIOException) {
				throw new MarshalException("error marshalling arguments", localIOException);
			}
			this.ref.invoke(localCall);
			this.ref.done(localCall);
		}
		catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		}
		catch (RemoteException localRemoteException) {
			throw localRemoteException;
		}
		catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception", localException);
		}
	}

	/**
	 * Same as the three-argument overload with a Map added at the end. The raw Map gets no
	 * compile-time check, and if a key or value cannot be serialized, the call fails with
	 * MarshalException in either mode.
	 */
	@Override
	public void executeStatement(final boolean b, final long n, final byte[] array, final Map map) throws RemoteException {
		try {
			if (!QueryExecutorImpl_Stub.notReflectionMode) {
				this.ref.invoke(this, QueryExecutorImpl_Stub.$method_executeStatement_4, new Object[] { new Boolean(b), new Long(n), array, map }, -8905296169738125084L);
				return;
			}
			// Operation 4 follows operation 3 because the overloads keep a fixed order that both
			// sides share.
			final RemoteCall localCall = this.ref.newCall(this, QueryExecutorImpl_Stub.operations, 4, QueryExecutorImpl_Stub.interfaceHash);
			try {
				final ObjectOutput localObjectOutput = localCall.getOutputStream();
				localObjectOutput.writeBoolean(b);
				localObjectOutput.writeLong(n);
				localObjectOutput.writeObject(array);
				// The map is written last, after the array, matching the declared parameter order.
				localObjectOutput.writeObject(map);
			}
			catch (IOException localIOException) {
				throw new MarshalException("error marshalling arguments", localIOException);
			}
			this.ref.invoke(localCall);
			this.ref.done(localCall);
		}
		catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		}
		catch (RemoteException localRemoteException) {
			throw localRemoteException;
		}
		catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception", localException);
		}
	}

	/**
	 * Two-argument overload without the long, so only the Boolean needs boxing in reflective mode.
	 */
	@Override
	public void executeStatement(final boolean b, final byte[] array) throws RemoteException {
		try {
			if (!QueryExecutorImpl_Stub.notReflectionMode) {
				this.ref.invoke(this, QueryExecutorImpl_Stub.$method_executeStatement_5, new Object[] { new Boolean(b), array }, 3296329973809302802L);
				return;
			}
			// Operation 5 in the operations table.
			final RemoteCall localCall = this.ref.newCall(this, QueryExecutorImpl_Stub.operations, 5, QueryExecutorImpl_Stub.interfaceHash);
			try {
				final ObjectOutput localObjectOutput = localCall.getOutputStream();
				// One boolean and then one object are written, which is exactly what operation 5
				// is read as.
				localObjectOutput.writeBoolean(b);
				localObjectOutput.writeObject(array);
			}
			catch (IOException localIOException) {
				throw new MarshalException("error marshalling arguments", localIOException);
			}
			this.ref.invoke(localCall);
			this.ref.done(localCall);
		}
		catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		}
		catch (RemoteException localRemoteException) {
			throw localRemoteException;
		}
		catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception", localException);
		}
	}

	/**
	 * Flag, byte array and Map with no long; the Object array holds three elements in parameter
	 * order.
	 */
	@Override
	public void executeStatement(final boolean b, final byte[] array, final Map map) throws RemoteException {
		try {
			if (!QueryExecutorImpl_Stub.notReflectionMode) {
				this.ref.invoke(this, QueryExecutorImpl_Stub.$method_executeStatement_6, new Object[] { new Boolean(b), array, map }, -5415268756592175944L);
				return;
			}
			// Operation 6 must be sent here. Sending index 4 instead would make the receiver
			// expect a long after the boolean, so it would read part of the array's bytes as that
			// long and misread everything after it.
			final RemoteCall localCall = this.ref.newCall(this, QueryExecutorImpl_Stub.operations, 6, QueryExecutorImpl_Stub.interfaceHash);
			try {
				final ObjectOutput localObjectOutput = localCall.getOutputStream();
				localObjectOutput.writeBoolean(b);
				localObjectOutput.writeObject(array);
				localObjectOutput.writeObject(map);
			}
			catch (IOException localIOException) {
				throw new MarshalException("error marshalling arguments", localIOException);
			}
			this.ref.invoke(localCall);
			this.ref.done(localCall);
		}
		catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		}
		catch (RemoteException localRemoteException) {
			throw localRemoteException;
		}
		catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception", localException);
		}
	}

	/**
	 * Differs from executeStatement(String) only by parameter type, which is why it has its own
	 * Method field, its own hash and operation 7.
	 */
	@Override
	public void executeStatement(final byte[] array) throws RemoteException {
		try {
			if (!QueryExecutorImpl_Stub.notReflectionMode) {
				this.ref.invoke(this, QueryExecutorImpl_Stub.$method_executeStatement_7, new Object[] { array }, -2000114222205468378L);
				return;
			}
			final RemoteCall localCall = this.ref.newCall(this, QueryExecutorImpl_Stub.operations, 7, QueryExecutorImpl_Stub.interfaceHash);
			try {
				final ObjectOutput localObjectOutput = localCall.getOutputStream();
				// The byte array is the only value in the stream, written as one object.
				localObjectOutput.writeObject(array);
			}
			catch (IOException localIOException) {
				throw new MarshalException("error marshalling arguments", localIOException);
			}
			this.ref.invoke(localCall);
			this.ref.done(localCall);
		}
		catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		}
		catch (RemoteException localRemoteException) {
			throw localRemoteException;
		}
		catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception", localException);
		}
	}

	/**
	 * Sends a whole List in one request. It is serialized as a single object, so every element
	 * must be serializable, and the receiver works on a deserialized copy, not on the caller's
	 * list.
	 */
	@Override
	public void executeStatements(final List list) throws RemoteException {
		try {
			if (!QueryExecutorImpl_Stub.notReflectionMode) {
				this.ref.invoke(this, QueryExecutorImpl_Stub.$method_executeStatements_8, new Object[] { list }, 2067891561701943441L);
				return;
			}
			// Operation 8 in the operations table.
			final RemoteCall localCall = this.ref.newCall(this, QueryExecutorImpl_Stub.operations, 8, QueryExecutorImpl_Stub.interfaceHash);
			try {
				final ObjectOutput localObjectOutput = localCall.getOutputStream();
				localObjectOutput.writeObject(list);
			}
			catch (IOException localIOException) {
				throw new MarshalException("error marshalling arguments", localIOException);
			}
			this.ref.invoke(localCall);
			this.ref.done(localCall);
		}
		catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		}
		catch (RemoteException localRemoteException) {
			throw localRemoteException;
		}
		catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception", localException);
		}
	}

	/**
	 * First method here that returns a value. The reflective path casts whatever RemoteRef.invoke
	 * produced to Map, so a wrong type on the wire shows up as ClassCastException, which is
	 * rethrown unchanged.
	 */
	@Override
	public Map getConfiguration() throws RemoteException {
		try {
			if (!QueryExecutorImpl_Stub.notReflectionMode) {
				final Object invoke = this.ref.invoke(this, QueryExecutorImpl_Stub.$method_getConfiguration_9, null, -256551104315870809L);
				return (Map)invoke;
			}
			final RemoteCall localCall = this.ref.newCall(this, QueryExecutorImpl_Stub.operations, 9, QueryExecutorImpl_Stub.interfaceHash);
			// The call is sent first, and the result stream is read only after invoke returns
			// normally.
			this.ref.invoke(localCall);
			Map map;
			try {
				final ObjectInput localObjectInput = localCall.getInputStream();
				// The return value is one object on the call's input stream, and a null result is
				// cast and returned as null.
				final Object object = localObjectInput.readObject();
				map = (Map)object;
			}
			catch (IOException localIOException) {
				throw new UnmarshalException("error unmarshalling return", localIOException);
			}
			catch (ClassNotFoundException localClassNotFoundException) {
				// ClassNotFoundException means the client cannot load the class of a returned
				// object; it is reported the same way as an I/O error, as UnmarshalException.
				throw new UnmarshalException("error unmarshalling return", localClassNotFoundException);
			}
			finally {
				// done runs in finally, so the connection is handed back even when reading or
				// casting the result fails.
				this.ref.done(localCall);
			}
			return map;
		}
		catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		}
		catch (RemoteException localRemoteException) {
			throw localRemoteException;
		}
		catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception", localException);
		}
	}

	/**
	 * Returns the executor's state as VDBProxy.State, a type from the client package, so that
	 * class must be loadable here for the result to unmarshal.
	 */
	@Override
	public VDBProxy.State getCurrentState() throws RemoteException {
		try {
			if (!QueryExecutorImpl_Stub.notReflectionMode) {
				final Object invoke = this.ref.invoke(this, QueryExecutorImpl_Stub.$method_getCurrentState_10, null, -4038636885526594777L);
				return (VDBProxy.State)invoke;
			}
			// Operation 10 in the operations table.
			final RemoteCall localCall = this.ref.newCall(this, QueryExecutorImpl_Stub.operations, 10, QueryExecutorImpl_Stub.interfaceHash);
			this.ref.invoke(localCall);
			VDBProxy.State state;
			try {
				final ObjectInput localObjectInput = localCall.getInputStream();
				final Object object = localObjectInput.readObject();
				// The cast happens inside the try, so a ClassCastException still lets the finally
				// block run done before it propagates.
				state = (VDBProxy.State)object;
			}
			catch (IOException localIOException) {
				throw new UnmarshalException("error unmarshalling return", localIOException);
			}
			catch (ClassNotFoundException localClassNotFoundException) {
				throw new UnmarshalException("error unmarshalling return", localClassNotFoundException);
			}
			finally {
				this.ref.done(localCall);
			}
			return state;
		}
		catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		}
		catch (RemoteException localRemoteException) {
			throw localRemoteException;
		}
		catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception", localException);
		}
	}

	/**
	 * Fetches a PartialResult with no arguments through operation 11. The three-long overload is a
	 * separate operation 12 with its own hash.
	 */
	@Override
	public PartialResult getNextResult() throws RemoteException {
		try {
			if (!QueryExecutorImpl_Stub.notReflectionMode) {
				final Object invoke = this.ref.invoke(this, QueryExecutorImpl_Stub.$method_getNextResult_11, null, 247482977982589612L);
				return (PartialResult)invoke;
			}
			// No output stream is opened on this path because there is nothing to write.
			final RemoteCall localCall = this.ref.newCall(this, QueryExecutorImpl_Stub.operations, 11, QueryExecutorImpl_Stub.interfaceHash);
			this.ref.invoke(localCall);
			PartialResult partialResult;
			try {
				final ObjectInput localObjectInput = localCall.getInputStream();
				final Object object = localObjectInput.readObject();
				partialResult = (PartialResult)object;
			}
			catch (IOException localIOException) {
				throw new UnmarshalException("error unmarshalling return", localIOException);
			}
			catch (ClassNotFoundException localClassNotFoundException) {
				throw new UnmarshalException("error unmarshalling return", localClassNotFoundException);
			}
			finally {
				this.ref.done(localCall);
			}
			return partialResult;
		}
		catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		}
		catch (RemoteException localRemoteException) {
			throw localRemoteException;
		}
		catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception", localException);
		}
	}

	/**
	 * Takes three longs, boxed into Long objects in reflective mode and written with writeLong in
	 * fallback mode, always in the order n, n2, n3.
	 */
	@Override
	public PartialResult getNextResult(final long n, final long n2, final long n3) throws RemoteException {
		try {
			if (!QueryExecutorImpl_Stub.notReflectionMode) {
				final Object invoke = this.ref.invoke(this, QueryExecutorImpl_Stub.$method_getNextResult_12, new Object[] { new Long(n), new Long(n2), new Long(n3) }, -1707490071770569255L);
				return (PartialResult)invoke;
			}
			final RemoteCall localCall = this.ref.newCall(this, QueryExecutorImpl_Stub.operations, 12, QueryExecutorImpl_Stub.interfaceHash);
			try {
				final ObjectOutput localObjectOutput = localCall.getOutputStream();
				// Order matters: writing n2 before n would swap their meaning on the receiving
				// side, because nothing in the stream labels the values.
				localObjectOutput.writeLong(n);
				localObjectOutput.writeLong(n2);
				localObjectOutput.writeLong(n3);
			}
			catch (IOException localIOException) {
				// Marshalling has its own try, so a write failure is never reported as a failure
				// to read the result.
				throw new MarshalException("error marshalling arguments", localIOException);
			}
			this.ref.invoke(localCall);
			PartialResult partialResult;
			try {
				final ObjectInput localObjectInput = localCall.getInputStream();
				final Object object = localObjectInput.readObject();
				// Reading the result only starts after the three longs were sent and invoke
				// returned.
				partialResult = (PartialResult)object;
			}
			catch (IOException localIOException2) {
				throw new UnmarshalException("error unmarshalling return", localIOException2);
			}
			catch (ClassNotFoundException localClassNotFoundException) {
				throw new UnmarshalException("error unmarshalling return", localClassNotFoundException);
			}
			finally {
				this.ref.done(localCall);
			}
			return partialResult;
		}
		catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		}
		catch (RemoteException localRemoteException) {
			throw localRemoteException;
		}
		catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception", localException);
		}
	}

	/**
	 * Sends a List and gets a Map back. Both directions use object serialization, so a null list
	 * is sent as null and a null map from the remote side is returned as null.
	 */
	@Override
	public Map getOptionalParameter(final List list) throws RemoteException {
		try {
			if (!QueryExecutorImpl_Stub.notReflectionMode) {
				final Object invoke = this.ref.invoke(this, QueryExecutorImpl_Stub.$method_getOptionalParameter_13, new Object[] { list }, 2683288451845608164L);
				return (Map)invoke;
			}
			// Operation 13 has the same parameter shape as getParameter(List) at operation 15, so
			// only the index and the hash tell them apart.
			final RemoteCall localCall = this.ref.newCall(this, QueryExecutorImpl_Stub.operations, 13, QueryExecutorImpl_Stub.interfaceHash);
			try {
				final ObjectOutput localObjectOutput = localCall.getOutputStream();
				localObjectOutput.writeObject(list);
			}
			catch (IOException localIOException) {
				throw new MarshalException("error marshalling arguments", localIOException);
			}
			this.ref.invoke(localCall);
			Map map;
			try {
				final ObjectInput localObjectInput = localCall.getInputStream();
				final Object object = localObjectInput.readObject();
				map = (Map)object;
			}
			catch (IOException localIOException2) {
				throw new UnmarshalException("error unmarshalling return", localIOException2);
			}
			catch (ClassNotFoundException localClassNotFoundException) {
				throw new UnmarshalException("error unmarshalling return", localClassNotFoundException);
			}
			finally {
				this.ref.done(localCall);
			}
			return map;
		}
		catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		}
		catch (RemoteException localRemoteException) {
			throw localRemoteException;
		}
		catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception", localException);
		}
	}

	/**
	 * Looks up one value by a String key. The cast of the unmarshalled object to String is the
	 * only type check on the result.
	 */
	@Override
	public String getParameter(final String s) throws RemoteException {
		try {
			if (!QueryExecutorImpl_Stub.notReflectionMode) {
				final Object invoke = this.ref.invoke(this, QueryExecutorImpl_Stub.$method_getParameter_14, new Object[] { s }, -2469120713561416671L);
				return (String)invoke;
			}
			// Operation 14, the String form of getParameter.
			final RemoteCall localCall = this.ref.newCall(this, QueryExecutorImpl_Stub.operations, 14, QueryExecutorImpl_Stub.interfaceHash);
			try {
				final ObjectOutput localObjectOutput = localCall.getOutputStream();
				localObjectOutput.writeObject(s);
			}
			catch (IOException localIOException) {
				throw new MarshalException("error marshalling arguments", localIOException);
			}
			this.ref.invoke(localCall);
			// Declared before the try so that the finally block can run done before the value is
			// returned.
			String is;
			try {
				final ObjectInput localObjectInput = localCall.getInputStream();
				final Object object = localObjectInput.readObject();
				is = (String)object;
			}
			catch (IOException localIOException2) {
				throw new UnmarshalException("error unmarshalling return", localIOException2);
			}
			catch (ClassNotFoundException localClassNotFoundException) {
				throw new UnmarshalException("error unmarshalling return", localClassNotFoundException);
			}
			finally {
				this.ref.done(localCall);
			}
			return is;
		}
		catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		}
		catch (RemoteException localRemoteException) {
			throw localRemoteException;
		}
		catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception", localException);
		}
	}

	/**
	 * List form of getParameter, returning a Map. Choosing the Method field or index of operation
	 * 14 by mistake would make the receiver treat the List as the String argument.
	 */
	@Override
	public Map getParameter(final List list) throws RemoteException {
		try {
			if (!QueryExecutorImpl_Stub.notReflectionMode) {
				final Object invoke = this.ref.invoke(this, QueryExecutorImpl_Stub.$method_getParameter_15, new Object[] { list }, -8779698658914060333L);
				return (Map)invoke;
			}
			// Operation 15 in the operations table.
			final RemoteCall localCall = this.ref.newCall(this, QueryExecutorImpl_Stub.operations, 15, QueryExecutorImpl_Stub.interfaceHash);
			try {
				final ObjectOutput localObjectOutput = localCall.getOutputStream();
				localObjectOutput.writeObject(list);
			}
			catch (IOException localIOException) {
				throw new MarshalException("error marshalling arguments", localIOException);
			}
			this.ref.invoke(localCall);
			Map map;
			try {
				final ObjectInput localObjectInput = localCall.getInputStream();
				final Object object = localObjectInput.readObject();
				map = (Map)object;
			}
			catch (IOException localIOException2) {
				throw new UnmarshalException("error unmarshalling return", localIOException2);
			}
			catch (ClassNotFoundException localClassNotFoundException) {
				throw new UnmarshalException("error unmarshalling return", localClassNotFoundException);
			}
			finally {
				this.ref.done(localCall);
			}
			return map;
		}
		catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		}
		catch (RemoteException localRemoteException) {
			throw localRemoteException;
		}
		catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception", localException);
		}
	}

	/**
	 * No arguments and no result; the call completes only if the remote side answers, and a failed
	 * connection reaches the caller as a RemoteException subclass.
	 */
	@Override
	public void ping() throws RemoteException {
		try {
			if (!QueryExecutorImpl_Stub.notReflectionMode) {
				this.ref.invoke(this, QueryExecutorImpl_Stub.$method_ping_16, null, 5866401369815527589L);
				return;
			}
			// Operation 16 in the operations table.
			final RemoteCall localCall = this.ref.newCall(this, QueryExecutorImpl_Stub.operations, 16, QueryExecutorImpl_Stub.interfaceHash);
			this.ref.invoke(localCall);
			this.ref.done(localCall);
		}
		catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		}
		catch (RemoteException localRemoteException) {
			throw localRemoteException;
		}
		catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception", localException);
		}
	}

	/**
	 * Removes by a single String key through operation 17. The list form, removeParameters, is
	 * operation 18 and sends all keys in one request.
	 */
	@Override
	public void removeParameter(final String s) throws RemoteException {
		try {
			if (!QueryExecutorImpl_Stub.notReflectionMode) {
				this.ref.invoke(this, QueryExecutorImpl_Stub.$method_removeParameter_17, new Object[] { s }, 1632234819851321791L);
				return;
			}
			// Operation 17 in the operations table.
			final RemoteCall localCall = this.ref.newCall(this, QueryExecutorImpl_Stub.operations, 17, QueryExecutorImpl_Stub.interfaceHash);
			try {
				final ObjectOutput localObjectOutput = localCall.getOutputStream();
				localObjectOutput.writeObject(s);
			}
			catch (IOException localIOException) {
				throw new MarshalException("error marshalling arguments", localIOException);
			}
			this.ref.invoke(localCall);
			this.ref.done(localCall);
		}
		catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		}
		catch (RemoteException localRemoteException) {
			throw localRemoteException;
		}
		catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception", localException);
		}
	}

	/**
	 * Sends the keys as one serialized List, so the remote side receives them together in one call
	 * rather than as one call per key.
	 */
	@Override
	public void removeParameters(final List list) throws RemoteException {
		try {
			if (!QueryExecutorImpl_Stub.notReflectionMode) {
				this.ref.invoke(this, QueryExecutorImpl_Stub.$method_removeParameters_18, new Object[] { list }, 4232913760408117540L);
				return;
			}
			// Operation 18 in the operations table.
			final RemoteCall localCall = this.ref.newCall(this, QueryExecutorImpl_Stub.operations, 18, QueryExecutorImpl_Stub.interfaceHash);
			try {
				final ObjectOutput localObjectOutput = localCall.getOutputStream();
				localObjectOutput.writeObject(list);
			}
			catch (IOException localIOException) {
				throw new MarshalException("error marshalling arguments", localIOException);
			}
			this.ref.invoke(localCall);
			this.ref.done(localCall);
		}
		catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		}
		catch (RemoteException localRemoteException) {
			throw localRemoteException;
		}
		catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception", localException);
		}
	}

	/**
	 * Sends a whole Map as one object through operation 19; the raw type means keys and values are
	 * not checked at compile time.
	 */
	@Override
	public void setConfiguration(final Map map) throws RemoteException {
		try {
			if (!QueryExecutorImpl_Stub.notReflectionMode) {
				this.ref.invoke(this, QueryExecutorImpl_Stub.$method_setConfiguration_19, new Object[] { map }, -6336481730307679682L);
				return;
			}
			// Operation 19 in the operations table.
			final RemoteCall localCall = this.ref.newCall(this, QueryExecutorImpl_Stub.operations, 19, QueryExecutorImpl_Stub.interfaceHash);
			try {
				final ObjectOutput localObjectOutput = localCall.getOutputStream();
				localObjectOutput.writeObject(map);
			}
			catch (IOException localIOException) {
				throw new MarshalException("error marshalling arguments", localIOException);
			}
			this.ref.invoke(localCall);
			this.ref.done(localCall);
		}
		catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		}
		catch (RemoteException localRemoteException) {
			throw localRemoteException;
		}
		catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception", localException);
		}
	}

	/**
	 * Two String arguments are written in the order s, then s2. Swapping the writes would swap
	 * them on the receiving side, because the stream carries no parameter names.
	 */
	@Override
	public void setParameter(final String s, final String s2) throws RemoteException {
		try {
			if (!QueryExecutorImpl_Stub.notReflectionMode) {
				this.ref.invoke(this, QueryExecutorImpl_Stub.$method_setParameter_20, new Object[] { s, s2 }, -6837294578789107441L);
				return;
			}
			// Operation 20 in the operations table.
			final RemoteCall localCall = this.ref.newCall(this, QueryExecutorImpl_Stub.operations, 20, QueryExecutorImpl_Stub.interfaceHash);
			try {
				final ObjectOutput localObjectOutput = localCall.getOutputStream();
				localObjectOutput.writeObject(s);
				localObjectOutput.writeObject(s2);
			}
			catch (IOException localIOException) {
				throw new MarshalException("error marshalling arguments", localIOException);
			}
			this.ref.invoke(localCall);
			this.ref.done(localCall);
		}
		catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		}
		catch (RemoteException localRemoteException) {
			throw localRemoteException;
		}
		catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception", localException);
		}
	}

	/**
	 * Map form of setParameter, operation 21, sent as a single serialized object.
	 */
	@Override
	public void setParameters(final Map map) throws RemoteException {
		try {
			if (!QueryExecutorImpl_Stub.notReflectionMode) {
				this.ref.invoke(this, QueryExecutorImpl_Stub.$method_setParameters_21, new Object[] { map }, -4434333860286550810L);
				return;
			}
			// Operation 21 in the operations table.
			final RemoteCall localCall = this.ref.newCall(this, QueryExecutorImpl_Stub.operations, 21, QueryExecutorImpl_Stub.interfaceHash);
			try {
				final ObjectOutput localObjectOutput = localCall.getOutputStream();
				localObjectOutput.writeObject(map);
			}
			catch (IOException localIOException) {
				throw new MarshalException("error marshalling arguments", localIOException);
			}
			this.ref.invoke(localCall);
			this.ref.done(localCall);
		}
		catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		}
		catch (RemoteException localRemoteException) {
			throw localRemoteException;
		}
		catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception", localException);
		}
	}

	/**
	 * Same shape as getNextResult() but a separate operation with its own hash. It is the last of
	 * the 23 entries in operations, so its index is 22, one less than the table length.
	 */
	@Override
	public PartialResult tryGetNextResult() throws RemoteException {
		try {
			if (!QueryExecutorImpl_Stub.notReflectionMode) {
				final Object invoke = this.ref.invoke(this, QueryExecutorImpl_Stub.$method_tryGetNextResult_22, null, -3726536238522914026L);
				return (PartialResult)invoke;
			}
			// Operation 22 in the operations table.
			final RemoteCall localCall = this.ref.newCall(this, QueryExecutorImpl_Stub.operations, 22, QueryExecutorImpl_Stub.interfaceHash);
			this.ref.invoke(localCall);
			PartialResult partialResult;
			try {
				final ObjectInput localObjectInput = localCall.getInputStream();
				final Object object = localObjectInput.readObject();
				partialResult = (PartialResult)object;
			}
			catch (IOException localIOException) {
				throw new UnmarshalException("error unmarshalling return", localIOException);
			}
			catch (ClassNotFoundException localClassNotFoundException) {
				throw new UnmarshalException("error unmarshalling return", localClassNotFoundException);
			}
			finally {
				// As in the other result-returning methods, done runs whether or not the
				// PartialResult could be read and cast.
				this.ref.done(localCall);
			}
			return partialResult;
		}
		catch (RuntimeException localRuntimeException) {
			throw localRuntimeException;
		}
		catch (RemoteException localRemoteException) {
			throw localRemoteException;
		}
		catch (Exception localException) {
			throw new UnexpectedException("undeclared checked exception", localException);
		}
	}
}
