package com.sollalia.vdb.vdbinterface.common;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class VDBServerException extends Exception {
  protected final static long serialVersionUID = 4048790160961713713L;
	
	/**
   * This class encapsulates the possible subtypes, based on the Exception type,
   * it is up to any client to use this information to generate his/her's own exception
   * messages, it has a default UNKNOWN_ERROR value.
   */
	public static enum ExceptionSubType {
	  UNKNOWN_ERROR,
	  AUTHENTICATION_DATABASE_NOT_FOUND,
    AUTHENTICATION_INSUFFICIENT_PRIVILEGES,
    AUTHENTICATION_USER_NOT_FOUND,
    AUTHENTICATION_INVALID_PASSWORD,
    UNSUPPORTED_SOLLALIA_VERSION
	}
	
	/**
	 * Values for the type argument. The constructors accept any int, so callers must stick to
	 * these constants.
	 */
	public static final int AUTHENTICATION = 0; 
	public static final int LICENSE = 1;
	public static final int CONNECTION = 2;
	public static final int UNKNOWN = 3;
	public static final int SYNCHRONIZE = 4;

	private int type;
	
	private ExceptionSubType subType;

	private Map<Integer, List<Serializable>> arguments;
	                         
	/**
	 * With only a type, the subtype defaults to UNKNOWN_ERROR.
	 */
	public VDBServerException(int type, String message) {
	  this(type, ExceptionSubType.UNKNOWN_ERROR, message);
	}

	public VDBServerException(int type, ExceptionSubType subType, String message) {
    super(message);
    this.type = type;
    this.subType = subType;
  }
	
  public int getType() {
	  return type;
	}
	
  public ExceptionSubType getSubType() {
    return this.subType;
  }

  /**
   * The subtype as a number: 100 plus its position, so UNKNOWN_ERROR is 100 and
   * AUTHENTICATION_DATABASE_NOT_FOUND 101; 0 without a subtype.
   */
  public int getSubTypeCode() {
    return this.subType == null ? 0 : 100 + this.subType.ordinal();
  }

  /**
   * The internationalized arguments of the message, or null.
   */
  public Map<Integer, List<Serializable>> getArguments() {
    return this.arguments;
  }
	
}
