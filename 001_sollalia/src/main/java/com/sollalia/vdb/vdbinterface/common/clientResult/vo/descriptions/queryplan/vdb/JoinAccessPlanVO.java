package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.JoinPlanCostVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.LinkedList;
import java.util.List;

/**
 * Plan of a join node. The first sub-plan is the left branch and the second the right one. Join
 * type, method and strategy use the codes of {@code ViewExecutionPlanVO} (e.g. method 0 hash, 1
 * nested, 3 merge).
 */
public class JoinAccessPlanVO extends VDBAccessPlanVO {

    private static final long serialVersionUID = 6530121693460271863L;

    private int joinType;
    private int joinMethod;
    private int nestedParallelNumber;
    private int strategy;
    private List fstJoinFields = new LinkedList();
    private List sndJoinFields = new LinkedList();
    private List joinOperators = new LinkedList();
    private String joinCondition;
    private List fstOrderByFields;
    private List sndOrderByFields;
    private int numCorrectSubPlans;
    private int numErrorSubPlans;
    private Long nJoinNanoTime;
    private JoinPlanCostVO selectedJoinPlanCost;

    @Override
    public int getType() {
        return 3;
    }

    public int getJoinType() { return this.joinType; }
    public void setJoinType(int joinType) { this.joinType = joinType; }

    public int getJoinMethod() { return this.joinMethod; }
    public void setJoinMethod(int joinMethod) { this.joinMethod = joinMethod; }

    public int getNestedParallelNumber() { return this.nestedParallelNumber; }
    public int getStrategy() { return this.strategy; }

    /** Never null: an empty list when the join has no equality fields. */
    public List getFstJoinFields() { return this.fstJoinFields; }

    public List getSndJoinFields() { return this.sndJoinFields; }

    public List getJoinOperators() { return this.joinOperators; }

    public String getJoinCondition() { return this.joinCondition; }
    public void setJoinCondition(String joinCondition) { this.joinCondition = joinCondition; }

    public List getFstOrderByFields() { return this.fstOrderByFields; }
    public List getSndOrderByFields() { return this.sndOrderByFields; }
    public int getNumCorrectSubPlans() { return this.numCorrectSubPlans; }

    public int getNumErrorSubPlans() { return this.numErrorSubPlans; }

    /** Time spent joining, in nanoseconds; null when not measured. */
    public Long getNJoinNanoTime() { return this.nJoinNanoTime; }

    /** Cost of the join plan the optimizer chose; null without cost optimization. */
    public JoinPlanCostVO getSelectedJoinPlanCost() { return this.selectedJoinPlanCost; }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
