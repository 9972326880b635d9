/*
 * Turns a MyWrapperVO message into a one-row JDBC result set whose five columns hold name, type,
 * data source name, parameters and output schema. format casts the message and builds matching
 * field and row arrays. It relies on convertParameters to turn the parameter map into an array of
 * name/value registers. Any message that is not a MyWrapperVO fails the cast.
 */
package com.sollalia.vdb.jdbcdriver.printer.wrapper;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.MyWrapperVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class CustomWrapperVOHandler  extends WrapperVOHandler {
    
    @Override
	public ResultSet format(Statement statement, MessageVO msg) throws SQLException {

		MyWrapperVO wp = (MyWrapperVO) msg;

		Field[] fields = new Field[5];
		fields[0] = new Field("name", "text");
		fields[1] = new Field("type", "text");
		fields[2] = new Field("datasource name", "text");
		// Declared as an array column because convertParameters returns an ArrayVO and never null.
		fields[3] = new Field("parameters", "array");
		fields[4] = new Field("output schema", "register");

		Vector<ValueVO[]> rows = new Vector<ValueVO[]>();
		ValueVO[] row = new ValueVO[5];
		row[0] = new TextVO(replaceNull(wp.getName()));
		row[1] = new TextVO(replaceNull(wp.getType()));
		row[2] = new TextVO(replaceNull(wp.getDataSourceName()));
		row[3] = convertParameters(wp.getParameters());
		row[4] = convertMetadata(wp.getMetadata());
		rows.add(row);

		return new VDBJDBCResultSet(statement, fields, rows, null);
    }
    
    /**
	 * It is used to obtain an ArrayVO from the parameters of a wrapper
	 * @param params
	 * @return ArrayVO corresponding to the map of parameters of a wrapper
	 */
	private ArrayVO convertParameters(Map params){
		// Created before the null check so that a null map yields an empty array rather than a
		// null cell.
		ArrayVO result = new ArrayVO();
		
		if (params != null) {
			// Entries appear in the map's own iteration order, so a map holding host=db1 and
			// port=5432 gives an array of two registers, each with a Name and a Value text.
			for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				RegisterVO param = new RegisterVO();
				// Keys and values must be non-null here, because toString is called on them before
				// replaceNull sees the result.
				param.addValue("Name", new TextVO(replaceNull(entry.getKey().toString())));
				param.addValue("Value", new TextVO(replaceNull(entry.getValue().toString())));
				result.addValue(param);
			}
		}
		
		return result;
	}
    
}
