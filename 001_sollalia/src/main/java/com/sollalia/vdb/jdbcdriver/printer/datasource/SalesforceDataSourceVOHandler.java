/*
 * Builds a one-row JDBC result set from a SalesforceDataSourceVO message, with four text columns:
 * name, database name, base URL and API version. One shared size constant and a running index fill
 * both the columns array and the row array.
 */
package com.sollalia.vdb.jdbcdriver.printer.datasource;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.SalesforceDataSourceVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class SalesforceDataSourceVOHandler extends DataSourceVOHandler {

    /**
     * Sizes both the columns and the row array. A fifth assignment added to either block without
     * raising this value throws ArrayIndexOutOfBoundsException.
     */
    private final static int NUM_COLUMNS = 4;

    @Override
    public ResultSet format(Statement parentStatement, MessageVO message) throws SQLException {
        // A message that is not a SalesforceDataSourceVO makes this cast throw ClassCastException.
        SalesforceDataSourceVO dataSource = (SalesforceDataSourceVO) message;

        Field[] columns = new Field[NUM_COLUMNS];

        int arrayIndex = 0;
        columns[arrayIndex++] = new Field("name", "text");
        columns[arrayIndex++] = new Field("database name", "text");
        columns[arrayIndex++] = new Field("base url", "text");
        columns[arrayIndex++] = new Field("api version", "text");


        List<Object[]> data = new ArrayList<>();

        Object[] row = new Object[NUM_COLUMNS];
        // Adding the row before it is filled works because the list holds a reference to the same
        // array, so the writes below are still visible in data.
        data.add(row);

        // The index is reset so the row cells line up with the column slots just filled: 0 name, 1
        // database, 2 base URL, 3 API version.
        arrayIndex = 0;
        row[arrayIndex++] = replaceNull(dataSource.getName());
        row[arrayIndex++] = replaceNull(dataSource.getDatabase());
        row[arrayIndex++] = replaceNull(dataSource.getBaseUrl());
        row[arrayIndex++] = replaceNull(dataSource.getApiVersion());


        return new VDBJDBCResultSet(parentStatement, columns, data, null);
    }


}
