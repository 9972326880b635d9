/*
 * Builds a one-row JDBC result set from a MyDataSourceVO message, with four text columns: name,
 * class name, classpath and jars. The static convertJarsList helper turns the jar list into the
 * single string shown in the last column.
 */
package com.sollalia.vdb.jdbcdriver.printer.datasource;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.MyDataSourceVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class CustomDataSourceVOHandler extends DataSourceVOHandler {


    @Override
    public ResultSet format(Statement parentStatement, MessageVO message) throws SQLException {
        // The message must really be a MyDataSourceVO; any other MessageVO subtype makes this cast
        // throw ClassCastException.
        MyDataSourceVO dataSource = (MyDataSourceVO) message;

        Field[] columns = new Field[]{
                new Field("name", "text"),
                new Field("class name", "text"),
                new Field("classpath", "text"),
                new Field("jars", "text")
        };

        List<Object[]> data = new ArrayList<>();

        // Values are positional: element i fills column i, so this order must match the columns
        // array above. The jars cell skips replaceNull because convertJarsList already turns a
        // null list into an empty string.
        Object[] row = new Object[]{
                replaceNull(dataSource.getName()),
                replaceNull(dataSource.getClassName()),
                replaceNull(dataSource.getClassPath()),
                convertJarsList(dataSource.getJars())
        };

        data.add(row);

        return new VDBJDBCResultSet(parentStatement, columns, data, null);
    }
    public static String convertJarsList(java.util.List<String> jars) {
        // A null list and an empty list both give the empty string, so callers never receive null.
        if(jars == null)
            return "";

        String result = "";
        for (String s : jars) {
            result += ", " + s;
        }
        return result;
    }
}
