/*
 * Client-side RMI stub for PartialResult with no operations; both constructors pass straight to
 * RemoteStub, and interfaceHash matches the value the skeleton checks.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult;

public final class PartialResult_Stub extends java.rmi.server.RemoteStub implements java.rmi.Remote {
    private static final java.rmi.server.Operation[] operations = new java.rmi.server.Operation[] {
    };
    
    protected final static long interfaceHash = 3103311997983563335L;

    protected final static long serialVersionUID = 3884552949559210152L;

    public PartialResult_Stub()
    {
	super();
    }

    public PartialResult_Stub(java.rmi.server.RemoteRef ref)
    {
	super(ref);
    }
}
