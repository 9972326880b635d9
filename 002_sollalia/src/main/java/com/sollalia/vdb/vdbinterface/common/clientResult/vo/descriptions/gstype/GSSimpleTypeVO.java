package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.gstype;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.gstype.visitor.GSTypeVOVisitor;

/**
 * Contains information of a simple type
 */
public class GSSimpleTypeVO implements GSTypeVO{

	protected static final long serialVersionUID = 2979365206114166359L;
	/**
	 * Name of this type.
	 */
	private String name;
	private String mapping;		// Mapping of this type
	/**
	 * Java class of the values of this type. The to-string visitor reports its fully qualified
	 * name.
	 */
	private Class  clazz;       // Class
	
	/**
	 * Leaves clazz null, and toString dereferences it, so clazz must be set before this object is
	 * printed.
	 */
	public GSSimpleTypeVO() {}
	
	public GSSimpleTypeVO(String name, Class clazz) {
		this.name = name;
		this.clazz = clazz;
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

	/**
	 * @return the clazz
	 */
	public Class getClazz() {
		return clazz;
	}

	/**
	 * @param clazz the clazz to set
	 */
	public void setClazz(Class clazz) {
		this.clazz = clazz;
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
		+mapping+" Class: "+clazz.toString();
	}
	
}
