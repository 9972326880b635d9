/*
 * Describes one error with a numeric code, a message, an optional SQL state and an optional
 * causing node. The cause link lets errors form a chain, and nothing can be changed after
 * construction because the class has no setters.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class ErroneousPlanNodeVO extends VDBObject{

	protected static final long serialVersionUID = -7656512793836947632L;
	
	private int code = 99;
	private String sqlState = null;
	private String message = null;
	private ErroneousPlanNodeVO cause = null;
			
	
	public ErroneousPlanNodeVO (int code, String message, String sqlState, ErroneousPlanNodeVO cause){
		this.code = code;
		this.message=message;
		this.cause=cause;
		this.sqlState = sqlState;
	}
	
	/**
	 * Leaves sqlState and cause null, so getSQLState and getCause return null for errors built
	 * this way.
	 */
	public ErroneousPlanNodeVO (int code, String message){
		this.code = code;
		this.message=message;
	}
	
	/**
	 * @return the code
	 */
	public int getCode() {
		return code;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @return the cause
	 */
	public ErroneousPlanNodeVO getCause() {
		return cause;
	}

	/**
	 * @return the SQLState
	 */
	public String getSQLState() {
		return sqlState;
	}
	
	@Override
	public String toString() {		
		// Shows only the code and the message, e.g. code 5 with message "x" gives "5 - x"; the SQL
		// state and the cause are left out.
		return code + " - " + message ;
	}
}
