/*
 * Turns a web service data source description into a one-row JDBC result set of seven text
 * columns. It follows the same steps as the other data source handlers: cast, column labels, one
 * row of values in matching index order, then VDBJDBCResultSet.
 */
package com.sollalia.vdb.jdbcdriver.printer.datasource;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.WSDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * DataSourceVOHandler for WSDataSourceVO. 
 */
public class WSDataSourceVOHandler extends DataSourceVOHandler {
   @Override
   public ResultSet format(final Statement statement, final MessageVO vo) throws SQLException {
      // Passing any message that is not a WSDataSourceVO makes this cast throw ClassCastException.
      final WSDataSourceVO dataSource = (WSDataSourceVO) vo;
            
      // Labels and row values are matched by index, so both arrays must keep the same length and
      // order.
      final Field[] fields = new Field[7];
      fields[0] = new Field("name", "text");
      fields[1] = new Field("wsdl route", "text");
      fields[2] = new Field("authentication type", "text");
      fields[3] = new Field("authenticacion user", "text");
      fields[4] = new Field("proxy host", "text");
      fields[5] = new Field("proxy port", "text");
      fields[6] = new Field("proxy user", "text");
      
      final ArrayList records = new ArrayList();
      
      ValueVO[] first = new ValueVO[7];
      first[0] = new TextVO(this.replaceNull(dataSource.getName()));
      first[1] = new TextVO(this.replaceNull(dataSource.getWsdlLocation()));
            
      // Unlike the other columns, the authentication type is turned into text with String.valueOf
      // rather than replaceNull.
      first[2] = new TextVO(String.valueOf(dataSource.getAuthenticationType()));
      first[3] = new TextVO(this.replaceNull(dataSource.getAuthenticationUser()));
      first[4] = new TextVO(this.replaceNull(dataSource.getProxyHost()));
      // The port is checked before toString because calling it on a null port would throw
      // NullPointerException, and a missing port is shown as an empty string.
      if (dataSource.getProxyPort() != null) {
         first[5] = new TextVO(this.replaceNull(dataSource.getProxyPort().toString()));
      } else {
         first[5] = new TextVO("");
      }
      first[6] = new TextVO(this.replaceNull(dataSource.getProxyUser()));
      
      // A single array is added, giving exactly one row.
      records.add(first);
      
      return new VDBJDBCResultSet(statement, fields, records, null);            
   }
}
