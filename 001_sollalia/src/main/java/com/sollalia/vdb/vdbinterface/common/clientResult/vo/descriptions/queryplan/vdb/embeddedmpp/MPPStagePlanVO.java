/*
 * Describes one stage of a query run by the embedded MPP engine, as a serializable plan node. It
 * returns its own list of child plans in place of the parent's, and accept passes it to the
 * visitor overload for stages.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.embeddedmpp;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.List;

/**
 * Plan of one stage of a query run by the embedded MPP engine.
 */
public class MPPStagePlanVO extends ExecutionPlanVO {

    private static final long serialVersionUID = -2295410711460817386L;

    private List<ExecutionPlanVO> subExecutionPlans;

    /**
     * Returns the stored list itself rather than a copy, so edits made by a caller show up in this
     * stage.
     */
    @Override
    public List<ExecutionPlanVO> getSubExecutionPlans() { return this.subExecutionPlans; }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
