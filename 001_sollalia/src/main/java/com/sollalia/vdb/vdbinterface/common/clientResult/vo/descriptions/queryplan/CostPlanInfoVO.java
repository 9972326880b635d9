/*
 * Carries a query's estimated cost, its per-view join plans and the order-by root fields, and
 * renders the cost plus the join plans as one line of text in toString. Callers fill it through
 * the setters. Only cost and joinPlans take part in the text; orderByFields is just stored and
 * returned.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.OrderByFieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.QueryExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewExecutionPlanVO;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

public class CostPlanInfoVO extends VDBObject {

    protected static final long serialVersionUID = 1280664022779802453L;
    
    /**
     * Represents the total cost of execute a query
     */
    private double cost;

    /**
     * The join plans of the routes associates to the query 
     */
    private QueryExecutionPlanVO joinPlans = null;
    
    /**
     * List with the root fields of order by clauses found in the main query.
     */
    private List<OrderByFieldVO> orderByFields = null;

	public double getCost() {
		return this.cost;
	}

	public void setCost(double cost) {
		this.cost = cost;
	}

	public QueryExecutionPlanVO getJoinPlans() {
		return this.joinPlans;
	}

	public void setJoinPlans(QueryExecutionPlanVO joinPlans) {
		this.joinPlans = joinPlans;
	}

	
	public List<OrderByFieldVO> getOrderByFields() {
		return this.orderByFields;
	}

	public void setOrderByFields(List<OrderByFieldVO> orderByFields) {
		this.orderByFields = orderByFields;
	}
	
	@Override
	public String toString() {

		// The separator is set to '.' so the decimal point in the output does not depend on the
		// default locale.
		final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		
		String pattern = "#.00";
        // Costs up to and including 1e18 use two fixed decimals with no forced leading zero:
        // 1234.5 gives 1234.50 and 0.5 gives .50. Larger costs switch to scientific notation so
        // the number stays short, e.g. 2.5e19 gives 2.5E19.
        if (cost > 1e18) {
        	pattern = "0.#########E0";
        }
		
        DecimalFormat decimalFormat = new DecimalFormat(pattern, symbols);

        StringBuilder buffer = new StringBuilder();
        buffer.append(decimalFormat.format(cost));
        
        buffer.append(" ");
        buffer.append(" ");
        // Set to false after the first view, so each later view's bracket group is preceded by ",
        // ". The view key itself is never printed, only its plans.
        boolean first = true;
        if (this.joinPlans != null && CollectionUtils.isNotEmpty(this.joinPlans.getViewNames())) {
        	
            StringBuilder viewName = new StringBuilder();

            for (ElementReferenceVO key : this.joinPlans.getViewNames()) {

                if (!first) {
                	viewName.append(", ");
                }

                first = false;

                // Each view's plans are printed inside one pair of brackets, separated by spaces,
                // each through its own toString; two views with plans a,b and c give [a b], [c].
                List<ViewExecutionPlanVO> viewExecutionPlans = this.joinPlans.getViewPlans(key);

                StringBuilder viewExecutionPlanbuffer = new StringBuilder();
                viewExecutionPlanbuffer.append("[");

                boolean first2 = true;

                for (ViewExecutionPlanVO vo : viewExecutionPlans) {

                    if (!first2) {
                    	viewExecutionPlanbuffer.append(" ");
                    }

                    first2 = false;

                    viewExecutionPlanbuffer.append(vo);
                }

                viewExecutionPlanbuffer.append("]");
                viewName.append(viewExecutionPlanbuffer);
            }
            buffer.append(viewName);
        }
        return buffer.toString();        
	}
	
}
