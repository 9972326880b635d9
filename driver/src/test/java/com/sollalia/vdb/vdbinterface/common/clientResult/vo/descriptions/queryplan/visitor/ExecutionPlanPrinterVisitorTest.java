package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.JoinPlanCostVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.BaseAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.JoinAccessPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb.QueryAccessPlanVO;

import java.util.Arrays;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * Prints the plan of a join of two base views, as a DESC QUERYPLAN answer carries it.
 */
class ExecutionPlanPrinterVisitorTest {

    private static BaseAccessPlanVO base(String name, String... fields) {
        BaseAccessPlanVO plan = new BaseAccessPlanVO();
        plan.setName(name);
        plan.setDatabase("admin");
        plan.setFields(Arrays.asList(fields));
        plan.setCostOptimizationName(name);
        return plan;
    }

    private static QueryAccessPlanVO joinPlan() {
        JoinAccessPlanVO join = new JoinAccessPlanVO();
        join.setName("_j1");
        join.setDatabase("admin");
        join.setFields(Arrays.asList("id", "name", "amount"));
        join.setFstJoinFields(Arrays.asList("id"));
        join.setSndJoinFields(Arrays.asList("customer_id"));
        join.setJoinOperators(Arrays.asList("="));
        join.setSubExecutionPlans(Arrays.<ExecutionPlanVO>asList(base("customer", "id", "name"),
            base("orders", "customer_id", "amount")));
        QueryAccessPlanVO query = new QueryAccessPlanVO();
        query.setName("SELECT * FROM customer JOIN orders ON id = customer_id");
        query.setSubExecutionPlan(join);
        return query;
    }

    @Test
    void printsJoinOfTwoBaseViewsWithoutDynamicInformation() {
        QueryAccessPlanVO query = joinPlan();
        query.setRemoveDynamicInformation(true);

        String base = "\t\tBASE PLAN (\n\t\t\tname = %s\n\t\t\tdatabase = admin\n\t\t\tstate = OK\n"
            + "\t\t\tfields = %s\n\t\t\tsearch conditions = null\n\t\t\tfilter conditions = null\n"
            + "\t\t\tordered = false\n\t\t\tcostOptimizationName = %s\n\t\t\tindexes = []\n\t\t)\n";
        String expected = "EXECUTION PLAN (\n"
            + "\tname = SELECT * FROM customer JOIN orders ON id = customer_id\n\tstate = OK\n"
            + "\trequestId = -\n\tsessionId = -\n\tuserName = -\n\tuserAgent = -\n\twaitingTime = 0\n"
            + "\tcpuTime = 0 ns\n\tcpuUsageAvg = 0.0%\n\tcpuUsageStdDev = 0.0%\n\tcpuUsageMax = 0.0%\n"
            + "\tcpuUsageMaxTime = -\n"
            + "\tINNER JOIN PLAN (\n\t\tname = -\n\t\tdatabase = admin\n\t\tstate = OK\n"
            + "\t\tfields = [id, name, amount]\n\t\tsearch conditions = null\n\t\tfilter conditions = null\n"
            + "\t\tordered = false\n\t\ttype = HASH\n\t\tfstJoinFields = [id]\n\t\tsndJoinFields = [customer_id]\n"
            + "\t\tjoinOperators = [=]\n"
            + String.format(base, "customer", "[id, name]", "customer")
            + String.format(base, "orders", "[customer_id, amount]", "orders")
            + "\t)\n)";
        assertEquals(expected, query.toString());
    }

    @Test
    void costOptimizedPlanShowsSelectedJoinOrder() {
        QueryAccessPlanVO query = joinPlan();
        JoinAccessPlanVO join = (JoinAccessPlanVO) query.getSubExecutionPlan();
        // nested join (method 1) whose right branch runs once per row of the left one
        join.setJoinMethod(1);
        join.setSelectedJoinPlanCost(new JoinPlanCostVO(1, 120, 20, 5, true, 4));
        join.setNumCorrectSubPlans(3);
        join.setNumErrorSubPlans(1);
        query.setCostInformation(true);
        query.setCostOptimized(true);
        query.setPlanCost(120);
        query.setCostOptimizationStart(new Date(0));
        query.setCostOptimizationEnd(new Date(7));
        query.setRemoveDynamicInformation(true);

        String text = query.toString();
        assertTrue(text.contains("\n\t\tcostOptimizationSelectedPlan = customer NESTED INNER JOIN{120.00 [20.00, 4*5.00]} orders\n"), text);
        assertTrue(text.contains("\n\t\ttotalJoinCost = 120.00\n\t\tfstJoinCost = 20.00\n\t\tsndJoinCost = 4*5.00\n"), text);
        assertTrue(text.contains("\n\t\tadditionalSubPlans = 4\n\t\tadditionalErroneousSubPlans = 1\n"), text);
    }
}
