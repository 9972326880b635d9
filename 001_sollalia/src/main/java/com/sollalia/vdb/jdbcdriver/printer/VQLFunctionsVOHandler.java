/*
 * Turns a VQL functions description into a three-column text result set of name, type and syntax,
 * listing condition functions before aggregation functions. processFunctionsList splits each
 * function's syntax string on '#' and emits one row per alternative, so a function with two
 * syntaxes fills two rows.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlfunction.VQLFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlfunction.VQLFunctionsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.iterators.ArrayIterator;
import org.apache.commons.lang.StringUtils;

/**
 * Handler for {@code VQLFunctionsVO}
 * 
 */
public class VQLFunctionsVOHandler implements MessageVOHandler {

    /**
     * Must match both the three fields declared in format and the three values put into each row.
     */
    private static final int COLUMNS_COUNT = 3;

    /*
     * (non-Javadoc)
     * 
     * @see com.sollalia.vdb.jdbcdriver.printer.MessageVOHandler#format(java.sql.Statement,
     * com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO)
     */
    @Override
    public ResultSet format(Statement statement, MessageVO object) throws SQLException {

        Field[] fields = new Field[COLUMNS_COUNT];
        int i = 0;
        fields[i++] = new Field("name", "text");
        fields[i++] = new Field("type", "text");
        fields[i++] = new Field("syntax", "text");

        // Any other MessageVO passed here fails with a ClassCastException.
        VQLFunctionsVO functions = (VQLFunctionsVO) object;
        List<ValueVO[]> results = new ArrayList<ValueVO[]>();
        results.addAll(processFunctionsList("Condition", functions.getConditionFunctions()));
        results.addAll(processFunctionsList("Aggregation", functions.getAggregateFunctions()));

        // No error chain is attached to this result set.
        return new VDBJDBCResultSet(statement, fields, results, null);
    }

    /**
     * @param type the function type shown in each row
     * @param conditionFunctions the functions to process
     * @return one row per function syntax
     */
    private static List<ValueVO[]> processFunctionsList(String type, List<VQLFunctionVO> conditionFunctions) {
        // Post-processing: dividing multiple syntax in the same row in several
        // rows

        List<ValueVO[]> results = new ArrayList<ValueVO[]>(conditionFunctions.size());
        // Rows keep the order of the input list and, within one function, the order of its
        // syntaxes.
        for (VQLFunctionVO vqlFunctionVO : conditionFunctions) {
            String name = vqlFunctionVO.getName();

            // defaultString turns a null syntax into an empty string, which split returns as no
            // tokens, so such a function produces no rows. split also drops empty tokens, so
            // "f(x)##f(x,y)" still yields exactly two rows.
            @SuppressWarnings("unchecked")
            Iterator<String> syntaxesIterator = new ArrayIterator(StringUtils.split(StringUtils.defaultString(vqlFunctionVO.getSyntax()), '#'));

            while (syntaxesIterator.hasNext()) {
                String syntaxItem = syntaxesIterator.next();

                // Each row holds the name, the type label and one syntax, in the field order
                // declared in format.
                ValueVO[] row = new ValueVO[COLUMNS_COUNT];

                int i = 0;
                row[i++] = new TextVO(name);
                row[i++] = new TextVO(type);
                row[i++] = new TextVO(syntaxItem);

                results.add(row);
            }
        }
        return results;
    }
}
