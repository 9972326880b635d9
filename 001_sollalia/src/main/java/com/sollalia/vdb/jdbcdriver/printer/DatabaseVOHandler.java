/*
 * Wraps a single database description into a one-row result set with name and description columns,
 * holding whatever the two getters return, null included. The row is built in a LinkedList and
 * copied into an ArrayList before it is handed to the result set.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.DatabaseVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * VDB Query Response Handler for processing DatabaseVO objects.
 */
public class DatabaseVOHandler implements MessageVOHandler
{

    @Override
    public ResultSet format(Statement statement, MessageVO vo) throws SQLException
    {
        DatabaseVO database = (DatabaseVO)vo;
        Field[] schema = new Field[2];
        Object[] row = new Object[2];
        List<Object[]> rows = new LinkedList<Object[]>();      

        schema[0] = new Field("name", "text");
        schema[1] = new Field("description", "text");

        row[0] = database.getName();
        row[1] = database.getDescription();

        rows.add(row);

        return new VDBJDBCResultSet(statement, schema, new ArrayList<Object[]>(rows),
            null);
    }
}
