/*
 * Turns a list of erroneous query plan nodes into a JDBC result set with two text columns, name
 * and error, holding one row per node in list order. The incoming message is cast to the node-list
 * type, so any other message type fails with a ClassCastException.
 */
package com.sollalia.vdb.jdbcdriver.printer.queryplan;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.jdbcdriver.printer.MessageVOHandler;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ErroneousPlanNodeListVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ErroneousPlanNodeVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ErroneousPlanNodeListVOHandler implements MessageVOHandler {

	/**
	 * @see com.sollalia.vdb.jdbcdriver.printer.MessageVOHandler#format(Statement,
	 *      MessageVO)
	 */
	@Override
	public ResultSet format(Statement jdbcstmt, MessageVO resultVO) throws SQLException {
        ErroneousPlanNodeListVO valueVO;
        valueVO = (ErroneousPlanNodeListVO) resultVO;
        Field[] fields = new Field[2];
        List valueVOList = new LinkedList();
		int numberValues = (valueVO.getNodes() != null) ? valueVO.getNodes().size() : 1;
        fields[0] = new Field("name", "text");
        fields[1] = new Field("error", "text");

		// A null node list is not an error: the loop is skipped and the result set keeps its two
		// columns but has no rows.
		if(null != valueVO.getNodes()) {
			for (Iterator it = valueVO.getNodes().iterator(); it.hasNext();) {
				ErroneousPlanNodeVO node = (ErroneousPlanNodeVO) it.next();
                // one row per erroneous node
                ValueVO[] values = new ValueVO[2];
                // Each row array follows the column order of fields. For nodes A and B the rows
                // are [A name, A message] then [B name, B message].
                values[0] = new TextVO(node.getName()); 
                values[1] = new TextVO(node.getMessage());
                valueVOList.add(values);
			}
		}

		// Rows are copied from the linked list into an ArrayList before the result set is built.
		return new VDBJDBCResultSet(jdbcstmt, fields, new ArrayList(valueVOList), null);
    }

}
