/*
 * Checked exception that carries only a message and a cause.
 */
package com.sollalia.internal.o.a.r.netty;

public class HandShakeException extends Exception {

  public HandShakeException(String message, Throwable cause) {
    super(message, cause);
  }

}
