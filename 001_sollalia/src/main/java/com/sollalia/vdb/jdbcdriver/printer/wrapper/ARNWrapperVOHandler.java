/*
 * Describes a wrapper of the ARN kind as a one-row JDBC result set of seven columns: five text
 * properties, the filter main terms, and the output schema in a column of type register. Each
 * value sits at the same index as its field, so adding or reordering a column means changing both
 * arrays together.
 */
package com.sollalia.vdb.jdbcdriver.printer.wrapper;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.BasicVOHandler;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ARNWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class ARNWrapperVOHandler extends WrapperVOHandler {

    /**
     * @see com.sollalia.vdb.jdbcdriver.printer.MessageVOHandler#format(Statement,
     *      MessageVO)
     */
    @Override
    public ResultSet format(Statement jdbcstmt, MessageVO resultVO) throws SQLException {
        ARNWrapperVO valueVO;
        valueVO = (ARNWrapperVO) resultVO;
        Field[] fields = new Field[7];
        fields[0] = new Field("name", "text");
        fields[1] = new Field("type", "text");
        fields[2] = new Field("datasource database", "text");
        fields[3] = new Field("datasource name", "text");
        fields[4] = new Field("handler name", "text");
        fields[5] = new Field("filter main terms", "text");
        fields[6] = new Field("output schema", "register");

        List valueList = new ArrayList();

        ValueVO[] values = new ValueVO[7];
        // Scalar properties pass through BasicVOHandler.replaceNull before being wrapped as text.
        values[0] = new TextVO(BasicVOHandler.replaceNull(valueVO.getName()));
        values[1] = new TextVO(BasicVOHandler.replaceNull(valueVO.getType()));
        values[2] = new TextVO(BasicVOHandler.replaceNull(valueVO.getDataSourceDatabase()));
        values[3] = new TextVO(BasicVOHandler.replaceNull(valueVO.getDataSourceName()));
        values[4] = new TextVO(BasicVOHandler.replaceNull(valueVO.getHandlerName()));
        // The filter main terms are a collection; getList renders them into a single text cell
        // rather than one row per term.
        values[5] = new TextVO(getList(valueVO.getFilterMainTermsWords()));
        // The schema cell is not text: convertMetadata builds the value for the register-typed
        // column.
        values[6] = convertMetadata(valueVO.getMetadata());
        valueList.add(values);

        return new VDBJDBCResultSet(jdbcstmt, fields, valueList, null);

    }

}
