/*
 * Presents any message as a one-row result set whose single text column "result" holds the
 * message's toString.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class BasicVOHandler implements MessageVOHandler {

    private static final String RESULT = "result";

    private static Field[] SCHEMA = new Field[1];

    static {
        SCHEMA[0] = new Field(RESULT, "text");
    }

    public ResultSet format(final Statement statement, MessageVO msg) throws SQLException {
        final ValueVO[] row = new ValueVO[1];
        Vector<ValueVO[]> tuples = new Vector<ValueVO[]>();
        // Whatever toString returns for this message becomes the only cell. The one-column schema
        // is shared across all calls.
        row[0] = new TextVO(msg.toString());

        tuples.add(row);
        return new VDBJDBCResultSet(statement, SCHEMA, tuples, null);
    }
}
