package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

/**
 * Plan of a node that returns no rows without accessing any source.
 */
public class VoidExecutionPlanVO extends VDBAccessPlanVO {

    private static final long serialVersionUID = 8807410364870716239L;

    @Override
    public int getType() {
        return 17;
    }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
