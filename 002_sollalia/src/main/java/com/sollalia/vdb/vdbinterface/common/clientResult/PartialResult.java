/*
 * Base of the result types here. Each result can wrap another through _decorated and must pass
 * itself to a PartialResultVisitor in accept.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult;

import java.io.Serializable;
import java.rmi.Remote;

public abstract class PartialResult implements Serializable, Remote {

  protected final static long serialVersionUID = -8149469591219394953L;

  protected PartialResult _decorated = null;

  public void setDecorated(PartialResult decorated) {
    _decorated = decorated;
  }
  
  public PartialResult getDecorated() {
    return _decorated;
  }
  
  public abstract void accept(PartialResultVisitor visitor) throws VQLException;
}
