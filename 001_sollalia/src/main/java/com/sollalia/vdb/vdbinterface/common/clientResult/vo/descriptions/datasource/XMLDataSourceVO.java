/*
 * Holds an XML source with data, schema and DTD routes plus a validate flag. Its getters for
 * dataRoute, openApi3Route, defaultConfBaseView and ignoreRouteErrors have the same names and
 * types as those declared by DataSourceWithRoutesVO.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;

/**
 * XML data source.
 */
public class XMLDataSourceVO extends DataSourceVO {

    private static final long serialVersionUID = 1L;

    private RouteVO dataRoute;
    private RouteVO schemaRoute;
    private RouteVO dtdRoute;
    private boolean validate;
    private RouteVO openApi3Route;
    private RouteVO defaultConfBaseView;
    private boolean ignoreRouteErrors;

    public RouteVO getDataRoute() {
        return dataRoute;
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

    public RouteVO getOpenApi3Route() {
        return openApi3Route;
    }

    public RouteVO getDefaultConfBaseView() {
        return defaultConfBaseView;
    }

    /**
     * Named get rather than is, matching the signature declared in DataSourceWithRoutesVO.
     */
    public boolean getIgnoreRouteErrors() {
        return ignoreRouteErrors;
    }
}
