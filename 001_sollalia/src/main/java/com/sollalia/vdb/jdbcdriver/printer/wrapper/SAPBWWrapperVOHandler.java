/*
 * Builds a one-row JDBC result set that describes a wrapper from the message it receives. The row
 * has seven text columns (name, type, data source, schema, cube and MDX sentence) and one
 * "register" column that holds the converted output schema.
 */
package com.sollalia.vdb.jdbcdriver.printer.wrapper;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.BasicVOHandler;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.SAPBWWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class SAPBWWrapperVOHandler extends WrapperVOHandler {
  @Override
  public ResultSet format(Statement st, MessageVO mVO) throws SQLException {

    // The caller must pass a SAPBWWrapperVO; any other MessageVO makes this cast throw
    // ClassCastException.
    SAPBWWrapperVO wrapperVO = (SAPBWWrapperVO) mVO;

    // The fields and row arrays must keep the same length and order, because fields[i] describes
    // row[i].
    Field[] fields = new Field[8];

    fields[0] = new Field("name", "text");
    fields[1] = new Field("type", "text");
    fields[2] = new Field("datasource database", "text");
    fields[3] = new Field("datasource name", "text");
    fields[4] = new Field("schema name", "text");
    fields[5] = new Field("cube name", "text");
    fields[6] = new Field("mdx sentence", "text");

    // This column's value comes from convertMetadata rather than a TextVO.
    fields[7] = new Field("output schema", "register");

    List<ValueVO[]> tuples = new ArrayList<ValueVO[]>();
    ValueVO[] row = new ValueVO[8];

    // Each text getter goes through replaceNull, so TextVO is never built straight from a null
    // value.
    row[0] = new TextVO(BasicVOHandler.replaceNull(wrapperVO.getName()));
    row[1] = new TextVO(BasicVOHandler.replaceNull(wrapperVO.getType()));
    row[2] = new TextVO(BasicVOHandler.replaceNull(wrapperVO.getDataSourceDatabase()));
    row[3] = new TextVO(BasicVOHandler.replaceNull(wrapperVO.getDataSourceName()));
    row[4] = new TextVO(BasicVOHandler.replaceNull(wrapperVO.getSchemaName()));
    row[5] = new TextVO(BasicVOHandler.replaceNull(wrapperVO.getCubeName()));
    row[6] = new TextVO(BasicVOHandler.replaceNull(wrapperVO.getMdxSentence()));
    row[7] = convertMetadata(wrapperVO.getMetadata());

    tuples.add(row);

    // The result set holds exactly one tuple.
    return new VDBJDBCResultSet(st, fields, tuples, null);
  }
}
