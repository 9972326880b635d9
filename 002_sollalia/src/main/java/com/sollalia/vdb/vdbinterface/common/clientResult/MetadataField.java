/*
 * Describes one field by name and TypeVO type, plus an optional map of named properties. The map
 * is created only when the first property is added, so it stays null until then.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

import java.io.Serializable;
import java.rmi.Remote;
import java.util.HashMap;

public class MetadataField implements Serializable, Remote {
  protected final static long serialVersionUID = 3545511794584858929L;

  private String name = null;
  private TypeVO type = null;
  private HashMap<String, Object> properties = null;
  
  public MetadataField(String name, TypeVO type) {
    super();
    this.name = name;
    this.type = type;
  }
  
  public void setName(String name) {
    this.name = name;
  }
  
  public String getName() {
    return name;
  }
  
  public void setType(TypeVO type) {
    this.type = type;
  }
  
  public TypeVO getType() {
    return type;
  }

  public HashMap<String, Object> getProperties() {
    return properties;
  }
  
  /**
   * Returns null both before any property is added and when the name is absent or mapped to null.
   */
  public Object getProperty(String propertyName) {
    if (properties == null)
      return null;
    
    return properties.get(propertyName);
  }
  
  public void setProperties(HashMap<String, Object> properties) {
    this.properties = properties;
  }
  
  /**
   * Creates the map on the first call; adding an existing name replaces its value.
   */
  public void addProperty(String name, Object value) {
    if (properties == null)
      properties = new HashMap<String, Object>();

    properties.put(name, value);
  }
  
}
