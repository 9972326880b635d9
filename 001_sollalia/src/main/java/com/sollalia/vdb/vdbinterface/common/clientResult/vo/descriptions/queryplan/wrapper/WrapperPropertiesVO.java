/*
 * Abstract root of the per-operation wrapper properties, where each subclass implements accept by
 * calling the visitor back with itself so code can walk the properties without type tests.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.WrapperPropertiesVisitor;

public abstract class WrapperPropertiesVO extends VDBObject {

	private static final long serialVersionUID = -5346222925712905841L;

	public abstract void accept(WrapperPropertiesVisitor visitor);

}
