/*
 * A request message with no fields of its own; both constructors delegate to Message.
 */
package com.sollalia.internal.o.a.r.messages;

public class Request extends Message {

	private static final long serialVersionUID = -2804822015709352222L;

	public Request() {
		super();
	}
	
	public Request(long correlationID) {
		super(correlationID);
	}

}
