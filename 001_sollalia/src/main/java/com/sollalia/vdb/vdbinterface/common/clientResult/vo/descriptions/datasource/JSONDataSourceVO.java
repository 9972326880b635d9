/*
 * Value object for a JSON data source that adds route settings to the DataSourceVO fields: a data
 * route, an OpenAPI 3 route, a default base-view configuration route, and a flag for ignoring
 * route errors. Through DataSourceWithRoutesVO, callers reach these routes and, via
 * getDataSourcerVO, the same object viewed as its base type.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Represents a JSON Data Source VO
 *
 */
public class JSONDataSourceVO extends DataSourceVO implements DataSourceWithRoutesVO {



  private static final long serialVersionUID = 8075340595276558927L;

  private RouteVO dataRoute = null;
  
  private boolean ignoreRouteErrors = false;

  private RouteVO openApi3Route = null;

  private RouteVO defaultConfBaseView = null;
  
  @Override
  public RouteVO getDataRoute() {
    return dataRoute;
  }

  @Override
  public void setDataRoute(RouteVO dataRoute) {
    this.dataRoute = dataRoute;
  }

  @Override
  public Collection<RouteVO> getRoutesVO() {
    // Only the data route is exposed here. With no data route the list is empty, and otherwise it
    // is a fixed-size list of one element, so callers cannot add to it. The OpenAPI and
    // default-view routes are never included.
    if (this.dataRoute == null){
      return Collections.emptyList();
    }
    
    return Arrays.asList(dataRoute);
  }

  @Override
  public boolean getIgnoreRouteErrors() {
    return ignoreRouteErrors;
  }

  @Override
  public void setIgnoreRouteErrors(boolean ignoreRouteErrors) {
    this.ignoreRouteErrors = ignoreRouteErrors;
  }

  @Override
  public RouteVO getOpenApi3Route() {

    return this.openApi3Route;
  }

  @Override
  public void setOpenApi3Route(RouteVO openApi3Route) {

    this.openApi3Route = openApi3Route;

  }

  @Override
  public RouteVO getDefaultConfBaseView() {
    return this.defaultConfBaseView;
  }

  @Override
  public void setDefaultConfBaseView(RouteVO defaultConfBaseView) {
    this.defaultConfBaseView = defaultConfBaseView;
  }

  @Override
  public DataSourceVO getDataSourcerVO() {
    // Returns this same instance, so changes made through the returned reference affect this
    // object.
    return this;
  }


  @Override
  public String toString() {
    // Prints only the data route and source configuration, not the other two routes or the
    // ignore-errors flag.
    return
        super.toString() + '\n'+
        "DATA: " + dataRoute + '\n' +
         "SourceConfiguration: " + this.getSourceConfigurationVO() + '\n';
  }
}
