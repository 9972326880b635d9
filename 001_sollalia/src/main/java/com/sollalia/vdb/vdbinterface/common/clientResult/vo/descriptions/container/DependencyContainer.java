/*
 * Collects VDBObject entries under one database name, in insertion order. Its add methods skip
 * null objects and null or empty lists, and hasElements reports whether the list holds anything.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.container;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.util.logging.SollaliaLog;
import com.sollalia.util.logging.SollaliaLogger;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.LinkedList;
import java.util.List;

public class DependencyContainer extends VDBObject {

  private static final long           serialVersionUID = 1754192945667271165L;
  private static final SollaliaLog logger           = SollaliaLogger.getSollaliaLogger (DescVQLContainer.class);

  private String                      dbName           = null;
  private List<VDBObject>             container;

  /**
   * Stores dbName as given; no method here changes it afterwards. The list starts empty.
   */
  public DependencyContainer (String dbName) {
    super ();
    this.dbName = dbName;
    this.container = new LinkedList<VDBObject> ();
  }

  public void addVBDObjects (List<VDBObject> list) {
    // CollectionUtils.isNotEmpty returns false for both null and empty lists, so either is ignored
    // without error.
    if (CollectionUtils.isNotEmpty (list)) {
      this.container.addAll (list);
    }
  }

  public void addVBDObject (VDBObject object) {
    if (object != null) {
      this.container.add (object);
    }
  }

  public String getDbName () {
    return dbName;
  }

  public List<VDBObject> getContainer () {
    // Returns the live list, so any change the caller makes alters this container and the result
    // of hasElements.
    return container;
  }

  public boolean hasElements () {
    return !this.container.isEmpty ();
  }
}
