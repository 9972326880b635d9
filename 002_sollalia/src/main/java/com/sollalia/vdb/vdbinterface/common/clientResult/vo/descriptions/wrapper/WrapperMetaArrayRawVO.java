package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor;

import java.util.HashMap;

/**
 * Metadata for an ARRAY field; the structure of each element is described by metaRegister.
 */
public class WrapperMetaArrayRawVO implements WrapperMetaRawValueVO {
	protected static final long serialVersionUID = 4121135835652436528L;
	protected static final boolean DEFAULT_SEARCH_STATUS = false;
    protected static final boolean DEFAULT_MANDATORY_STATUS = false;
    protected static final boolean DEFAULT_NULLABLE = true;
    protected static final boolean DEFAULT_ESCAPE = false;
    protected static final boolean DEFAULT_SQLFRAGMENT = false;
    protected static final boolean DEFAULT_EXTERN = false;
    private String name;
    /**
	 * Max length
	 */
    private Integer maxLength;
    /**
	 * Define if the field is an input in a table definition
	 */
    private Boolean isTableField = Boolean.FALSE;
    /**
	 * Define if the field is an output in a cursor definition
	 */
    private Boolean isCursorField = Boolean.FALSE;
	/**
	 * Used as mapping in base view fields and queryEngineName in bv views
	 */
	private String mapping;
    /**
     * Fields without an initializer start at false, and sortable at 0, which is NOT_SORTABLE.
     */
    private boolean nullable = DEFAULT_NULLABLE;
    private int sortable;
    private boolean updateable;
    private boolean escape = DEFAULT_ESCAPE;
    /**
	 * Define if the fields can be used in the WHERE clause (when making a query)
	 */
    private boolean searchStatus = DEFAULT_SEARCH_STATUS;
    /**
	 * True if the field is mandatory as input when making a query
	 */
    private boolean mandatoryStatus = DEFAULT_MANDATORY_STATUS;
    /**
	 * Define the index of the field when being a parameter of a stored procedure
	 */
    private Integer parameterIndex;
    private Integer resultSetIndex;
    /**
	 * True if the field is not related to a physical database elements (columns, etc)
	 */
    private boolean external = DEFAULT_EXTERN;
    /**
	 * Define if the view source can provide a SQL command associated to the
	 * filters submitted.
	 * <p> The SQL statement depends implicitly of the kind of source and the 
	 * implementation of the wrapper (pushdown of filters).
	 * If a source wants to retrieve the SQL command built from a set of filters in 
	 * a specific syntax, it is up to the wrapper disclose them.   
	 */
    private boolean sqlFragment = DEFAULT_SQLFRAGMENT;
    private WrapperMetaRegisterRawVO metaRegister;
    private HashMap<String,String> propertiesMap;
    private boolean autoIncrement;
    
    public WrapperMetaArrayRawVO() {
        super();
    }
    
    /**
     * Uses the default mandatory and search statuses, leaves metaRegister null, and then sets the
     * mapping, which the delegated constructor does not.
     */
    public WrapperMetaArrayRawVO(String name, String mapping, boolean nullable, int sortable, boolean updateable)    
    {
        this(name, null, DEFAULT_MANDATORY_STATUS, nullable, sortable, updateable, DEFAULT_SEARCH_STATUS);
        this.mapping = mapping;
    }
    
    /**
     * Leaves mapping, escape, sqlFragment, extern and the index fields at their defaults.
     */
    public WrapperMetaArrayRawVO(String name, WrapperMetaRegisterRawVO metaRawRegister, boolean mandatoryStatus, boolean nullable, int sortable, boolean updateable, boolean searchStatus)
    {		
		this.name = name;
		this.mandatoryStatus = mandatoryStatus;
		this.searchStatus = searchStatus;
		this.metaRegister = metaRawRegister;		
		this.nullable = nullable;
		this.sortable = sortable;
		this.updateable = updateable;
	}    

    /**
     * Backs the "external" field even though the accessor is named isExtern.
     */
    public boolean isExtern() {
		return external;
	}

	public void setExtern(boolean external) {
		this.external = external;
	}
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
	
	public String getMapping() {
		return mapping;
	}
	
	public void setMapping(String mapping) {
		this.mapping = mapping;
	}
    
    public boolean isNullable() {
        return nullable;
    }
    
    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    public int getSortable() {
		return sortable;
	}
	
	public void setSortable(int sortable) {
		this.sortable = sortable;
	}
	
    public boolean isUpdateable() {
        return updateable;
    }
    
    public void setUpdateable(boolean updateable) {
        this.updateable = updateable;
    }    

    /**
     * Always ARRAY, so visitors and callers can tell this kind apart from SIMPLE and REGISTER
     * without instanceof.
     */
    public int getRawType()
    {
        return WrapperMetaRawValueVO.ARRAY;
    }
    
    public WrapperMetaRegisterRawVO getMetaRegister()
    {
        return metaRegister;
    }
    
    public void setMetaRegister(WrapperMetaRegisterRawVO metaRegister)
    {
        this.metaRegister = metaRegister;
    }

	public HashMap<String, String> getPropertiesMap() {
		return this.propertiesMap;
	}

	public void setPropertiesMap(HashMap<String, String> propertiesMap) {
		this.propertiesMap = propertiesMap;
	}

    /**
     * Double dispatch: the visitor picks its overload for an array field from the static type of
     * this.
     */
    public void accept(WrapperMetaRawValueVisitor visitor) {
        visitor.visite(this);
    }

    /**
     * Output looks like "tags: mapping = TAGS: ARRAY OF ..." and expects metaRegister to be set.
     */
    public String toString(){
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(this.getName() + ":");
        if (this.getMapping() != null) {
        	stringBuffer.append(" mapping = " + this.getMapping() + ":");
        }
        stringBuffer.append(" ARRAY OF " + metaRegister.toString());
        return stringBuffer.toString();                
    }

    public boolean isSearchStatus() {
        return searchStatus;
    }
    
    public void setSearchStatus(boolean searchFilterType) {
        this.searchStatus = searchFilterType;
    }
    
    public boolean isMandatoryStatus() {
        return mandatoryStatus;
    }
    
    public void setMandatoryStatus(boolean mandatoryFilterType) {
        this.mandatoryStatus = mandatoryFilterType;
    }
    
	/**
	 * @return the escape
	 */
	public boolean isEscape() {
		return escape;
	}
	
	/**
	 * @param escaping the escape to set
	 */
	public void setEscape(boolean escaping) {
		this.escape = escaping;
	}
	
	/**
	 * These are Boolean wrappers that start as FALSE and may be set to null, so unboxing a result
	 * needs a null check.
	 */
	public Boolean getIsTableField() {
		return isTableField;
	}

	public void setIsTableField(Boolean isTableField) {
		this.isTableField = isTableField;
	}
	
	public Boolean getIsCursorField() {
		return isCursorField;
	}
	
	public void setIsCursorField(Boolean isCursorField) {
		this.isCursorField = isCursorField;
	}

	/**
	 * @return the parameterIndex
	 */
	public Integer getParameterIndex() {
		return parameterIndex;
	}

	/**
	 * @param parameterIndex the parameterIndex to set
	 */
	public void setParameterIndex(Integer parameterIndex) {
		this.parameterIndex = parameterIndex;
	}
	
	/**
	 * @return the maxLength
	 */
	public Integer getMaxLength() {
		return maxLength;
	}
	
	/**
	 * @param maxLength the maxLength to set
	 */
	public void setMaxLength(Integer maxLength) {
		this.maxLength = maxLength;
	}

	/**
	 * @return the sqlFragment
	 */
	public boolean isSqlFragment() {
		return sqlFragment;
	}

	/**
	 * @param sqlFragment the sqlFragment to set
	 */
	public void setSqlFragment(boolean sqlFragment) {
		this.sqlFragment = sqlFragment;
	}

	/**
	 * @param resultSetIndex the resultSetIndex to set
	 */
	public void setResultSetIndex(Integer resultSetIndex) {
		this.resultSetIndex = resultSetIndex;
	}

	/**
	 * @return the resultSetIndex
	 */
	public Integer getResultSetIndex() {
		return resultSetIndex;
	}

    	    	
	/**
	 * The copy comes from newInstance(), so a subclass that overrides it gets a copy of its own
	 * type.
	 */
	public Object clone()
	{
		WrapperMetaArrayRawVO fieldCopy = newInstance();
		if (getName() != null)
			fieldCopy.setName(new String(getName()));
		if (this.getMapping() != null) {
			fieldCopy.setMapping(new String(this.getMapping()));
		}
		// The element register is cloned deeply, so edits to the copy's structure do not reach
		// this field. It must be set before cloning.
		fieldCopy.setMetaRegister((WrapperMetaRegisterRawVO)getMetaRegister().clone());		
		fieldCopy.setMandatoryStatus(isMandatoryStatus());
		HashMap<String, String> propertiesMap = this.getPropertiesMap();
		if (propertiesMap != null) {
			// The property map is copied into a new HashMap; the keys and values themselves are
			// shared, and a null map stays null on the copy.
			fieldCopy.setPropertiesMap(new HashMap<String, String>(propertiesMap));
		}
		fieldCopy.setNullable(isNullable());
		fieldCopy.setSortable(getSortable());
		fieldCopy.setUpdateable(isUpdateable());
		fieldCopy.setSearchStatus(isSearchStatus());
		fieldCopy.setEscape(isEscape());
		fieldCopy.setSqlFragment(this.isSqlFragment());
		fieldCopy.setIsTableField(this.isTableField);
		fieldCopy.setIsCursorField(this.isCursorField);
		fieldCopy.setMaxLength(this.maxLength);
		fieldCopy.setParameterIndex(this.parameterIndex);
		fieldCopy.setResultSetIndex(this.resultSetIndex);
		fieldCopy.setExtern(this.external);
		fieldCopy.setAutoIncrement(this.autoIncrement);
		
		return fieldCopy;
	}
	
	public boolean isAutoIncrement() {
		return autoIncrement;
	}

	public void setAutoIncrement(boolean autoIncrement) {
		this.autoIncrement = autoIncrement;
	}
	
	/**
	 * Hook for clone(); override it together with clone() in subclasses so both produce the
	 * subclass type.
	 */
	public WrapperMetaArrayRawVO newInstance() {
		return new WrapperMetaArrayRawVO();
	}
}
