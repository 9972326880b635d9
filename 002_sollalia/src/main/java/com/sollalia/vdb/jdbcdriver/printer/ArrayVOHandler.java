/*
 * Renders the description of an array type whose elements are registers as a seven-column result
 * set. There is one row per register element, giving its name, type name, type code, decimals and
 * precision, plus the array's name and the ARRAY code as the container.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SimpleLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.type.RegisterValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.TableFieldPropertyVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.IntVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ArrayVOHandler implements MessageVOHandler {

    /**
     * The array's element type is cast to a register description, so an array of non-register
     * elements fails with a ClassCastException.
     */
    public ResultSet format(final Statement statement, MessageVO msg) throws SQLException {
        ArrayVO array = (ArrayVO) msg;
        Field[] fields = null;
        ValueVO[] row = null;
        List<ValueVO[]> tuples = new LinkedList<ValueVO[]>();

        // Building the schema of the result set.
        fields = new Field[7];
        fields[0] = new Field("field", "text");
        fields[1] = new Field("type", "text");
        fields[2] = new Field("typecode", "int");
        fields[3] = new Field("typedecimals", "int");
        fields[4] = new Field("typeprecision", "int");
        fields[5] = new Field("containername", "text");
        fields[6] = new Field("containertype", "int");

        String arrayName = array.getName();

        // For every value adding a row to the result set.
        for (RegisterValueVO value : ((RegisterVO) array.getArrayTypeVO()).getElements()) {
            // A fresh row is allocated per element because the result set keeps references to the
            // row arrays.
            row = new ValueVO[7];
            row[0] = new TextVO(value.getName());
            row[1] = new TextVO(value.getTypeVO().getName());
            // A "sourcetypeid" property wins. Otherwise compound element types get ARRAY or
            // STRUCT, and any other type leaves typecode null. For example, sourcetypeid "12"
            // gives typecode 12.
            String propValue = getPropertyValue(value.getProperties(), "sourcetypeid");
            if (propValue != null) {
                // Integer.valueOf throws NumberFormatException if the property text is not a
                // decimal integer.
                row[2] = new IntVO(propValue, Integer.valueOf(propValue));
            } else if (value.getTypeVO() instanceof ArrayVO) {
                row[2] = new IntVO(String.valueOf(Types.ARRAY), Types.ARRAY);
            } else if (value.getTypeVO() instanceof RegisterVO) {
                row[2] = new IntVO(String.valueOf(Types.STRUCT), Types.STRUCT);
            }
            propValue = getPropertyValue(value.getProperties(), "sourcetypedecimals");
            if (propValue != null) {
                // Decimals and precision stay null when the element lacks the corresponding
                // property.
                row[3] = new IntVO(propValue, Integer.valueOf(propValue));
            }
            propValue = getPropertyValue(value.getProperties(), "sourcetypesize");
            if (propValue != null) {
                row[4] = new IntVO(propValue, Integer.valueOf(propValue));
            }
            row[5] = new TextVO(arrayName);
            row[6] = new IntVO(String.valueOf(Types.ARRAY), Types.ARRAY);
            tuples.add(row);
        }
        // The rows are copied into a Vector because that is the collection type passed to
        // VDBJDBCResultSet. An array with no elements produces an empty result set with the full
        // schema.
        return new VDBJDBCResultSet(statement, fields, new Vector<ValueVO[]>(tuples), null);
    }

    /**
     * Returns null for a null map or an absent property. A present property is assumed to hold a
     * SimpleLiteralVO, whose text is returned.
     */
    private static String getPropertyValue(Map<String, TableFieldPropertyVO> propertiesMap,
            String propertyName) {
        if (propertiesMap == null) {
            return null;
        }

        final TableFieldPropertyVO pVO = propertiesMap.get(propertyName);
        if (pVO != null) {
            return ((SimpleLiteralVO) pVO.getValue()).getValue();
        }
        return null;
    }
}
