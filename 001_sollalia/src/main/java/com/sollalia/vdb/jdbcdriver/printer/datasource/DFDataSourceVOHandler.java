/*
 * Turns a DFDataSourceVO message into a single-row JDBC result set of eight text columns. They
 * hold the name, four delimiters (begin, end, column, end of line), the header and tuple patterns,
 * and the data route.
 */
package com.sollalia.vdb.jdbcdriver.printer.datasource;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.DFDataSourceVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class DFDataSourceVOHandler extends DataSourceVOHandler {


    @Override
    public ResultSet format(Statement parentStatement, MessageVO message) throws SQLException {
        // A message of any other MessageVO subtype makes this cast throw ClassCastException.
        DFDataSourceVO dataSource = (DFDataSourceVO) message;

        Field[] columns = new Field[]{
                new Field("name", "text"),
                new Field("begin delimiter", "text"),
                new Field("end delimiter", "text"),
                new Field("column delimiter", "text"),
                new Field("end of line delimiter", "text"),
                new Field("header pattern", "text"),
                new Field("tuple pattern", "text"),
                new Field("data route", "text")
        };

        List<Object[]> data = new ArrayList<>();

        // Each entry lines up by position with the columns array. The data route is an object, not
        // text, so it is turned into a string with toString. The explicit null check gives an
        // empty cell instead of a NullPointerException, because replaceNull cannot run before
        // toString is called.
        Object[] row = new Object[]{
                replaceNull(dataSource.getName()),
                replaceNull(dataSource.getBeginDelimiter()),
                replaceNull(dataSource.getEndDelimiter()),
                replaceNull(dataSource.getColumnDelimiter()),
                replaceNull(dataSource.getEolDelimiter()),
                replaceNull(dataSource.getHeaderPattern()),
                replaceNull(dataSource.getTuplePattern()),
                (dataSource.getDataRoute() != null) ? dataSource.getDataRoute().toString() : ""
        };

        data.add(row);

        return new VDBJDBCResultSet(parentStatement, columns, data, null);
    }


}
