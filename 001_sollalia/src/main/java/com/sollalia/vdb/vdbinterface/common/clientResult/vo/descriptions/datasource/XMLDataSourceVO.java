package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * XML data source.
 */
public class XMLDataSourceVO extends DataSourceVO implements DataSourceWithRoutesVO {

    private static final long serialVersionUID = 1L;

    private RouteVO dataRoute;
    private RouteVO schemaRoute;
    private RouteVO dtdRoute;
    private boolean validate;
    private RouteVO openApi3Route;
    private RouteVO defaultConfBaseView;
    private boolean ignoreRouteErrors;

    @Override
    public RouteVO getDataRoute() {
        return dataRoute;
    }

    @Override
    public void setDataRoute(final RouteVO dataRoute) {
        this.dataRoute = dataRoute;
    }

    public RouteVO getSchemaRoute() {
        return schemaRoute;
    }

    public RouteVO getDtdRoute() {
        return dtdRoute;
    }

    public boolean isValidate() {
        return validate;
    }

    @Override
    public RouteVO getOpenApi3Route() {
        return openApi3Route;
    }

    @Override
    public void setOpenApi3Route(final RouteVO openApi3Route) {
        this.openApi3Route = openApi3Route;
    }

    @Override
    public RouteVO getDefaultConfBaseView() {
        return defaultConfBaseView;
    }

    @Override
    public void setDefaultConfBaseView(final RouteVO defaultConfBaseView) {
        this.defaultConfBaseView = defaultConfBaseView;
    }

    @Override
    public boolean getIgnoreRouteErrors() {
        return ignoreRouteErrors;
    }

    @Override
    public void setIgnoreRouteErrors(final boolean ignoreRouteErrors) {
        this.ignoreRouteErrors = ignoreRouteErrors;
    }

    @Override
    public DataSourceVO getDataSourcerVO() {
        return this;
    }

    /**
     * The data, schema and DTD routes that are set, in that order.
     */
    @Override
    public Collection<RouteVO> getRoutesVO() {
        final List<RouteVO> routes = new ArrayList<RouteVO>();
        for (final RouteVO route : new RouteVO[] { this.dataRoute, this.schemaRoute, this.dtdRoute }) {
            if (route != null) {
                routes.add(route);
            }
        }
        return routes;
    }
}
