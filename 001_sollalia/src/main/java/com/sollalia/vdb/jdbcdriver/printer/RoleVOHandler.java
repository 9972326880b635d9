/*
 * Turns a role message into a three-column text result of name, description and roles, with one
 * row per role; format takes its columns from getSchema and its rows from addRoleRow, so their
 * slot orders must stay aligned.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.role.RoleVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RoleVOHandler implements MessageVOHandler {

    @Override
    public ResultSet format(final Statement statement, final MessageVO messageVO) throws SQLException {
        RoleVO roleVO = (RoleVO) messageVO;

        List<Object[]> values = new LinkedList<Object[]>();
        Field[] schema = getSchema();
        addRoleRow(roleVO, values);

        return new VDBJDBCResultSet(statement, schema, new ArrayList<Object[]>(values), null);
    }

    public static void addRoleRow(RoleVO roleVO, List<Object[]> values) {
        Object[] row = new Object[3];
        row[0] = roleVO.getName();
        row[1] = roleVO.getDescription();

        if (roleVO.getRoles() != null && !roleVO.getRoles().isEmpty())
        {
            for (String role : roleVO.getRoles())
            {
                // Each role gets its own copy of the base row, because reusing one array would
                // leave every row showing the last role; roles [a, b] give (name, desc, a) and
                // (name, desc, b).
                Object[] aux = row.clone();
                aux[2] = role;
                values.add(aux);
            }
        }
        else
        {
            // A null or empty role list still yields exactly one row, with an empty string for
            // roles.
            row[2] = "";
            values.add(row);
        }
    }

    public static Field[] getSchema() {
        Field[] schema = new Field[3];
        schema[0] = new Field("name", "text");
        schema[1] = new Field("description", "text");
        schema[2] = new Field("roles", "text");
        return schema;
    }

}
