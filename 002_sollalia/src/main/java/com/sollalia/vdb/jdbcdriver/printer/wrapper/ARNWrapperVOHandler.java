/*
 * Turns an ARNWrapperVO message into a one-row JDBC result set for the driver's printer. format
 * casts the incoming message and declares six column descriptors. It then fills one row of ValueVO
 * objects at the same positions and hands both, with the caller's statement, to VDBJDBCResultSet.
 * The caller must pass an ARNWrapperVO, since any other MessageVO fails the cast with a
 * ClassCastException.
 */
package com.sollalia.vdb.jdbcdriver.printer.wrapper;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.ARNWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class ARNWrapperVOHandler extends WrapperVOHandler {
	
	/* (non-Javadoc)
	 * @see com.sollalia.vdb.jdbcdriver.printer.wrapper.WrapperVOHandler#format(java.sql.Statement, com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO)
	 */
	@Override
	public ResultSet format(Statement statement, MessageVO msg) throws SQLException {

		ARNWrapperVO wp = (ARNWrapperVO) msg;
		/* The result has:
		 * 		- name 				--> String
		 * 		- type 				--> String
		 * 		- datasource name 	--> String
		 * 		- handler name 		--> String
		 * 		- filter main terms	--> List(String)
		 * 		- metadata			--> RegisterVO
		 */
		Field[] fields = new Field[6];
		// The descriptors and the row share size six, and column i is read from row[i], so adding
		// a column here needs a matching row slot below.
		fields[0] = new Field("name", "text");
		fields[1] = new Field("type", "text");
		fields[2] = new Field("datasource name", "text");
		fields[3] = new Field("handler name", "text");
		// Declared as text because the filter terms list is turned into a single string by getList
		// rather than exposed as an array.
		fields[4] = new Field("filter main terms", "text");
		// Labelled output schema, though the row fills it from getMetadata through
		// convertMetadata.
		fields[5] = new Field("output schema", "register");
		
		Vector<ValueVO[]> rows = new Vector<ValueVO[]>();
		ValueVO[] row = new ValueVO[6];
		row[0] = new TextVO(replaceNull(wp.getName()));
		row[1] = new TextVO(replaceNull(wp.getType()));
		row[2] = new TextVO(replaceNull(wp.getDataSourceName()));
		row[3] = new TextVO(replaceNull(wp.getHandlerName()));
		row[4] = new TextVO(getList(wp.getFilterMainTermsWords()));
		row[5] = convertMetadata(wp.getMetadata());
		rows.add(row);
		
		return new VDBJDBCResultSet(statement, fields, rows, null);
	}

}
