package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;

import java.util.LinkedList;
import java.util.List;

/**
 * Plan node that holds at most one sub-execution plan, plus the remote catalog, schema and replace
 * flag for the remote table that receives its data.
 */
public abstract class AbstractRemoteTableExecutionPlanVO extends
		DataMovementAccessPlanVO {

    private static final long serialVersionUID = -715877482413300668L;

    /**
     * Data source remote catalog.
     */
    private String dataSourceRemoteCatalog = null;

    /**
     * Data Source Remote Schema to send the remote sentences
     */
    private String dataSourceRemoteSchema = null;

    /**
     * If true, the remote table which will be created to have the data
     * from the sub-execution plan will replace an existing remote table in the
     * data source database.
     */
    private boolean isReplaceRemoteTable = false;

    /**
     * SubExecutionPlan for the Datasource
     */
    private ExecutionPlanVO subExecutionPlan;

    /**
     * Internal building of list for getSubExecutionPlans.
     */
    @Override
    public List<ExecutionPlanVO> getSubExecutionPlans() {
        // A new list is built on every call, so callers may change it without affecting this node;
        // adding to it does not set the sub-plan.
        final List<ExecutionPlanVO> execPlans = new LinkedList<ExecutionPlanVO>();
        // An unset sub-plan gives an empty list, never null and never a list holding null.
        if (this.subExecutionPlan != null) {
            execPlans.add(this.subExecutionPlan);
        }
        return execPlans;
    }

    /**
     * @param subExecutionPlan
     *            The subExecutionPlan to set.
     */
    public void setSubExecutionPlan(ExecutionPlanVO subExecutionPlan) {
        // Null is accepted and makes getSubExecutionPlans return an empty list.
        this.subExecutionPlan = subExecutionPlan;
    }

    /**
     * @return Returns the subExecutionPlan.
     */
    public ExecutionPlanVO getSubExecutionPlan() {
        return subExecutionPlan;
    }

    /**
     * @return Returns the dataSourceRemoteCatalog.
     */
    public String getDataSourceRemoteCatalog() {
        // Null until set; no default catalog is filled in here.
        return dataSourceRemoteCatalog;
    }

    /**
     * @param dataSourceRemoteCatalog
     *            The dataSourceRemoteCatalog to set.
     */
    public void setDataSourceRemoteCatalog(String dataSourceRemoteCatalog) {
        this.dataSourceRemoteCatalog = dataSourceRemoteCatalog;
    }

    /**
     * @return Returns the dataSourceRemoteSchema.
     */
    public String getDataSourceRemoteSchema() {
        return dataSourceRemoteSchema;
    }

    /**
     * @param dataSourceRemoteSchema
     *            The dataSourceRemoteSchema to set.
     */
    public void setDataSourceRemoteSchema(String dataSourceRemoteSchema) {
        this.dataSourceRemoteSchema = dataSourceRemoteSchema;
    }

    /**
     * If isReplaceRemoteTable is true, the remote table which will be
     * created to have the data from the sub-execution plan will replace an
     * existing remote table in the data source database.
     *
     * @return true if we should have a replace sentence in order to create the
     *         remote table
     */
    public boolean isReplaceRemoteTable() {
        // False unless set, so by default the remote table is created without replacing an
        // existing one.
        return isReplaceRemoteTable;
    }

    /**
     * @param isReplaceRemoteTable
     *            if true, the remote table which will be created to have
     *            the data from the sub-execution plan will replace an existing
     *            remote table in the data source database.
     */
    public void setReplaceRemoteTable(boolean isReplaceRemoteTable) {
        this.isReplaceRemoteTable = isReplaceRemoteTable;
    }
}
