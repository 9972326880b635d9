/*
 * Trace node whose own data is just its kind code 11 and its visitor dispatch; sub-plans, fields
 * and counts come from VDBAccessPlanVO.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

/**
 * Plan of an intersection node of two sub-plans.
 */
public class IntersectionAccessPlanVO extends VDBAccessPlanVO {

    private static final long serialVersionUID = -3380718873211480125L;

    /**
     * The code must stay distinct from the other node kinds, such as 12 for minus and 3 for join.
     */
    @Override
    public int getType() {
        return 11;
    }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
