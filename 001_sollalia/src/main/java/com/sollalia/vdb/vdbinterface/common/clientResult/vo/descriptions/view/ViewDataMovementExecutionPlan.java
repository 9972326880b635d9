package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * Data movement chosen for one view of a query plan: whether it is active and where the view's
 * rows are moved (a data source of the given type, or the embedded MPP engine).
 */
public class ViewDataMovementExecutionPlan extends VDBObject {

    private static final long serialVersionUID = -3190385407251380694L;

    /** Where the rows are moved. */
    public enum DataMovementTargetTypeVO {
        DATASOURCE_TARGET, MPP_TARGET
    }

    private boolean active;
    private DataMovementTargetTypeVO targetType;
    private String datasourceType;
    private ElementReferenceVO datasourceName;

    public boolean isActive() { return this.active; }
    public DataMovementTargetTypeVO getTargetType() { return this.targetType; }

    /** Type of the target data source, e.g. "jdbc". */
    public String getDatasourceType() { return this.datasourceType; }

    /** Name and database of the target data source. */
    public ElementReferenceVO getDatasourceName() { return this.datasourceName; }
}
