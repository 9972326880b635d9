/*
 * Turns an EssbaseWrapperVO message into a one-row JDBC result set listing the wrapper's name,
 * type, data source, server, application, cube, MDX sentence and output schema. format casts the
 * message and declares eight column descriptors. It fills a single ValueVO row at the same indexes
 * and wraps both in VDBJDBCResultSet with the caller's statement. A message of another type fails
 * the cast.
 */
package com.sollalia.vdb.jdbcdriver.printer.wrapper;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.EssbaseWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class EssbaseWrapperVOHandler extends WrapperVOHandler {

	/* (non-Javadoc)
	 * @see com.sollalia.vdb.jdbcdriver.printer.wrapper.WrapperVOHandler#format(java.sql.Statement, com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO)
	 */
	@Override
	public ResultSet format(Statement statement, MessageVO msg)
			throws SQLException {

		EssbaseWrapperVO wp = (EssbaseWrapperVO) msg;
		/* The result has:
		 * 		- name 				--> String
		 * 		- type 				--> String
		 * 		- datasource name 	--> String
		 * 		- server name 		--> String
		 * 		- application name	--> String
		 *		- cube name			--> String
		 *		- mdx sentence		--> String
		 * 		- metadata			--> RegisterVO
		 */
		Field[] fields = new Field[8];
		// Seven text columns come before the register column. Inserting a column means shifting
		// both this array and the row indexes so that the last position stays the output schema.
		fields[0] = new Field("name", "text");
		fields[1] = new Field("type", "text");
		fields[2] = new Field("datasource name", "text");
		fields[3] = new Field("server name", "text");
		fields[4] = new Field("application name", "text");
		fields[5] = new Field("cube name", "text");
		fields[6] = new Field("mdx sentence", "text");
		fields[7] = new Field("output schema", "register");
		
		Vector<ValueVO[]> rows = new Vector<ValueVO[]>();
		// Only one row is added, so a client reading this result set finds exactly one row.
		ValueVO[] row = new ValueVO[8];
		row[0] = new TextVO(replaceNull(wp.getName()));
		row[1] = new TextVO(replaceNull(wp.getType()));
		row[2] = new TextVO(replaceNull(wp.getDataSourceName()));
		row[3] = new TextVO(replaceNull(wp.getServerName()));
		row[4] = new TextVO(replaceNull(wp.getApplicationName()));
		row[5] = new TextVO(replaceNull(wp.getCubeName()));
		// The MDX sentence is passed through as plain text, with no parsing.
		row[6] = new TextVO(replaceNull(wp.getMdxSentence()));
		row[7] = convertMetadata(wp.getMetadata());
		rows.add(row);
		
		return new VDBJDBCResultSet(statement, fields, rows, null);
	}

}
