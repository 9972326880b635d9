/*
 * Builds a one-row JDBC result set that describes a Salesforce wrapper from seven column
 * descriptors and one matching row. The name, type, data source, object name and SOQL sentence
 * pass through BasicVOHandler.replaceNull. The output schema is converted by the inherited
 * convertMetadata.
 */
package com.sollalia.vdb.jdbcdriver.printer.wrapper;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.BasicVOHandler;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.SalesforceWrapperVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class SalesforceWrapperVOHandler extends WrapperVOHandler {
    
    /**
     * Sizes both the column array and the row array, so adding a column means raising this and
     * adding both a Field and a value at the same position.
     */
    private static final int NUM_COLUMNS = 7;

    @Override
    public ResultSet format(Statement stmt, MessageVO messageVO) throws SQLException {
        
        SalesforceWrapperVO vo = (SalesforceWrapperVO) messageVO;
        
        
        Field[] fields = new Field[NUM_COLUMNS];
        int i = 0;
        fields[i++] = new Field("name", "text");
        fields[i++] = new Field("type", "text");
        fields[i++] = new Field("datasource database", "text");
        fields[i++] = new Field("datasource name", "text");
        fields[i++] = new Field("object name", "text");
        fields[i++] = new Field("soql sentence", "text");
        fields[i++] = new Field("output schema", "register");
        
        List<Object[]> objects = new ArrayList<Object[]>();
        
        Object[] fieldValues = new Object[NUM_COLUMNS];
        // The row is added before it is filled; this works because the list keeps a reference to
        // the same array, so the values written below are the ones the result set receives.
        objects.add(fieldValues);
        
        i = 0;
        fieldValues[i++] = BasicVOHandler.replaceNull(vo.getName());
        fieldValues[i++] = BasicVOHandler.replaceNull(vo.getType());
        fieldValues[i++] = BasicVOHandler.replaceNull(vo.getDataSourceDatabase());
        fieldValues[i++] = BasicVOHandler.replaceNull(vo.getDataSourceName());
        fieldValues[i++] = BasicVOHandler.replaceNull(vo.getObjectName());
        fieldValues[i++] = BasicVOHandler.replaceNull(vo.getSoqlSentence());
        fieldValues[i++] = convertMetadata(vo.getMetadata());
        
        return new VDBJDBCResultSet(stmt, fields, objects, null);
    }

}
