/*
 * Trace node of kind 0 that adds the list of projected fields to what VDBAccessPlanVO records, and
 * routes visitors to the projection overload.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.List;

/**
 * Plan of a projection node.
 */
public class ProjectionAccessPlanVO extends VDBAccessPlanVO {

    private static final long serialVersionUID = -6150384409911374710L;

    /**
     * This list is separate from the inherited fields list, and as a raw List its element type is
     * set by whoever fills it.
     */
    private List projectedFields;

    @Override
    public int getType() {
        return 0;
    }

    public List getProjectedFields() { return this.projectedFields; }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
