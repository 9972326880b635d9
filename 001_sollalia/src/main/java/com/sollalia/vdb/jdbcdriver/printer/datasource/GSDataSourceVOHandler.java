/*
 * Formats a GS data-source description as a JDBC result set with one row. Its five text columns
 * hold the name, server route and proxy host, port and user. String values pass through the
 * inherited replaceNull.
 */
package com.sollalia.vdb.jdbcdriver.printer.datasource;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.GSDataSourceVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class GSDataSourceVOHandler extends DataSourceVOHandler
{

   @Override
   public ResultSet format(final Statement statement, final MessageVO vo)
         throws SQLException
   {
      final GSDataSourceVO gsVO = (GSDataSourceVO) vo;

      Field[] fields = new Field[5];
      fields[0] = new Field("name", "text");
      fields[1] = new Field("google mini server route", "text");
      fields[2] = new Field("proxy host", "text");
      fields[3] = new Field("proxy port", "text");
      fields[4] = new Field("proxy user", "text");

      ArrayList<Object[]> rows = new ArrayList<Object[]>();
      Object[] row = new Object[5];
      row[0] = replaceNull(gsVO.getName());
      row[1] = replaceNull(gsVO.getGSLocation());
      row[2] = replaceNull(gsVO.getProxyHost());
      // The port is not a string, so it is converted with toString. A null port goes straight to
      // an empty cell, which avoids calling toString on null.
      if (gsVO.getProxyPort() != null)
      {
         row[3] = replaceNull(gsVO.getProxyPort().toString());
      }
      else
      {
         row[3] = "";
      }
      row[4] = replaceNull(gsVO.getProxyUser());

      rows.add(row);

      return new VDBJDBCResultSet(statement, fields, rows, null);
   }

}
