/*
 * Checked exception whose message names the URL parameter that was rejected.
 */
package com.sollalia.vdb.jdbcdriver.exception;

public class InvalidURLParameterException extends Exception {

	protected static final long serialVersionUID = 3256728389820953142L;

	public InvalidURLParameterException(String paramName) {
		super ("Invalid parameter: " + paramName);
	}
}
