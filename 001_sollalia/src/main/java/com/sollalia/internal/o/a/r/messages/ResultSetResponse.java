/*
 * A response that stores a result and, optionally, a throwable in the inherited result and error
 * fields; the no-argument constructor leaves both as Response sets them.
 */
package com.sollalia.internal.o.a.r.messages;

/**
 * Response for a {@link Request}
 * 
 */
public class ResultSetResponse extends Response {

	private static final long serialVersionUID = -735612752557790404L;

	public ResultSetResponse() {
		super();
	}

	public ResultSetResponse(Object result) {
		super();
		this.result = result;
	}

	public ResultSetResponse(Object result, Throwable throwable) {
		super();
        this.result = result;
        this.error = throwable;
    }

}
