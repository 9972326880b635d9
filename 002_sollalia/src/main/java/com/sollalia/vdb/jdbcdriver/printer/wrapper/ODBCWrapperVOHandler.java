/*
 * Turns an ODBCWrapperVO message into a one-row JDBC result set with the same seven columns as the
 * JDBC wrapper handler: name, type, data source, relation name, SQL sentence, aliases and output
 * schema. format casts the message and fills descriptors and a row at matching indexes. It wraps
 * them with the caller's statement in VDBJDBCResultSet. Another MessageVO type fails the cast.
 */
package com.sollalia.vdb.jdbcdriver.printer.wrapper;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ODBCWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class ODBCWrapperVOHandler extends WrapperVOHandler {

	/* (non-Javadoc)
	 * @see com.sollalia.vdb.jdbcdriver.printer.wrapper.WrapperVOHandler#format(java.sql.Statement, com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO)
	 */
	@Override
	public ResultSet format(Statement statement, MessageVO msg)
			throws SQLException {

		ODBCWrapperVO wp = (ODBCWrapperVO) msg;
		/* The result has:
		 * 		- name 				--> String
		 * 		- type 				--> String
		 * 		- datasource name 	--> String
		 * 		- relation name 	--> String
		 * 		- SQL sentence		--> String
		 *		- aliases			--> Map
		 * 		- metadata			--> RegisterVO
		 */
		Field[] fields = new Field[7];
		fields[0] = new Field("name", "text");
		fields[1] = new Field("type", "text");
		fields[2] = new Field("datasource name", "text");
		fields[3] = new Field("relation name", "text");
		fields[4] = new Field("sql sentence", "text");
		// Declared as text because the alias map becomes one string through getMapAsList rather
		// than an array of registers.
		fields[5] = new Field("aliases", "text");
		fields[6] = new Field("output schema", "register");
		
		Vector<ValueVO[]> rows = new Vector<ValueVO[]>();
		// Seven slots, one per descriptor above; if this length and the field count differ, the
		// columns no longer line up with their values.
		ValueVO[] row = new ValueVO[7];
		row[0] = new TextVO(replaceNull(wp.getName()));
		row[1] = new TextVO(replaceNull(wp.getType()));
		row[2] = new TextVO(replaceNull(wp.getDataSourceName()));
		row[3] = new TextVO(replaceNull(wp.getRelationName()));
		row[4] = new TextVO(replaceNull(wp.getSQLSentence()));
		row[5] = new TextVO(getMapAsList(wp.getAliases()));
		row[6] = convertMetadata(wp.getMetadata());
		rows.add(row);
		
		return new VDBJDBCResultSet(statement, fields, rows, null);
	}
}
