/*
 * Renders a JDBCDataSourceVO message as a single-row JDBC result set of ten text columns. The
 * columns describe the connection (URI, driver class, user, classpath, database name and version,
 * ping query) and the pool sizes.
 */
package com.sollalia.vdb.jdbcdriver.printer.datasource;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.JDBCDataSourceVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class JDBCDataSourceVOHandler extends DataSourceVOHandler {


    @Override
    public ResultSet format(Statement parentStatement, MessageVO message) throws SQLException {
        // A message that is not a JDBCDataSourceVO makes this cast throw ClassCastException.
        JDBCDataSourceVO dataSource = (JDBCDataSourceVO) message;

        Field[] columns = new Field[]{
                new Field("name", "text"),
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

        // Positions must match the columns array one for one. The classpath list is first joined
        // by the inherited getClasspathStr and then passed through replaceNull. Initial size and
        // max active are written with String.valueOf so that both text-typed columns receive
        // strings.
        Object[] row = new Object[]{
                replaceNull(dataSource.getName()),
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
