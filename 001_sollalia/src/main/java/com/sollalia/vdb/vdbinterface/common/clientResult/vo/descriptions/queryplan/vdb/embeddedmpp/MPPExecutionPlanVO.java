package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.embeddedmpp;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.List;

/**
 * Plan of a query run by the embedded MPP engine; its sub-plans are the stages.
 */
public class MPPExecutionPlanVO extends ExecutionPlanVO {

    private static final long serialVersionUID = 7141296356128467431L;

    private List<ExecutionPlanVO> subExecutionPlans;

    @Override
    public List<ExecutionPlanVO> getSubExecutionPlans() { return this.subExecutionPlans; }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
