/*
 * Lists version control revisions as a one-column text result set, with one row holding each
 * revision's toString. A null or empty revision list gives a result set that has the schema but no
 * rows.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs.RevisionsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs.VCSRevisionVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Handler of the response for the revisions command.
 */
public class RevisionsVOHandler implements MessageVOHandler {

    private static final String REVISION = "revision";

    /**
     * A single static array, passed by reference to every result set this handler creates.
     */
    private static final Field[] SCHEMA = {new Field(REVISION, "text")};

    @Override
    public ResultSet format(Statement statement, MessageVO vo) throws SQLException {

        RevisionsVO result = (RevisionsVO)vo;
        List<Object[]> rows = new ArrayList<Object[]>();

        if (result.getRevisions() != null && !result.getRevisions().isEmpty()) {

            for (VCSRevisionVO revision : result.getRevisions()) {
                Object[] row = new Object[1];
                row[0] = revision.toString();
                rows.add(row);
            }
        }

        return new VDBJDBCResultSet(statement, SCHEMA, rows, null);

    }
}
