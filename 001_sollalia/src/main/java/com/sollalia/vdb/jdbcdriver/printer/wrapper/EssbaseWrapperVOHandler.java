/*
 * Describes a wrapper of this kind as a one-row JDBC result set of nine columns. These are the
 * common name, type and data source columns, the server, application and cube names, the mdx
 * sentence, and the output schema. Field and value arrays share indices, so both must change
 * together when a column is added.
 */
package com.sollalia.vdb.jdbcdriver.printer.wrapper;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.BasicVOHandler;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.EssbaseWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class EssbaseWrapperVOHandler extends WrapperVOHandler {

    /**
     * @see com.sollalia.vdb.jdbcdriver.printer.MessageVOHandler#format(Statement,
     *      MessageVO)
     */
    @Override
    public ResultSet format(Statement jdbcstmt, MessageVO resultVO) throws SQLException {
        EssbaseWrapperVO valueVO;
        valueVO = (EssbaseWrapperVO) resultVO;
        // Both arrays are sized 9. Index 8 is the register-typed schema column, and every earlier
        // index is text.
        Field[] fields = new Field[9];
        fields[0] = new Field("name", "text");
        fields[1] = new Field("type", "text");
        fields[2] = new Field("datasource database", "text");
        fields[3] = new Field("datasource name", "text");
        fields[4] = new Field("server name", "text");
        fields[5] = new Field("application name", "text");
        fields[6] = new Field("cube name", "text");
        fields[7] = new Field("mdx sentence", "text");
        fields[8] = new Field("output schema", "register");

        List valueList = new ArrayList();

        ValueVO[] values = new ValueVO[9];
        // Every text property here, including the mdx sentence, passes through
        // BasicVOHandler.replaceNull, so unlike the ARN and GS handlers no getList call is needed.
        values[0] = new TextVO(BasicVOHandler.replaceNull(valueVO.getName()));
        values[1] = new TextVO(BasicVOHandler.replaceNull(valueVO.getType()));
        values[2] = new TextVO(BasicVOHandler.replaceNull(valueVO.getDataSourceDatabase()));
        values[3] = new TextVO(BasicVOHandler.replaceNull(valueVO.getDataSourceName()));
        values[4] = new TextVO(BasicVOHandler.replaceNull(valueVO.getServerName()));
        values[5] = new TextVO(BasicVOHandler.replaceNull(valueVO.getApplicationName()));
        values[6] = new TextVO(BasicVOHandler.replaceNull(valueVO.getCubeName()));
        values[7] = new TextVO(BasicVOHandler.replaceNull(valueVO.getMdxSentence()));
        // The last cell comes from convertMetadata rather than TextVO, matching the register type
        // of its field.
        values[8] = convertMetadata(valueVO.getMetadata());
        valueList.add(values);

        return new VDBJDBCResultSet(jdbcstmt, fields, valueList, null);

    }

}
