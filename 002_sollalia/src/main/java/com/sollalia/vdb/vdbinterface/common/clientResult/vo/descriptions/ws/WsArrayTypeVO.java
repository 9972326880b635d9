package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ws;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ws.visitor.WsTypeVOVisitor;

/**
 * Internal representation of composite type arrays.
 */
public class WsArrayTypeVO implements WsCompoundTypeVO{

    protected static final long serialVersionUID = -6272907805665765934L;
    
    /**Name of the type of the array.**/
    private String name;
    private String mapping;
    
    /**{@link WsRegisterTypeVO} representing the type of the array items**/
    private WsRegisterTypeVO register;
    
    /**
     * If true the array is an array of simple types. In this case register will have
     * a single field of the correspondent simple type
     */
    private boolean simpleType = false;

    /**
     * Name of the elements of the array definition.
     */
    private String itemName = null;
    
    /**
     * The name of the type as known by the Java Framework
     */
    private String javaName = null;
    
    /**
     * Leaves itemName null; use the four-argument constructor or setItemName when the array
     * definition names its elements.
     */
    public WsArrayTypeVO(String name, WsRegisterTypeVO register, boolean simpleType){
        this(name, null, register, simpleType);
    }
    
    /**
     * mapping and javaName stay null until their setters are called.
     */
    public WsArrayTypeVO(String name, String itemName, WsRegisterTypeVO register, boolean simpleType){
        this.name = name;
        this.register = register;
        this.simpleType = simpleType;
        this.itemName = itemName;
    }
    
    

    public String getItemName()
    {
        return itemName;
    }

    public void setItemName(String itemName)
    {
        this.itemName = itemName;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }


    
    /**
     * @param name Set the name of the type to name
     */
    public void setName(String name) {
        this.name = name;
    }


    /**
     * @return the register
     */
    public WsRegisterTypeVO getRegister() {
        return register;
    }


    /**
     * @param register Set the type array to register
     */
    public void setRegister(WsRegisterTypeVO register) {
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


    /**
     * Double dispatch, so the visitor's overload for array types is the one that runs.
     */
    public void accept(WsTypeVOVisitor visitor) {
        visitor.visite(this);
        
    }

    private boolean nillable;

    public boolean isNillable() {
        return this.nillable;
    }

    public void setNillable(boolean nillable) {
        this.nillable = nillable;
    }

    public String getMapping() {
        return this.mapping;
    }
    
    public void setMapping(String mapping) {
        this.mapping = mapping;        
    }

    public String getJavaName() {
        return javaName;
    }
    
    public void setJavaName(String javaName) {
        this.javaName = javaName;
    }
    
    /**
     * Produces text such as array name: 'A': 'm' array type: <register text>. The mapping part is
     * left out while mapping is null. register must be set first, since its toString is called
     * directly.
     */
    public String toString() {
        return "array name: \'" + this.getName() +"\'"
               + (this.mapping != null?": \'" + this.mapping +"\'" : "")
               + " array type: " + this.register.toString();
    }

}
