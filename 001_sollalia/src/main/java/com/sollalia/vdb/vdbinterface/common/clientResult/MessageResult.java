package com.sollalia.vdb.vdbinterface.common.clientResult;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

/**
 * Report a plain text message to the client or the updated element descriptor
 * in alter operations.
 */
public class MessageResult extends PartialResult {
    protected static final long serialVersionUID = 3256720701796005681L;
    private String _message = null;
    private MessageVO _object = null;


    /**
     * Build a MessageResult with no message
     */
    public MessageResult() {
        super();
    }


    /**
     * Builds a MessageResult to wrap a decorated partial result
     *
     * @param decorated
     *            food for the decorator pattern
     */
    public MessageResult(PartialResult decorated) {
        super();
        // The decorated result is the one to be visited before this one.
        _decorated = decorated;
    }


    /**
     * Builds a MessageResult to wrap a decorated partial result
     *
     * @param message
     * @param decorated
     *            food for the decorator pattern
     */
    public MessageResult(String message, PartialResult decorated) {
        super();
        _message = message;
        _decorated = decorated;
    }


    /**
     * Build a MessageResult with a message
     *
     * @param msg
     *            the message
     */
    public MessageResult(String msg) {
        super();
        _message = msg;
    }


    /**
     * Build a MessageResult with an element descriptor
     *
     * @param descr
     *            the descriptor to return
     */
    public MessageResult(MessageVO descr) {
        super();
        _object = descr;
    }


    /**
     * Build a MessageResult with an element descriptor and a message
     *
     * @param msg
     * @param descr
     *            the descriptor to return
     */
    public MessageResult(MessageVO descr, String msg) {
        super();
        _object = descr;
        _message = msg;
    }


    /**
     * Gets the message part of this result
     *
     * @return the message part of this result
     */
    public String getMessage() {
        return _message;
    }


    /**
     *
     * Sets the message part of this result
     *
     * @param msg
     *            the message part of this result
     */
    public void setMessage(String msg) {
        _message = msg;
    }


    /**
     * gets the updated element descriptor
     *
     * @return the updated element descriptor
     */
    public MessageVO getObject() {
        return _object;
    }


    /**
     * sets the updated element descriptor
     *
     * @param descr
     *            the updated element descriptor
     */
    public void setObject(MessageVO descr) {
        _object = descr;
    }


    @Override
    public void accept(PartialResultVisitor visitor) throws VQLException {
        // Double dispatch: the visitor picks its MessageResult overload.
        visitor.format(this);

    }

}
