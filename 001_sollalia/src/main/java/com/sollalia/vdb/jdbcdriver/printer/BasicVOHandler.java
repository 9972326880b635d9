/*
 * Wraps any message in a one-row, one-column result set whose single text column, named result,
 * holds the message's toString output. It also offers a static helper that turns a null string
 * into an empty one.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * Basic MessageVO handler for the MessageVOs that are not mapped to any other
 * MessageVOHandler.
 *
 */
public class BasicVOHandler implements MessageVOHandler {

  private static final String RESULT = "result";

  /**
   * The single-entry schema is filled once by the static block below and shared by every format
   * call.
   */
  private static Field[] SCHEMA = new Field[1];

  public BasicVOHandler() {
    // do nothing
  }

  static {
    SCHEMA[0] = new Field(RESULT, "text");
  }

  @Override
  public ResultSet format(final Statement stmt, final MessageVO ele) throws SQLException {

    final ValueVO[] newRegister = new ValueVO[1];
    final List<ValueVO[]> rows = new ArrayList<ValueVO[]>();

    // Whatever toString returns for the message becomes the only value of the only row.
    newRegister[0] = new TextVO(ele.toString());
    rows.add(newRegister);

    return new VDBJDBCResultSet(stmt, SCHEMA, rows, null);
  }

  /**
   * Returns "" for null and the input unchanged otherwise.
   */
  public static String replaceNull(final String in) {
    return in != null ? in : "";
  }
}
