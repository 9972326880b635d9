package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ws;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ws.visitor.WsTypeVOVisitor;

import javax.xml.namespace.QName;

/**
 * A simple (non-composite) web service type, identified by its name, Java class name and XML type.
 */
public class WsSimpleTypeVO implements WsTypeVO{
	
    protected static final long serialVersionUID         = -3412283976433723120L;

    private String name;
    private String mapping;
	private String clazz;
	private QName xmlType;
    private boolean nillable;

    
    
    
    /**
	 * 
	 * @return Whether the type is nillable or not.
	 */
	@Override
    public boolean isNillable() {
        return this.nillable;
    }

    /**
     * Sets whether the type is nillable or not.
     * 
     * @param nillable Whether the type is nillable or not.
     */
    @Override
    public void setNillable(final boolean nillable) {

        this.nillable = nillable;
    }
    
	/**
	 * All fields start null and nillable starts false.
	 */
	public WsSimpleTypeVO() {
	}

	/**
	 * This constructor leaves mapping null and nillable false. Set them separately when they are
	 * needed.
	 */
	public WsSimpleTypeVO(String name, String clazz, QName xmlType){
		this.name = name;
		this.clazz = clazz;
		this.xmlType = xmlType;
	}
	
	/**
	 * @return the name
	 */
	@Override
	public String getName() {
		return this.name;
	}

	/**
	 * @param name the name to set
	 */
	@Override
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @return the class
	 */
	public String getClazz() {
		return this.clazz;
	}

	/**
	 * @param clazz the clazz to set
	 */
	public void setClazz(final String clazz) {
		this.clazz = clazz;
	}

	/**
	 * @return the xmlType
	 */
	public QName getXmlType() {
		return this.xmlType;
	}

	/**
	 * @param xmlType the xmlType to set
	 */
	public void setXmlType(final QName xmlType) {
		this.xmlType = xmlType;
	}

	@Override
	public void accept(final WsTypeVOVisitor operation) {
		// This is double dispatch: the visitor's overload for simple types is chosen, so the
		// visitor sees the concrete type.
		operation.visite(this);
	}

	/**
	 * @return the mapping
	 */
	@Override
	public String getMapping() {
		return this.mapping;
	}

	/**
	 * @param mapping the mapping to set
	 */
	@Override
	public void setMapping(final String mapping) {
		this.mapping = mapping;
	}
	
    /**
     * {@inheritDoc}.
     */
    @Override
    public String toString() {

        // The mapping part is omitted when mapping is null. The other null fields print as "null".
        return "simple type: '" + getName() + "'" + (this.mapping != null ? ": '" + this.mapping + "'" : "")
                + " xml type: " + getXmlType() + " class: " + getClazz();
    }

}
