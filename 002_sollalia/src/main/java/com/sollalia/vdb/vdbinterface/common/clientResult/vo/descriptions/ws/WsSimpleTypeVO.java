/*
 * Describes a simple type by its name, Java class, XML qualified type and an optional mapping.
 * accept passes this object to the visitor's simple-type overload, so the visitor gets the
 * concrete type without a cast.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ws;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ws.visitor.WsTypeVOVisitor;

import javax.xml.namespace.QName;

/**
 * Internal representation for simple types
 */
public class WsSimpleTypeVO implements WsTypeVO {

    
    protected static final long serialVersionUID = -3412283976433723120L;
    
    private String name;
    private String mapping;
    private Class clazz;
    private QName xmlType;
    
    
    /**
     * Leaves every field null. Set xmlType before WsTypeVOToStringVisitor visits this object,
     * because that visitor reads the type's local part.
     */
    public WsSimpleTypeVO(){
    }
    
    
    public WsSimpleTypeVO(String name, Class clazz, QName xmlType){
        this.name = name;
        this.clazz = clazz;
        this.xmlType = xmlType;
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


    /**
     * @return the xmlType
     */
    public QName getXmlType() {
        return xmlType;
    }


    
    /**
     * @param xmlType the xmlType to set
     */
    public void setXmlType(QName xmlType) {
        this.xmlType = xmlType;
    }


    public void accept(WsTypeVOVisitor visitor) {
        visitor.visite(this);
        
    }


    public String getMapping() {
        return this.mapping;
    }
    
    public void setMapping(String mapping) {
        this.mapping = mapping;        
    }

    public String toString() {
        // The mapping part appears only when mapping is set: name "int", no mapping, xml type
        // {ns}int and class Integer give simple type: 'int' xml type: {ns}int class: class
        // java.lang.Integer.
        return "simple type: \'" + this.getName() +"\'"
                + (this.mapping != null?": \'" + this.mapping +"\'" : "")
                + " xml type: " +this.getXmlType()
                + " class: " + this.getClazz();
            }
}
