/*
 * Formats an ARN data-source description as a JDBC result set with one row. Its three text columns
 * hold the name, server route and login, each passed through the inherited replaceNull.
 */
package com.sollalia.vdb.jdbcdriver.printer.datasource;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.ARNDataSourceVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class ARNDataSourceVOHandler extends DataSourceVOHandler
{

   @Override
   public ResultSet format(final Statement statement, final MessageVO vo)
         throws SQLException
   {
      // A MessageVO of any other type fails here with a ClassCastException.
      final ARNDataSourceVO arnVO = (ARNDataSourceVO) vo;

      Field[] fields = new Field[3];
      fields[0] = new Field("name", "text");
      fields[1] = new Field("aracne server route", "text");
      fields[2] = new Field("user name", "text");

      ArrayList<Object[]> rows = new ArrayList<Object[]>();
      // The cell order must match the column order declared in fields above.
      Object[] row = new Object[3];
      row[0] = replaceNull(arnVO.getName());
      row[1] = replaceNull(arnVO.getArnLocation());
      row[2] = replaceNull(arnVO.getLogin());

      rows.add(row);

      return new VDBJDBCResultSet(statement, fields, rows, null);
   }

}
