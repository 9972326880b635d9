package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

/**
 * Plan of a CREATE REMOTE TABLE: creates a table in a data source and loads the rows of its sub-plan.
 */
public class CreateRemoteTableExecutionPlanVO extends AbstractRemoteTableExecutionPlanVO {

    private static final long serialVersionUID = 3345870227914290601L;

    @Override
    public int getType() {
        return 18;
    }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
