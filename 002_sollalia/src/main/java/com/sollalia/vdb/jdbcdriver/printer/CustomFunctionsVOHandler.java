/*
 * Builds a three-column result set (name, type, syntax) from the condition and aggregation custom
 * functions. Each '#'-separated syntax variant of a function becomes its own row.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.customfunction.CustomFunctionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.customfunction.CustomFunctionsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.commons.collections.iterators.ArrayIterator;
import org.apache.commons.lang.StringUtils;

/**
 * Formats a list of custom functions as a result set.
 *
 */
public class CustomFunctionsVOHandler implements MessageVOHandler {

    /**
     * Both the schema and every row are sized by this constant, so adding a column means changing
     * the count and both fill sequences.
     */
    private static final int COLUMNS_COUNT = 3;

    @Override
    public ResultSet format(final Statement statement, final MessageVO msg) throws SQLException {

        final Field[] fields = new Field[COLUMNS_COUNT];

        int i = 0;
        fields[i++] = new Field("name", "text");
        fields[i++] = new Field("type", "text");
        fields[i++] = new Field("syntax", "text");

        CustomFunctionsVO functionsList = (CustomFunctionsVO) msg;

        Vector<ValueVO[]> rows = new Vector<ValueVO[]>();
        // Condition functions are listed before aggregation functions, each group in its list's
        // order.
        rows.addAll(processFunctionsList("Condition", functionsList.getConditionFunctions()));
        rows.addAll(processFunctionsList("Aggregation", functionsList.getAggregateFunctions()));

        return new VDBJDBCResultSet(statement, fields, rows, null);
    }

    private static List<ValueVO[]> processFunctionsList(String functionsType,
            List<CustomFunctionVO> functionsList) {

        // The list size is only the initial capacity; a function with several syntax variants adds
        // more rows than that.
        final List<ValueVO[]> rows = new ArrayList<ValueVO[]>(functionsList.size());
        for (final CustomFunctionVO function : functionsList) {

            final String functionName = function.getName();

            // A null syntax becomes "", which StringUtils.split turns into an empty array, so that
            // function contributes no rows. Splitting also drops empty pieces, so "f(x)##f(x,y)"
            // yields two rows.
            @SuppressWarnings("unchecked")
            final Iterator<String> it = new ArrayIterator(
                    StringUtils.split(StringUtils.defaultString(function.getSyntax()), '#'));
            // Each piece produces one row repeating the function's name and group label.
            while (it.hasNext()) {

                final String syntax = it.next();

                final ValueVO[] row = new ValueVO[COLUMNS_COUNT];
                int i = 0;
                row[i++] = new TextVO(functionName);
                row[i++] = new TextVO(functionsType);
                row[i++] = new TextVO(syntax);
                rows.add(row);
            }

        }

        return rows;
    }

}
