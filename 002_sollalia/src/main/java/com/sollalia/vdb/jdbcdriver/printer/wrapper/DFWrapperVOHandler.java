/*
 * Turns a DFWrapperVO message into a one-row JDBC result set with four columns: three text columns
 * and an output schema register. format casts the message and fills field descriptors and row
 * values at matching indexes. It then wraps them with the caller's statement in VDBJDBCResultSet.
 * Passing any other MessageVO type raises ClassCastException at the cast.
 */
package com.sollalia.vdb.jdbcdriver.printer.wrapper;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.DFWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class DFWrapperVOHandler extends WrapperVOHandler {

	/* (non-Javadoc)
	 * @see com.sollalia.vdb.jdbcdriver.printer.wrapper.WrapperVOHandler#format(java.sql.Statement, com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO)
	 */
	@Override
	public ResultSet format(Statement statement, MessageVO msg)
			throws SQLException {

		DFWrapperVO wp = (DFWrapperVO) msg;
		/* The result has:
		 * 		- name 				--> String
		 * 		- type 				--> String
		 * 		- datasource name 	--> String
		 * 		- metadata			--> RegisterVO
		 */
		Field[] fields = new Field[4];
		fields[0] = new Field("name", "text");
		fields[1] = new Field("type", "text");
		fields[2] = new Field("datasource name", "text");
		// Labelled output schema but filled from getMetadata through the inherited convertMetadata
		// helper.
		fields[3] = new Field("output schema", "register");
		
		Vector<ValueVO[]> rows = new Vector<ValueVO[]>();
		// Sized like the field array, and each index must describe the same column in both.
		ValueVO[] row = new ValueVO[4];
		row[0] = new TextVO(replaceNull(wp.getName()));
		row[1] = new TextVO(replaceNull(wp.getType()));
		row[2] = new TextVO(replaceNull(wp.getDataSourceName()));
		row[3] = convertMetadata(wp.getMetadata());
		rows.add(row);
		
		return new VDBJDBCResultSet(statement, fields, rows, null);
	}

}
