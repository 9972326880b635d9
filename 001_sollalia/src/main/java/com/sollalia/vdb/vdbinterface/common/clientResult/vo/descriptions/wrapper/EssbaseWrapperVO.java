package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * Describes an Essbase source; getMDBWrapperType() always returns ESSBASE.
 */
public class EssbaseWrapperVO extends AbstractMultidimensionalWrapperVO
{

	protected static final long	serialVersionUID	= 5496553326234212273L;

	/** The hostname or IP of the Essbase server */
	private String serverName;
	
	/** Determines if the connection with the server is done directly instead of connecting through APS.
	 */
	private Boolean nonApsServerName;
	
	/** The Application in the essbase Web Server */
	private String applicationName;
	
	/** Used to display the alias in the response of the list of dimensions */ 
	private boolean includeAliasFields = false;
	
	/** Used to display the comments in the response of the list of dimensions */ 
	private boolean includeCommentsFields = false;
	
	/** True if a MDX query is going to be sent via XMLA*/
	private boolean xmlaMode = true;
	
	/** Used by the essbase wrapper wizard to show or hide the xmlaMode parameter */
	private transient boolean includeXmlaMode = true;
	
	
	/**
	 * Leaves nonApsServerName null, which reads as false, and keeps the XMLA defaults true.
	 */
	public EssbaseWrapperVO()	{	}
	
	/**
	 * Creates the wrapper with all its parameters set.
	 */
	public EssbaseWrapperVO(
			final String serverName, final boolean nonApsServerName, final String applicationName,
			final String cubeName, final String mdxSentence,
			final boolean includeAliasFields, final boolean includeCommentsFields,
			final boolean xmlaMode, final boolean includeXmlaMode
			)
	{
		super();
		this.serverName			= serverName;
		// Boxes the flag, so instances built here never hold null for it.
		this.nonApsServerName	= nonApsServerName;
		this.applicationName	= applicationName;
		this.cubeName			= cubeName;
		this.mdxSentence		= mdxSentence;
		this.includeAliasFields	= includeAliasFields;
		this.includeCommentsFields= includeCommentsFields;
		this.xmlaMode			= xmlaMode;
		// This field is transient, so a deserialized instance reads false here, not this value or
		// the initializer's true.
		this.includeXmlaMode	= includeXmlaMode;
	}
	
	public String getServerName()
	{
		return serverName;
	}
	
	public void setServerName(String serverName)
	{
		this.serverName = serverName;
	}

	public boolean isNonApsServerName()
	{
		// Null (never set) is read as false, i.e. the connection goes through APS.
		return this.nonApsServerName!=null ? this.nonApsServerName : false;
	}

	public void setNonApsServerName(boolean nonApsServerName)
	{
		this.nonApsServerName = nonApsServerName;
	}
	
	public String getApplicationName()
	{
		return applicationName;
	}
	
	public void setApplicationName(String applicationName)
	{
		this.applicationName = applicationName;
	}
	
	public boolean getIncludeAliasFields()
	{
		return includeAliasFields;
	}
	
	public void setIncludeAliasFields(boolean includeAliasFields)
	{
		this.includeAliasFields = includeAliasFields;
	}

	public boolean getIncludeCommentsFields()
	{
		return includeCommentsFields;
	}

	public void setIncludeCommentsFields(boolean includeCommentsFields)
	{
		this.includeCommentsFields = includeCommentsFields;
	}

	public boolean isXmlaMode()
	{
		return xmlaMode;
	}

	public void setXmlaMode(boolean xmlaMode)
	{
		this.xmlaMode = xmlaMode;
	}

	public boolean isIncludeXmlaMode()
	{
		return includeXmlaMode;
	}

	public void setIncludeXmlaMode(boolean includeXmlaMode)
	{
		this.includeXmlaMode = includeXmlaMode;
	}

	@Override
	public MDB_WRAPPER_TYPE getMDBWrapperType()
	{
		return MDB_WRAPPER_TYPE.ESSBASE;
	}
	
	@Override
	public String toString()
	{
		// Appends the marker only when the flag is true, e.g. "serverName=host NONAPSSERVERNAME,
		// applicationName=...".
		return 	"EssbaseWrapperVO [" +
					"serverName=" + serverName +
					(nonApsServerName!=null && nonApsServerName ? " NONAPSSERVERNAME" : "" ) +
					", applicationName=" + applicationName +
					", cubeName=" + cubeName +
					", mdxSentence=" + mdxSentence +
				"]";
	}
}
