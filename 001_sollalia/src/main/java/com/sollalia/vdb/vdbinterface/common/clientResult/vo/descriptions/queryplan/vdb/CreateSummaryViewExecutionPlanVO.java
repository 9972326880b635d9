package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

/**
 * Plan of the creation of a summary view: its table is created in a data source and loaded with the rows of the sub-plan.
 */
public class CreateSummaryViewExecutionPlanVO extends AbstractRemoteTableExecutionPlanVO {

    private static final long serialVersionUID = -6702245186392781447L;

    @Override
    public int getType() {
        return 20;
    }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
