package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor;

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
 * Prints the cost information of a cost-optimized join of two base views.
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
