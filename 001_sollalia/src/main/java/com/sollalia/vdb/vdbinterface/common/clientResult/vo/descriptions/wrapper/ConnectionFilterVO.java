package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the different connectionFilters used when invoking
 * external methods  
 */
public class ConnectionFilterVO extends VDBObject implements ICloneable<ConnectionFilterVO>
{
	protected static final long	serialVersionUID	= -3696173569172427717L;
	
	/** Used to define custom filters */
	public static final String CUSTOM_CLASS_NAME = "CustomConnectionFilter";
	
	/** Used to define pre-existing filters */
	@Deprecated
	public static final String CRYPT_CLASS_NAME = "CryptConnectionFilter";
	/**
	 * Each filter has a class name here and a matching VQL name below, e.g. NEW_CRYPT_CLASS_NAME
	 * pairs with "DECRYPTAES256".
	 */
	public static final String NEW_CRYPT_CLASS_NAME = "NewCryptConnectionFilter";
	public static final String DECOMPRESSZIP_CLASS_NAME = "DeCompressZipConnectionFilter";
	public static final String DECOMPRESSGZIP_CLASS_NAME = "DeCompressGZipConnectionFilter";

	/** Name to be used in VQLs for the pre-existing filters*/
	@Deprecated
	public static final String CRYPT_VQL_NAME = "DECRYPT";
	public static final String NEW_CRYPT_VQL_NAME = "DECRYPTAES256";
	public static final String DECOMPRESSZIP_VQL_NAME = "UNZIP";
	public static final String DECOMPRESSGZIP_VQL_NAME = "GUNZIP";
	public static final String CUSTOM_VQL_NAME = "CUSTOM";
	
	
	/**
	 * The next filter to be invoked. If null just invoke the external method
	 * as it is defined by the wrapper
	 */
	private ConnectionFilterVO nextFilterVO;
	
	/**
	 * The parameters of the connection filter
	 */
	private List<ConnectionFilterParamVO> parameters;
	
	/**
	 * The full name of the connection filter
	 */
	private String connectionFilterClassName;
	
	/**
	 * The name to be used in VQLs
	 */
	private String vqlName;

	
	
	public ConnectionFilterVO getNextFilterVO()
	{
		return nextFilterVO;
	}

	public void setNextFilterVO(ConnectionFilterVO nextFilterVO)
	{
		this.nextFilterVO = nextFilterVO;
	}

	public List<ConnectionFilterParamVO> getParameters()
	{
		return parameters;
	}

	public void setParameters(List<ConnectionFilterParamVO> parameters)
	{
		this.parameters = parameters;
	}
	
	public String getConnectionFilterClassName()
	{
		return connectionFilterClassName;
	}

	public void setConnectionFilterClassName(String connectionFilterClassName)
	{
		this.connectionFilterClassName = connectionFilterClassName;
	}

	public String getVqlName()
	{
		return vqlName;
	}

	public void setVqlName(String vqlName)
	{
		this.vqlName = vqlName;
	}

	/* (non-Javadoc)
	 * @see com.sollalia.util.clone.ICloneable#copy()
	 */
	@Override
	public ConnectionFilterVO copy()
	{
		ConnectionFilterVO copy;
		try
		{
			// A successful clone shares the list and next filter with this instance; both are
			// replaced below when not null.
			copy = (ConnectionFilterVO) super.clone();
		}
		catch (CloneNotSupportedException cnse)
		{
			copy = new ConnectionFilterVO();
		}
		copy.setVqlName(this.vqlName);
		copy.setConnectionFilterClassName(this.connectionFilterClassName);
		// A null next filter stays null in the copy, meaning the external method is invoked
		// directly.
		if (this.nextFilterVO != null)
		{
			// Copies the whole chain recursively, so the chain must not loop back on itself or
			// this never ends.
			copy.setNextFilterVO(this.nextFilterVO.copy());
		}
		if (this.parameters != null)
		{
			// A new list keeps changes to the copy's parameters from reaching this instance;
			// entries must be non-null, since each one is copied with copy().
			List<ConnectionFilterParamVO> copyParams = new ArrayList<ConnectionFilterParamVO>(this.parameters.size());
			for (ConnectionFilterParamVO connectionFilterParamVO : this.parameters)
			{
				copyParams.add(connectionFilterParamVO.copy());
			}
			copy.setParameters(copyParams);
		}
		return copy;
	}
	
}
