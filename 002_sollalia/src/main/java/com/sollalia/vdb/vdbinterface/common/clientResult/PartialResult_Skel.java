/*
 * Server-side RMI skeleton for PartialResult, which exposes no remote operations, so every
 * dispatched call ends in an exception.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult;

public final class PartialResult_Skel implements java.rmi.server.Skeleton {

    private static final java.rmi.server.Operation[] operations = new java.rmi.server.Operation[] {
    };
    
    public java.rmi.server.Operation[] getOperations() {
	return operations.clone();
    }

    protected final static long interfaceHash = 3103311997983563335L;

    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.lang.Exception
    {
	// A negative operation number and a mismatched interface hash are rejected first; any other
	// number falls to the default case and fails as well.
	if (opnum < 0) {
	    throw new java.rmi.UnmarshalException("invalid method hash");
	} else if (hash != interfaceHash)
	    throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");

	com.sollalia.vdb.vdbinterface.common.clientResult.PartialResult server = (com.sollalia.vdb.vdbinterface.common.clientResult.PartialResult)obj;
	switch (opnum) {
	default:
	    throw new java.rmi.UnmarshalException("invalid method number");
	}

    }
}
