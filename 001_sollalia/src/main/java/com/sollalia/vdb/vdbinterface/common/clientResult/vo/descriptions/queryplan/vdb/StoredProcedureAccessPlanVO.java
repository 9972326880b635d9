package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

/**
 * Plan of the access to a stored procedure used as a view.
 */
public class StoredProcedureAccessPlanVO extends VDBAccessPlanVO {

    private static final long serialVersionUID = -1939218232402151017L;

    @Override
    public int getType() {
        return 10;
    }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
