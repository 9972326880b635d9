/*
 * Turns a session message into a one-row result with four text columns: database, user, i18n
 * setting and whether a transaction is active.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.session.SessionVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SessionVOHandler implements MessageVOHandler {

    @Override
    public ResultSet format(final Statement statement, final MessageVO messageVO) throws SQLException {
        SessionVO sessionVO = (SessionVO) messageVO;

        // Schema slots and row slots share indexes, so a column added here needs its value at the
        // same position in row.
        Field[] schema = new Field[4];
        Object[] row = new Object[4];
        List<Object[]> values = new LinkedList<Object[]>();
        schema[0] = new Field("database", "text");
        schema[1] = new Field("user", "text");
        schema[2] = new Field("i18n", "text");
        schema[3] = new Field("activeTransaction", "text");
        row[0] = sessionVO.getDatabaseName();
        row[1] = sessionVO.getUserName();
        row[2] = sessionVO.getI18n();
        // The flag becomes the text "true" or "false" because every column here is declared as
        // text.
        row[3] = Boolean.toString(sessionVO.isTransactionActive());
        values.add(row);

        return new VDBJDBCResultSet(statement, schema, new ArrayList<Object[]>(values), null);
    }

}
