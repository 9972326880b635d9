/*
 * Describes the type of a wrapper parameter. The factory builds and links the shared instances.
 * readResolve swaps a deserialized copy for the shared object, so only one object per shared type
 * exists at runtime.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.type;

import java.io.Serializable;

public class MyWrapperParameterTypeVO implements Serializable {

	protected static final long serialVersionUID = 6932416290374875361L;

	public enum Type {
		BOOLEAN, INTEGER, LONG, FLOAT, DOUBLE, DECIMAL, STRING,
		ROUTE
	}
	
	protected final Type type;
	// instance stated for deserialization
	protected MyWrapperParameterTypeVOFactory.TYPE_INSTANCE instance;
	
	MyWrapperParameterTypeVO(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}
	
	void setInstance(MyWrapperParameterTypeVOFactory.TYPE_INSTANCE instance) {
	    this.instance = instance;
	}

	@Override
	public String toString() {
		return type.toString();
	}
	
	/**
	 * To avoid having multiple instances in runtime and keep serialization 
	 * compatibility
	 */
	protected Object readResolve() {
	    // Objects with no linked instance, such as those built on each call, resolve to
	    // themselves.
	    return instance != null
	            ? instance.getType()
	            : this;
	}
}
