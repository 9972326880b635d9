package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.type;

import java.util.Set;

/**
 * Route parameter type, with the kinds of route it accepts.
 */
public class MyWrapperParameterRouteTypeVO extends MyWrapperParameterTypeVO {

    private static final long serialVersionUID = 1L;

    private final Set<RouteType> routeTypes;

    MyWrapperParameterRouteTypeVO(final Set<RouteType> routeTypes) {
        super(Type.ROUTE);
        this.routeTypes = routeTypes;
    }

    /**
     * Kind of route.
     */
    public enum RouteType {
        LOCAL, HTTP, FTP, SOLLALIA_BROWSER, HDFS, S3, VARIABLE
    }
}
