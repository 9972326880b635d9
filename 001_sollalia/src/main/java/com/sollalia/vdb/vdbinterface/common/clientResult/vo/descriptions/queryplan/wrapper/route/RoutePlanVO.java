package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.route;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;

import java.util.List;

/**
 * A route execution plan is the leaf node of a execution plan tree, this contains the route to be executed.
 *
 * <p> A route represent a "sendBaseView" in the execution plan
 *
 *
 *
 */
public class RoutePlanVO extends AbstractRoutePlanVO {

    /** Explicitly fixing the serialVersionUID allows to maintain the serialization compatibility of this class with previous versions */
    private static final long serialVersionUID = -8830402700871879038L;

    private RouteVO route; //the route
    private int numOfRoute; // the order of this route in the execution
    /**
     * Starts at 0 until it is set.
     */
    private int numOfInvalidTuples;

    /**
     * Boxed so that null can stand for no recorded status, which a primitive 0 could not express.
     */
    private Integer httpStatusCode;
    private String errorReturnedByServer;

    public RoutePlanVO() {
        super();
    }

    @Override
    public int getType() {
        // ROUTE_PLAN (0) is the generic code. Specialised route plans such as SAPBWBapiRoutePlanVO
        // return their own constant instead.
        return ROUTE_PLAN;
    }

    public RouteVO getRoute() {
        return this.route;
    }

    public void setRoute(final RouteVO route) {
        this.route = route;
    }

    public int getNumOfRoute() {
        return this.numOfRoute;
    }

    public void setNumOfRoute(final int numOfRoute) {
        this.numOfRoute = numOfRoute;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        // Overridden so that the RoutePlanVO overload of visite is chosen. Each subclass needs its
        // own override to reach its own overload.
        visitor.visite(this);
    }

    public int getNumOfInvalidTuples() {
        return this.numOfInvalidTuples;
    }

    public void setNumOfInvalidTuples(final int numOfInvalidTuples) {
        this.numOfInvalidTuples = numOfInvalidTuples;
    }

    @Override
    public List getSubExecutionPlans() {
        // Repeats the parent's null result, because a route has no sub-plans. Callers must check
        // for null.
        return null;
    }

    public Integer getHttpStatusCode() {
        return httpStatusCode;
    }


    public void setHttpStatusCode(final Integer httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public String getErrorReturnedByServer() {
        return errorReturnedByServer;
    }

    public void setErrorReturnedByServer(final String errorReturnedByServer) {
        this.errorReturnedByServer = errorReturnedByServer;
    }
}
