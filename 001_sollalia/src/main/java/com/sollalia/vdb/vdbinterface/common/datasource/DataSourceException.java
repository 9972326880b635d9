/*
 * Checked exception for data source failures that reports the message of an
 * AbstractVDPInternalException cause in place of its own.
 */
package com.sollalia.vdb.vdbinterface.common.datasource;

import com.sollalia.vdb.exception.AbstractVDPInternalException;

public class DataSourceException extends Exception {
	
	protected static final long serialVersionUID = 3905527085823963193L;

	public DataSourceException(String message) {
		super(message);
	}
	
	/**
	 * With only a cause, Exception sets the message to the cause's toString, or null when the
	 * cause is null.
	 */
	public DataSourceException(Exception cause) {
		super(cause);
	}
	
	public DataSourceException(String message, Throwable cause) {
		super(message, cause);
	}
	
	@Override
	public String getMessage() {		
		// Only the direct cause is checked. Deeper causes do not change the message.
		return getCause() instanceof AbstractVDPInternalException ? getCause().getMessage() : super.getMessage(); 
	}
}
