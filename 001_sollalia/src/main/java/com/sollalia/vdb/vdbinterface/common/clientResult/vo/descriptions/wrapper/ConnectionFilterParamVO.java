package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * This class represents the parameters used to set up the behaviour of
 * the connectionFilters used when invoking external methods  
 */
public class ConnectionFilterParamVO extends VDBObject implements ICloneable<ConnectionFilterParamVO>
{
	protected static final long	serialVersionUID	= -7893924394764171164L;
	
	
	/** Name used to retrieve the names of the custom jars */
	public static String JAR_NAMES_PARAM_NAME = "jarnames";
	
	/** 
	 * The name of the parameter
	 */
	private String paramName; 
	
	/**
	 * The value of the parameter 
	 */
	private Object paramValue;		
	
	/**
	 * Determines if the parameter is encrypted
	 */
	private boolean encrypted;
	
	/**
	 * Determines if the parameter is hidden
	 */
	private Boolean hidden;

	public String getParamName()
	{
		return paramName;
	}

	public void setParamName(String paramName)
	{
		this.paramName = paramName;
	}

	public Object getParamValue()
	{
		return paramValue;
	}

	public void setParamValue(Object paramValue)
	{
		this.paramValue = paramValue;
	}	
	
	public boolean isEncrypted()
	{
		return encrypted;
	} 
	
	public void setEncrypted(boolean encrypted)
	{
		this.encrypted = encrypted;
	}
	
	/**
	 * A parameter whose hidden flag was never set reads as not hidden.
	 */
	public boolean isHidden()
	{
		return this.hidden==null ? false : this.hidden;
	}
	
	/**
	 * Sets the hidden flag to the specified value.
	 * 
	 * @param toSet
	 *            true to indicate that the parameter is hidden.
	 */
	public void setHidden(boolean toSet) 
	{
		// Kept as a Boolean so that "never set" (null) stays distinct from false; copy() relies on
		// this.
		this.hidden = new Boolean(toSet);
	}
	
	/* (non-Javadoc)
	 * @see com.sollalia.util.clone.ICloneable#copy()
	 */
	@Override
	public ConnectionFilterParamVO copy()
	{
		ConnectionFilterParamVO copy;
		try
		{
			copy = (ConnectionFilterParamVO) super.clone();
		}
		catch (CloneNotSupportedException cnse)
		{
			// If cloning fails, a fresh instance is used, and the explicit copying below makes
			// both paths end with the same values.
			copy = new ConnectionFilterParamVO();
		}
		copy.setEncrypted(this.encrypted);
		// Calls the setter only when set, so an unset flag stays null in the copy.
		if(this.hidden != null){
			copy.setHidden(this.hidden);
		}
		copy.setParamName(this.paramName);
		// The value object is shared with the copy, not duplicated.
		copy.setParamValue(this.paramValue);
		return copy;
	}
}
