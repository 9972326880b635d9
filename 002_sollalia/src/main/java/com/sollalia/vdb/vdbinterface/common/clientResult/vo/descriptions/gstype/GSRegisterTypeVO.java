package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.gstype;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.gstype.visitor.GSTypeVOVisitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Register (record) type whose fieldsList holds its elements.
 */
public class GSRegisterTypeVO implements GSCompoundTypeVO {

	protected static final long serialVersionUID = 8498377123603875635L;

	/**
	 * Name of this type.
	 */
	private String name;
	private ArrayList fieldsList;       // Elements of this register
	private String mapping;             // Mapping of this type
	
	/**
	 * Leaves fieldsList and name null until the setters are called.
	 */
	public GSRegisterTypeVO() {}
	
	public GSRegisterTypeVO(String name, List fieldsList) {
		this.name = name;
		// Copies the list so later changes to the caller's list do not reach this register. A null
		// list throws.
		this.fieldsList = new ArrayList(fieldsList);
	}

	/**
	 * @return the fieldsList
	 */
	public List getFieldsList() {
		// Returns the internal list itself, so changes made through it change this register.
		return fieldsList;
	}

	/**
	 * @param fieldsList the fieldsList to set
	 */
	public void setFieldsList(List fieldsList) {
		// Copies the list in the same way as the constructor, so the caller keeps ownership of the
		// list it passed in.
		this.fieldsList = new ArrayList(fieldsList);
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	public void accept(GSTypeVOVisitor visitor){
		visitor.visite(this);
	}

	public String getMapping() {
		return mapping;
	}

	public void setMapping(String mapping) {
		this.mapping = mapping;
	}
	
	public String toString (){
		return "Name: "+name+" Mapping; "
		+mapping+" Field List: "+fieldsList;
	}
	
}
