/*
 * Presents an LDAPDataSourceVO message as a one-row JDBC result set with three text columns: name,
 * URI and login.
 */
package com.sollalia.vdb.jdbcdriver.printer.datasource;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.LDAPDataSourceVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class LDAPDataSourceVOHandler extends DataSourceVOHandler {


    @Override
    public ResultSet format(Statement parentStatement, MessageVO message) throws SQLException {
        // This cast throws ClassCastException if the message is any other MessageVO subtype.
        LDAPDataSourceVO dataSource = (LDAPDataSourceVO) message;

        Field[] columns = new Field[]{
                new Field("name", "text"),
                new Field("uri", "text"),
                new Field("login", "text")
        };

        List<Object[]> data = new ArrayList<>();

        // The third cell fills the "login" column from getUserName, so the column label and the
        // getter name differ. Order must stay aligned with the columns array.
        Object[] row = new Object[]{
                replaceNull(dataSource.getName()),
                replaceNull(dataSource.getURI()),
                replaceNull(dataSource.getUserName())
        };

        data.add(row);

        return new VDBJDBCResultSet(parentStatement, columns, data, null);
    }


}
