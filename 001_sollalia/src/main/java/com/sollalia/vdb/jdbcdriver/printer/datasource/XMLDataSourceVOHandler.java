/*
 * Turns an XML data source description into a one-row JDBC result set with four text columns: the
 * name and three routes. Labels and values sit at the same indexes in their arrays, and all of
 * them are wrapped in a VDBJDBCResultSet.
 */
package com.sollalia.vdb.jdbcdriver.printer.datasource;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.XMLDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * DataSourceVOHandler for XMLDataSourceVO. 
 */
public class XMLDataSourceVOHandler extends DataSourceVOHandler {
   @Override
   public ResultSet format(final Statement statement, final MessageVO vo) throws SQLException {
      // Any other MessageVO type makes this cast throw ClassCastException.
      final XMLDataSourceVO dataSource = (XMLDataSourceVO) vo;
            
      final Field[] fields = new Field[4];
      fields[0] = new Field("name", "text");
      fields[1] = new Field("data route", "text");
      fields[2] = new Field("schema route", "text");
      fields[3] = new Field("dtd route", "text");
      
      final ArrayList records = new ArrayList();
      
      ValueVO[] first = new ValueVO[4];
      first[0] = new TextVO(this.replaceNull(dataSource.getName()));

      // Each route is null-checked before toString, since calling it on null would throw
      // NullPointerException, and an absent route becomes an empty string in its column.
      if (dataSource.getDataRoute() != null) {
         first[1] = new TextVO(this.replaceNull(dataSource.getDataRoute().toString()));
      } else {
         first[1] = new TextVO("");
      }

      if (dataSource.getSchemaRoute() != null) {
         first[2] = new TextVO(this.replaceNull(dataSource.getSchemaRoute().toString()));
      } else {
         first[2] = new TextVO("");
      }

      // The DTD route follows the same null check, so all three route columns always hold text.
      if (dataSource.getDtdRoute() != null) {
         first[3] = new TextVO(this.replaceNull(dataSource.getDtdRoute().toString()));
      } else {
         first[3] = new TextVO("");
      }
      
      // This single array is the only row the result set returns.
      records.add(first);
      
      return new VDBJDBCResultSet(statement, fields, records, null);            
   }
}
