/*
 * Formats a WSWrapperVO as a JDBC result set of one row and nine columns. format reads the
 * service, port, operation and message names alongside the common name, type and datasource, and
 * turns each into a text cell. It appends the output schema register from convertMetadata, then
 * hands the fields and the row to VDBJDBCResultSet.
 */
package com.sollalia.vdb.jdbcdriver.printer.wrapper;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WSWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class WSWrapperVOHandler extends WrapperVOHandler {

    @Override
    public ResultSet format(Statement statement, MessageVO msg) throws SQLException {
        // The cast fails with ClassCastException if the caller routes another MessageVO subtype to
        // this handler.
        WSWrapperVO wp = (WSWrapperVO) msg;

        Field[] fields = new Field[9];
        fields[0] = new Field("name", "text");
        fields[1] = new Field("type", "text");
        fields[2] = new Field("datasource name", "text");
        fields[3] = new Field("service name", "text");
        fields[4] = new Field("port name", "text");
        fields[5] = new Field("operation name", "text");
        fields[6] = new Field("input message", "text");
        fields[7] = new Field("output message", "text");
        // The output schema column stays last at index 8, matching row[8] below; inserting a
        // column before it shifts both indexes.
        fields[8] = new Field("output schema", "register");

        Vector<ValueVO[]> rows = new Vector<ValueVO[]>();
        ValueVO[] row = new ValueVO[9];
        row[0] = new TextVO(replaceNull(wp.getName()));
        row[1] = new TextVO(replaceNull(wp.getType()));
        row[2] = new TextVO(replaceNull(wp.getDataSourceName()));
        row[3] = new TextVO(replaceNull(wp.getServiceName()));
        row[4] = new TextVO(replaceNull(wp.getPortName()));
        row[5] = new TextVO(replaceNull(wp.getOperationName()));
        row[6] = new TextVO(replaceNull(wp.getInputMessage()));
        row[7] = new TextVO(replaceNull(wp.getOutputMessage()));
        // This cell is null when the wrapper carries no metadata.
        row[8] = convertMetadata(wp.getMetadata());

        rows.add(row);

        return new VDBJDBCResultSet(statement, fields, rows, null);
    }
}
