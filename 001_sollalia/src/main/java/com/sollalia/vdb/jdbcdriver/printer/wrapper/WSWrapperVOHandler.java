/*
 * Describes a web service wrapper as a one-row JDBC result set by creating ten column descriptors
 * and then one row in the same order. The row's nine text values pass through
 * BasicVOHandler.replaceNull, and its last value is the output schema converted by the inherited
 * convertMetadata.
 */
package com.sollalia.vdb.jdbcdriver.printer.wrapper;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.BasicVOHandler;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.WSWrapperVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class WSWrapperVOHandler extends WrapperVOHandler {

    @Override
    public ResultSet format(Statement stmt, MessageVO messageVO) throws SQLException {
        
        // Any MessageVO that is not a WSWrapperVO makes this cast throw ClassCastException.
        WSWrapperVO vo = (WSWrapperVO) messageVO;
        
        // The size ten is written literally here and again for the row array; the two must stay
        // equal, and Field i names the value stored at fieldValues[i].
        Field[] fields = new Field[10];
        int i = 0;
        fields[i++] = new Field("name", "text");
        fields[i++] = new Field("type", "text");
        fields[i++] = new Field("datasource database", "text");
        fields[i++] = new Field("datasource name", "text");
        fields[i++] = new Field("service name", "text");
        fields[i++] = new Field("port name", "text");
        fields[i++] = new Field("operation name", "text");
        fields[i++] = new Field("input message", "text");
        fields[i++] = new Field("output message", "text");
        fields[i++] = new Field("output schema", "register");
        
        List<Object[]> objects = new ArrayList<Object[]>();
        
        Object[] fieldValues = new Object[10];
        i = 0;
        fieldValues[i++] = BasicVOHandler.replaceNull(vo.getName());
        fieldValues[i++] = BasicVOHandler.replaceNull(vo.getType());
        fieldValues[i++] = BasicVOHandler.replaceNull(vo.getDataSourceDatabase());
        fieldValues[i++] = BasicVOHandler.replaceNull(vo.getDataSourceName());
        fieldValues[i++] = BasicVOHandler.replaceNull(vo.getServiceName());
        fieldValues[i++] = BasicVOHandler.replaceNull(vo.getPortName());
        fieldValues[i++] = BasicVOHandler.replaceNull(vo.getOperationName());
        fieldValues[i++] = BasicVOHandler.replaceNull(vo.getInputMessage());
        fieldValues[i++] = BasicVOHandler.replaceNull(vo.getOutputMessage());
        // Fills the column declared with type "register", using convertMetadata instead of
        // replaceNull.
        fieldValues[i++] = convertMetadata(vo.getMetadata());
        
        objects.add(fieldValues);
        
        // The list holds exactly one row, so each call yields a result set with a single row.
        return new VDBJDBCResultSet(stmt, fields, objects, null);
    }

}
