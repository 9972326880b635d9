/*
 * Describes a record-shaped field of wrapper metadata whose children are other raw values: simple
 * fields, arrays or nested records. Each child is held twice: in a list that keeps display and
 * copy order, and in a map keyed by the lower-cased name (or the mapping when there is no name)
 * for case-insensitive lookup. add, addAtBeginning and remove update both collections, while the
 * getters hand out the live collections themselves. clone rebuilds the child structure by copying
 * each child and adding it again.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.visitor.WrapperMetaRawValueVisitor;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class WrapperMetaRegisterRawVO extends VDBObject implements
		WrapperMetaRawValueVO {

	protected static final long serialVersionUID = 3617007542392599605L;
	protected static final boolean DEFAULT_SEARCH_STATUS = false;
	protected static final boolean DEFAULT_MANDATORY_STATUS = false;
	protected static final boolean DEFAULT_NULLABLE = true;
	protected static final boolean DEFAULT_ESCAPE = false;
	protected static final boolean DEFAULT_SQLFRAGMENT = false;
	protected static final boolean DEFAULT_EXTERN = false;
	/**
	 * Used as mapping in base view fields and queryEngineName in bv views
	 */
	private String mapping;
	private boolean nullable = true;
	private int sortable = NOT_SORTABLE;
	private boolean updateable = false;
	private boolean escape = DEFAULT_ESCAPE;
	/**
	 * Holds the children in display and copy order. toString, clone and the get...Fields filters
	 * read this list, not the map.
	 */
	protected LinkedList<WrapperMetaRawValueVO> metaRawValueList = new LinkedList<WrapperMetaRawValueVO>();
	/**
	 * Lookup index keyed by the lower-cased name or mapping. As a LinkedHashMap, its iteration
	 * follows the order in which keys were first put.
	 */
	protected AbstractMap<String, WrapperMetaRawValueVO> metaRawValues = new LinkedHashMap<String, WrapperMetaRawValueVO>();
	
	private boolean searchStatus = DEFAULT_SEARCH_STATUS;
	private boolean mandatoryStatus = DEFAULT_MANDATORY_STATUS;
	
    private Integer maxLength;
    private Integer parameterIndex;
    private Integer resultSetIndex;
    
	private boolean external = DEFAULT_EXTERN;
	
	private boolean sqlFragment = DEFAULT_SQLFRAGMENT;

    private HashMap<String,String> propertiesMap;
    
    private boolean autoIncrement;
    
	public WrapperMetaRegisterRawVO() {
		super();
	}

	public WrapperMetaRegisterRawVO(String name, String mapping,
			boolean nullable, int sortable, boolean updatable) {
		this(name, mapping, DEFAULT_MANDATORY_STATUS, nullable, sortable,
				updatable, DEFAULT_SEARCH_STATUS);
	}

	/**
	 * Chains to the full constructor with a null mapping, so a parent register keys this one by
	 * its name.
	 */
	public WrapperMetaRegisterRawVO(String name, boolean mandatoryStatus,
			boolean nullable, int sortable, boolean updatable,
			boolean searchStatus) {
		this(name, null, mandatoryStatus, nullable, sortable, updatable,
				searchStatus);
	}

	public WrapperMetaRegisterRawVO(String name, String mapping,
			boolean mandatoryStatus, boolean nullable, int sortable,
			boolean updatable, boolean searchStatus) {
		setName(name);
		this.mapping = mapping;
		this.mandatoryStatus = mandatoryStatus;
		this.nullable = nullable;
		this.sortable = sortable;
		this.updateable = updatable;
		this.searchStatus = searchStatus;
	}
	
    public boolean isExtern() {
		return external;
	}
    
	public void setExtern(boolean external) {
		this.external = external;
	}
	
	/**
	 * @return the propertiesMap
	 */
	public HashMap<String,String> getPropertiesMap() {
		return this.propertiesMap;
	}
	
	/**
	 * @param propertiesMap the propertiesMap to set
	 */
	public void setPropertiesMap(HashMap<String,String> propertiesMap) {
		this.propertiesMap = propertiesMap;
	}
	
	public String getMapping() {
		return mapping;
	}
	
	public void setMapping(String mapping) {
		this.mapping = mapping;
	}

	/**
	 * @return Returns the nullable.
	 */
	public boolean isNullable() {
		return nullable;
	}

	/**
	 * @param nullable
	 *            The nullable to set.
	 */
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

	public int getRawType() {
		return WrapperMetaRawValueVO.REGISTER;
	}

	/**
	 * Every put lower-cases the key, so "Id" and "ID" share one map entry. A repeated key replaces
	 * the map entry but appends again to the list, leaving both values in the list. A null key,
	 * which add produces for a child with neither name nor mapping, throws a NullPointerException
	 * before anything is stored.
	 */
	private void putValue(String key, WrapperMetaRawValueVO vo) {
		this.metaRawValues.put(key.toLowerCase(), vo);
		metaRawValueList.add(vo);
	}

	/**
	 * Finds the value under the lower-cased key, then removes its first equal occurrence from the
	 * list and its map entry. An unknown key changes nothing.
	 */
	public void remove(String key) {
		key = key.toLowerCase();
		WrapperMetaRawValueVO valueToRemove = metaRawValues.get(key);

		if (valueToRemove != null) {
			metaRawValueList.remove(valueToRemove);
			metaRawValues.remove(key);
		}
	}

	public void add(WrapperMetaRawValueVO metaRawValueVO) {
		// The name is optional; the mapping is used instead when it is missing
		String key = metaRawValueVO.getName();
		if(key == null){
			key = metaRawValueVO.getMapping();
		}
		this.putValue(key, metaRawValueVO);
	}
	
	/**
	 * The child goes to the front of the list. When its key is new, it goes to the end of the
	 * map's order, so toString shows it first while getMetaRawNames and getMetaRawValueByMapping
	 * see it last.
	 */
	public void addAtBeginning(WrapperMetaRawValueVO metaRawValueVO) {
		String key = metaRawValueVO.getName();
		if(key == null){
			key = metaRawValueVO.getMapping();
		}
		metaRawValues.put(key.toLowerCase(), metaRawValueVO);
		metaRawValueList.add(0, metaRawValueVO);
	}

	/**
	 * Returns the map's live key view of lower-cased keys. Removing through this view drops the
	 * map entry but leaves the list untouched.
	 */
	public Set<String> getMetaRawNames() {
		return metaRawValues.keySet();
	}

	/**
	 * Returns the internal list itself, so changes made through it bypass the map.
	 */
	public List<WrapperMetaRawValueVO> getMetaRawValues() {
		return metaRawValueList;
	}
	
	public AbstractMap<String, WrapperMetaRawValueVO> getMetaRawValuesMap() {
		return metaRawValues;
	}
	
	/**
	 * getMetaRawValue("CustomerId") finds a child added under the name customerid, because the key
	 * is lower-cased first.
	 */
	public WrapperMetaRawValueVO getMetaRawValue(String key) {
		return metaRawValues.get(key.toLowerCase());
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
	 * Looks up a field by its mapping, or by its name (ignoring case) when it has no mapping.
	 */
	public WrapperMetaRawValueVO getMetaRawValueByMapping(String filter) {
		// Scans the map's values in insertion order and stops at the first hit, returning null
		// when none match. Mappings compare case-sensitively. For example, with one child mapped
		// to "CUST_ID" and another named "total" with no mapping, the filter "cust_id" finds
		// nothing, while "TOTAL" finds the second child.
		WrapperMetaRawValueVO metaField = null;
		Collection<WrapperMetaRawValueVO> vec = metaRawValues.values();
			
		for (WrapperMetaRawValueVO aMetaRawValue: vec) {
			String key = aMetaRawValue.getMapping();
			if(key != null){
				if(aMetaRawValue.getMapping().equals(filter)) {
					metaField = aMetaRawValue;
					break;
				}
			}
			else {
				String name = aMetaRawValue.getName();
				if(name.equalsIgnoreCase(filter)) {
					metaField = aMetaRawValue;
					break;
				}
			}						
		} 		
		return metaField;
	}

	/**
	 * Moves only the map entry, which lands at the end of the map's order; the list keeps its
	 * order. An unknown old key changes nothing.
	 */
	public void updateMetaRawValueKey(String oldKey, String newKey) {
		WrapperMetaRawValueVO metaRaw = this.metaRawValues
				.remove(oldKey.toLowerCase());
		if (metaRaw != null) {
			this.metaRawValues.put(newKey.toLowerCase(), metaRaw);
		}
	}
	
	/**
	 * This method is used to update the keys of the map that contains the elements of that metaRegisterRaw. It uses the metaRawValueList in order to get the metaRawNames
	 * that will be used to create the "keys". 
	 * 
	 */
	public void updateMapKeys(){
		// Rebuilds the map from the list, so afterwards each list value sits under its lower-cased
		// name. Unlike add, it uses the name alone and never falls back to the mapping, and a
		// later duplicate name wins.
		metaRawValues.clear();
		
		WrapperMetaRawValueVO rawVO;
		for (Iterator<WrapperMetaRawValueVO> iter = metaRawValueList.iterator(); iter.hasNext(); ) {
			rawVO = iter.next();
			metaRawValues.put(rawVO.getName().toLowerCase(), rawVO);
		}       
	}
	
	/**
	 * Counts map entries. After adding two children whose names differ only in case, this returns
	 * 1 while getMetaRawValues holds 2.
	 */
	public int getNumOfMetaRawValues() {
		return this.metaRawValues.size();
	}

	/**
	 * Filters the list by runtime class, keeping list order. getSimpleFields and getArrayFields do
	 * the same for the other two kinds.
	 */
	public List<WrapperMetaRegisterRawVO> getRegisterFields() {
		List<WrapperMetaRegisterRawVO> regs = new ArrayList<WrapperMetaRegisterRawVO>();
		for (WrapperMetaRawValueVO vo : this.metaRawValueList)
			if (vo instanceof WrapperMetaRegisterRawVO)
				regs.add((WrapperMetaRegisterRawVO) vo);
		return regs;
	}

	public List<WrapperMetaSimpleRawVO> getSimpleFields() {
		List<WrapperMetaSimpleRawVO> regs = new ArrayList<WrapperMetaSimpleRawVO>();
		for (WrapperMetaRawValueVO vo : this.metaRawValueList)
			if (vo instanceof WrapperMetaSimpleRawVO)
				regs.add((WrapperMetaSimpleRawVO) vo);
		return regs;
	}

	public List<WrapperMetaArrayRawVO> getArrayFields() {
		List<WrapperMetaArrayRawVO> regs = new ArrayList<WrapperMetaArrayRawVO>();
		for (WrapperMetaRawValueVO vo : this.metaRawValueList)
			if (vo instanceof WrapperMetaArrayRawVO)
				regs.add((WrapperMetaArrayRawVO) vo);
		return regs;
	}

	public void accept(WrapperMetaRawValueVisitor visitor) {
		visitor.visite(this);
	}

	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		if (this.getName() != null) {
			stringBuffer.append(this.getName() + ":");

		}
		if (this.getMapping() != null) {
			stringBuffer.append(" mapping = " + this.mapping + " : ");
		}
		// Each child prints on its own line prefixed with FIELD, through its own toString, so
		// nested records and arrays expand in place.
		stringBuffer.append(" REGISTER OF: {\n");
		if (this.metaRawValues != null) {
					for (WrapperMetaRawValueVO metaValue : this
						.getMetaRawValues()) {
							stringBuffer.append(" FIELD " + metaValue.toString()	+ "\n");
					
				}
		}
		// The closing brace is added only when the register has a name, matching the name prefix
		// above.
		if (this.getName() != null) {
			stringBuffer.append("}");
		}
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

	public boolean isEscape() {
		return escape;
	}

	public void setEscape(boolean escape) {
		this.escape = escape;
	}
	
	public boolean isSqlFragment() {
		return sqlFragment;
	}

	public void setSqlFragment(boolean sqlFragment) {
		this.sqlFragment = sqlFragment;
	}
	
	public Integer getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(Integer maxLength) {
		this.maxLength = maxLength;
	}
	
	public Integer getParameterIndex() {
		return parameterIndex;
	}

	public void setParameterIndex(Integer parameterIndex) {
		this.parameterIndex = parameterIndex;
	}

	/**
	 * Builds the copy on newInstance, so overriding newInstance changes the class of the copy.
	 */
	public Object clone() {
		WrapperMetaRegisterRawVO fieldCopy = newInstance();
		if (getName() != null) {
			fieldCopy.setName(new String(getName()));
		}
		if (this.getMapping() != null) {
			fieldCopy.setMapping(new String(this.getMapping()));
		}
		for (WrapperMetaRawValueVO metaRawValue: this
				.getMetaRawValues()) {
			// Each child is copied through copy() and re-added through add. The copy's map keys
			// are therefore recomputed from the copied children's names or mappings, not taken
			// from this map.
			fieldCopy.add((WrapperMetaRawValueVO)metaRawValue.copy());
		}
			
		fieldCopy.setMandatoryStatus(isMandatoryStatus());
		// The properties map goes into a new HashMap, so later puts on either object do not reach
		// the other.
		HashMap<String,String> propertiesMap = this.getPropertiesMap();
		if (propertiesMap != null) {
			fieldCopy.setPropertiesMap(new HashMap<String,String>(propertiesMap));
		}
		fieldCopy.setNullable(isNullable());
		fieldCopy.setSortable(getSortable());
		fieldCopy.setUpdateable(isUpdateable());
		fieldCopy.setSearchStatus(isSearchStatus());
		fieldCopy.setEscape(isEscape());
		fieldCopy.setMaxLength(getMaxLength());
		fieldCopy.setParameterIndex(getParameterIndex());
		fieldCopy.setSqlFragment(isSqlFragment());
		fieldCopy.setAutoIncrement(isAutoIncrement());

		return fieldCopy;
	}

	public WrapperMetaRegisterRawVO newInstance() {
		return new WrapperMetaRegisterRawVO();
	}

	public boolean isAutoIncrement() {
		return autoIncrement;
	}

	public void setAutoIncrement(boolean autoIncrement) {
		this.autoIncrement = autoIncrement;
	}

}
