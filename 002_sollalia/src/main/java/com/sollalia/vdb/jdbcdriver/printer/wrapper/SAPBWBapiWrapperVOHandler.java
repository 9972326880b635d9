/*
 * Builds the JDBC result set that describes a SAPBWBapiWrapperVO. It has six columns and exactly
 * one row: the first five cells are text and the last is the output schema as a register.
 */
package com.sollalia.vdb.jdbcdriver.printer.wrapper;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.SAPBWBapiWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class SAPBWBapiWrapperVOHandler extends WrapperVOHandler {

    @Override
    public ResultSet format(Statement statement, MessageVO msg) throws SQLException {
        // A message of any other class fails here with ClassCastException.
        SAPBWBapiWrapperVO wp = (SAPBWBapiWrapperVO) msg;

        Field[] fields = new Field[6];
        fields[0] = new Field("name", "text");
        fields[1] = new Field("type", "text");
        fields[2] = new Field("schema name", "text");
        fields[3] = new Field("cube name", "text");
        fields[4] = new Field("mdx sentence", "text");
        fields[5] = new Field("output schema", "register");

        Vector<ValueVO[]> rows = new Vector<ValueVO[]>();
        ValueVO[] row = new ValueVO[6];
        // replaceNull turns null properties into empty TextVO cells. Only the schema cell can be
        // null, because convertMetadata returns null when the wrapper has no metadata.
        row[0] = new TextVO(replaceNull(wp.getName()));
        row[1] = new TextVO(replaceNull(wp.getType()));
        row[2] = new TextVO(replaceNull(wp.getSchemaName()));
        row[3] = new TextVO(replaceNull(wp.getCubeName()));
        row[4] = new TextVO(replaceNull(wp.getMdxSentence()));
        row[5] = convertMetadata(wp.getMetadata());

        // The vector holds just this one row.
        rows.add(row);

        return new VDBJDBCResultSet(statement, fields, rows, null);
    }
}
