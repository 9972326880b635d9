package com.sollalia.vdb.vdbinterface.client.printer.standard;

import java.util.List;

/**
 * A Sollalia Standard VO for reporting an error in a query execution.
 */
@SuppressWarnings("serial")
public class StandardErrorVO {

	private int code = 99;

	private String sqlState = null;
	
	/**
	 * cause points to the underlying error, while next points to a following error in the same
	 * chain.
	 */
	private StandardErrorVO cause = null;
	
	private StandardErrorVO next = null;
	
	private String message = null;

	private String externalMessage = null;

	private List<StandardErrorVO> traceErrors = null;

	/**
	 * Constructor.
	 * @param code Error code.
	 * @param externalMessage Message for the user.
	 */
	public StandardErrorVO(int code, String externalMessage) {
		this.code = code;
		this.externalMessage = externalMessage;
		// Both texts start equal, and neither has a setter, so they stay equal for the object's
		// life.
		this.message = externalMessage;
	}

	/**
	 * Returns the error code.
	 * @return Error code.
	 */
	public int getErrorCode() {
		return this.code;
	}

	/** Returns the error message. */
	public String getMessage() {
		return message;
	}

	/** Returns the error message. */
	public String getExternalMessage() {
		return externalMessage;
	}

	/**
	 * Getter method.
     * @return the traceErrors
     */
    public List<StandardErrorVO> getTraceErrors() {
        return traceErrors;
    }

    /**
     * @param traceErrors the traceErrors to set
     */
    public void setTraceErrors(List<StandardErrorVO> traceErrors) {
        this.traceErrors = traceErrors;
    }

    public String getSqlState() {
        return sqlState;
    }

    public void setSqlState(String sqlState) {
        this.sqlState = sqlState;
    }

    public StandardErrorVO getCause() {
        return cause;
    }
    
    public void setCause(StandardErrorVO cause) {
        this.cause = cause;
    }
    
    public StandardErrorVO getNext() {
        return next;
    }
    
    public void setNext(StandardErrorVO next) {
        this.next = next;
    }
    
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// For example, code 99 with message "x" gives "99:x", and a null message prints as "null".
		return this.code + ":" + this.message;
	}
}
