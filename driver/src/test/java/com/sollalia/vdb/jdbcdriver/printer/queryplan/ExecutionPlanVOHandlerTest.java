/*
 * Builds QueryAccessPlanVO objects with a state and a message and formats each with
 * ExecutionPlanVOHandler. singleRow asserts the single "error" column holds exactly one row and
 * returns its text.
 */
package com.sollalia.vdb.jdbcdriver.printer.queryplan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.QueryAccessPlanVO;

import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

/**
 * The handler turns a plan into one "error" row: the server's message for a failed plan, the state
 * name otherwise.
 */
class ExecutionPlanVOHandlerTest {

    private static QueryAccessPlanVO plan(int state, String errorMessage) {
        QueryAccessPlanVO query = new QueryAccessPlanVO();
        query.setState(state);
        query.setErrorMessage(errorMessage);
        return query;
    }

    private static String singleRow(ExecutionPlanVO plan) throws Exception {
        // The first argument is null; these plans format without it.
        ResultSet rs = new ExecutionPlanVOHandler().format(null, plan);
        assertEquals("error", rs.getMetaData().getColumnName(1));
        assertTrue(rs.next());
        String value = rs.getString(1);
        // A second row would mean the plan was expanded into more than its state.
        assertFalse(rs.next());
        return value;
    }

    @Test
    void failedPlanShowsServerMessage() throws Exception {
        assertEquals("view orders not found", singleRow(plan(ExecutionPlanVO.ERROR, "view orders not found")));
    }

    @Test
    void otherStatesShowTheirName() throws Exception {
        // The message "ignored" is set so the test shows that a non-error state does not use it.
        assertEquals("QUERY_TIMEOUT", singleRow(plan(ExecutionPlanVO.QUERY_TIMEOUT, "ignored")));
    }
}
