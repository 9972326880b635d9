/*
 * Describes a wrapper of the GS kind as a one-row JDBC result set of nine columns. These are the
 * common name, type and data source columns, the client, two list-valued properties, a key match
 * count, and the output schema. Field and value arrays share indices. The count is converted to
 * text by the private helper at the end of the class.
 */
package com.sollalia.vdb.jdbcdriver.printer.wrapper;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.BasicVOHandler;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.GSWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class GSWrapperVOHandler extends WrapperVOHandler {

    /**
     * @see com.sollalia.vdb.jdbcdriver.printer.MessageVOHandler#format(Statement,
     *      MessageVO)
     */
    @Override
    public ResultSet format(Statement jdbcstmt, MessageVO resultVO) throws SQLException {
        GSWrapperVO valueVO;
        valueVO = (GSWrapperVO) resultVO;
        Field[] fields = new Field[9];
        fields[0] = new Field("name", "text");
        fields[1] = new Field("type", "text");
        fields[2] = new Field("datasource database", "text");
        fields[3] = new Field("datasource name", "text");
        fields[4] = new Field("client", "text");
        fields[5] = new Field("languages", "text");
        fields[6] = new Field("site collections", "text");
        fields[7] = new Field("number of key match", "text");
        fields[8] = new Field("output schema", "register");

        List valueList = new ArrayList();

        ValueVO[] values = new ValueVO[9];
        values[0] = new TextVO(BasicVOHandler.replaceNull(valueVO.getName()));
        values[1] = new TextVO(BasicVOHandler.replaceNull(valueVO.getType()));
        values[2] = new TextVO(BasicVOHandler.replaceNull(valueVO.getDataSourceDatabase()));
        values[3] = new TextVO(BasicVOHandler.replaceNull(valueVO.getDataSourceName()));
        values[4] = new TextVO(BasicVOHandler.replaceNull(valueVO.getClient()));
        // Languages and site collections are collections, each collapsed into one text cell by
        // getList.
        values[5] = new TextVO(getList(valueVO.getLanguages()));
        values[6] = new TextVO(getList(valueVO.getSiteCollections()));
        // The count column is typed text, so the numeric count is converted to a string before
        // being wrapped.
        values[7] = new TextVO(replaceNull(valueVO.getNumKeyMatch()));
        values[8] = convertMetadata(valueVO.getMetadata());

        valueList.add(values);

        return new VDBJDBCResultSet(jdbcstmt, fields, valueList, null);

    }

    /**
     * Converts a possibly null Integer to its decimal text, giving an empty string for null: 42
     * becomes "42", and null becomes "".
     */
    private static String replaceNull(Integer integer) {
        String s = new String();
        if (integer != null) {
            s = integer.toString();
        }
        return s;
    }

}
