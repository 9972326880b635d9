/*
 * Turns a SAPBWBapiDataSourceVO message into a single-row JDBC result set of seven text columns.
 * The columns hold connection details (system name, host, client id, system number, user) plus the
 * read block size.
 */
package com.sollalia.vdb.jdbcdriver.printer.datasource;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.SAPBWBapiDataSourceVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class SAPBWBapiDataSourceVOHandler extends DataSourceVOHandler {


    @Override
    public ResultSet format(Statement parentStatement, MessageVO message) throws SQLException {
        // Any message that is not a SAPBWBapiDataSourceVO makes this cast throw
        // ClassCastException.
        SAPBWBapiDataSourceVO dataSource = (SAPBWBapiDataSourceVO) message;

        Field[] columns = new Field[]{
                new Field("name", "text"),
                new Field("system name", "text"),
                new Field("host name", "text"),
                new Field("client id", "text"),
                new Field("system number", "text"),
                new Field("user name", "text"),
                new Field("read block size", "text")
        };

        List<Object[]> data = new ArrayList<>();

        // The last cell fills the "read block size" column from getBlockSize, keeping the same
        // position as its column. The trailing comma adds no element, so the row still has seven
        // entries to match the seven columns.
        Object[] row = new Object[]{
                replaceNull(dataSource.getName()),
                replaceNull(dataSource.getSystemName()),
                replaceNull(dataSource.getHostName()),
                replaceNull(dataSource.getClientID()),
                replaceNull(dataSource.getSystemNumber()),
                replaceNull(dataSource.getUserName()),
                replaceNull(dataSource.getBlockSize()),
        };

        data.add(row);

        return new VDBJDBCResultSet(parentStatement, columns, data, null);
    }


}
