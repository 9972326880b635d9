package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

/**
 * Plan of a selection node, which filters its sub-plan's rows with a condition.
 */
public class SelectionAccessPlanVO extends VDBAccessPlanVO {

    private static final long serialVersionUID = 3092419528380719207L;

    private String selectCondition;

    @Override
    public int getType() {
        return 1;
    }

    public String getSelectCondition() { return this.selectCondition; }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
