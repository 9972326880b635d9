/*
 * Turns a GSWrapperVO message into a one-row JDBC result set of eight columns. format casts the
 * message, declares column descriptors and fills a matching row. In that row the two lists go
 * through getList, the key match count goes through this class's own replaceNull(Integer), and the
 * metadata becomes the output schema register. Another MessageVO type fails the cast.
 */
package com.sollalia.vdb.jdbcdriver.printer.wrapper;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.GSWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class GSWrapperVOHandler extends WrapperVOHandler {

	/* (non-Javadoc)
	 * @see com.sollalia.vdb.jdbcdriver.printer.wrapper.WrapperVOHandler#format(java.sql.Statement, com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO)
	 */
	@Override
	public ResultSet format(Statement statement, MessageVO msg)
			throws SQLException {

		GSWrapperVO wp = (GSWrapperVO) msg;
		/* The result has:
		 * 		- name 					--> String
		 * 		- type 					--> String
		 * 		- datasource name 		--> String
		 * 		- client 				--> String
		 * 		- languages				--> List<String>
		 *		- site collections		--> List<String>
		 *		- number of key match	--> Integer
		 * 		- metadata				--> RegisterVO
		 */
		Field[] fields = new Field[8];
		fields[0] = new Field("name", "text");
		fields[1] = new Field("type", "text");
		fields[2] = new Field("datasource name", "text");
		fields[3] = new Field("client", "text");
		fields[4] = new Field("languages", "text");
		fields[5] = new Field("site collections", "text");
		// Declared as text even though the source value is an Integer, because the row stores its
		// string form.
		fields[6] = new Field("number of key match", "text");
		fields[7] = new Field("output schema", "register");
		
		Vector<ValueVO[]> rows = new Vector<ValueVO[]>();
		ValueVO[] row = new ValueVO[8];
		row[0] = new TextVO(replaceNull(wp.getName()));
		row[1] = new TextVO(replaceNull(wp.getType()));
		row[2] = new TextVO(replaceNull(wp.getDataSourceName()));
		row[3] = new TextVO(replaceNull(wp.getClient()));
		row[4] = new TextVO(getList(wp.getLanguages()));
		row[5] = new TextVO(getList(wp.getSiteCollections()));
		// The Integer overload declared below handles this count, so 12 becomes "12" and null
		// becomes an empty string, while the String calls above use the inherited helper.
		row[6] = new TextVO(replaceNull(wp.getNumKeyMatch()));
		row[7] = convertMetadata(wp.getMetadata());
		rows.add(row);
		
		return new VDBJDBCResultSet(statement, fields, rows, null);
	}
	
	/**
	 * A private static overload, so it is reachable only inside this class. It starts from an
	 * empty string and replaces it with the decimal text only when the value is non-null, e.g. 7
	 * gives "7".
	 */
	private static String replaceNull(Integer integer){
		String result = new String();
		if (integer != null){
			result = integer.toString();
		}
		return result;
	}

}
