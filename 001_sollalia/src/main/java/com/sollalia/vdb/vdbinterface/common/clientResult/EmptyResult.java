package com.sollalia.vdb.vdbinterface.common.clientResult;

/**
 * A result with no data: the request is still running and nothing arrived within the wait.
 */
public class EmptyResult extends PartialResult {
    protected static final long serialVersionUID = 2393848106393617536L;

    @Override
    public void accept(PartialResultVisitor visitor) throws VQLException {
        visitor.format(this);
    }
}
