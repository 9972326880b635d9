/*
 * Describes a record-like value in a wrapper's raw metadata: its own mapping and flags, plus an
 * ordered set of child values. The children can be simple, array or nested register values. Each
 * child is held twice: in metaRawValueList for order, and in metaRawValues keyed by the lowercased
 * name, or by the mapping when the name is null, for lookup. add, addAtBeginning, remove and
 * resetMetaRawValues change both structures together. updateMetaRawValueKey changes only the map,
 * and updateMapKeys rebuilds the map from the list. copy rebuilds the children by calling each
 * child's copy.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class WrapperMetaRegisterRawVO extends VDBObject implements WrapperMetaRawValueVO {

	protected static final long serialVersionUID = 3617007542392599605L;
	// -----------------------------------------------------------------
    //                 Fields
    // -----------------------------------------------------------------

    protected static final boolean DEFAULT_SEARCH_STATUS = false;
    protected static final boolean DEFAULT_MANDATORY_STATUS = false;
    protected static final boolean DEFAULT_NULLABLE = true;
    protected static final boolean DEFAULT_ESCAPE = false;
    protected static final boolean DEFAULT_SQLFRAGMENT = false;
    protected static final boolean DEFAULT_EXTERN = false;

    private String mapping;
    private boolean nullable = DEFAULT_NULLABLE;
    private int sortable = 0;
    private boolean updateable = false;
    private boolean escape = DEFAULT_ESCAPE;
    /**
     * Source of child order for the field filters, toString and copy; getMetaRawValues returns
     * this list itself, so callers who change it bypass the map.
     */
    protected LinkedList<WrapperMetaRawValueVO> metaRawValueList = new LinkedList<WrapperMetaRawValueVO>();
    /**
     * LinkedHashMap keeps insertion order, and keys are always lowercased. Adding "Id" and then
     * "ID" leaves two list entries but one map entry, pointing to the second child.
     */
    protected AbstractMap<String, WrapperMetaRawValueVO> metaRawValues = new LinkedHashMap<String, WrapperMetaRawValueVO>();
    
    private boolean searchStatus = DEFAULT_SEARCH_STATUS;
    private boolean mandatoryStatus = DEFAULT_MANDATORY_STATUS;
    private Integer maxLength;
    private Integer parameterIndex;
    private Integer	resultSetIndex;
    private boolean extern = DEFAULT_EXTERN; 

    private boolean sqlFragment = DEFAULT_SQLFRAGMENT;
    
    private HashMap<String, String> propertiesMap = null;
    
    private boolean		autoIncrement;
    
    private boolean		generatedColumn;

    // -----------------------------------------------------------------
    //                 Constructor
    // -----------------------------------------------------------------
    public WrapperMetaRegisterRawVO() {
        //Empty Constructor sets default values
    }

    /**
     * Delegates with mandatory and search set to false.
     */
    public WrapperMetaRegisterRawVO(String name, String mapping, boolean nullable, int sortable, boolean updateable) {
        this(name, mapping, false, nullable, sortable, updateable, false);
	}
	
    /**
     * Delegates with a null mapping.
     */
    public WrapperMetaRegisterRawVO(String name, boolean mandatoryStatus, boolean nullable, int sortable,
                       boolean updateable, boolean searchStatus ) {
        this(name, null, mandatoryStatus, nullable, sortable, updateable, searchStatus);
    }

    public WrapperMetaRegisterRawVO(String name, String mapping, boolean mandatoryStatus, boolean nullable, int sortable,
			boolean updateable, boolean searchStatus) {
        // The name is passed to the VDBObject superclass through setName rather than kept in a
        // field of this class.
        setName(name);
    	this.mapping = mapping;
    	this.mandatoryStatus = mandatoryStatus;
        this.nullable = nullable;
        this.sortable = sortable;
        this.updateable = updateable;
        this.searchStatus = searchStatus;
	}


	public boolean isExtern() {
		return extern;
	}

	public void setExtern(boolean extern) {
		this.extern = extern;
	}
	
	@Override
	public HashMap<String, String> getPropertiesMap() {
		return propertiesMap;
	}

	@Override
	public void setPropertiesMap(HashMap<String, String> propertiesMap) {
		this.propertiesMap = propertiesMap;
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
        // Fixed constant; the array class returns 1 from the same method.
        return 2;
    }

    /**
     * The key is lowercased so lookups ignore case. A null name throws NullPointerException here.
     */
    private void add(String name, WrapperMetaRawValueVO metaRawValue) {
    	metaRawValues.put(name.toLowerCase(), metaRawValue);
        this.metaRawValueList.add(metaRawValue);
    }

    /**
     * An unknown name changes nothing. For a known one, the list drops its first entry equal to
     * the mapped child, and then the map entry is removed.
     */
    public void remove(String name) {
    	name = name.toLowerCase();
    	WrapperMetaRawValueVO objectToRemove = metaRawValues.get(name);
    	if(objectToRemove!=null) {
	        this.metaRawValueList.remove(objectToRemove);	
	        metaRawValues.remove(name); 
    	}
    }

    /**
     * With a null name the mapping becomes the key, so name null and mapping "CUST_ID" is stored
     * under "cust_id"; if both are null the private add throws.
     */
    public void add(WrapperMetaRawValueVO metaRawValue) {
    	String name = metaRawValue.getName();
    	if(name==null) {
    		name = metaRawValue.getMapping();
    	}
        this.add(name, metaRawValue);
    }

    /**
     * Uses the same key rule but inserts at the front of the list. The map still puts a new key
     * last in its iteration order, so map order and list order differ afterwards.
     */
    public void addAtBeginning(WrapperMetaRawValueVO metaRawValue) {
        String name = metaRawValue.getName();
        if(name==null) {
        	//always as lowercase, since mapping may be case sensitive
            name = (metaRawValue.getMapping()).toLowerCase();
        }
        metaRawValues.put(name.toLowerCase(), metaRawValue);
        this.metaRawValueList.add(0, metaRawValue);
    }

    /**
     * Returns the map's live key view, so removing a key through it leaves the child in the list.
     */
    public Set<String> getMetaRawNames() {
        return metaRawValues.keySet();
    }

    public List<WrapperMetaRawValueVO> getMetaRawValues() {
        return metaRawValueList;
    }

    /**
     * Clears both structures, then re-adds in the given order with the usual name-or-mapping key
     * rule.
     */
    public void resetMetaRawValues(List<WrapperMetaRawValueVO> metaRawValues){
        this.metaRawValueList.clear();
        this.metaRawValues.clear();
        for(WrapperMetaRawValueVO metaRaw : metaRawValues) {
            this.add(metaRaw);
        }
    }
    
    public AbstractMap<String, WrapperMetaRawValueVO> getMetaRawValuesMap() {
        return metaRawValues;
    }

    /**
     * The argument is lowercased to match the stored keys; a null argument throws
     * NullPointerException.
     */
    public WrapperMetaRawValueVO getMetaRawValue(String name) {
        return metaRawValues.get(name.toLowerCase());
    }

	@Override
	public void setResultSetIndex(Integer resultSetIndex) {
		this.resultSetIndex = resultSetIndex;
	}

	@Override
	public Integer getResultSetIndex() {
		return resultSetIndex;
	}
    
    /**
     * Finds a value by its mapping, or by its name (ignoring case) when it has no mapping.
     */
    public WrapperMetaRawValueVO getMetaRawValueByMapping(String name) {
        // Walks the map in its own order, which can differ from list order after addAtBeginning.
        // The mapping comparison is case-sensitive, the name comparison is not, and the first
        // match is returned.
        for(WrapperMetaRawValueVO value: metaRawValues.values()){
        	if(value.getMapping()!=null) {
	            if(value.getMapping().equals(name)) {
	                return value;
	            }
        	} else {
        		if(value.getName().equalsIgnoreCase(name)) {
	                return value;
	            }
        	}
        }
        return null;
    }

    /**
     * Changes AbstractMap's key preserving its value, without removing it from metaRawValueList.
     * @param name Old value of the key.
     * @param newKey New value of the key.
     */
    public void updateMetaRawValueKey(String name, String newKey) {
    	// Only the map is re-keyed, and the moved entry goes to the end of its iteration order. An
    	// old key that is not present leaves everything unchanged.
    	name = name.toLowerCase();
        WrapperMetaRawValueVO object = metaRawValues.remove(name);
        if (object!= null) {
            metaRawValues.put(newKey.toLowerCase(), object);
        }
    }
    
    /**
     * Clears map and adds back all the elements taken from metaRawValueList, keeping the list order.
     */
    public void updateMapKeys() {
    	// Keys come only from each child's name, with no mapping fallback, so every child in the
    	// list needs a non-null name here. The rebuilt map follows list order.
    	metaRawValues.clear();
    	for(WrapperMetaRawValueVO metaRawValue: metaRawValueList) {
    		metaRawValues.put(metaRawValue.getName().toLowerCase(), metaRawValue);
    	}
    }
    
    public int getNumOfMetaRawValues() {
        // Counts map entries, which can be fewer than the list holds when lowercased names
        // collide.
        return metaRawValues.size();
    }

    public List<WrapperMetaRegisterRawVO> getRegisterFields(){
        // Each call builds a new list filtered by runtime type in list order; instanceof also
        // accepts subclasses.
        List<WrapperMetaRegisterRawVO> registerFields = new ArrayList<WrapperMetaRegisterRawVO>();
        for(WrapperMetaRawValueVO metaRawValue: metaRawValueList) {
            if(metaRawValue instanceof WrapperMetaRegisterRawVO) {
                registerFields.add((WrapperMetaRegisterRawVO) metaRawValue);
            }
        }
        return registerFields;
    }
    
    public List<WrapperMetaSimpleRawVO> getSimpleFields(){
        List<WrapperMetaSimpleRawVO> simpleFields = new ArrayList<WrapperMetaSimpleRawVO>();
        for(WrapperMetaRawValueVO metaRawValue: metaRawValueList) {
            if(metaRawValue instanceof WrapperMetaSimpleRawVO) {
                simpleFields.add((WrapperMetaSimpleRawVO) metaRawValue);
            }
        }
        return simpleFields;
    }
    

    public List<WrapperMetaArrayRawVO> getArrayFields(){
    	List<WrapperMetaArrayRawVO> arrayFields = new ArrayList<WrapperMetaArrayRawVO>();
        for(WrapperMetaRawValueVO metaRawValue: metaRawValueList) {
            if(metaRawValue instanceof WrapperMetaArrayRawVO) {
            	arrayFields.add((WrapperMetaArrayRawVO) metaRawValue);
            }
        }
        return arrayFields;
    }
    
    /**
     * To support the Visitor pattern.
     * @param visitor visitor object.
     */
    @Override
    public void accept(WrapperMetaRawValueVisitor visitor) {
        visitor.visite(this);
    }

    @Override
    public String toString() {
        // The name prefix and the closing brace are written only when the name is not null. A
        // register named "r" with a single child gives "r: REGISTER OF: {", a FIELD line for that
        // child, then "}".
        StringBuilder buffer = new StringBuilder();
        if(getName()!=null) {
            buffer.append(getName() + ":");
        }
        if(getMapping() != null) {
            buffer.append(" mapping = "+ mapping + " : ");
        }
        buffer.append(" REGISTER OF: {\n");
        if (metaRawValues != null) {
            for(WrapperMetaRawValueVO metaRaw: getMetaRawValues()) {
                buffer.append(new StringBuffer().append(" FIELD ").append(metaRaw.toString()).append("\n").toString());
            }
        }
        if(getName()!=null) {
            buffer.append("}");
        }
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

    
	@Override
	public boolean isSqlFragment() {
		return sqlFragment;
	}

	@Override
	public void setSqlFragment(boolean sqlFragment) {
		this.sqlFragment = sqlFragment;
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
	public Integer getParameterIndex() {
		return parameterIndex;
	}

	@Override
	public void setParameterIndex(Integer parameterIndex) {
		this.parameterIndex = parameterIndex;
	}

    @Override
    public Object copy(){
    	// Going through newInstance lets a subclass that overrides it get copies of its own type.
    	WrapperMetaRegisterRawVO ret = this.newInstance();
		
    	if(getName()!=null) {
    		// Name and mapping are Strings, so the clone shares the same immutable objects.
    		ret.setName(this.getName());
    	}
		
    	if(getMapping()!=null) {
    		ret.setMapping(this.getMapping());
    	}
		
		// Children are re-added through add, so the clone's map keys are recomputed from the
		// copies' names or mappings in list order.
		for(WrapperMetaRawValueVO metaRaw: this.getMetaRawValues()){
			// Values are deep copied
			ret.add((WrapperMetaRawValueVO)metaRaw.copy());
		}

		ret.setMandatoryStatus(isMandatoryStatus());
		HashMap<String, String> pm = null;
		if((pm = getPropertiesMap())!=null) {
			ret.setPropertiesMap(new HashMap<String, String>(pm));
		}
		
		ret.setNullable(isNullable());
		ret.setSortable(getSortable());
		ret.setUpdateable(isUpdateable());
		ret.setSearchStatus(isSearchStatus());
		ret.setEscape(isEscape());
		ret.setMaxLength(this.getMaxLength());
		ret.setParameterIndex(this.getParameterIndex());
		ret.setSqlFragment(isSqlFragment());
		ret.setAutoIncrement(this.isAutoIncrement());
		// Assigned directly because copy runs inside the same class.
		ret.extern = this.extern;
		ret.generatedColumn = this.generatedColumn;
		ret.resultSetIndex = this.resultSetIndex;
		
		return ret;
	}


	/**
	 * Creates a new instance of the implementing class. It is not the same as an empty clone. 
	 * @return Object the new instance of the implementing class.
	 */
	public WrapperMetaRegisterRawVO newInstance() {
		// Returns an object with only the field defaults and no children; subclasses override this
		// so copy builds the right type.
		return new WrapperMetaRegisterRawVO();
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
}
