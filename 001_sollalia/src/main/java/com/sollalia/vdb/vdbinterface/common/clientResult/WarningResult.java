package com.sollalia.vdb.vdbinterface.common.clientResult;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

/**
 * A warning raised by the server while the request goes on: a message and, optionally, an element
 * descriptor.
 */
public class WarningResult extends MessageResult {
    protected static final long serialVersionUID = 7166264540290437376L;

    public WarningResult(String message, PartialResult decorated) {
        super(message, decorated);
    }

    public WarningResult(MessageVO object, String message) {
        super(object, message);
    }

    @Override
    public void accept(PartialResultVisitor visitor) throws VQLException {
        visitor.format(this);
    }
}
