package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.gstype;

import java.io.Serializable;

/**
 * The fields are private and have no setters, so name, type and the three flags are fixed once the
 * object is built.
 */
public class GSFieldVO implements Serializable {

	protected static final long serialVersionUID = 3580360104424015279L;
	
	/** 
	 * Name of this field. It is the internal name (Does not has nothing to do with alias)
	 */
	private String     name;
	private GSTypeVO   type;            // GSTypeVO of this field
	private boolean    searchable;      // Indicates if this field can be used in a search method
	private boolean    obligatorySearch;// Indicates if this field must be used in a search method
	private boolean    inTheOutput;     // Indicates if this field can appear in the output of a method
	
	/**
	 * The parameter order does not follow the field order: inTheOutput comes before searchable and
	 * obligatorySearch. Callers must keep to this order because all three are booleans and a swap
	 * still compiles.
	 */
	public GSFieldVO(String name, GSTypeVO type, boolean inTheOutput, boolean searchable, boolean obligatorySearch) {
		this.name                     = name;
		this.type                     = type;
		this.searchable               = searchable;
		this.obligatorySearch         = obligatorySearch;
		this.inTheOutput              = inTheOutput;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the type
	 */
	public GSTypeVO getType() {
		return type;
	} 
	
	/**
	 * @return Returns the inTheOutput.
	 */
	public boolean isInTheOutput() {
		return inTheOutput;
	}

	/**
	 * @return Returns the obligatorySearch.
	 */
	public boolean isObligatorySearch() {
		return obligatorySearch;
	}

	/**
	 * @return Returns the searchable.
	 */
	public boolean isSearchable() {
		return searchable;
	}

	public String toString() {
		
		StringBuffer sb = new StringBuffer();
		
		sb.append("[GSFieldVO:");
		sb.append(" name: ");sb.append(this.name);
		sb.append(" type: ");sb.append(this.type);
		sb.append(" searchable: ");sb.append(this.searchable);
		sb.append(" obligatorySearch: ");sb.append(this.obligatorySearch);
		sb.append(" inTheOutput: ");sb.append(this.inTheOutput);
		sb.append("]");
		
		return sb.toString();
	}


}
