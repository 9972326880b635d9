package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;

import java.util.Collection;

/**
 * Data source whose data is read through routes.
 */
public interface DataSourceWithRoutesVO {

    RouteVO getDataRoute();

    void setDataRoute(RouteVO dataRoute);

    RouteVO getOpenApi3Route();

    void setOpenApi3Route(RouteVO openApi3Route);

    RouteVO getDefaultConfBaseView();

    void setDefaultConfBaseView(RouteVO defaultConfBaseView);

    boolean getIgnoreRouteErrors();

    void setIgnoreRouteErrors(boolean ignoreRouteErrors);

    DataSourceVO getDataSourcerVO();

    /**
     * @return the routes the data source reads from
     */
    Collection<RouteVO> getRoutesVO();
}
