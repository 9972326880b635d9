/*
 * Converts a JSONDataSourceVO message into a one-row JDBC result set with just two text columns:
 * name and data route.
 */
package com.sollalia.vdb.jdbcdriver.printer.datasource;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.JSONDataSourceVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class JSONDataSourceVOHandler extends DataSourceVOHandler {


    @Override
    public ResultSet format(Statement parentStatement, MessageVO message) throws SQLException {
        // Any other MessageVO subtype makes this cast throw ClassCastException.
        JSONDataSourceVO dataSource = (JSONDataSourceVO) message;

        Field[] columns = new Field[]{
                new Field("name", "text"),
                new Field("data route", "text")
        };

        List<Object[]> data = new ArrayList<>();

        // The data route is an object, so it is null-checked before toString is called, and a null
        // route becomes an empty cell. A non-null route's string form is still passed through
        // replaceNull.
        Object[] row = new Object[]{
                replaceNull(dataSource.getName()),
                (dataSource.getDataRoute() != null) ? replaceNull(dataSource.getDataRoute().toString()) : ""
        };

        data.add(row);

        return new VDBJDBCResultSet(parentStatement, columns, data, null);
    }


}
