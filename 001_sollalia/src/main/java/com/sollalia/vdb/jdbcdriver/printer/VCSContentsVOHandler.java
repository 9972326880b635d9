/*
 * Lists the contents carried by a version-control contents message as a one-column text result,
 * one row per content string, in the message's iteration order.
 */
package com.sollalia.vdb.jdbcdriver.printer;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs.VCSContentsVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Like a ResultSet with as many rows as contents and a column filled with
 * each content
 */
public class VCSContentsVOHandler implements MessageVOHandler {

	private final static String CONTENT = "content";

	private static Field[] SCHEMA = { new Field(CONTENT, "text") };

	@Override
	public ResultSet format(final Statement statement, final MessageVO messageVO) throws SQLException {
		VCSContentsVO contentsVO = (VCSContentsVO) messageVO;

		final List<Object[]> values = new ArrayList<Object[]>();
		// A null or empty contents list gives a result set with the single column but zero rows;
		// contents [x, y] give two rows, x then y.
		if (contentsVO.getContents() != null && !contentsVO.getContents().isEmpty()) {
			for (String content : contentsVO.getContents()) {
				final Object[] row = new Object[1];
				row[0] = content;
				values.add(row);
			}
		}

		return new VDBJDBCResultSet(statement, SCHEMA, values, null);
	}

}
