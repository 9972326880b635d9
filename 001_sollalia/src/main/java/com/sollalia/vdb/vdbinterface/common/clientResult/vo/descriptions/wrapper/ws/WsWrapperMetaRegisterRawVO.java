package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ws;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WrapperMetaRegisterRawVO;

/**
 * Register metadata for web service wrappers. It adds a qname, a Java mapping and a parameter mode
 * to the base register.
 */
public class WsWrapperMetaRegisterRawVO extends WrapperMetaRegisterRawVO
		implements WsWrapperMetaRawValueVO {

	/** Version id for serialization */
	protected static final long serialVersionUID = 3257283651698767928L;
	private String qname;
	private String javaMapping;
	private String parameterMode;

	/**
	 * Default constructor. It is declared because is necesary to use this
	 * metadata as a parameter.
	 */
	public WsWrapperMetaRegisterRawVO() {
		super();
	}

	/**
	 * Creates a register metadata object with the given properties.
	 */
	public WsWrapperMetaRegisterRawVO(String name, String mapping,
			boolean enabled, boolean nullable, int size, boolean unique,
			boolean extern) {
		super(name, mapping, enabled, nullable, size, unique, extern);
	}

	public String getQname() {
		return qname;
	}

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
		return parameterMode;
	}

	public void setParameterMode(String parameterMode) {
		this.parameterMode = parameterMode;
	}

	@Override
	public WrapperMetaRegisterRawVO newInstance() {
		return new WsWrapperMetaRegisterRawVO();
	}

	/**
	 * Clones all the content of the current metadata object <br>
	 * and returns the new built object.
	 * 
	 * @return new WsWrapperMetaRegisterRawVO object that is a duplicate of this
	 *         object.
	 */
	public Object copy() {

		// The cast holds only if super.copy() produces an instance of this class. newInstance is
		// overridden to return one.
		WsWrapperMetaRegisterRawVO wrapperMetaRegisterRawVOCopy = (WsWrapperMetaRegisterRawVO) super
				.copy();

		// These strings are shared with the copy. Strings are immutable, so no separate copies are
		// made.
		wrapperMetaRegisterRawVOCopy.qname = this.qname;
		wrapperMetaRegisterRawVOCopy.javaMapping = this.javaMapping;
		wrapperMetaRegisterRawVOCopy.parameterMode = this.parameterMode;

		return wrapperMetaRegisterRawVOCopy;
	}

}
