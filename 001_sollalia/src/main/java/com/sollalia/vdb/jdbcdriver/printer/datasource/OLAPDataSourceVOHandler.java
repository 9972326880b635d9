/*
 * Formats an OLAPDataSourceVO message as a one-row JDBC result set of seven text columns. They
 * cover name, database name and version, XMLA URI, user name and the two pool sizes.
 */
package com.sollalia.vdb.jdbcdriver.printer.datasource;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.OLAPDataSourceVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class OLAPDataSourceVOHandler extends DataSourceVOHandler {


    @Override
    public ResultSet format(Statement parentStatement, MessageVO message) throws SQLException {
        // This cast throws ClassCastException unless the message is an OLAPDataSourceVO.
        OLAPDataSourceVO dataSource = (OLAPDataSourceVO) message;

        Field[] columns = new Field[]{
                new Field("name", "text"),
                new Field("database name", "text"),
                new Field("database version", "text"),
                new Field("xmla uri", "text"),
                new Field("user name", "text"),
                new Field("max active", "text"),
                new Field("initial size", "text")
        };

        List<Object[]> data = new ArrayList<>();

        // Here max active comes before initial size, in both the columns array and this row, which
        // is the reverse of the JDBC and ODBC handlers. Both sizes go through replaceNull rather
        // than String.valueOf. The trailing comma adds no element, so the row has exactly seven
        // entries.
        Object[] row = new Object[]{
                replaceNull(dataSource.getName()),
                replaceNull(dataSource.getDatabaseName()),
                replaceNull(dataSource.getDatabaseVersion()),
                replaceNull(dataSource.getXmlaUri()),
                replaceNull(dataSource.getUserName()),
                replaceNull(dataSource.getMaxActive()),
                replaceNull(dataSource.getInitialSize()),
        };

        data.add(row);

        return new VDBJDBCResultSet(parentStatement, columns, data, null);
    }


}
