/*
 * Trace node that adds only its kind code 12 and its visitor dispatch to what VDBAccessPlanVO
 * records.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

/**
 * Plan of a minus node of two sub-plans.
 */
public class MinusAccessPlanVO extends VDBAccessPlanVO {

    private static final long serialVersionUID = 2649251129418310662L;

    @Override
    public int getType() {
        return 12;
    }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        // Passing this from this class selects the visitor's minus-node overload.
        visitor.visite(this);
    }
}
