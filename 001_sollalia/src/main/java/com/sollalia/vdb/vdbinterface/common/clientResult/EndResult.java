package com.sollalia.vdb.vdbinterface.common.clientResult;

/**
 * Marks the end of the results of a request. It may decorate the last result sent with it.
 */
public class EndResult extends PartialResult {
    protected static final long serialVersionUID = -5246104093186473920L;

    @Override
    public void accept(PartialResultVisitor visitor) throws VQLException {
        visitor.format(this);
    }
}
