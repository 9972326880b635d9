/*
 * Turns an LDAPWrapperVO message into a one-row JDBC result set with seven columns. format casts
 * the message, declares the descriptors, fills a row at matching indexes and wraps both in
 * VDBJDBCResultSet with the caller's statement. Unlike the ARN and GS list columns, the object
 * classes text is passed through replaceNull after getList. The recursive search value is
 * converted with String.valueOf. Another MessageVO type fails the cast.
 */
package com.sollalia.vdb.jdbcdriver.printer.wrapper;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.LDAPWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class LDAPWrapperVOHandler extends WrapperVOHandler {

	/* (non-Javadoc)
	 * @see com.sollalia.vdb.jdbcdriver.printer.wrapper.WrapperVOHandler#format(java.sql.Statement, com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO)
	 */
	@Override
	public ResultSet format(Statement statement, MessageVO msg)
			throws SQLException {

		LDAPWrapperVO wp = (LDAPWrapperVO) msg;
		/* The result has:
		 * 		- name 					--> String
		 * 		- type 					--> String
		 * 		- datasource name 		--> String
		 * 		- object classes 		--> List<String>
		 * 		- recursive search		--> String
		 *		- ldap expression		--> String
		 * 		- metadata				--> RegisterVO
		 */
		Field[] fields = new Field[7];
		fields[0] = new Field("name", "text");
		fields[1] = new Field("type", "text");
		fields[2] = new Field("datasource name", "text");
		fields[3] = new Field("object classes", "text");
		// Declared as text because the row stores the recursive search setting in its
		// String.valueOf form, so a boolean true reads "true".
		fields[4] = new Field("recursive search", "text");
		fields[5] = new Field("ldap expression", "text");
		fields[6] = new Field("output schema", "register");
		
		Vector<ValueVO[]> rows = new Vector<ValueVO[]>();
		ValueVO[] row = new ValueVO[7];
		row[0] = new TextVO(replaceNull(wp.getName()));
		row[1] = new TextVO(replaceNull(wp.getType()));
		row[2] = new TextVO(replaceNull(wp.getDataSourceName()));
		row[3] = new TextVO(replaceNull(getList(wp.getObjectClasses())));
		// String.valueOf is used here instead of replaceNull, so this value never goes through the
		// null-replacing helper.
		row[4] = new TextVO(String.valueOf(wp.getRecursiveSearch()));
		row[5] = new TextVO(replaceNull(wp.getLdapExpression()));
		row[6] = convertMetadata(wp.getMetadata());
		rows.add(row);
		
		return new VDBJDBCResultSet(statement, fields, rows, null);
		
	}

}
