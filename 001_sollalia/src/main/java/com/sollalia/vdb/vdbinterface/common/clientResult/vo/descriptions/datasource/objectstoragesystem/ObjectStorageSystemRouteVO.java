/*
 * Holds a base route name and a base route path, both given to the single constructor and
 * changeable later through setters; there is no no-argument constructor and neither value is
 * checked, so either may be null.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.objectstoragesystem;

import java.io.Serializable;

public class ObjectStorageSystemRouteVO implements Serializable {

  private static final long serialVersionUID = -1713623507002267247L;

  private String baseRouteName;

  private String baseRoutePath;

  public ObjectStorageSystemRouteVO(String baseRouteName, String baseRoutePath) {
    this.baseRouteName = baseRouteName;
    this.baseRoutePath = baseRoutePath;
  }

  public String getBaseRouteName() {
    return this.baseRouteName;
  }

  public void setBaseRouteName(String baseRouteName) {
    this.baseRouteName = baseRouteName;
  }

  public String getBaseRoutePath() {
    return this.baseRoutePath;
  }

  public void setBaseRoutePath(String baseRoutePath) {
    this.baseRoutePath = baseRoutePath;
  }

}
