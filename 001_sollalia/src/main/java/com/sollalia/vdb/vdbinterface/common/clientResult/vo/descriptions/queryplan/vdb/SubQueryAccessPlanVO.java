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

    @Override
    public int getType() {
        return 15;
    }

    public String getSubQueryType() { return this.subQueryType; }
    public void setSubQueryType(String subQueryType) { this.subQueryType = subQueryType; }

    public boolean isMax1Row() { return this.max1Row; }
    public void setMax1Row(boolean max1Row) { this.max1Row = max1Row; }

    public String getSubQueryCondition() { return this.subQueryCondition; }
    public void setSubQueryCondition(String subQueryCondition) { this.subQueryCondition = subQueryCondition; }

    public List getNoSubQueryConditions() { return this.noSubQueryConditions; }
    public void setNoSubQueryConditions(List conditions) { this.noSubQueryConditions = conditions; }

    public List getNoSubQueryORConditions() { return this.noSubQueryORConditions; }
    public void setNoSubQueryORConditions(List conditions) { this.noSubQueryORConditions = conditions; }

    public String getProbe() { return this.probe; }
    public void setProbe(String probe) { this.probe = probe; }

    public String getInternalProbe() { return this.internalProbe; }
    public void setInternalProbe(String internalProbe) { this.internalProbe = internalProbe; }

    public String getProbeDependency() { return this.probeDependency; }
    public void setProbeDependency(String probeDependency) { this.probeDependency = probeDependency; }

    public List getProbeORDependencies() { return this.probeORDependencies; }
    public void setProbeORDependencies(List probeORDependencies) { this.probeORDependencies = probeORDependencies; }

    public String getAndDependecy() { return this.andDependecy; }
    public void setAndDependecy(String andDependecy) { this.andDependecy = andDependecy; }

    public List getOrDependencies() { return this.orDependencies; }
    public void setOrDependencies(List orDependencies) { this.orDependencies = orDependencies; }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
