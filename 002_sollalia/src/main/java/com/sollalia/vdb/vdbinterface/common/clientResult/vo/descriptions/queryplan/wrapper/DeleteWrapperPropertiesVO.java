/*
 * Carries the condition of a delete operation as wrapper properties of a query plan. accept hands
 * this object to the visitor's overload for this exact type, so visitors need no instanceof
 * checks.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.WrapperPropertiesVisitor;

public class DeleteWrapperPropertiesVO extends WrapperPropertiesVO {

    protected static final long serialVersionUID = -5210910447325017700L;

    private ConditionVO condition;

    public ConditionVO getCondition() {
        return condition;
    }

    public void setCondition(ConditionVO condition) {
        this.condition = condition;
    }

    public void accept(WrapperPropertiesVisitor visitor) {
	visitor.visite(this);
    }
}
