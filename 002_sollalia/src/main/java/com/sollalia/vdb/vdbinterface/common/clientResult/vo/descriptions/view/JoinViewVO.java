package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Join View Description VO
 * 
 *
 */
public class JoinViewVO extends ViewVO {

	/**
	 * Left unset, joinType, methodType and orderType are 0. That reads as INNER_JOIN_TYPE,
	 * ANY_METHOD and ANY_ORDER. nestedParallelNumber also starts at 0.
	 */
	protected static final long serialVersionUID = 3257570607187965745L;
	
	//Join Field
	private ConditionVO joinCondition 			= null;
    private ViewWrapperVO firstTable 			= null;
    private ViewWrapperVO secondTable 			= null;
	private String firstAlias 					= null;
	private String secondAlias 					= null;
	/**
	 * Raw list that stays null until setUsingFields is called. In that case toString prints
	 * "null".
	 */
	private List usingFields;
	private boolean naturalJoin 				= false;

	private int joinType  ;
	private int methodType ;
	private int nestedParallelNumber ;
	private int orderType ;

	/**
	 * Starts true and only setValidCondition changes it. Nothing here inspects joinCondition to
	 * decide it.
	 */
	private boolean validCondition 			= true;

	/**
	 * Codes stored in joinType. getStringJoinType maps each one, and any other int prints as
	 * "UNKNOWN".
	 */
	public static final int INNER_JOIN_TYPE = 0;
	public static final int LEFT_OUTER_JOIN_TYPE = 1;
	public static final int RIGHT_OUTER_JOIN_TYPE = 2;
	public static final int FULL_OUTER_JOIN_TYPE = 3;
	public static final int EXPLICIT_CROSS_JOIN_TYPE = 4;
	public static final int IMPLICIT_CROSS_JOIN_TYPE = 5;
	
	/**
	 * Codes stored in methodType. toString formats them through
	 * ViewExecutionPlanVO.getStringMethodType.
	 */
	public static final int ANY_METHOD = 0;
	public static final int HASH_METHOD = 1;
	public static final int NESTED_METHOD = 2;
	public static final int MERGE_METHOD = 3;
	
	/**
	 * Codes stored in orderType. toString formats them through
	 * ViewExecutionPlanVO.getStringOrderType.
	 */
	public static final int ANY_ORDER = 0;
	public static final int ORDERED = 1;
	public static final int REVERSE_ORDER = 2;
	
	
	/**
	 * Get the list of the view wrappers for all the base views that are accessed by the current one.
	 * 
	 * @return List of Base View Wrappers accessed by the current view 
	 */
	@Override
	public List<ViewWrapperVO> getBaseTableWrappers(){
		// Null wrappers are skipped, so the list holds zero, one or two entries, with the first
		// table before the second.
		List<ViewWrapperVO> list = new LinkedList<ViewWrapperVO>();
		if (firstTable != null){
			list.add(firstTable);
		}
		if (secondTable != null){
			list.add(secondTable);
		}
		
		return list;
	}
	
	/** 
	 * Get the name of the base views that are accessed by the current view.
	 * 
	 * @return List of strings of Base Views accessed by the current view
	 * @deprecated
	 * Use {@link #getBaseTableWrappers()}  
	 */
	@Override
	@Deprecated
	public List getBaseTables(){
		// Follows the same null rule as getBaseTableWrappers but returns names instead of
		// wrappers.
		List list = new LinkedList();
		if (firstTable != null){
			list.add(firstTable.getName());
		}
		if (secondTable != null){
			list.add(secondTable.getName());
		}
		
		return list;
	}
	
	/**
	 * @param joinCondition the joinCondition to set
	 */
	public void setJoinCondition(ConditionVO joinCondition) {
		this.joinCondition = joinCondition;
	}
	
	/**
	 * @return the joinCondition
	 */
	public ConditionVO getJoinCondition() {
		return joinCondition;
	}
	
	/**
	 * @param firstTable the firstTable to set
	 * @deprecated
	 * Use {@link #setFirstTable(String, ViewWrapperVO.ViewType)}
	 */
	@Deprecated
	public void setFirstTable(String firstTable) {
		// Each call replaces the wrapper with a new one. This deprecated form always tags it as
		// ViewType.BASE.
		this.firstTable = new ViewWrapperVO(firstTable, ViewWrapperVO.ViewType.BASE);
	}
	
	/**
	 * @param secondTable the secondTable to set
	 * @deprecated
	 * Use {@link #setSecondTable(String, ViewWrapperVO.ViewType)}
	 */
	@Deprecated
	public void setSecondTable(String secondTable) {
		this.secondTable = new ViewWrapperVO(secondTable, ViewWrapperVO.ViewType.BASE);
	}
	
	/**
	 * @return the firstTable
	 * @deprecated
	 * Use {@link #getFirstTableWrapper()}.getName()
	 */
	@Deprecated
	public String getFirstTable() {
		return ViewWrapperVO.getViewName(firstTable);
	}
	
	/**
	 * @return the secondTable
	 * @deprecated
	 * Use {@link #getSecondTableWrapper()}.getName()
	 */
	@Deprecated
	public String getSecondTable() {
		return ViewWrapperVO.getViewName(secondTable);
	}

	/**
	 * @param firstTable the firstTable to set
	 * @param type VIEW or BASE
	 */
	public void setFirstTable(String firstTable, ViewWrapperVO.ViewType type) {
		// Builds a fresh wrapper with the caller's type. The previous wrapper is dropped.
		this.firstTable = new ViewWrapperVO(firstTable, type);
	}
	
	/**
	 * @return the firstTable
	 */
	public ViewWrapperVO getFirstTableWrapper() {
		return firstTable;
	}
	
	/**
	 * @param secondTable the secondTable to set
	 * @param type VIEW or BASE
	 */
	public void setSecondTable(String secondTable, ViewWrapperVO.ViewType type) {
		this.secondTable = new ViewWrapperVO(secondTable, type);
	}
	
	/**
	 * @return the secondTable
	 */
	public ViewWrapperVO getSecondTableWrapper() {
		return secondTable;
	}
	
	@Override
	public String getType() {
		return ViewWrapperVO.ViewType.JOIN.name();
	}
	@Override
	public ViewWrapperVO.ViewType getViewType() {
		return ViewWrapperVO.ViewType.JOIN;
	}
	
	/**
	 * @deprecated
	 * Use {@link #getSubViewWrapperNames()}
	 */
	@Override
	@Deprecated
	public List<String> getSubViewNames() {
		List<String> names = new ArrayList<String>();
		// Unlike getBaseTables, this always returns two entries. An unset side gives whatever
		// getViewName returns for null.
		names.add(ViewWrapperVO.getViewName(getFirstTableWrapper()));
		names.add(ViewWrapperVO.getViewName(getSecondTableWrapper()));
		return names;
	}
	
	@Override
	public List<ViewWrapperVO> getSubViewWrapperNames() {

		// Always two entries in first, second order. An unset side is added as null rather than
		// skipped.
		List<ViewWrapperVO> names = new ArrayList<ViewWrapperVO>();
		names.add(getFirstTableWrapper());
		names.add(getSecondTableWrapper());
		return names;
	}
	
	/**
	 * @param firstAlias the firstAlias to set
	 */
	public void setFirstAlias(String firstAlias) {
		this.firstAlias = firstAlias;
	}
	/**
	 * @return the firstAlias
	 */
	public String getFirstAlias() {
		return firstAlias;
	}
	/**
	 * @param secondAlias the secondAlias to set
	 */
	public void setSecondAlias(String secondAlias) {
		this.secondAlias = secondAlias;
	}
	/**
	 * @return the secondAlias
	 */
	public String getSecondAlias() {
		return secondAlias;
	}

	/**
	 * @return the joinType
	 */
	public int getJoinType() {
		return joinType;
	}
	/**
	 * @param joinType the joinType to set
	 */
	public void setJoinType(int joinType) {
		this.joinType = joinType;
	}
	
	/**
	 * For example, 1 gives "LEFT OUTER" and 7 gives "UNKNOWN".
	 */
	public static String getStringJoinType(int joinType){
		switch (joinType){
		case INNER_JOIN_TYPE: return "INNER";
		case LEFT_OUTER_JOIN_TYPE: return "LEFT OUTER";
		case RIGHT_OUTER_JOIN_TYPE: return "RIGHT OUTER";
		case FULL_OUTER_JOIN_TYPE: return "FULL OUTER";
		case EXPLICIT_CROSS_JOIN_TYPE: return "EXPLICIT CROSS";
		case IMPLICIT_CROSS_JOIN_TYPE: return "IMPLICIT CROSS";
		default: return "UNKNOWN";
		}
	}
	
	public int getMethodType() {
		return methodType;
	}
	/**
	 * @param methodType the methodType to set
	 */
	public void setMethodType(int methodType) {
		this.methodType = methodType;
	}
	/**
	 * @return the parallelNumber
	 */
	public int getNestedParallelNumber() {
		return nestedParallelNumber;
	}
	/**
	 * @param parallelNumber the parallelNumber to set
	 */
	public void setNestedParallelNumber(int parallelNumber) {
		this.nestedParallelNumber = parallelNumber;
	}
	/**
	 * @return the order
	 */
	public int getOrderType() {
		return orderType;
	}
	/**
	 * @param order the order to set
	 */
	public void setOrderType(int order) {
		this.orderType = order;
	}
	/**
	 * @return the naturalJoin
	 */
	public boolean isNaturalJoin() {
		return naturalJoin;
	}
	/**
	 * @param naturalJoin the naturalJoin to set
	 */
	public void setNaturalJoin(boolean naturalJoin) {
		this.naturalJoin = naturalJoin;
	}
	public List getUsingFields() {
		return usingFields;
	}
	public void setUsingFields(List usingFields) {
		this.usingFields = usingFields;
	}
	public boolean isValidCondition(){
		return this.validCondition;
	}
	public void setValidCondition(boolean valid){
		this.validCondition = valid;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("JOIN view \n").append(super.toString());
		sb.append("first table: '").append(firstTable);
		sb.append("' with alias '").append(firstAlias);
		sb.append("'\n");
		sb.append("second table: '").append(secondTable);
		sb.append("' with alias '").append(secondAlias);
		sb.append("'\n");
		sb.append("join condition: ").append(joinCondition);
		sb.append("\nusingFields: ").append(usingFields);
		sb.append("\nnatural: ").append(naturalJoin);
		sb.append("\njoinType: ").append(getStringJoinType(joinType));
		// nestedParallelNumber is passed together with the method code, and ViewExecutionPlanVO
		// formats both.
		sb.append("\njoinMethod: ").append(ViewExecutionPlanVO.getStringMethodType(methodType, nestedParallelNumber));
		sb.append("\njoinOrder: ").append(ViewExecutionPlanVO.getStringOrderType(orderType));
		sb.append("\n");	
		
		return sb.toString();
	}


}
