/*
 * Lists the custom functions of a jar result as rows of a two-column result set, function type
 * then function name. Condition functions come first, then aggregate functions, then ITP
 * functions, each name upper-cased and tagged with its type label. Within each group, rows follow
 * the iteration order of the set that the result returns.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.creation.JarCustomElementsResult;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Formats a JarCustomElementsResult as a result set listing the custom
 * functions with their type.
 */
public class JarCustomElementsHandler implements MessageVOHandler {

  private static final String COND_FUNCTIONS = "CONDITION";
  private static final String AGGR_FUNCTIONS = "AGGREGATE";
  private static final String ITP_FUNCTIONS = "ITP";

  @Override
  public ResultSet format(Statement stmt, MessageVO ele) throws SQLException {

    JarCustomElementsResult jcor = (JarCustomElementsResult) ele;

    Field[] res = null;
    ValueVO[] newRegister = null;
    List<ValueVO[]> rows = null;
    TextVO cond = null;
    TextVO type = null;

    // custom field and column creation
    rows = new ArrayList<ValueVO[]>();
    int i = 0;
    // The schema is built on each call; column 0 holds the type label and column 1 the name, and
    // every row below fills them in that order.
    res = new Field[2];
    res[i++] = new Field("function_type", "text");
    res[i++] = new Field("function_name", "text");

    // add conditions
    Set<String> SQLCondFunctions = jcor.getConditionFunctions();
    for (String condition : SQLCondFunctions) {
      // Names are upper-cased, so "contains" would be listed as "CONTAINS".
      cond = new TextVO(condition.toUpperCase());
      type = new TextVO(COND_FUNCTIONS);
      // The index is reset so each row starts again at column 0.
      i = 0;
      // Each row needs its own array because rows keeps references; reusing one array would make
      // every row show the last function added.
      newRegister = new ValueVO[2];
      newRegister[i++] = type;
      newRegister[i++] = cond;
      rows.add(newRegister);
    }

    // add aggregates
    Set<String> SQLAggrFunctions = jcor.getAggregateFunctions();
    for (String aggregate : SQLAggrFunctions) {
      cond = new TextVO(aggregate.toUpperCase());
      type = new TextVO(AGGR_FUNCTIONS);
      i = 0;
      newRegister = new ValueVO[2];
      newRegister[i++] = type;
      newRegister[i++] = cond;
      rows.add(newRegister);
    }
    // add itps
    Set<String> itpFunctions = jcor.getItpFunctions();
    for (String itp : itpFunctions) {
      cond = new TextVO(itp.toUpperCase());
      type = new TextVO(ITP_FUNCTIONS);
      i = 0;
      newRegister = new ValueVO[2];
      newRegister[i++] = type;
      newRegister[i++] = cond;
      rows.add(newRegister);
    }

    // If all three sets are empty, the result set still has both columns but no rows.
    return new VDBJDBCResultSet(stmt, res, rows, null);
  }
}
