package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

/**
 * Plan of a union node; its sub-plans are the union branches.
 */
public class UnionAccessPlanVO extends VDBAccessPlanVO {

    private static final long serialVersionUID = 5217790331024855301L;

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
