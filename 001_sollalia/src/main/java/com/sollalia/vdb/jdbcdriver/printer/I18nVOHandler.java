/*
 * Presents an internationalisation description as a one-row, one-column result set whose only
 * value is the object's toString. The column is named after the description's own name in lower
 * case, so the column label changes with each result.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.i18n.I18nVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class I18nVOHandler implements MessageVOHandler
{

    @Override
    public ResultSet format(Statement statement, MessageVO vo) throws SQLException
    {
        I18nVO result = (I18nVO)vo;
        Field[] schema = new Field[1];
        Object[] row = new Object[1];
        List<Object[]> rows = new LinkedList<Object[]>();
        String stringRepresentation = result.toString();
        // toLowerCase without a locale argument uses the JVM default locale, so the label can
        // differ between locales.
        schema[0] = new Field(result.getName().toLowerCase(), "text");
        row[0] = stringRepresentation;
        rows.add(row);
        return new VDBJDBCResultSet(statement, schema, new ArrayList<Object[]>(rows),
            null);
    }
}
