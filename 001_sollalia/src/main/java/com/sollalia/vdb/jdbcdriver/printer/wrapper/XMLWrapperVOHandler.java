/*
 * Turns an XMLWrapperVO message into a JDBC result set with exactly one row describing the
 * wrapper. Five text columns hold the wrapper's name, type, datasource database, datasource name
 * and tuple root. A sixth register column holds the output schema, built by the inherited
 * convertMetadata.
 */
package com.sollalia.vdb.jdbcdriver.printer.wrapper;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.BasicVOHandler;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.XMLWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class XMLWrapperVOHandler extends WrapperVOHandler {

    @Override
    public ResultSet format(Statement s, MessageVO message) throws SQLException {
        // The cast assumes the caller dispatched only XMLWrapperVO messages here; any other
        // MessageVO raises ClassCastException.
        XMLWrapperVO xmlWrapperVO = (XMLWrapperVO) message;

        // Column positions here must match the row indices filled below, since the result set
        // pairs them by index.
        Field[] fields = new Field[6];
        fields[0] = new Field("name", "text");
        fields[1] = new Field("type", "text");
        fields[2] = new Field("datasource database", "text");
        fields[3] = new Field("datasource name", "text");
        fields[4] = new Field("tuple root", "text");
        fields[5] = new Field("output schema", "register");

        ArrayList<ValueVO[]> rows = new ArrayList<ValueVO[]>();
        ValueVO[] row = new ValueVO[6];
        row[0] = new TextVO(BasicVOHandler.replaceNull((xmlWrapperVO.getName())));
        row[1] = new TextVO(BasicVOHandler.replaceNull(xmlWrapperVO.getType()));
        row[2] = new TextVO(BasicVOHandler.replaceNull(xmlWrapperVO.getDataSourceDatabase()));
        row[3] = new TextVO(BasicVOHandler.replaceNull(xmlWrapperVO.getDataSourceName()));
        row[4] = new TextVO(BasicVOHandler.replaceNull(xmlWrapperVO.getTupleRoot()));
        // Null metadata leaves this cell null, because convertMetadata returns null rather than an
        // empty register.
        row[5] = this.convertMetadata(xmlWrapperVO.getMetadata());
        rows.add(row);


        return new VDBJDBCResultSet(s, fields, rows, null);
    }

}
