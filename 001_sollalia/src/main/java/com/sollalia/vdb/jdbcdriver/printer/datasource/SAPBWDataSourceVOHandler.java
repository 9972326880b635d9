/*
 * Turns an SAP BW data source description into a one-row JDBC result set. format casts the
 * message, labels seven text columns, fills one row of values in the same order from the
 * description's getters, and wraps statement, columns and row in a VDBJDBCResultSet.
 */
package com.sollalia.vdb.jdbcdriver.printer.datasource;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.datasource.SAPBWDataSourceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * DataSourceVOHandler for SAPBWDataSourceVO.
 */
public class SAPBWDataSourceVOHandler extends DataSourceVOHandler {
   @Override
   public ResultSet format(final Statement statement, final MessageVO vo) throws SQLException {
      // This cast throws ClassCastException for any other MessageVO subtype, so this handler fits
      // only SAP BW descriptions.
      final SAPBWDataSourceVO dataSource = (SAPBWDataSourceVO) vo;
            
      // Column i labels value i of the row below, so adding a column means growing both arrays and
      // keeping their indices aligned.
      final Field[] fields = new Field[7];
      fields[0] = new Field("name", "text");
      fields[1] = new Field("database name", "text");
      fields[2] = new Field("database version", "text");
      fields[3] = new Field("system name", "text");
      fields[4] = new Field("xmla uri", "text");
      fields[5] = new Field("language", "text");
      fields[6] = new Field("user name", "text");
      
      final ArrayList records = new ArrayList();
      
      ValueVO[] first = new ValueVO[7];
      // Every getter result passes through replaceNull, inherited from DataSourceVOHandler, before
      // being wrapped as text.
      first[0] = new TextVO(this.replaceNull(dataSource.getName()));
      first[1] = new TextVO(this.replaceNull(dataSource.getDatabaseName()));
      first[2] = new TextVO(this.replaceNull(dataSource.getDatabaseVersion()));
      first[3] = new TextVO(this.replaceNull(dataSource.getSystemName()));
      first[4] = new TextVO(this.replaceNull(dataSource.getXmlaUri()));
      first[5] = new TextVO(this.replaceNull(dataSource.getLanguage()));
      first[6] = new TextVO(this.replaceNull(dataSource.getUserName()));
      
      // Only this one ValueVO array is added, so the result set holds exactly one row.
      records.add(first);
      
      return new VDBJDBCResultSet(statement, fields, records, null);            
   }
}
