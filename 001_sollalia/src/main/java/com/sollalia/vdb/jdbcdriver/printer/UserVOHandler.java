/*
 * Turns a user message into a one-row result with text columns for name, description and the two
 * admin flags.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.UserVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UserVOHandler implements MessageVOHandler {

	@Override
	public ResultSet format(final Statement statement, final MessageVO messageVO) throws SQLException {
		UserVO userVO = (UserVO) messageVO;

		// Each schema index matches the row index holding its value, so both arrays must grow
		// together.
		Field[] schema = new Field[4];
		Object[] row = new Object[4];
		List<Object[]> values = new LinkedList<Object[]>();
		schema[0] = new Field("name", "text");
		schema[1] = new Field("description", "text");
		schema[2] = new Field("admin", "text");
		schema[3] = new Field("adminglobal", "text");
		row[0] = userVO.getName();
		row[1] = userVO.getDescription();
		// Both admin flags become the text "true" or "false" to fit columns declared as text.
		row[2] = Boolean.toString(userVO.getAdminRole());
		row[3] = Boolean.toString(userVO.isAdminGlobal());
		values.add(row);

		return new VDBJDBCResultSet(statement, schema, new ArrayList<Object[]>(values), null);
	}

}
