/*
 * Formats a folder description as a one-row result set with three text columns: name, path and
 * description. The static fields array gives the column schema, and format puts each value at the
 * same index as its column.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.folder.FolderVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class FolderVOHandler implements MessageVOHandler {

  private static final String NAME = "name";
  private static final String PATH = "path";
  private static final String DESCRIPTION = "description";
  
  /**
   * Index order name, path, description must match the indexes used in format.
   */
  private static final Field[] fields = new Field[3];
  static {
    int i = 0;
    fields[i++] = new Field(NAME, "text");
    fields[i++] = new Field(PATH, "text");
    fields[i++] = new Field(DESCRIPTION, "text");
  }
  
  @Override
  public ResultSet format(Statement stmt, MessageVO ele) throws SQLException {

    // handled object
    FolderVO folder = (FolderVO) ele;

    final ValueVO[] newRegister = new ValueVO[3];

    newRegister[0] = new TextVO(folder.getName());
    newRegister[1] = new TextVO(folder.getPath());
    // A missing description becomes an empty string; name and path are passed without a null
    // check.
    newRegister[2] = new TextVO((folder.getElementDescription() != null) ? folder.getElementDescription() : "");

    final List<ValueVO[]> rows = new ArrayList<ValueVO[]>();
    rows.add(newRegister);

    // result set creation
    final ResultSet resultset = new VDBJDBCResultSet(stmt, fields, rows, null);
    return resultset;
  }

}
