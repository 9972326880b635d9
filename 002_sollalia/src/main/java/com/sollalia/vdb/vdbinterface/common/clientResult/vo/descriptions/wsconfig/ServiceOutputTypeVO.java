package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wsconfig;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * The type name is fixed by the subclass constructor and has no setter; subclasses must provide
 * copy and toString.
 */
public abstract class ServiceOutputTypeVO extends VDBObject {

	protected static final long serialVersionUID = 963263341122702930L;

	private String typeName = null;

	protected ServiceOutputTypeVO(final String typeName) {
		this.typeName = typeName;
	}

	public String getTypeName() {
		return this.typeName;
	}

	public abstract Object copy();

	@Override
	public abstract String toString();
}
