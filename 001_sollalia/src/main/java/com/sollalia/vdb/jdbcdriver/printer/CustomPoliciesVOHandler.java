/*
 * Builds a two-column result set with one row per custom policy: the policy name, and a single
 * text column that joins each parameter's toString with ", ". A policy with a null or empty
 * parameter list gets an empty string in that column rather than null, and zero policies give a
 * result set with no rows.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.custompolicy.CustomPoliciesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.custompolicy.CustomPolicyParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.custompolicy.CustomPolicyVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * VDB Query Response Handler for processing CustomPoliciesVO objects.
 */
public class CustomPoliciesVOHandler implements MessageVOHandler
{

    @Override
    public ResultSet format(Statement statement, MessageVO vo) throws SQLException
    {
        List<CustomPolicyVO> customPoliciesList = ((CustomPoliciesVO)vo).getCustomPolicies();
        List<Object[]> rows = new ArrayList<Object[]>();
        int index = 0;
        // index is used only to fill the schema in order; the rows below use fixed positions.
        Field[] schema = new Field[2];
        schema[index++] = new Field("policy_name", "text");
        schema[index++] = new Field("policy_parameters", "text");
        
        for (CustomPolicyVO customPolicy : customPoliciesList) {
        	Object[] row = new Object[2];
        	row[0] = customPolicy.getName();      
        	StringBuilder sb = new StringBuilder();
        	// Stays false until the first parameter is written, so separators go only between
        	// items; for example, parameters a and b give "a, b".
        	boolean separatorNeeded = false;
        	List<CustomPolicyParameterVO> parameters = customPolicy.getParams();
        	if (parameters != null) {
        		for (CustomPolicyParameterVO customPolicyParameter : parameters) {
                	if (separatorNeeded) {
                		sb.append(", ");
                	} else {
                		separatorNeeded = true;
                	}
        			sb.append(customPolicyParameter.toString());
        		}
        	}   
        	String values = sb.toString();
            row[1] = values;
            rows.add(row);
        }
        return new VDBJDBCResultSet(statement, schema, rows, null);
    }
}
