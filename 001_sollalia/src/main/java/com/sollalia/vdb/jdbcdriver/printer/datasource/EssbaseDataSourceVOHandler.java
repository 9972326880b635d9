/*
 * Formats an EssbaseDataSourceVO message as a one-row JDBC result set holding its name, database
 * version, URI and user name as four text columns.
 */
package com.sollalia.vdb.jdbcdriver.printer.datasource;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.EssbaseDataSourceVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class EssbaseDataSourceVOHandler extends DataSourceVOHandler {


    @Override
    public ResultSet format(Statement parentStatement, MessageVO message) throws SQLException {
        // Only an EssbaseDataSourceVO message is accepted; another MessageVO subtype makes this
        // cast throw ClassCastException.
        EssbaseDataSourceVO dataSource = (EssbaseDataSourceVO) message;

        Field[] columns = new Field[]{
                new Field("name", "text"),
                new Field("database version", "text"),
                new Field("uri", "text"),
                new Field("user name", "text")
        };

        List<Object[]> data = new ArrayList<>();

        // Each getter result goes through the inherited replaceNull and lands in the column with
        // the same index. Adding a column therefore means adding a getter at the matching
        // position.
        Object[] row = new Object[]{
                replaceNull(dataSource.getName()),
                replaceNull(dataSource.getDatabaseVersion()),
                replaceNull(dataSource.getUri()),
                replaceNull(dataSource.getUserName())
        };

        data.add(row);

        return new VDBJDBCResultSet(parentStatement, columns, data, null);
    }


}
