/*
 * Besides the inherited join data, it carries the subquery type, a one-row flag, the subquery
 * condition and the remaining AND and OR conditions. These are held as strings or raw lists, which
 * callers read through getters and must cast where needed.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.List;

/**
 * Plan of a semijoin node, which evaluates a subquery condition against its second sub-plan. It
 * has the join data of a join node plus the subquery and its probe dependencies.
 */
public class SubQueryAccessPlanVO extends JoinAccessPlanVO {

    private static final long serialVersionUID = -6839302519961209412L;

    private String subQueryType;
    /**
     * This is a primitive, so it reads false when never set.
     */
    private boolean max1Row;
    private String subQueryCondition;
    private List noSubQueryConditions;
    private List noSubQueryORConditions;
    private String probe;
    private String internalProbe;
    private String probeDependency;
    private List probeORDependencies;
    private String andDependecy;
    private List orDependencies;

    /**
     * This overrides the join's code 3 with 15, so code that branches on getType treats the node
     * as a subquery node, while an instanceof JoinAccessPlanVO check still matches it.
     */
    @Override
    public int getType() {
        return 15;
    }

    public String getSubQueryType() { return this.subQueryType; }
    public boolean isMax1Row() { return this.max1Row; }
    public String getSubQueryCondition() { return this.subQueryCondition; }
    public List getNoSubQueryConditions() { return this.noSubQueryConditions; }
    public List getNoSubQueryORConditions() { return this.noSubQueryORConditions; }
    public String getProbe() { return this.probe; }
    public String getInternalProbe() { return this.internalProbe; }
    public String getProbeDependency() { return this.probeDependency; }
    public List getProbeORDependencies() { return this.probeORDependencies; }
    public String getAndDependecy() { return this.andDependecy; }
    public List getOrDependencies() { return this.orDependencies; }

    /**
     * Without this override, the inherited accept would pass this typed as JoinAccessPlanVO, and
     * visitors would run their join overload instead of the subquery one.
     */
    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
