/*
 * Renders an ODBCDataSourceVO message as a single-row JDBC result set of eleven text columns. The
 * columns match the JDBC handler's layout with a dsn column inserted after the name.
 */
package com.sollalia.vdb.jdbcdriver.printer.datasource;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.ODBCDataSourceVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class ODBCDataSourceVOHandler extends DataSourceVOHandler {


    @Override
    public ResultSet format(Statement parentStatement, MessageVO message) throws SQLException {
        // A message of another MessageVO subtype makes this cast throw ClassCastException.
        ODBCDataSourceVO dataSource = (ODBCDataSourceVO) message;

        Field[] columns = new Field[]{
                new Field("name", "text"),
                new Field("dsn", "text"),
                new Field("database uri", "text"),
                new Field("driver class name", "text"),
                new Field("user name", "text"),
                new Field("classpath", "text"),
                new Field("database name", "text"),
                new Field("database version", "text"),
                new Field("ping query", "text"),
                new Field("initial size", "text"),
                new Field("max active", "text")
        };

        List<Object[]> data = new ArrayList<>();

        // Cell i fills column i, so the dsn value must stay second, just as its column does. The
        // classpath list is joined by the inherited getClasspathStr before replaceNull. Initial
        // size and max active go through String.valueOf so both text columns hold strings.
        Object[] row = new Object[]{
                replaceNull(dataSource.getName()),
                replaceNull(dataSource.getDsn()),
                replaceNull(dataSource.getDbURI()),
                replaceNull(dataSource.getDriverClassName()),
                replaceNull(dataSource.getUserName()),
                replaceNull(getClasspathStr(dataSource.getClasspathList())),
                replaceNull(dataSource.getDatabaseName()),
                replaceNull(dataSource.getDatabaseVersion()),
                replaceNull(dataSource.getPingQuery()),
                String.valueOf(dataSource.getInitialSize()),
                String.valueOf(dataSource.getMaxActive())
        };

        data.add(row);

        return new VDBJDBCResultSet(parentStatement, columns, data, null);
    }


}
