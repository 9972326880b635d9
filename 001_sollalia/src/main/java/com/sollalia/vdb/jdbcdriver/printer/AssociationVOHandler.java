/*
 * Turns an association description into a one-row JDBC result set with twelve text columns. The
 * columns are the name, the description, the role, database, view and multiplicity of the left and
 * then the right endpoint, the mappings, and the validity flag. The static fields array defines
 * the column schema, and format fills a row in exactly the same order, so the two must stay
 * aligned. The list of left-right mapping pairs is flattened into one text value by
 * mappingsAsString.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.util.Pair;
import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.association.AssociationVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.association.EndpointVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class AssociationVOHandler implements MessageVOHandler {

  private static final String ASSOCIATION_NAME = "association_name";
  private static final String ASSOCIATION_DESC = "association_description";
  private static final String LEFT_ROLE = "left_role";
  private static final String LEFT_VIEW_NAME = "left_view_name";
  private static final String LEFT_VIEW_DATABASE = "left_view_database";
  private static final String LEFT_MULTIPLICITY = "left_multiplicity";
  private static final String RIGHT_ROLE = "right_role";
  private static final String RIGHT_VIEW_NAME = "right_view_name";
  private static final String RIGHT_VIEW_DATABASE = "right_view_database";
  private static final String RIGHT_MULTIPLICITY = "right_multiplicity";
  private static final String MAPPINGS = "mappings";
  private static final String VALID = "valid";
  
  /**
   * The column order here must match the order in which format fills newRegister, and the size 12
   * must match that array; adding a column means changing both places.
   */
  private static final Field[] fields = new Field[12];
  static {
    int i = 0;
    fields[i++] = new Field(ASSOCIATION_NAME, "text");
    fields[i++] = new Field(ASSOCIATION_DESC, "text");
    
    fields[i++] = new Field(LEFT_ROLE, "text");
    fields[i++] = new Field(LEFT_VIEW_DATABASE, "text");
    fields[i++] = new Field(LEFT_VIEW_NAME, "text");
    fields[i++] = new Field(LEFT_MULTIPLICITY, "text");
    
    fields[i++] = new Field(RIGHT_ROLE, "text");
    fields[i++] = new Field(RIGHT_VIEW_DATABASE, "text");
    fields[i++] = new Field(RIGHT_VIEW_NAME, "text");
    fields[i++] = new Field(RIGHT_MULTIPLICITY, "text");
    
    fields[i++] = new Field(MAPPINGS, "text");
    fields[i++] = new Field(VALID, "text");
  }
  
  @Override
  public ResultSet format(Statement stmt, MessageVO ele) throws SQLException {

    AssociationVO assoc = (AssociationVO) ele;

    EndpointVO leftEp = assoc.getLeftEndpoint();
    EndpointVO rightEp = assoc.getRightEndpoint();
    
    // Slot i of this row holds the value for fields[i], so each assignment below follows the
    // static block's order: database before view name on each side.
    final ValueVO[] newRegister = new ValueVO[12];
    
    int i = 0;
    newRegister[i++] = new TextVO(assoc.getName());
    // A null description becomes an empty string; the other getters are passed to TextVO as they
    // are, with no null check.
    newRegister[i++] = new TextVO((assoc.getDescription() != null) ? assoc.getDescription() : "");

    newRegister[i++] = new TextVO(leftEp.getRoleName());
    newRegister[i++] = new TextVO(leftEp.getViewDatabase());
    newRegister[i++] = new TextVO(leftEp.getViewName());
    newRegister[i++] = new TextVO(leftEp.getMultiplicityAsString(false));

    newRegister[i++] = new TextVO(rightEp.getRoleName());
    newRegister[i++] = new TextVO(rightEp.getViewDatabase());
    newRegister[i++] = new TextVO(rightEp.getViewName());
    newRegister[i++] = new TextVO(rightEp.getMultiplicityAsString(false));

    newRegister[i++] = new TextVO(mappingsAsString(assoc.getLeftRightMappings()));
    // The validity flag is stored as the text "true" or "false", like every other column here.
    newRegister[i++] = new TextVO(Boolean.toString(assoc.isValid()));
    
    final List<ValueVO[]> rows = new ArrayList<ValueVO[]>();
    rows.add(newRegister);
    
    // The shared static schema is passed on every call, with the single row built above.
    final ResultSet res = new VDBJDBCResultSet(stmt, fields, rows, null);
    return res;
  }

  /**
   * Joins each pair as first=second using the parameters' string forms, separated by ", "; the
   * first flag keeps a separator from leading the text. For pairs (a,b) and (c,d) this gives "a=b,
   * c=d", and an empty list gives "".
   */
  private static String mappingsAsString(final List<Pair<FunctionParameterVO, FunctionParameterVO>> mappings) {
    final StringBuilder mappingsBuilder = new StringBuilder();
    boolean first = true;
    for (Pair<FunctionParameterVO, FunctionParameterVO> mapping : mappings) {
      if (first) {
        first = false;
      } else {
        mappingsBuilder.append(", ");
      }
      mappingsBuilder.append(mapping.getFirst()).append("=").append(mapping.getSecond());
    }
    return mappingsBuilder.toString();
  }

}
