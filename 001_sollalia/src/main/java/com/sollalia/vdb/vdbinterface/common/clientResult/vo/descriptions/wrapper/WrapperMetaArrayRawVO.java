/*
 * Describes one array-valued field in a wrapper's raw metadata. It holds a name, an optional
 * mapping, a set of flags and indexes, and the element layout as a WrapperMetaRegisterRawVO.
 * accept hands the object to a visitor, and toString prints the name, the mapping and then the
 * element register. copy gets a fresh object from newInstance, then moves each field across,
 * duplicating the element register through its own copy and the properties map into a new HashMap.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor;

import java.util.HashMap;

public class WrapperMetaArrayRawVO implements WrapperMetaRawValueVO {

	protected static final long serialVersionUID = 4121135835652436528L;
	// -----------------------------------------------------------------
    //                 Fields
    // -----------------------------------------------------------------

    protected static final boolean DEFAULT_SEARCH_STATUS = false; 
    /**
     * These defaults are the initial field values, so the no-argument constructor yields a
     * nullable, non-mandatory, non-searchable field.
     */
    protected static final boolean DEFAULT_MANDATORY_STATUS = false;
    protected static final boolean DEFAULT_NULLABLE = true;
    protected static final boolean DEFAULT_ESCAPE = false;
    protected static final boolean DEFAULT_SQLFRAGMENT = false;
    protected static final boolean DEFAULT_EXTERN = false;

    private String 		name = null;
    private Integer		maxLength;
    /**
     * Boxed Boolean that starts as FALSE rather than null; copy passes the same Boolean reference
     * to the new object.
     */
    private Boolean		isTableField	 = Boolean.FALSE;
    private Boolean		isCursorField	 = Boolean.FALSE;
    private String  	mapping	= null;
    private boolean 	nullable = DEFAULT_NULLABLE;
    /**
     * Starts at 0 and is copied as-is; the class puts no range on it.
     */
    private int 		sortable = 0;
    private boolean 	updateable = false;
    private boolean 	escape = DEFAULT_ESCAPE;
    private boolean 	searchStatus= DEFAULT_SEARCH_STATUS;
    private boolean 	mandatoryStatus= DEFAULT_MANDATORY_STATUS;
    /**
     * Both indexes stay null until a setter is called; neither constructor assigns them.
     */
    private Integer 	parameterIndex;
    private Integer 	resultSetIndex;
    private boolean 	extern = DEFAULT_EXTERN;

    private boolean		sqlFragment = DEFAULT_SQLFRAGMENT;
    
    /**
     * Element description of the array; it stays null after the no-argument and the five-argument
     * constructors, and toString and copy both call methods on it.
     */
    private WrapperMetaRegisterRawVO metaRegisterRaw = null;
    /**
     * Null until set; copy gives the clone its own HashMap holding the same keys and String
     * values.
     */
    private HashMap<String, String> propertiesMap = null;
    
    private boolean		autoIncrement;

	private boolean		generatedColumn;
    
    // -----------------------------------------------------------------
    //                 Constructor
    // -----------------------------------------------------------------
    public WrapperMetaArrayRawVO() {
        //Empty Constructor sets default values
    }

    /**
     * Delegates with no element register and with mandatory and search set to false, then stores
     * the mapping, which the delegated constructor does not accept.
     */
    public WrapperMetaArrayRawVO(String name, String mapping, 
			boolean nullable, int sortable, boolean updateable) {
		this(name, null, false, nullable, sortable, updateable, false);
		this.mapping = mapping;
    }
    
    /**
     * Mapping stays null here; maxLength, the indexes and the remaining flags keep their field
     * defaults.
     */
    public WrapperMetaArrayRawVO(String name, WrapperMetaRegisterRawVO metaRegisterRaw, boolean mandatoryStatus, 
                             boolean nullable, int sortable, boolean updateable,
                             boolean searchStatus ) {
        this.name =  name;
        this.mandatoryStatus = mandatoryStatus;
        this.searchStatus = searchStatus;
        this.metaRegisterRaw = metaRegisterRaw;
        this.nullable = nullable;
        this.sortable = sortable;
        this.updateable = updateable;
    }

	
    public boolean isExtern() {
		return extern;
	}

	public void setExtern(boolean extern) {
		this.extern = extern;
	}
	
    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

	@Override
	public String getMapping() {
		return mapping;
	}
    
	@Override
	public void setMapping(String mapping) {
		this.mapping = mapping;
	}
    
    @Override
    public boolean isNullable() {
        return nullable;
    }

    @Override
    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    @Override
    public int getSortable() {
        return sortable;
    }

    @Override
    public void setSortable(int sortable) {
        this.sortable = sortable;
    }

    @Override
    public boolean isUpdateable() {
        return updateable;
    }

    @Override
    public void setUpdateable(boolean updateable) {
        this.updateable = updateable;
    }

    @Override
    public int getRawType() {
        // Fixed constant for every instance; WrapperMetaRegisterRawVO returns 2 from the same
        // method.
        return 1;
    }

    public WrapperMetaRegisterRawVO getMetaRegister() {
        return metaRegisterRaw;
    }

    public void setMetaRegister(WrapperMetaRegisterRawVO metaRegisterRaw){
        this.metaRegisterRaw = metaRegisterRaw;
    }
    
	@Override
	public HashMap<String, String> getPropertiesMap() {
		return propertiesMap;
	}

	@Override
	public void setPropertiesMap(HashMap<String, String> properties) {
		this.propertiesMap = properties;
	}

	/**
	 * To support the Visitor pattern.
	 * @param visitor visitor object.
	 */
    @Override
    public void accept(WrapperMetaRawValueVisitor visitor) {
        // Passing this with its static type selects the visitor's overload for array fields.
        visitor.visite(this);
    }

    @Override
    public String toString() {
    	// For name "items" and mapping "ITEMS" the result is "items: mapping = ITEMS: ARRAY OF "
    	// followed by the register's own text.
    	StringBuffer buffer = new StringBuffer();
        buffer.append(getName() + ":");
        if(getMapping()!=null) {
            buffer.append(" mapping = "+getMapping()+":");
        }
        buffer.append(" ARRAY OF "+metaRegisterRaw.toString());
        return buffer.toString();
    }
    
	@Override
	public boolean isSearchStatus() {
		return searchStatus;
	}

	@Override
	public void setSearchStatus(boolean searchStatus) {
		this.searchStatus = searchStatus;
	}

	@Override
	public boolean isMandatoryStatus() {
		return mandatoryStatus;
	}

	@Override
	public void setMandatoryStatus(boolean mandatoryStatus) {
		this.mandatoryStatus = mandatoryStatus;
	}

	@Override
	public boolean isEscape() {
		return escape;
	}

	@Override
	public void setEscape(boolean escape) {
		this.escape = escape;
	}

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

	@Override
	public Integer getParameterIndex() {
		return parameterIndex;
	}

	@Override
	public void setParameterIndex(Integer parameterIndex) {
		this.parameterIndex = parameterIndex;
	}

	@Override
	public Integer getMaxLength() {
		return maxLength;
	}

	@Override
	public void setMaxLength(Integer maxLength) {
		this.maxLength = maxLength;
	}
	
	@Override
	public boolean isSqlFragment() {
		return sqlFragment;
	}

	@Override
	public void setSqlFragment(boolean sqlFragment) {
		this.sqlFragment = sqlFragment;
	}


	@Override
	public void setResultSetIndex(Integer resultSetIndex) {
		this.resultSetIndex = resultSetIndex;
	}

	@Override
	public Integer getResultSetIndex() {
		return resultSetIndex;
	}


	@Override
	public Object copy() {
		// Going through newInstance lets a subclass that overrides it get copies of its own type.
		WrapperMetaArrayRawVO ret = this.newInstance();
		
		if(getName()!=null) {
			// The name and mapping are copied as new String objects only when they are not null;
			// otherwise the clone keeps the constructor's null.
			ret.setName(new String(this.getName()));
		}
		if(getMapping()!=null) {
			ret.setMapping(new String(this.getMapping()));
		}
		
		// Array is deep copied
		ret.setMetaRegister((WrapperMetaRegisterRawVO)getMetaRegister().copy());
		

		ret.setMandatoryStatus(isMandatoryStatus());
		// Copying into a new HashMap means keys added to or removed from the clone's map do not
		// show up in the original.
		HashMap<String, String> pm = null;
		if((pm = getPropertiesMap())!=null) {
			ret.setPropertiesMap(new HashMap<String, String>(pm));
		}
		
		ret.setNullable(isNullable());
		ret.setSortable(getSortable());
		ret.setUpdateable(isUpdateable());
		ret.setSearchStatus(isSearchStatus());
		ret.setEscape(isEscape());
		ret.setSqlFragment(isSqlFragment());
		// Boolean and Integer are immutable, so sharing these references leaves the two objects
		// independent.
		ret.setIsTableField(this.isTableField);
		ret.setIsCursorField(this.isCursorField);
		ret.setMaxLength(this.maxLength);
		ret.setParameterIndex(this.parameterIndex);
		ret.setAutoIncrement(this.autoIncrement);
		ret.setGeneratedColumn(this.generatedColumn);
		// These two are assigned directly because copy runs inside the same class.
		ret.extern = this.extern;
		ret.resultSetIndex = this.resultSetIndex;
		
		return ret;  
	}

	@Override
	public boolean isAutoIncrement() {
		return autoIncrement;
	}

	@Override
	public void setAutoIncrement(boolean autoIncrement) {
		this.autoIncrement = autoIncrement;
	}

	@Override
	public boolean isGeneratedColumn() {
		return generatedColumn;
	}

	@Override
	public void setGeneratedColumn(boolean generatedColumn) {
		this.generatedColumn = generatedColumn;
	}


	/**
	 * Creates a new instance of the implementing class. It is not the same as an empty clone. 
	 * @return Object the new instance of the implementing class.
	 */
	public WrapperMetaArrayRawVO newInstance() {
		// Returns an object with only the field defaults; subclasses override this so copy builds
		// the right type.
		return new WrapperMetaArrayRawVO();
	}
}
