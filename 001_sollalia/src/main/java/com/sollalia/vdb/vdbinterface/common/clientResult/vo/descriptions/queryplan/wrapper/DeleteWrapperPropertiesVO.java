/*
 * Holds the condition of a delete operation as a serializable wrapper-properties value, and hands
 * itself to a WrapperPropertiesVisitor through accept so the visitor can handle delete details.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.WrapperPropertiesVisitor;

public class DeleteWrapperPropertiesVO extends WrapperPropertiesVO {

	private static final long serialVersionUID = -5210910447325017700L;
    private ConditionVO condition;
	
	public ConditionVO getCondition() {
		return condition;
	}
	
	public void setCondition(ConditionVO condition) {
		this.condition = condition;
	}

	/**
	 * Passing this makes the compiler choose the visite overload that matches this class, so
	 * visitors need no instanceof checks.
	 */
	public void accept(WrapperPropertiesVisitor visitor) {
		visitor.visite(this);
	}

}
