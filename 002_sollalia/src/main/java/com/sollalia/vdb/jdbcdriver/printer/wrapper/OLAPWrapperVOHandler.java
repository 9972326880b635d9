/*
 * Renders an OLAPWrapperVO description as a one-row JDBC result set. format casts the incoming
 * message and declares eight columns. It then fills a matching row with the wrapper's text
 * properties and the converted output schema, and passes both to a VDBJDBCResultSet for the
 * calling statement.
 */
package com.sollalia.vdb.jdbcdriver.printer.wrapper;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.OLAPWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class OLAPWrapperVOHandler extends WrapperVOHandler {

    @Override
    public ResultSet format(Statement statement, MessageVO msg) throws SQLException {
        // This cast assumes the caller sends only OLAPWrapperVO messages here; any other MessageVO
        // subtype throws ClassCastException.
        OLAPWrapperVO wp = (OLAPWrapperVO) msg;

        // Each Field pairs a column label with a type tag. Positions must line up with the row
        // array below, so adding a column means growing both arrays.
        Field[] fields = new Field[8];
        fields[0] = new Field("name", "text");
        fields[1] = new Field("type", "text");
        fields[2] = new Field("datasource name", "text");
        fields[3] = new Field("catalog name", "text");
        fields[4] = new Field("schema name", "text");
        fields[5] = new Field("cube name", "text");
        fields[6] = new Field("mdx sentence", "text");
        fields[7] = new Field("output schema", "register");

        Vector<ValueVO[]> rows = new Vector<ValueVO[]>();
        ValueVO[] row = new ValueVO[8];
        // replaceNull turns missing properties into empty strings, so every text cell holds a
        // TextVO with a non-null string.
        row[0] = new TextVO(replaceNull(wp.getName()));
        row[1] = new TextVO(replaceNull(wp.getType()));
        row[2] = new TextVO(replaceNull(wp.getDataSourceName()));
        row[3] = new TextVO(replaceNull(wp.getCatalogName()));
        row[4] = new TextVO(replaceNull(wp.getSchemaName()));
        row[5] = new TextVO(replaceNull(wp.getCubeName()));
        row[6] = new TextVO(replaceNull(wp.getMdxSentence()));
        row[7] = convertMetadata(wp.getMetadata());

        rows.add(row);

        return new VDBJDBCResultSet(statement, fields, rows, null);
    }
}
