/*
 * Immutable record of one join plan's costs: the total, the cost of each branch, whether the plan
 * is ordered and how many nested queries it issues. From these it derives the cost of the join
 * step itself and two-decimal display strings. Value equality and hashing cover all six fields.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * It holds the information of the different cost nodes used in a join plan of the cost plan tab
 */
public final class JoinPlanCostVO extends VDBObject {
	/** Cost formatter. */
	private static final DecimalFormat DECIMAL_FORMAT;

	protected static final long serialVersionUID = 1337456275761193L;

	static {
		// One formatter is built once for the class with '.' as separator, so output never depends
		// on the default locale. The pattern "#0.00" keeps a leading zero, e.g. 0.5 gives 0.50.
		final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');

		DECIMAL_FORMAT = new DecimalFormat("#0.00", symbols);
	}

	private final int methodType;
	private final double totalCost;
	private final double leftBranchCost;
	private final double rightBranchCost;
	private final boolean joinPlanOrdered;
	private final long numNestedQueries;

	public JoinPlanCostVO(final int methodType, final double totalCost
					  , final double leftBranchCost, final double rightBranchCost
					  , final boolean joinPlanOrdered, final long numNestedQueries) {
		super();
		this.methodType= methodType;
		this.totalCost = totalCost;
		this.leftBranchCost = leftBranchCost;
		this.rightBranchCost = rightBranchCost;
		this.joinPlanOrdered = joinPlanOrdered;
		this.numNestedQueries = numNestedQueries;
	}

	public int getMethodType() {
		return methodType;
	}

	public double getTotalCost() {
		return totalCost;
	}

	public double getLeftBranchCost() {
		return leftBranchCost;
	}

	public double getRightBranchCost() {
		return rightBranchCost;
	}

	public boolean isJoinPlanOrdered() {
		return joinPlanOrdered;
	}

	public long getNumNestedQueries() {
		return numNestedQueries;
	}

	/**
	 * Subtracts both branch costs from the total, counting the branch that is repeated per nested
	 * query numNestedQueries times. Ordered, with total 100, left 20, right 5 and 3 nested
	 * queries, gives 100 - 20 - 15 = 65; unordered with the same values gives 100 - 60 - 5 = 35.
	 */
	public double getJoiningCost() {
		final double result;
		if (joinPlanOrdered) {
			result = totalCost - leftBranchCost - (numNestedQueries * rightBranchCost);
		} else {
			result = totalCost - (numNestedQueries * leftBranchCost) - rightBranchCost;
		}

		return result;
	}

	/**
	 * DecimalFormat is not thread-safe and this instance is shared by every object, so each format
	 * call locks it.
	 */
	private static String formatCost(final double value) {
		synchronized (DECIMAL_FORMAT) {
			return DECIMAL_FORMAT.format(value);
		}
	}

	public String getTotalCostAsString() {
		return formatCost(totalCost);
	}

	/**
	 * When the plan is not ordered the two branches swap roles, so this method shows the right
	 * branch cost and the next method shows the left.
	 */
	public String getLeftBranchCostAsSelectedOption() {
		return formatCost(joinPlanOrdered ? leftBranchCost : rightBranchCost);
	}

	public String getRightBranchCostAsSelectedOption() {
		final double rightBranchCost = joinPlanOrdered ? this.rightBranchCost : this.leftBranchCost;
		final String result = formatCost(rightBranchCost);
		// for method type 1 the branch cost is paid once per nested query
		if (methodType == 1) {
			return String.valueOf(numNestedQueries) + '*' + result;
		} else {
			return result;
		}
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		final JoinPlanCostVO that = (JoinPlanCostVO) o;

		if (methodType != that.methodType) {
			return false;
		}
		// Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
		// the Double hash codes used in hashCode.
		if (Double.compare(that.totalCost, totalCost) != 0) {
			return false;
		}
		if (Double.compare(that.leftBranchCost, leftBranchCost) != 0) {
			return false;
		}
		if (Double.compare(that.rightBranchCost, rightBranchCost) != 0) {
			return false;
		}
		if (joinPlanOrdered != that.joinPlanOrdered) {
			return false;
		}
		return numNestedQueries == that.numNestedQueries;
	}

	@Override
	public int hashCode() {
		int result = 1;
		result = 31 * result + Double.valueOf(methodType).hashCode();
		result = 31 * result + Double.valueOf(totalCost).hashCode();
		result = 31 * result + Double.valueOf(leftBranchCost).hashCode();
		result = 31 * result + Double.valueOf(rightBranchCost).hashCode();
		result = 31 * result + Boolean.valueOf(joinPlanOrdered).hashCode();
		result = 31 * result + Long.valueOf(numNestedQueries).hashCode();
		return result;
	}

	@Override
	public String toString() {
		return "JoinPlanCostVO{" +
				"methodType=" + methodType +
				", totalCost=" + totalCost +
				", leftBranchCost=" + leftBranchCost +
				", rightBranchCost=" + rightBranchCost +
				", joinPlanOrdered=" + joinPlanOrdered +
				", numNestedQueries=" + numNestedQueries +
				'}';
	}
}
