package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.gstype;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.gstype.visitor.GSTypeVOVisitor;

/**
 * Array type described through a register. The simpleType flag decides whether the to-string
 * visitor names the array by the register's first field entry or by the register name.
 */
public class GSArrayTypeVO implements GSCompoundTypeVO {

	protected static final long serialVersionUID = -912141376595962770L;
			
	/**
	 * Name of this type.
	 */
	private String name;
	private String mapping;        // Mapping of this type
	private GSRegisterTypeVO register;    // Register associated to the array
	private boolean simpleType = false; // Indicates if the elements of the array are simple elements or not 
	
	/**
	 * mapping is not set here and stays null until setMapping is called.
	 */
	public GSArrayTypeVO(String name, GSRegisterTypeVO register, boolean simpleType) {
		this.name               = name;
		this.register           = register;
		this.simpleType = simpleType;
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

	/**
	 * @return the register
	 */
	public GSRegisterTypeVO getRegister() {
		return register;
	}

	/**
	 * @param register the register to set
	 */
	public void setRegister(GSRegisterTypeVO register) {
		this.register = register;
	} 
	
	/**
	 * @return the simpleType
	 */
	public boolean isSimpleType() {
		return simpleType;
	}

	/**
	 * @param simpleType the simpleType to set
	 */
	public void setSimpleType(boolean simpleType) {
		this.simpleType = simpleType;
	}

	public String getMapping() {
		return mapping;
	}

	public void setMapping(String mapping) {
		this.mapping = mapping;
	}

	public String toString (){
		return "Name: "+name+" Mapping; "
		+mapping+" Is Simple Type: "+simpleType+" Register: "+register;
	}
}
