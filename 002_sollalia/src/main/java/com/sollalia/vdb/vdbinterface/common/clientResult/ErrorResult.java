/*
 * Carries a failed request's message, numeric code and SQL state as one partial result. It may
 * wrap another result and may chain to a causing ErrorResult.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult;

public class ErrorResult extends PartialResult {
	protected final static long serialVersionUID = 3257004341436298288L;
	private String message = null;
	/**
	 * The defaults are code 99, an empty SQL state and a null message until one is set.
	 */
	private int errorCode = 99;
	private String sqlState = "";
	/**
	 * Forms a chain, since each cause is itself an ErrorResult that may have a cause of its own.
	 */
	private ErrorResult cause = null;

	public ErrorResult() {
		super();
	}

	public ErrorResult(PartialResult decorated, String message, int errorCode) {
		super();
		
		_decorated = decorated;
		
		this.message = message;
		this.errorCode = errorCode;
		sqlState = sqlState;
	}
	
	public ErrorResult(String message, int errorCode) {
		super();

		this.message = message;
		this.errorCode = errorCode ;
	}

	public String getSqlState() {
		return sqlState;
	}

	public void setSqlState(String sqlState) {
		this.sqlState = sqlState;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public ErrorResult getCause() {
		return cause;
	}

	public void setCause(ErrorResult cause) {
		this.cause = cause;
	}

	/**
	 * Calls the visitor's format overload for ErrorResult.
	 */
	public void accept(PartialResultVisitor visitor) throws VQLException {
		visitor.format(this);
	}	
}
