/*
 * Lists jars and the functions each one provides as a three-column result set of jar name,
 * function category and function names. For each jar, the condition, aggregate and ITP function
 * sets each add their own row when non-empty, always in that order, with the names uppercased and
 * joined by ", ". A jar with none of the three still gets one row, with null category and function
 * columns, so every jar appears at least once. One index variable fills both the schema and every
 * row.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.jar.JarInfoVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.listing.VDBJarsList;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * VDB Query Response Handler for processing VDBJarsList objects.
 */
public class JarListHandler implements MessageVOHandler
{

    @Override
    public ResultSet format(Statement statement, MessageVO vo) throws SQLException
    {

        VDBJarsList jarList = (VDBJarsList)vo;
        List<Object[]> rows = new ArrayList<Object[]>();
        // Reset to 0 before each row is filled so that positions 0 to 2 line up with the schema.
        int index = 0;
        Field[] schema = new Field[3];
        schema[index++] = new Field("jar_name", "text");
        schema[index++] = new Field("functions_type", "text");
        schema[index] = new Field("functions", "text");

        String conditions = "CONDITION";
        String aggregate = "AGGREGATE";
        String itp = "ITP";
        
        for (JarInfoVO jar : jarList.getElements()) {
            String jarName = jar.getName();
            
            // Set by any non-empty category; it decides whether the placeholder row at the end is
            // added.
            boolean jarhasFunctions = false;
            Set<String> conditionFunction = jar.getConditionFunctions();
            // isEmpty is called directly, so each of the three sets returned by the jar must be
            // non-null.
            if (!conditionFunction.isEmpty()) {
            	jarhasFunctions = true;
            	
            	StringBuilder sb = new StringBuilder();
            	boolean fisrtCondition = true;
            	// The order of names follows the set's iteration order; for example, {"max",
            	// "min"} can give either "MAX, MIN" or "MIN, MAX".
            	for (String curFunction : conditionFunction) {
                    if (fisrtCondition) {
                        fisrtCondition = false;
                    } else {
                    	sb.append(", ");
                    }
                    sb.append(curFunction.toUpperCase());
            	}
            	
            	String functions = sb.toString();     
             
            	Object[] row = new Object[3];
            	index = 0;
            	row[index++] = jarName;
            	row[index++] = conditions;
            	row[index] = functions;
            	rows.add(row);
            }

            // Same joining as for conditions, and it runs whether or not the jar had condition
            // functions, so one jar can produce up to three rows.
            Set<String> aggregateFunction = jar.getAggregateFunctions();
            if (!aggregateFunction.isEmpty()) {
            	jarhasFunctions = true;
            	
            	StringBuilder sb = new StringBuilder();
            	boolean fisrtAggregate = true;
            	for (String curFunction : aggregateFunction) {
                    if (fisrtAggregate) {
                        fisrtAggregate = false;
                    } else {
                    	sb.append(", ");
                    }
                    sb.append(curFunction.toUpperCase());
            	}

            	String functions = sb.toString();             	
            	Object[] row = new Object[3];
            	index = 0;
            	row[index++] = jarName;
            	row[index++] = aggregate;
            	row[index] = functions;
            	rows.add(row);
            }
            
            Set<String> itpFunction = jar.getItpFunctions();
            if (!itpFunction.isEmpty()) {
            	jarhasFunctions = true;
            	
            	StringBuilder sb = new StringBuilder();
            	boolean fisrtItp = true;
            	for (String curFunction : itpFunction) {
                    if (fisrtItp) {
                        fisrtItp = false;
                    } else {
                    	sb.append(", ");
                    }
                    sb.append(curFunction.toUpperCase());
            	}

            	String functions = sb.toString();             	
            	Object[] row = new Object[3];
            	index = 0;
            	row[index++] = jarName;
            	row[index++] = itp;
            	row[index] = functions;
            	rows.add(row);
            }
            // A jar with no functions in any category is still listed, with nulls in the category
            // and function columns.
            if (!jarhasFunctions) {
            	      	
            	Object[] row = new Object[3];
            	index = 0;
            	row[index++] = jarName;
            	row[index++] = null;
            	row[index] = null;
            	rows.add(row);
            }
        }
        return new VDBJDBCResultSet(statement, schema, rows, null);
    }
}
