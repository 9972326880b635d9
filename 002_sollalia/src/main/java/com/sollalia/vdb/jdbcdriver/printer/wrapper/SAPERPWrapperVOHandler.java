/*
 * Presents a SAPERPWrapperVO as a one-row, five-column JDBC result set. It has four text columns,
 * ending with the bapi name, then the output schema register built from the wrapper's metadata.
 */
package com.sollalia.vdb.jdbcdriver.printer.wrapper;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.SAPERPWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class SAPERPWrapperVOHandler extends WrapperVOHandler {

    @Override
    public ResultSet format(Statement statement, MessageVO msg) throws SQLException {
        // Only SAPERPWrapperVO instances are accepted; this unchecked cast throws
        // ClassCastException for any other message.
        SAPERPWrapperVO wp = (SAPERPWrapperVO) msg;

        Field[] fields = new Field[5];
        fields[0] = new Field("name", "text");
        fields[1] = new Field("type", "text");
        fields[2] = new Field("datasource name", "text");
        fields[3] = new Field("bapi name", "text");
        fields[4] = new Field("output schema", "register");

        Vector<ValueVO[]> rows = new Vector<ValueVO[]>();
        ValueVO[] row = new ValueVO[5];
        // replaceNull keeps text cells non-null, so a wrapper without a datasource or bapi name
        // yields empty strings rather than null values.
        row[0] = new TextVO(replaceNull(wp.getName()));
        row[1] = new TextVO(replaceNull(wp.getType()));
        row[2] = new TextVO(replaceNull(wp.getDataSourceName()));
        row[3] = new TextVO(replaceNull(wp.getBapiName()));
        row[4] = convertMetadata(wp.getMetadata());

        rows.add(row);

        return new VDBJDBCResultSet(statement, fields, rows, null);
    }
}
