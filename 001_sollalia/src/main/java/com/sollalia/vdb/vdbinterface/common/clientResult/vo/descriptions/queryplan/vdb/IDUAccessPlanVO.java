package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;

import java.util.LinkedList;
import java.util.List;

/**
 * Value object holding information about an insert, delete or update access
 * plan.
 */
public abstract class IDUAccessPlanVO extends ExecutionPlanVO {

    protected static final long serialVersionUID = -5025659062549931225L;

    /**
     * To represent a view.
     */
    public static final int VIEW = -1;

    /**
     * To represent a base.
     */
    public static final int BASE_VIEW = 0;

    /**
     * To represent a project.
     */
    public static final int PROJECT_VIEW = 1;

    /**
     * To represent a select.
     */
    public static final int SELECT_VIEW = 2;

    /**
     * One of: BASE_VIEW, PROJECT_VIEW, SELECT_VIEW. An IDU access is one over:
     * insert, delete, or update
     */
    private int type;

    /**
     * View sub access plan.
     */
    private ExecutionPlanVO subExecutionPlan;


    /**
     * @return Returns the type.
     */
    public int getType() {
        // Defaults to 0, which equals BASE_VIEW, until setType is called.
        return this.type;
    }

    /**
     * @param type
     *            The type to set.
     */
    public void setType(final int type) {
        // Any int is stored as given; it is not checked against VIEW, BASE_VIEW, PROJECT_VIEW or
        // SELECT_VIEW.
        this.type = type;
    }

    /**
     * Internal building of list for getSubExecutionPlans.
     */
    @Override
    public List<ExecutionPlanVO> getSubExecutionPlans() {
        // A new list is built on each call; it is empty, not null, when no sub-plan is set.
        final List execPlans = new LinkedList();
        if (this.subExecutionPlan != null) {
            execPlans.add(this.subExecutionPlan);
        }
        return execPlans;
    }

    /**
     * @param subExecutionPlan
     *            The subExecutionPlan to set.
     */
    public void setSubExecutionPlan(final ExecutionPlanVO subExecutionPlan) {
        // Null clears the sub-plan.
        this.subExecutionPlan = subExecutionPlan;
    }

}
