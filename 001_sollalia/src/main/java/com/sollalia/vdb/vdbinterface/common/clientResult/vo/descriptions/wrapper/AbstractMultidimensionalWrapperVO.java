package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

/**
 * Abstract class for the wrappers that connect to Multidimensional Databases.
 * (SAP BW, Essbase, OLAP)
 * 
 */
public abstract class AbstractMultidimensionalWrapperVO extends WrapperVO
{

	private static final long	serialVersionUID	= 4571948279903766910L;
	public static final String	CURRENT_DIMENSION_MEMBER_TOKEN		= "CURRENT_DIMENSION_MEMBER";
	public static final String	TECHNICAL_KEY_FIELD_TOKEN			= "TECHNICAL_KEY_FIELD";
	/**
	 * Resolves to "CURRENT_DIMENSION_MEMBER.TECHNICAL_KEY_FIELD"; the char '.' is joined as text,
	 * so renaming either token above also changes this value.
	 */
	public static final String	CURRENT_DIMENSION_MEMBER_TOKEN_TECH_KEY = CURRENT_DIMENSION_MEMBER_TOKEN+ '.' +TECHNICAL_KEY_FIELD_TOKEN;
	
	/**
	 * The supported wrappers types
	 * 
	 */
	public enum MDB_WRAPPER_TYPE {
		/**
		 * Enum values serialize by name, so renaming a constant stops stored values from reading
		 * back.
		 */
		SAPBWBapi,
		ESSBASE,
		OLAP
	}

	/**
	 * The original mdx sentence - only valids for mdx sentences that are not queries 
	 */
	protected String mdxSentence = null;

	/** 
	 * The cube name - valids only if mdxSentence is not null
	 */
	protected String cubeName = null;

	/**
	 * The query name used to generate the mdx sentence in the form (Schema).(Cube).(Query)  
	 */
	protected String queryName = null;

	/**
	 * The schema name
	 */
	protected String schemaName = null;

	/**
	* determines if the response will contains empty rows or not 
	*/
	protected boolean includeEmptyRows = false;

	/**
	 * determines if the response will contains only the leaf members or not 
	 */
	protected boolean leafLevelsOnly = false;

	/**
	 * determines if the response will contains the Dimension key fields
	 */
	protected boolean dimensionKeyFields = false;

	/**
	 * determines if the response will contains the Dimension CURRENT_DIMENSION_MEMBER
	 */
	protected boolean currentDimensionMembers = false;

	/**
	 * determines if the response will contains the Dimension TECHNICAL_KEY_FIELD
	 */
	protected boolean technicalKeysValues = false;
	
	/**
	 * Leaves every name null and every inclusion flag false, so subclasses must set what they
	 * need.
	 */
	public AbstractMultidimensionalWrapperVO()
	{
		
	}
	
	
	
	public String getMdxSentence()
	{
		return mdxSentence;
	}
	
	public void setMdxSentence(String mdxSentence)
	{
		this.mdxSentence = mdxSentence;
	}

	public String getSchemaName()
	{
		return schemaName;
	}

	public void setSchemaName(String schemaName)
	{
		this.schemaName = schemaName;
	}

	public String getCubeName()
	{
		return cubeName;
	}

	public void setCubeName(String cubeName)
	{
		this.cubeName = cubeName;
	}
	
	public String getQueryName()
	{
		return queryName;
	}

	public void setQueryName(String queryName)
	{
		this.queryName = queryName;
	}

	public boolean isIncludeEmptyRows()
	{
		return includeEmptyRows;
	}

	public void setIncludeEmptyRows(boolean includeEmptyRows)
	{
		this.includeEmptyRows = includeEmptyRows;
	}
	
	public boolean isLeafLevelsOnly()
	{
		return leafLevelsOnly;
	}

	public void setLeafLevelsOnly(boolean leafLevelsOnly)
	{
		this.leafLevelsOnly = leafLevelsOnly;
	}
	
	public boolean isDimensionKeyFields() {
		return dimensionKeyFields;
	}

	public void setDimensionKeyFields(boolean dimensionKeyFields) {
		this.dimensionKeyFields = dimensionKeyFields;
	}


	public boolean isCurrentDimensionMembers()
	{
		return currentDimensionMembers;
	}

	public void setCurrentDimensionMembers(boolean includeCurrentDimensionMembers)
	{
		this.currentDimensionMembers = includeCurrentDimensionMembers;
	}

	public boolean isTechnicalKeysValues()
	{
		return this.technicalKeysValues;
	}

	public void setTechnicalKeysValues(boolean includeTechnicalKeysValues)
	{
		this.technicalKeysValues = includeTechnicalKeysValues;
	}
	
	/**
	 * Returns the current wrapper type
	 */
	public abstract MDB_WRAPPER_TYPE getMDBWrapperType();
}
