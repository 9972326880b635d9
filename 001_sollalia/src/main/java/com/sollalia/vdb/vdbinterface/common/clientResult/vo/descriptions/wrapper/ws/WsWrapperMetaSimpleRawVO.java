/*
 * Describes a simple element of web-service wrapper metadata. It adds a qualified name, a Java
 * mapping string and a parameter mode to the inherited simple metadata. The constructors pass
 * their values to the superclass with false as its last argument. getCloneInstance returns a new
 * instance that already carries the three extra fields. toString prints the same SIMPLE line as
 * the other simple types.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ws;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaSimpleRawVO;

import java.util.HashMap;

public class WsWrapperMetaSimpleRawVO extends WrapperMetaSimpleRawVO implements WsWrapperMetaRawValueVO {

	protected static final long serialVersionUID = 3257001047145787697L;
	private String qname;
	private String javaMapping;
	private String parameterMode;

	private WsWrapperMetaSimpleRawVO() {
	}

	/**
	 * @param javaClass
	 *            Representation of the type as a java class
	 */
	public WsWrapperMetaSimpleRawVO(Class javaClass) {
		// Example: String.class gives a null name and the mapping "java.lang.String", with enabled
		// true, size 0, every other flag false and no attributes. A null class throws
		// NullPointerException at getName.
		this(null, javaClass.getName(), true, 0, false, javaClass, false, false, null, false);
	}

	public WsWrapperMetaSimpleRawVO(String name, String javaMapping, boolean enabled, int size, boolean nullable, Class javaClassType, boolean unique, boolean extern, HashMap<String, String> attributes, boolean parameter) {
		// The javaMapping argument becomes the superclass mapping. The javaMapping field stays
		// null until setJavaMapping is called.
		super(name, javaMapping, enabled, size, nullable, javaClassType, unique, extern, attributes, parameter, false);
	}

	/**
	 * Returns the qname
	 * 
	 * @return qname
	 */
	public String getQname() {
		return qname;
	}

	/**
	 * Sets the qname
	 * 
	 * @param qname
	 */
	public void setQname(String qname) {
		this.qname = qname;
	}

	public String getJavaMapping() {
		return javaMapping;
	}

	public void setJavaMapping(String javaMapping) {
		this.javaMapping = javaMapping;
	}

	public String getParameterMode() {
		return this.parameterMode;
	}

	public void setParameterMode(final String parameterMode) {
		this.parameterMode = parameterMode;
	}

	protected WrapperMetaSimpleRawVO getCloneInstance() {
		// The three extra fields are private to this class, so they are copied by hand into the
		// new instance.
		WsWrapperMetaSimpleRawVO metaSimpleRawVO = new WsWrapperMetaSimpleRawVO();
		metaSimpleRawVO.setJavaMapping(this.getJavaMapping());
		metaSimpleRawVO.setQname(this.getQname());
		metaSimpleRawVO.setParameterMode(this.getParameterMode());
		return metaSimpleRawVO;
	}

	public String toString(String buf) {
		return buf + "SIMPLE(" + this.getName() + (this.getMapping() == null ? "" : " = \"" + this.getMapping() + "\"") + " : " + type.getName() + (this.getDefaultValue() == null ? "" : " [" + this.getDefaultValue() + "]") + ")";
	}

	public String toString() {
		return this.toString(new String());
	}
}
