package com.sollalia.vdb.vdbinterface.common.clientResult;

/**
 * A warning raised by the server while the request goes on: a message and, optionally, an element
 * descriptor.
 */
public class WarningResult extends MessageResult {
    protected static final long serialVersionUID = 7166264540290437376L;

    @Override
    public void accept(PartialResultVisitor visitor) throws VQLException {
        visitor.format(this);
    }
}
