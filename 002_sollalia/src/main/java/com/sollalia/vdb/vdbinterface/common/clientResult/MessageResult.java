package com.sollalia.vdb.vdbinterface.common.clientResult;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

/**
 * Result returned by the VDBM to the client when a message must be shown.
 */
public class MessageResult extends PartialResult {
  protected final static long serialVersionUID = 3256720701796005681L;
  private String message = null;
  /**
   * message and object are independent; either may be null depending on the constructor used.
   */
  private MessageVO object = null;

  public MessageResult() {
    super();
  }

  public MessageResult(PartialResult decorated) {
    super();
    
    _decorated = decorated;
  }

  /**
   * Sets the message.
   * @param message The message to show.
   */
  public MessageResult(String message) {
    // This constructor and the MessageVO ones leave _decorated null.
    this.message = message;
  }

  public MessageResult(MessageVO object) {
    this.object = object;
  }

  /**
   * Sets the object to show and a 'non-null' message.
   * @param object The object to show.
   * @param message The message to show.
   */
  public MessageResult(MessageVO object, String message) {
    this.object = object;
    this.message = message;
  }

  /**
   * Returns the message to show.
   */
  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  /**
   * Returns the object to show.
   * 
   * @see #getMessage()
   */
  public MessageVO getObject() {
    return object;
  }  

  public void setObject(MessageVO object) {
    this.object = object;
  }  

  /*
   * Visitor pattern
   */
  public void accept(PartialResultVisitor visitor) throws VQLException {
    visitor.format(this);
  }
}
