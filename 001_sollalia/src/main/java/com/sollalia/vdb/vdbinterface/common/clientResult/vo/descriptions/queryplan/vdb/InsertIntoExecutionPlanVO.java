package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

/**
 * Plan of an INSERT INTO a remote table with the rows of its sub-plan. When it runs as a refresh command it may create or truncate the table first.
 */
public class InsertIntoExecutionPlanVO extends AbstractRemoteTableExecutionPlanVO {

    private static final long serialVersionUID = 1488812356233917703L;

    private boolean refreshCommand;
    private boolean createRemoteRemoteTable;
    private boolean truncateRemoteRemoteTable;

    public boolean isRefreshCommand() { return this.refreshCommand; }
    public boolean isCreateRemoteRemoteTable() { return this.createRemoteRemoteTable; }
    public boolean isTruncateRemoteRemoteTable() { return this.truncateRemoteRemoteTable; }

    @Override
    public int getType() {
        return 19;
    }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
