/*
 * Maps any message to an empty tabular result without reading its fields, so every input gives the
 * same result.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;

public class TraceVOHandler implements MessageVOHandler {

    /**
     * Returns an empty result set with no columns.
     */
    @Override
    public ResultSet format(final Statement statement, final MessageVO messageVO) throws SQLException {
        Field[] schema = new Field[0];

        // Both the schema and the row list are empty, so a caller iterating this result set sees
        // no rows.
        return new VDBJDBCResultSet(statement, schema, new ArrayList<Object[]>(new LinkedList<Object[]>()), null);
    }

}
