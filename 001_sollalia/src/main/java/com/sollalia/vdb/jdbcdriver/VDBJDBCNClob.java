/*
 * An NClob built from a string that adds nothing to VDBJDBCClob.
 */
package com.sollalia.vdb.jdbcdriver;

import java.sql.NClob;

/**
 * JDBC NClob implementation.
 */
public class VDBJDBCNClob extends VDBJDBCClob implements NClob {

  public VDBJDBCNClob(String data) {
    super(data);
  }
}
