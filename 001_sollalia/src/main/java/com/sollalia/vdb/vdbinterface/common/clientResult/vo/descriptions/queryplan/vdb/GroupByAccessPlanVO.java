package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.List;

/**
 * Plan of a group by node. The strategy is one of the execution strategies of
 * {@code ViewExecutionPlanVO}; 0 is the default one.
 */
public class GroupByAccessPlanVO extends VDBAccessPlanVO {

    private static final long serialVersionUID = 4516232091747271734L;

    private List groupByFields;
    private List projectedFields;
    private String havingCondition;
    private int strategy;

    @Override
    public int getType() {
        return 4;
    }

    public List getGroupByFields() { return this.groupByFields; }
    public List getProjectedFields() { return this.projectedFields; }
    public String getHavingCondition() { return this.havingCondition; }
    public int getStrategy() { return this.strategy; }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
