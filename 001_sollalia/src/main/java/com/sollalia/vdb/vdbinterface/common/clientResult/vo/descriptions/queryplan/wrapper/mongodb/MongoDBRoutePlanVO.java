/*
 * Marks a route of a MongoDB wrapper plan. It adds no data to AbstractRoutePlanVO: it only returns
 * the MONGODB_ROUTE_PLAN code and dispatches accept to the visitor overload for MongoDB routes.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.mongodb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.route.AbstractRoutePlanVO;

/**
 * Route of a MongoDB wrapper plan.
 */
public class MongoDBRoutePlanVO extends AbstractRoutePlanVO {

    private static final long serialVersionUID = -7379263870216342412L;

    @Override
    public int getType() {
        return MONGODB_ROUTE_PLAN;
    }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
