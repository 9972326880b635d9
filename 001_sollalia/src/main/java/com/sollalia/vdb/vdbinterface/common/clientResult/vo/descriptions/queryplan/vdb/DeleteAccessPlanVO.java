package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

/**
 * Plan of a DELETE on a view; the condition selects the rows to delete.
 */
public class DeleteAccessPlanVO extends IDUAccessPlanVO {

    private static final long serialVersionUID = -4123779409517370951L;

    private ConditionVO condition;

    public ConditionVO getCondition() { return this.condition; }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
