/*
 * Reports the errors of a version-control reset as a one-column text result, one row per error
 * message, in the order the message returns them.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs.VCSResetResultVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Like a ResultSet with as many rows as reset errors and a column filled with
 * the error
 */
public class VCSResetResultVOHandler implements MessageVOHandler {

    private final static String ERROR = "error";

    private static Field[] SCHEMA = { new Field(ERROR, "text") };

    @Override
    public ResultSet format(final Statement statement, final MessageVO messageVO) throws SQLException {
    	VCSResetResultVO resetResultVO = (VCSResetResultVO) messageVO;

        final List<Object[]> values = new ArrayList<Object[]>();
        // A null or empty error list yields a result with the error column and no rows, so an
        // empty result set means the message carried no errors.
        if (resetResultVO.getErrors() != null && !resetResultVO.getErrors().isEmpty()) {
            for (String error : resetResultVO.getErrors()) {
                final Object[] row = new Object[1];
                row[0] = error;
                values.add(row);
            }
        }

        return new VDBJDBCResultSet(statement, SCHEMA, values, null);
    }

}
