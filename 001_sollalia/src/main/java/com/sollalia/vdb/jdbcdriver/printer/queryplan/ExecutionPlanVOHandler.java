/*
 * Reports the outcome of an execution plan as a JDBC result set with a single text column, error,
 * and exactly one row. That row carries the plan's own error message when its state is ERROR.
 * Otherwise it carries the symbolic name of the state, produced by getState, so callers receive
 * one row even for states that are not errors.
 */
package com.sollalia.vdb.jdbcdriver.printer.queryplan;

import com.sollalia.vdb.jdbcdriver.VDBJDBCResultSet;
import com.sollalia.vdb.jdbcdriver.printer.Field;
import com.sollalia.vdb.jdbcdriver.printer.MessageVOHandler;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ExecutionPlanVOHandler implements MessageVOHandler {

	/**
	 * @see com.sollalia.vdb.jdbcdriver.printer.MessageVOHandler#format(Statement,
	 *      MessageVO)
	 */
	@Override
	public ResultSet format(Statement jdbcstmt, MessageVO resultVO) throws SQLException {
        ExecutionPlanVO valueVO;
        valueVO = (ExecutionPlanVO) resultVO;
        Field[] fields = new Field[1];
        ValueVO[] values = new ValueVO[1];
        List valueList = new LinkedList();
        // The column is named error even when the row holds a state name such as PROCESSING.
        fields[0] = new Field("error", "text");
        String error = new String();
        // state 1 is the error state
        if (valueVO.getState() == ExecutionPlanVO.ERROR) {
            error = valueVO.getErrorMessage();
        }
        else {
            // Example: a plan in state QUERY_TIMEOUT yields a row whose text is "QUERY_TIMEOUT".
            error = getState(valueVO.getState());
        }
        values[0] = new TextVO(error);
        valueList.add(values);

		// The single-row list is copied into an ArrayList before being handed to the result set.
		return new VDBJDBCResultSet(jdbcstmt, fields, new ArrayList(valueList), null);
    }

    /**
     * Maps each ExecutionPlanVO state constant to a name spelled as the constant. A value matching
     * no case falls through the switch and returns the empty string it started with. The ERROR
     * case is not reached from format, which handles that state itself.
     */
    private static String getState(int state) {
       String stateName = new String();
       switch (state) {
           case ExecutionPlanVO.ERROR: stateName = "ERROR";
               break;
           case ExecutionPlanVO.THREAD_TIMEOUT: stateName = "THREAD_TIMEOUT";
               break;
           case ExecutionPlanVO.INIT: stateName = "INIT";
               break;
           case ExecutionPlanVO.WITHOUT_RESULT: stateName = "WITHOUT_RESULT";
               break;
           case ExecutionPlanVO.NO_CREATED_ACCESS: stateName = "NO_CREATED_ACCESS";
               break;
           case ExecutionPlanVO.TOO_MANY_WORKS_TIMEOUT: stateName = "TOO_MANY_WORKS_TIMEOUT";
               break;
           case ExecutionPlanVO.PROCESSING: stateName = "PROCESSING";
               break;
           case ExecutionPlanVO.PARSE_ERROR: stateName = "PARSE_ERROR";
               break;

           case ExecutionPlanVO.INVALID_ROUTE: stateName = "INVALID_ROUTE";
               break;

           case ExecutionPlanVO.INTERRUPTED_CONNECTION: stateName = "INTERRUPTED_CONNECTION";
               break;

           case ExecutionPlanVO.CONNECTION_ERROR: stateName = "CONNECTION_ERROR";
               break;

           case ExecutionPlanVO.STOPPED: stateName = "STOPPED";
               break;

           case ExecutionPlanVO.QUERY_TIMEOUT: stateName = "QUERY_TIMEOUT";
               break;

		   case ExecutionPlanVO.LICENSE_QUERY_TIMEOUT: stateName ="LICENSE_QUERY_TIMEOUT";
		   		break;

           case ExecutionPlanVO.ROW_LIMIT_REACHED: stateName = "ROW_LIMIT_REACHED";
               break;

       }
       return stateName;
   }

}
