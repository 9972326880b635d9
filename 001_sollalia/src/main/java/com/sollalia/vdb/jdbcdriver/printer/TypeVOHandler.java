/*
 * Turns a type message into a single-row result holding only the type name in one text column.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class TypeVOHandler implements MessageVOHandler {

    @Override
    public ResultSet format(final Statement statement, final MessageVO messageVO) throws SQLException {
        TypeVO typeVO = (TypeVO) messageVO;

        Field[] schema = new Field[1];
        schema[0] = new Field("name", "text");
        
        // Rows go straight into an array list here, so unlike the other handlers no copy is made
        // before the result set is built.
        List<Object[]> values = new ArrayList<Object[]>();
        Object[] row = new Object[1];
        row[0] = typeVO.getName();
        values.add(row);

        return new VDBJDBCResultSet(statement, schema, values, null);
    }

}
