/*
 * Client-side proxy for IVDBManager that forwards each interface call over Java RMI through the
 * inherited RemoteRef field ref. Each method picks one of two call paths, decided once in the
 * static initializer. One is a single reflective invoke carrying the cached Method and a
 * per-method hash. The other is a stream protocol: open a RemoteCall by index into the operations
 * table, write the arguments, invoke, read the result, then release the call with done. Runtime,
 * remote and declared VDBServerException failures pass through unchanged, and any other checked
 * exception is wrapped in UnexpectedException.
 */
package com.sollalia.vdb.vdbinterface.server;

import com.sollalia.vdb.vdbinterface.common.DatabaseRoles;
import com.sollalia.vdb.vdbinterface.common.IQueryExecutor;
import com.sollalia.vdb.vdbinterface.common.IVDBManager;
import com.sollalia.vdb.vdbinterface.common.UserInfo;
import com.sollalia.vdb.vdbinterface.common.VDBServerException;

import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Properties;

/**
 * Marked final, so no subclass can override the call paths below; all state it reads, apart from
 * ref, is static and shared by every instance.
 */
public final class VDBManagerImpl_Stub
    extends RemoteStub
    implements IVDBManager, Remote
{
    /**
     * Position in this array is the operation number each stream-path method passes to newCall,
     * for example open(Properties) uses index 8 and must line up with the
     * "open(java.util.Properties)" entry; reordering entries without changing those indexes would
     * make a method request a different operation than the one it marshals arguments for.
     */
    private static final Operation[] operations = {
	new Operation("void close()"),
	new Operation("com.sollalia.vdb.vdbinterface.common.DatabaseRoles getDatabaseRoles(java.lang.String, java.lang.String, java.lang.String)"),
	new Operation("com.sollalia.vdb.vdbinterface.common.DatabaseRoles getDatabaseRoles(java.util.Properties)"),
	new Operation("java.lang.String getServerKerberosPrincipal()"),
	new Operation("com.sollalia.vdb.vdbinterface.common.UserInfo getUserInfo(java.lang.String, java.lang.String, java.lang.String)"),
	new Operation("com.sollalia.vdb.vdbinterface.common.UserInfo getUserInfo(java.util.Properties)"),
	new Operation("com.sollalia.vdb.vdbinterface.common.IQueryExecutor open(java.lang.String, java.lang.String)"),
	new Operation("com.sollalia.vdb.vdbinterface.common.IQueryExecutor open(java.lang.String, java.lang.String, java.lang.String)"),
	new Operation("com.sollalia.vdb.vdbinterface.common.IQueryExecutor open(java.util.Properties)"),
	new Operation("void ping()")
    };
    
    /**
     * Sent with every stream-path newCall alongside the operation index; the reflective path does
     * not use it and passes a per-method hash instead.
     */
    protected static final long interfaceHash = -7457490067747958874L;
    
    /**
     * Fixes the serialization version of the stub class so Java serialization does not compute one
     * from the class structure.
     */
    protected static final long serialVersionUID = 3979843932938690894L;
    
    /**
     * Written only by the static initializer; it stays false unless the reflective
     * RemoteRef.invoke and every IVDBManager method below were all found.
     */
    private static boolean useNewInvoke;
    /**
     * These Method objects are looked up once at class load so calls do not repeat reflection;
     * they are read only when useNewInvoke is true.
     */
    private static java.lang.reflect.Method $method_close_0;
    private static java.lang.reflect.Method $method_getDatabaseRoles_1;
    private static java.lang.reflect.Method $method_getDatabaseRoles_2;
    private static java.lang.reflect.Method $method_getServerKerberosPrincipal_3;
    private static java.lang.reflect.Method $method_getUserInfo_4;
    private static java.lang.reflect.Method $method_getUserInfo_5;
    private static java.lang.reflect.Method $method_open_6;
    private static java.lang.reflect.Method $method_open_7;
    private static java.lang.reflect.Method $method_open_8;
    private static java.lang.reflect.Method $method_ping_9;
    
    // Use the method-based invoke protocol when RemoteRef supports it, otherwise fall back to operation calls.
    static {
	try {
	    // Probes for RemoteRef.invoke(Remote, Method, Object[], long); if the runtime lacks it,
	    // getMethod throws NoSuchMethodException and control jumps straight to the catch, leaving
	    // every Method field unset.
	    java.rmi.server.RemoteRef.class.getMethod("invoke",
						      new Class[] {
							  java.rmi.Remote.class,
							  java.lang.reflect.Method.class,
							  java.lang.Object[].class,
							  long.class
						      });
	    // Set before the interface lookups, but any getMethod below that fails still reaches the
	    // catch and resets it, so the flag ends true only when all ten lookups succeeded.
	    useNewInvoke = true;
	    $method_close_0 = IVDBManager.class.getMethod("close", new Class[] {});
	    $method_getDatabaseRoles_1 =
		IVDBManager.class.getMethod("getDatabaseRoles",
					    new Class[] {
						java.lang.String.class,
						java.lang.String.class,
						java.lang.String.class
					    });
	    $method_getDatabaseRoles_2 =
		IVDBManager.class.getMethod("getDatabaseRoles",
					    new Class[] {
						Properties.class
					    });
			$method_getServerKerberosPrincipal_3 =
		IVDBManager.class.getMethod("getServerKerberosPrincipal",
					    new Class[] {});
	    $method_getUserInfo_4 =
		IVDBManager.class.getMethod("getUserInfo",
					    new Class[] {
						java.lang.String.class,
						java.lang.String.class,
						java.lang.String.class
					    });
	    $method_getUserInfo_5 =
		IVDBManager.class.getMethod("getUserInfo",
					    new Class[] {
						Properties.class
					    });
	    $method_open_6 =
		IVDBManager.class.getMethod("open",
					    new Class[] {
						java.lang.String.class,
						java.lang.String.class
					    });
	    $method_open_7 =
		IVDBManager.class.getMethod("open",
					    new Class[] {
						java.lang.String.class,
						java.lang.String.class,
						java.lang.String.class
					    });
	    $method_open_8 =
		IVDBManager.class.getMethod("open",
					    new Class[] {
						Properties.class
					    });
	    $method_ping_9 = IVDBManager.class.getMethod("ping", new Class[] {});
	} catch (java.lang.NoSuchMethodException e) {
	    // Methods found before the failure stay assigned but are ignored, since every call checks
	    // this flag first.
	    useNewInvoke = false;
	}
    }
    
    /**
     * Leaves ref null; any call made before ref is assigned would fail with a NullPointerException
     * on the first ref access.
     */
    public VDBManagerImpl_Stub() {
	super();
    }
    
    /**
     * The given reference carries every call made through this stub, on either path.
     */
    public VDBManagerImpl_Stub(RemoteRef ref) {
	super(ref);
    }
    
    /**
     * Takes no arguments and returns nothing, so the reflective path passes null for the argument
     * array and the stream path neither writes nor reads a stream before done; it declares only
     * RemoteException, so there is no VDBServerException clause here.
     */
    public void close() throws RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_close_0, null, -4742752445160157748L);
	    } else {
		RemoteCall call =
		    ref.newCall(this, operations, 0, interfaceHash);
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // Any checked exception other than RemoteException cannot be thrown by this signature, so
	    // it is wrapped; for example an IOException escaping the call layer would surface as
	    // UnexpectedException with it as cause.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Operation 1; the three strings go to the server in parameter order on both paths, so
     * swapping arguments here changes their meaning on the remote side.
     */
    public DatabaseRoles getDatabaseRoles(java.lang.String $param_String_1,
					  java.lang.String $param_String_2,
					  java.lang.String $param_String_3)
	throws VDBServerException, RemoteException {
	try {
	    if (useNewInvoke) {
		// The long literal identifies this exact method to the remote side on the reflective path
		// and must stay paired with $method_getDatabaseRoles_1.
		Object $result = ref.invoke(this, $method_getDatabaseRoles_1, new java.lang.Object[] {$param_String_1, $param_String_2, $param_String_3}, 4778834856549683598L);
		return ((DatabaseRoles) $result);
	    } else {
		RemoteCall call =
		    ref.newCall(this, operations, 1, interfaceHash);
		// An IOException while writing the arguments becomes MarshalException, a RemoteException,
		// so callers see it through the RemoteException rethrow below.
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		    out.writeObject($param_String_2);
		    out.writeObject($param_String_3);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		// Sends the marshalled request and waits for the reply; an exception thrown by the remote
		// method is raised here and then sorted by the outer catch clauses.
		ref.invoke(call);
		try {
		    DatabaseRoles $result = null;
		    ObjectInput in = call.getInputStream();
		    // A reply of another type fails this cast with ClassCastException, which passes
		    // through unchanged as a RuntimeException.
		    $result = ((DatabaseRoles) in.readObject());
		    return $result;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} finally {
		    // Runs after both a successful read and a failed one, so the call is released whether
		    // the result unmarshals or not.
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VDBServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Operation 2; the whole Properties object is serialized as a single argument, so every entry
     * it holds is sent to the server.
     */
    public DatabaseRoles getDatabaseRoles(Properties $param_Serializable_1)
	throws VDBServerException, RemoteException {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_getDatabaseRoles_2, new java.lang.Object[] {$param_Serializable_1}, 1526563544923483438L);
		return ((DatabaseRoles) $result);
	    } else {
		RemoteCall call =
		    ref.newCall(this, operations, 2, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_Serializable_1);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		ref.invoke(call);
		try {
		    DatabaseRoles $result = null;
		    ObjectInput in = call.getInputStream();
		    $result = ((DatabaseRoles) in.readObject());
		    return $result;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VDBServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
	
	/**
	 * Operation 3; with no arguments the stream path skips the output stream and only reads back
	 * one object, cast to String, which may be null if the server returned null.
	 */
	public String getServerKerberosPrincipal()
		throws VDBServerException, RemoteException {
	    try {
	        if (useNewInvoke) {
	    	Object $result = ref.invoke(this, $method_getServerKerberosPrincipal_3, null, -2024922059337799859L);
	    	return ((String) $result);
	        } else {
		        RemoteCall call =
			        ref.newCall(this, operations, 3, interfaceHash);
		        ref.invoke(call);
		        try {
		            String $result = null;
		            ObjectInput in = call.getInputStream();
		            $result = ((String) in.readObject());
		            return $result;
		        } catch (java.io.IOException e) {
		            throw new UnmarshalException("error unmarshalling return",
						         e);
		        } catch (java.lang.ClassNotFoundException e) {
		            throw new UnmarshalException("error unmarshalling return",
						         e);
		        } finally {
		            ref.done(call);
		        }
	        }
	    } catch (RuntimeException e) {
	        throw e;
	    } catch (RemoteException e) {
	        throw e;
	    } catch (VDBServerException e) {
	        throw e;
	    } catch (Exception e) {
	        throw new UnexpectedException("undeclared checked exception", e);
	    }
	}
	
    /**
     * Operation 4; same three-string marshalling as getDatabaseRoles, but the reply is cast to
     * UserInfo and the reflective hash differs.
     */
    public UserInfo getUserInfo(java.lang.String $param_String_1,
				java.lang.String $param_String_2,
				java.lang.String $param_String_3)
	throws VDBServerException, RemoteException {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_getUserInfo_4, new java.lang.Object[] {$param_String_1, $param_String_2, $param_String_3}, -8294508568889230470L);
		return ((UserInfo) $result);
	    } else {
		RemoteCall call =
		    ref.newCall(this, operations, 4, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		    out.writeObject($param_String_2);
		    out.writeObject($param_String_3);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		ref.invoke(call);
		try {
		    UserInfo $result = null;
		    ObjectInput in = call.getInputStream();
		    // The reply is read as one object; a missing class on the client side raises
		    // ClassNotFoundException, converted below to UnmarshalException.
		    $result = ((UserInfo) in.readObject());
		    return $result;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VDBServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Operation 5; the Properties argument is written as one object, as in
     * getDatabaseRoles(Properties).
     */
    public UserInfo getUserInfo(Properties $param_Serializable_1)
	throws VDBServerException, RemoteException {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_getUserInfo_5, new java.lang.Object[] {$param_Serializable_1}, 3620865748726722629L);
		return ((UserInfo) $result);
	    } else {
		RemoteCall call =
		    ref.newCall(this, operations, 5, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_Serializable_1);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		ref.invoke(call);
		try {
		    UserInfo $result = null;
		    ObjectInput in = call.getInputStream();
		    $result = ((UserInfo) in.readObject());
		    return $result;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VDBServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Operation 6; sends two strings and returns whatever IQueryExecutor the server serialized
     * back, read as one object on the stream path.
     */
    public IQueryExecutor open(java.lang.String $param_String_1,
			       java.lang.String $param_String_2)
	throws VDBServerException, RemoteException {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_open_6, new java.lang.Object[] {$param_String_1, $param_String_2}, 5572556868038940686L);
		return ((IQueryExecutor) $result);
	    } else {
		RemoteCall call =
		    ref.newCall(this, operations, 6, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		    out.writeObject($param_String_2);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		// Arguments must be fully written before this invoke, because the call sends what the
		// output stream holds at this point.
		ref.invoke(call);
		try {
		    IQueryExecutor $result = null;
		    ObjectInput in = call.getInputStream();
		    $result = ((IQueryExecutor) in.readObject());
		    return $result;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VDBServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Operation 7; like the two-string open but with a third string written last, so index 7 in
     * the operations table must stay the three-string open entry.
     */
    public IQueryExecutor open(java.lang.String $param_String_1,
			       java.lang.String $param_String_2,
			       java.lang.String $param_String_3)
	throws VDBServerException, RemoteException {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_open_7, new java.lang.Object[] {$param_String_1, $param_String_2, $param_String_3}, 5383566326500766563L);
		return ((IQueryExecutor) $result);
	    } else {
		RemoteCall call =
		    ref.newCall(this, operations, 7, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		    out.writeObject($param_String_2);
		    out.writeObject($param_String_3);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		ref.invoke(call);
		try {
		    IQueryExecutor $result = null;
		    ObjectInput in = call.getInputStream();
		    $result = ((IQueryExecutor) in.readObject());
		    return $result;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VDBServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Operation 8; the Properties argument is serialized whole and the reply is cast to
     * IQueryExecutor.
     */
    public IQueryExecutor open(Properties $param_Serializable_1)
	throws VDBServerException, RemoteException {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_open_8, new java.lang.Object[] {$param_Serializable_1}, -6703560042512126931L);
		return ((IQueryExecutor) $result);
	    } else {
		RemoteCall call =
		    ref.newCall(this, operations, 8, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_Serializable_1);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling arguments",
					       e);
		}
		ref.invoke(call);
		try {
		    IQueryExecutor $result = null;
		    ObjectInput in = call.getInputStream();
		    $result = ((IQueryExecutor) in.readObject());
		    return $result;
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return",
						 e);
		} finally {
		    // Releases the call even when reading the executor fails, so a failed unmarshal does
		    // not leave the call open.
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VDBServerException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Operation 9; sends no arguments and reads no result, so a normal return means the remote
     * call completed and any failure reaches the caller as an exception.
     */
    public void ping() throws VDBServerException, RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_ping_9, null, 5866401369815527589L);
	    } else {
		RemoteCall call =
		    ref.newCall(this, operations, 9, interfaceHash);
		ref.invoke(call);
		// Called only after invoke returns normally; if invoke throws, the exception goes to the
		// catch clauses below without this call running.
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VDBServerException e) {
	    throw e;
	} catch (Exception e) {
	    // Same wrapping rule as the other methods: only runtime, remote and VDBServerException
	    // failures keep their own type.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
}
