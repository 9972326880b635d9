/*
 * Holds one message pattern and returns it either as is or filled through MessageFormat.
 */
package com.sollalia.vdb.vdbinterface.common.exception.messages;

import java.text.MessageFormat;

public class StringMessage implements Message{
	
	private  String text = null;
	
	public StringMessage(String text) {
		this.text = text;
	}
	
	public String print(){
		return text;
	}

	public String print(String[] params) {
		// Apostrophes are doubled so MessageFormat prints them instead of treating them as quotes.
		return MessageFormat.format(text.replaceAll("'", "''"), (Object[])params );	
	}

	public String print(String param) {
		return MessageFormat.format(text.replaceAll("'", "''"), (String) param);
	}
	
}
