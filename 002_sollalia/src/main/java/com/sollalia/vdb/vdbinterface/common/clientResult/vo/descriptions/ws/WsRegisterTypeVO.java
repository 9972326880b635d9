package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ws;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ws.visitor.WsTypeVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Internal representation of composite types.
 */
public class WsRegisterTypeVO implements WsCompoundTypeVO{

    
    protected static final long serialVersionUID = -529054139566386386L;


    private String name;
    
    private String mapping;
    
    /**
     * In WSDL document the name could be different to the XS:Name.
     */
    private String xmlName;
    
    /**
     * Untyped list of fields. For an array of simple types it holds one WsSimpleTypeVO, which the
     * string visitor reads at index 0.
     */
    private ArrayList fieldsList;
    
    /**
     * The name of the type as known by the Java Framework
     */
    private String javaName = null;
    
    /**
     * fieldsList stays null until setFieldsList is called.
     */
    public WsRegisterTypeVO(){
    }
    
    public WsRegisterTypeVO(String name, List list){
        this.name = name;
        // Copies the list, so later changes to the caller's list do not reach this register. A
        // null list throws NullPointerException.
        this.fieldsList = new ArrayList(list);
    }
    
    
    /**
     * @return Returns the xmlName.
     */
    public String getXmlName()
    {
        return xmlName;
    }

    
    
    /**
     * @param xmlName The xmlName to set.
     */
    public void setXmlName(String xmlName)
    {
        this.xmlName = xmlName;
    }

    /**
     * @return the fieldsList
     */
    public List getFieldsList() {
        // Returns the internal list itself, so changes through it alter this register.
        return fieldsList;
    }

    
    /**
     * @param fieldsList the fieldsList to set
     */
    public void setFieldsList(List fieldsList) {
        // Copied for the same reason as in the constructor; null also throws here.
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
    
    
    public String toString() {
        return "register name: \'" + this.getName() +"\'"
               + (this.mapping != null?": \'" + this.mapping +"\'" : "")
               + " elements: {" + PrintUtils.printList(this.fieldsList) + "}";
    }
    
}
