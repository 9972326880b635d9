/*
 * Carries a list of MetadataField descriptions as one partial result, optionally wrapping another
 * result.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult;

import java.util.List;

public class MetadataResult extends PartialResult {
  protected final static long serialVersionUID = 3978141045647487545L;
  /**
   * Stays null until it is given through the constructor or setFields.
   */
  private List<MetadataField> fields = null;

  public MetadataResult() {
    super();
  }
  
  public MetadataResult(PartialResult decorated) {
    super();
    
    _decorated = decorated;
  }

  public MetadataResult(List<MetadataField> fields) {
    super();
    
    this.fields = fields;
  }
  
  public List<MetadataField> getFields() {
    return fields;
  }
  
  public void setFields(List<MetadataField> fields) {
    this.fields = fields;
  }
  
  /**
   * Calls the visitor's format overload for MetadataResult.
   */
  public void accept(PartialResultVisitor visitor) throws VQLException {
    visitor.format(this);
  }
}
