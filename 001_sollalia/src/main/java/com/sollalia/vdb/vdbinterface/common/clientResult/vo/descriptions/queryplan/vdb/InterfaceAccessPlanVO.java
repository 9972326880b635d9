package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

/**
 * Plan of an interface view node; its sub-plan is the implementation view.
 */
public class InterfaceAccessPlanVO extends VDBAccessPlanVO {

    private static final long serialVersionUID = 7707611512398151847L;

    @Override
    public int getType() {
        return 13;
    }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
