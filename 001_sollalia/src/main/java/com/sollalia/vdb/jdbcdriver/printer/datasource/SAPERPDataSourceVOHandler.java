/*
 * Renders a SAPERPDataSourceVO message as a one-row JDBC result set with six text columns. The
 * columns are the same connection fields as the BW BAPI handler, without the block size.
 */
package com.sollalia.vdb.jdbcdriver.printer.datasource;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.SAPERPDataSourceVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class SAPERPDataSourceVOHandler extends DataSourceVOHandler {


    @Override
    public ResultSet format(Statement parentStatement, MessageVO message) throws SQLException {
        // This cast throws ClassCastException for any other MessageVO subtype.
        SAPERPDataSourceVO dataSource = (SAPERPDataSourceVO) message;

        Field[] columns = new Field[]{
                new Field("name", "text"),
                new Field("system name", "text"),
                new Field("host name", "text"),
                new Field("client id", "text"),
                new Field("system number", "text"),
                new Field("user name", "text")
        };

        List<Object[]> data = new ArrayList<>();

        // Each replaceNull result fills the column with the same index. Keeping the six entries in
        // the order of the six columns is what makes the labels match their values.
        Object[] row = new Object[]{
                replaceNull(dataSource.getName()),
                replaceNull(dataSource.getSystemName()),
                replaceNull(dataSource.getHostName()),
                replaceNull(dataSource.getClientID()),
                replaceNull(dataSource.getSystemNumber()),
                replaceNull(dataSource.getUserName())
        };

        data.add(row);

        return new VDBJDBCResultSet(parentStatement, columns, data, null);
    }


}
