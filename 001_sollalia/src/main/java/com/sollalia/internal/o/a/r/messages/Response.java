package com.sollalia.internal.o.a.r.messages;

/**
 * Response for a {@link Request}: the result of the call, or the exception it threw.
 */
public class Response extends Message {

    private static final long serialVersionUID = -3409128346711470735L;

    protected Object result;
    protected Throwable error;

    public Response() {
        super();
    }

    public Response(long correlationID, Object result, Throwable error) {
        super(correlationID);
        this.result = result;
        this.error = error;
    }

    public Object getResult() {
        return result;
    }

    public Throwable getError() {
        return error;
    }
}
