package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.route;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;

import java.util.List;

@SuppressWarnings("deprecation")
public abstract class AbstractRoutePlanVO extends ExecutionPlanVO {

    /** Explicitly fixing the serialVersionUID allows to maintain the serialization compatibility of this class with previous versions */
    private static final long serialVersionUID = 4043024172708786951L;


    /**
     * Generic route type returned by RoutePlanVO. The specific kinds below start at 1.
     */
    public static final int ROUTE_PLAN = 0;

    public static final int JDBC_ROUTE_PLAN = 1;
    public static final int VDB_ROUTE_PLAN = 2;
    public static final int WS_ROUTE_PLAN = 3;
    /**
     * Values 4 and 5 are not assigned here. Give any new kind a fresh number so that existing type
     * codes keep their meaning.
     */
    public static final int LDAP_ROUTE_PLAN = 6;
    public static final int SAPERP_ROUTE_PLAN = 7;
    public static final int SAPBW_ROUTE_PLAN = 8;
    public static final int OLAP_ROUTE_PLAN = 9;
    public static final int ESSBASE_ROUTE_PLAN = 10;
    public static final int SAPBW_BAPI_ROUTE_PLAN = 11;
    public static final int MONGODB_ROUTE_PLAN = 12;
    public static final int MPP_ROUTE_PLAN = 13;


    /**
     * Both fields stay null until set, so callers must allow either of them to be absent.
     */
    private String datasourceName = null;
    private String datasourceDatabase = null;

    public AbstractRoutePlanVO() {
        super();
    }

    /**
     * Returns {@link #ROUTE_PLAN}, {@link #JDBC_ROUTE_PLAN}, {@link #VDB_ROUTE_PLAN}, {@link #WS_ROUTE_PLAN},
     * {@link #LDAP_ROUTE_PLAN}, {@link #SAPERP_ROUTE_PLAN}, {@link #SAPBW_ROUTE_PLAN}, {@link #OLAP_ROUTE_PLAN},
     * {@link #ESSBASE_ROUTE_PLAN}, {@link #SAPBW_BAPI_ROUTE_PLAN}, {@link #MONGODB_ROUTE_PLAN}, {@link #MPP_ROUTE_PLAN}
     *
     * @return the execution plan type
     */
    public abstract int getType();

    @Override
    public List getSubExecutionPlans() {
        // Route plans are leaves: this returns null, not an empty list.
        return null;
    }

    public String getDatasourceName() {
        return this.datasourceName;
    }

    public void setDatasourceName(final String datasourceName) {
        this.datasourceName = datasourceName;
    }

    public String getDatasourceDatabase() {
        return this.datasourceDatabase;
    }

    public void setDatasourceDatabase(final String datasourceDatabase) {
        this.datasourceDatabase = datasourceDatabase;
    }
}
