package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FieldVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewWrapperVO.ViewType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * VO class that extends ViewVO. This
 * class maintains information about an Join view.
 * 
 * @see ViewVO
 * 
 */
public class JoinViewVO extends ViewVO {


	protected static final long serialVersionUID = 3257570607187965745L;

	/** ConditionVO object with the information about the join's condition. */
	private ConditionVO _joinCondition = null;

	// Wrapper of the first table in the join.
	private ViewWrapperVO _firstTable = null;

	// Wrapper of the second table in the join.
	private ViewWrapperVO _secondTable = null;

	private String _firstAlias = null;

	private String _secondAlias = null;

	private List<FieldVO> _usingFields;

	private boolean _natural = false;

	/**
	 * Defaults to 0, which is INNER under both numberings below. toString reads it with the
	 * *_JOIN_TYPE numbering through getStringJoinType.
	 */
	private int _joinType;

	private int _methodType;

	/**
	 * Zero, the default, means no parallel number, and getMethodTypeString then prints plain
	 * NESTED.
	 */
	private int nestedParallelNumber;

	private int _orderType;

	private boolean validCondition = true;

	// Values for the JoinType
	public static final int INNER_JOIN_TYPE = 0;
	/**
	 * This numbering puts LEFT OUTER at 1, RIGHT OUTER at 2 and FULL OUTER at 3, and
	 * getStringJoinType switches on it.
	 */
	public static final int LEFT_OUTER_JOIN_TYPE = 1;
	public static final int RIGHT_OUTER_JOIN_TYPE = 2;
	public static final int FULL_OUTER_JOIN_TYPE = 3;
	public static final int EXPLICIT_CROSS_JOIN_TYPE = 4;
	public static final int IMPLICIT_CROSS_JOIN_TYPE = 5;


	// Values for the joinType
	public static final int INNER_TYPE = 0;
	/**
	 * This second numbering differs for outer joins. FULL OUTER is 1 here but LEFT OUTER in the
	 * set above, so getStringJoinType(FULL_OUTER_TYPE) returns "LEFT OUTER". Only the inner and
	 * cross values agree.
	 */
	public static final int FULL_OUTER_TYPE = 1;
	public static final int LEFT_OUTER_TYPE = 2;
	public static final int RIGHT_OUTER_TYPE = 3;
	public static final int EXPLICIT_CROSS_TYPE = 4;
	public static final int IMPLICIT_CROSS_TYPE = 5;

	// Values used to set the Method
	public static final int ANY_METHOD = 0;
	/**
	 * Method values 0 to 3 and order values 0 to 2 are the combinations
	 * InmutableViewExecutionPlanVO prepares in advance at nested parallel number 0.
	 */
	public static final int HASH_METHOD = 1;
	public static final int NESTED_METHOD = 2;
	public static final int MERGE_METHOD = 3;


	// Values used to set the Order
	public static final int ANY_ORDER = 0;
	public static final int ORDERED = 1;
	public static final int REVERSE_ORDER = 2;

	/** When the method is NESTED PARALLEL, it has no default number, 
	 * so if it's not specified by the user, zero value is used by default.*/
	public static final int ZERO_NESTED_PARALLEL_NUMBER = 0;

	@Override
	public List<ViewWrapperVO> getBaseTableWrappers() {
		// Unset tables are left out, so the list holds zero, one or two wrappers.
		// getSubViewWrapperNames, by contrast, always holds two.
		final List<ViewWrapperVO> tables = new LinkedList<ViewWrapperVO>();
		if (_firstTable != null) {
			tables.add(_firstTable);
		}
		if (_secondTable != null) {
			tables.add(_secondTable);
		}
		return tables;
	}

	/**
	 * Returns the Strings with the name of the underlying views used in the
	 * join.
	 * 
	 * @return {@link LinkedList} with the objects just described.
	 */
	@Deprecated
	@SuppressWarnings("rawtypes")
	public List getBaseTables() {
		// Names only, in the same order and with the same skipping of unset tables as
		// getBaseTableWrappers.
		final List<String> tables = new LinkedList<>();
		if (_firstTable != null) {
			tables.add(_firstTable.getName());
		}
		if (_secondTable != null) {
			tables.add(_secondTable.getName());
		}
		return tables;
	}

	/**
	 * Sets the ConditionVO containing the information about the join's
	 * condition.
	 * 
	 * @param joinCondition
	 *            ConditionVO with the desired information.
	 */
	public void setJoinCondition(final ConditionVO joinCondition) {
		_joinCondition = joinCondition;
	}

	/**
	 * Returns the ConditionVO containing the information about the join's
	 * condition.
	 * 
	 * @return the ConditionVO just described.
	 */
	public ConditionVO getJoinCondition() {
		return _joinCondition;
	}

	@Deprecated
	public String getFirstTable() {
		return ViewWrapperVO.getViewName(_firstTable);
	}

	@Deprecated
	public String getSecondTable() {
		return ViewWrapperVO.getViewName(_secondTable);
	}


	public void setFirstTable(final String viewName, final ViewType viewType, final String databaseName) {
		_firstTable = new ViewWrapperVO(viewName, viewType, databaseName);
	}

	/** 
	 * @return the base view wrapper of the first table used in the join
	 */
	public ViewWrapperVO getFirstTableWrapper() {
		return _firstTable;
	}

	public void setSecondTable(final String viewName, final ViewType viewType, final String databaseName) {
		_secondTable = new ViewWrapperVO(viewName, viewType, databaseName);
	}

	/**
	 * @return the base view wrapper of the second table used in the join
	 */
	public ViewWrapperVO getSecondTableWrapper() {
		return _secondTable;
	}

	@Override
	public String getType() {
		return ViewType.JOIN.name();
	}

	@Override
	public ViewType getViewType() {
		return ViewType.JOIN;
	}

	@Override
	public List<ViewWrapperVO> getSubViewWrapperNames() {
		// Always two entries in first, second order. A table that was never set appears as null.
		List<ViewWrapperVO> subViews = new ArrayList<>();
		subViews.add(getFirstTableWrapper());
		subViews.add(getSecondTableWrapper());
		return subViews;
	}

	public void setFirstAlias(final String firstAlias) {
		_firstAlias = firstAlias;
	}

	public String getFirstAlias() {
		return _firstAlias;
	}

	public void setSecondAlias(final String secondAlias) {
		_secondAlias = secondAlias;
	}

	public String getSecondAlias() {
		return _secondAlias;
	}

	public int getJoinType() {
		return _joinType;
	}

	public void setJoinType(final int joinType) {
		_joinType = joinType;
	}

	/**
	 * 
	 * @param joinType
	 *            int that specifies the joinType
	 * @return String describing the joinType
	 */
	public static String getStringJoinType(final int joinType) {
		switch (joinType) {
		case INNER_JOIN_TYPE:
			return "INNER";

		case LEFT_OUTER_JOIN_TYPE:
			return "LEFT OUTER";

		case RIGHT_OUTER_JOIN_TYPE:
			return "RIGHT OUTER";

		case FULL_OUTER_JOIN_TYPE:
			return "FULL OUTER";
		case EXPLICIT_CROSS_JOIN_TYPE:
			return "EXPLICIT CROSS";
		case IMPLICIT_CROSS_JOIN_TYPE:
			return "IMPLICIT CROSS";

		// Values outside 0 to 5 give "UNKNOWN" rather than failing.
		default:
			return "UNKNOWN";
		}
	}

	public int getMethodType() {
		return _methodType;
	}

	public void setMethodType(final int methodType) {
		_methodType = methodType;
	}

	public int getNestedParallelNumber(){
		return nestedParallelNumber;
	}

	/**
	 * @param nestedParallelNumber
	 * Depending on the method type you have to specify the number or not.
	 */
	public void setNestedParallelNumber(final int nestedParallelNumber){
		this.nestedParallelNumber=nestedParallelNumber;
	}

	/**
	 * @return order of the joins
	 */
	public int getOrderType() {
		return _orderType;
	}

	public void setOrderType(final int orderType) {
		_orderType = orderType;
	}

	/**
	 * Whether this is a 'natural' join (join all the columns with the same
	 * name).
	 * 
	 * @return whether this is a natural join
	 */
	public boolean isNaturalJoin() {
		return _natural;
	}

	/**
	 * Sets whether this is a 'natural' join (join all the columns with the same
	 * name).
	 * 
	 * @param naturalJoin
	 */
	public void setNaturalJoin(final boolean naturalJoin) {
		_natural = naturalJoin;
	}

	/**
	 * The list of fields used in the condition if any, for example,
	 * <code> "SELECT * FROM v1 JOIN v2 USING(a,b,c)"</code>
	 * 
	 * @return the list of converted fields
	 */
	public List<FieldVO> getUsingFields() {
		// Null unless set, and toString then prints "null".
		return _usingFields;
	}

	/**
	 * Sets the list of fields used in the condition if any.
	 * 
	 * @param usingFields
	 */
	public void setUsingFields(final List<FieldVO> usingFields) {
		this._usingFields = usingFields;
	}

	/**
	 * 
	 * @return true if _joinCondition is correctly defined 
	 */
	public boolean isValidCondition() {
		return this.validCondition;
	}

	/**
	 * 
	 * @param validCondition true if _joinCondition is correctly defined.
	 */
	public void setValidCondition(final boolean validCondition) {
		this.validCondition = validCondition;
	}


	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer();

		sb.append("JOIN view \n").append(super.toString());

		sb.append("first table: '").append(_firstTable).append("'")
		.append(" with alias '").append(_firstAlias).append("'");
		sb.append("\n");

		sb.append("second table: '").append(_secondTable).append("'")
		.append(" with alias '").append(_secondAlias).append("'");
		sb.append("\n");

		sb.append("join condition: ").append(_joinCondition);
		sb.append("\n");
		sb.append("usingFields: ").append(_usingFields);
		sb.append("\n");
		sb.append("natural: ").append(_natural);
		sb.append("\n");
		sb.append("joinType: ").append(getStringJoinType(_joinType));
		sb.append("\n");

		// Uses the formatters of ViewExecutionPlanVO, not getMethodTypeString and
		// getOrderTypeString declared below.
		sb.append("joinMethod: ").append(
				ViewExecutionPlanVO.getStringMethodType(_methodType, nestedParallelNumber));
		sb.append("\n");
		sb.append("joinOrder: ").append(
				ViewExecutionPlanVO.getStringOrderType(_orderType));
		sb.append("\n");
		return sb.toString();
	}

	public static String getMethodTypeString(final int methodType, final int nestedParallelNumber) {
		final StringBuffer result = new StringBuffer();

		switch (methodType) {
		case ANY_METHOD:
			result.append("ANY METHOD");
			break;
		case HASH_METHOD:
			result.append("HASH");
			break;
		case MERGE_METHOD:
			result.append("MERGE");
			break;
		case NESTED_METHOD:

			// A nonzero number marks nested parallel. Method 2 with number 4 gives "NESTED
			// PARALLEL 4", and with 0 it gives "NESTED".
			if(nestedParallelNumber!=0) {
				result.append("NESTED PARALLEL").append(" ").append(nestedParallelNumber);

			}else {
				result.append("NESTED");
			}
			break;
		// An unknown method type yields an empty string, not an error.
		default:
			break;
		}
		return result.toString();
	}

	public static String getOrderTypeString(final int orderType) {
		final StringBuffer result = new StringBuffer();

		switch (orderType) {
		case ANY_ORDER:
			result.append("ANY ORDER");
			break;
		case ORDERED:
			result.append("ORDERED");
			break;
		case REVERSE_ORDER:
			// Printed without a space, unlike the other labels.
			result.append("REVERSEORDER");
			break;
		// An unknown order type yields an empty string.
		default:
			break;
		}
		return result.toString();

	}
}
