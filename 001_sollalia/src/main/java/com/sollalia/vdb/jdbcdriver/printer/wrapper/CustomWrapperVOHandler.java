package com.sollalia.vdb.jdbcdriver.printer.wrapper;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.BasicVOHandler;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.TypeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.MyWrapperVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 
 * This class is responsible for managing the MyWrapperVO and printing it in
 * a tabular way
 * 
 * 
 */

public class CustomWrapperVOHandler extends WrapperVOHandler {


    @Override
    public ResultSet format(Statement stmt, MessageVO message) throws SQLException {

        // The cast throws ClassCastException for any other message type, so only MyWrapperVO
        // messages may reach this handler.
        MyWrapperVO vo = ((MyWrapperVO) message);

        // create an array with all the columns of the ResultSet
        Field[] labels = new Field[6];
        labels[0] = new Field("name", "text");
        labels[1] = new Field("type", "text");
        labels[2] = new Field("datasource database", "text");
        labels[3] = new Field("datasource name", "text");
        // Unlike the other columns, parameters has a structured type: an array of registers whose
        // Name and Value elements match the map keys written by convertParameters.
        labels[4] =
            new Field("parameters", getParametersArrayType(), null);
        labels[5] = new Field("output schema", "register");

        // Row that contains the results
        Object[] row = new Object[labels.length];

        ArrayList results = new ArrayList();

        // We get the values from the WrapperVO's fields
        row[0] = BasicVOHandler.replaceNull(vo.getName());
        row[1] = BasicVOHandler.replaceNull(vo.getType());
        row[2] = BasicVOHandler.replaceNull(vo.getDataSourceDatabase());
        row[3] = BasicVOHandler.replaceNull(vo.getDataSourceName());

        // Each row index must match its label index. Row is sized from labels, so a new column
        // needs both arrays updated at the same position.
        row[4] = convertParameters(vo.getParameters());


        row[5] = convertMetadata(vo.getMetadata());

        results.add(row);

        return new VDBJDBCResultSet(stmt, labels, results, null);
    }


    /**
     * Returns a List containing the parameter information of a VO.
     * 
     * This method will put the parameters and their values into a List as
     * Maps.
     * 
     * @param parameters
     * @return List of parameter maps
     */
    private List<Object> convertParameters(Map parameters) {
        // A null map yields an empty list, never null, so this column always holds a list.
        List result = new ArrayList();
        if (parameters != null) {

            // We iterate the mappings and put them into the maps
            for (Iterator iterator = parameters.entrySet().iterator(); iterator.hasNext();) {
                // LinkedHashMap keeps Name before Value, the same order as the register elements
                // declared in getParametersArrayType.
                Map parameter = new LinkedHashMap();

                Map.Entry entry = (Map.Entry) iterator.next();
                // Keys and values must be non-null, since toString is called on them directly.
                // Entries follow the source map's own iteration order.
                parameter.put("Name", BasicVOHandler.replaceNull(entry.getKey().toString()));
                parameter.put("Value", BasicVOHandler.replaceNull(entry.getValue().toString()));

                result.add(parameter);
            }
        }
        return result;
    }

    /**
     * This method will return an ArrayVO instance, with a RegisterVO field
     * describing a parameter.
     * 
     * This field is formed by two different texts, one describing the
     * parameter's name (ID) and another for it's value.
     * 
     * @return Array of type Register describing a parameter.
     */
    private static TypeVO getParametersArrayType() {
        // We create a Register field to describe a parameter.
        RegisterVO parameterRegister = new RegisterVO();
        // A new type is built on every call. The element names here must stay in step with the
        // keys used in convertParameters.
        parameterRegister.setName("register");
        parameterRegister.addElement(new RegisterValueVO("Name", new TypeVO(
                        "text")));
        parameterRegister.addElement(new RegisterValueVO("Value", new TypeVO(
                        "text")));

        // Now we create the array of parameters.
        ArrayVO parameterArray = new ArrayVO();
        parameterArray.setName("array");
        parameterArray.setArrayTypeVO(parameterRegister);

        return parameterArray;
    }

}
