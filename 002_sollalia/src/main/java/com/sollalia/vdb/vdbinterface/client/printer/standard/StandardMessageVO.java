package com.sollalia.vdb.vdbinterface.client.printer.standard;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

/**
 * A Sollalia Standard VO for message reporting.
 */
@SuppressWarnings("serial")
public class StandardMessageVO {

	private String message = null;

	private MessageVO object = null;

	/**
	 * Constructor.
	 * @param message Text.
	 */
	public StandardMessageVO(String message, MessageVO object) {
		this.message = message;
		this.object = object;
	}

	/**
	 * Returns the message.
	 * @return Text.
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Returns the message object.
	 * @return Object.
	 */
	public MessageVO getObject() {
		return object;
	}
	
	/**
	 * To string
	 */
	@Override
	public String toString() {
	    // With both present, "Done" and object O give "Done:\nO". Either one alone prints by
	    // itself, and neither gives an empty string.
	    if (this.message != null && this.object != null) {
	        return this.message + ":\n" + this.object;    
	    }
	    else if (this.object != null) {
	        return this.object.toString();
	    }
	    else if (this.message != null) {
	        return this.message.toString();
	    }
	    return "";
	}
}
