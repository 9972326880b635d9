/*
 * Turns a SAPERP wrapper description message into a JDBC result set with one row. Six column
 * descriptors are built first, then a row of six values is filled in the same order. The text
 * values pass through BasicVOHandler.replaceNull, and the output schema goes through the inherited
 * convertMetadata.
 */
package com.sollalia.vdb.jdbcdriver.printer.wrapper;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.BasicVOHandler;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.SAPERPWrapperVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class SAPERPWrapperVOHandler extends WrapperVOHandler {
    
    
    @Override
    public ResultSet format(Statement stmt, MessageVO messageVO) throws SQLException {
        
        // The cast throws ClassCastException if this handler is given any other MessageVO subtype.
        SAPERPWrapperVO vo = (SAPERPWrapperVO) messageVO;
        
        // Column i describes fieldValues[i], so any column added, removed or moved here needs the
        // same change below, and both arrays must stay at six.
        Field[] fields = new Field[6];
        int i = 0;
        fields[i++] = new Field("name", "text");
        fields[i++] = new Field("type", "text");
        fields[i++] = new Field("datasource database", "text");
        fields[i++] = new Field("datasource name", "text");
        fields[i++] = new Field("bapi name", "text");
        fields[i++] = new Field("output schema", "register");
        
        List<Object[]> objects = new ArrayList<Object[]>();
        
        Object[] fieldValues = new Object[6];
        i = 0;
        fieldValues[i++] = BasicVOHandler.replaceNull(vo.getName());
        fieldValues[i++] = BasicVOHandler.replaceNull(vo.getType());
        fieldValues[i++] = BasicVOHandler.replaceNull(vo.getDataSourceDatabase());
        fieldValues[i++] = BasicVOHandler.replaceNull(vo.getDataSourceName());
        fieldValues[i++] = BasicVOHandler.replaceNull(vo.getBapiName());
        fieldValues[i++] = convertMetadata(vo.getMetadata());
        
        objects.add(fieldValues);
        
        return new VDBJDBCResultSet(stmt, fields, objects, null);
    }

}
