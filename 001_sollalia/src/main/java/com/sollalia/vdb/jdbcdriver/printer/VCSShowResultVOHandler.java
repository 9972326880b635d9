/*
 * Presents the local and remote content of a version-control show message side by side, as one row
 * with two text columns.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs.VCSShowResultVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class VCSShowResultVOHandler implements MessageVOHandler {

	private final static String LOCAL_CONTENT = "localcontent";
	private final static String REMOTE_CONTENT = "remotecontent";
	
	/**
	 * Column order is local then remote, matching row slots 0 and 1 in format; the array is built
	 * once and reused by every call.
	 */
	private final static Field[] SCHEMA = { new Field(LOCAL_CONTENT, "text"), new Field(REMOTE_CONTENT, "text") };

	@Override
	public ResultSet format(final Statement statement, final MessageVO messageVO) throws SQLException {
		VCSShowResultVO showResultVO = (VCSShowResultVO) messageVO;

		List<Object[]> values = new ArrayList<Object[]>();
		Object[] row = new Object[2];
		row[0] = showResultVO.getLocalContent();
		row[1] = showResultVO.getRemoteContent();
		values.add(row);

		return new VDBJDBCResultSet(statement, SCHEMA, values, null);
	}

}
