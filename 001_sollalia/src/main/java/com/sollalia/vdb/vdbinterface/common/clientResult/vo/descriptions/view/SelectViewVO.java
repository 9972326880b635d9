package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewWrapperVO.ViewType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Basic representation of a SELECT view.
 * @see ViewVO
 */
public class SelectViewVO extends ViewVO {

	
	protected static final long serialVersionUID = 3256443586194257719L;

	/**
	 * The base table of the view
	 */
	private ViewWrapperVO _baseTable = null;
	
	/**
	 * The names of the views used in subqueries.
	 * <p>
	 * If the query is of the form:
	 * 	SELECT vB1.* FROM (SELECT vb2.x FROM vb2) vb1
	 *  the view vb2 (from inside the subquery) is stored in this field. 
	 * </p>
	 */
	private List<ViewWrapperVO> _viewsFromSubQueries; 
	
	/**
	 * The condition (if exists) or null (if not)
	 */
	private ConditionVO _condition = null;

	/**
	 * If the current SelectView condition is valid or not
	 */
	private boolean validCondition = true;
	/**
	 * The alias of the current view
	 */
	private String viewAlias = null;

	public void setBaseTable(String viewName, ViewType viewtype, String schema) {
		_baseTable = new ViewWrapperVO(viewName, viewtype, schema);		
	}
	
	/**
	 * The base table of the SELECT view
	 * @return the wrapper of the view that is the base
	 * table
	 */
	public ViewWrapperVO getBaseTableWrapper() {
		return _baseTable;
	}
	
	/**
	 * Get the views defined in the subqueries that conform the current view
	 * <p>
	 * If the selectview's query is of the form:
	 * SELECT vB1.* FROM (SELECT vb2.x, vb5.y FROM vb2, vb5) vb1
	 * this method will return [vb2, vb5]
	 * </p>
	 * 
	 * @return an empty list when this view doesn't have views in subqueries 
	 */
	public List<ViewWrapperVO> getViewsFromSubQueries() {
			
		// When present, the internal list is returned, so changes through it alter this view.
		// Otherwise an immutable empty list is returned, and adding to it throws
		// UnsupportedOperationException.
		if (_viewsFromSubQueries != null){
			return _viewsFromSubQueries;
		}
		return Collections.emptyList();
	}
	
	public List<ViewWrapperVO> getBaseTableWrappers() {
		List<ViewWrapperVO> baseTables = new LinkedList<ViewWrapperVO>();
		// Subquery views are listed only when a base table is set. The base table comes first and
		// duplicates are dropped by equals. For example, base vb1 with subqueries [vb2, vb1, vb2]
		// gives [vb1, vb2].
		if (_baseTable != null){
			baseTables.add(_baseTable);
			for (ViewWrapperVO element : getViewsFromSubQueries()) {
				if (!baseTables.contains(element)){
					baseTables.add(element);
				}
			}
		}

		return baseTables;
	}

	
	/**
	 * Set the condition of the SELECT view
	 * @param condition the condition as a {@link ConditionVO}
	 */
	public void setCondition(ConditionVO condition) {
		_condition = condition;		
	}
	
	/**
	 * Set the view alias
	 * @param alias to set
	 */
	public void setViewAlias(String alias) {
		this.viewAlias = alias;
	}

	/**
	 * Get the view alias
	 * @return the view alias
	 */
	public String getViewAlias() {
		return viewAlias;
	}

	/**
	 * The condition of the SELECT view
	 * @return the condition as a {@link ConditionVO}
	 */
	public ConditionVO getCondition() {
		return _condition;
	}

	/**
	 * Whether the current SELECT's condition is valid
	 * @return true if the condition is valid, false in other case
	 */
	public boolean isValidCondition() {
		return this.validCondition;
	}
	
	/**
	 * Set if the current SELECT's condition is valid
	 * @param valid if the current SELECT's condition is valid
	 */
	public void setValidCondition(boolean valid) {
		this.validCondition = valid;
	}
	
	/*
	 * (non-javadoc)
	 * @see com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewVO#getType()
	 */
	public String getType() {
		return ViewWrapperVO.ViewType.SELECT.name();
	}
	
	
	public ViewWrapperVO.ViewType getViewType() {
		return ViewType.SELECT;
	}
	
	
	public List<ViewWrapperVO> getSubViewWrapperNames() {
		List<ViewWrapperVO> viewnames = new ArrayList<ViewWrapperVO>();
		// Unlike getBaseTableWrappers, this list always holds exactly one element, which is null
		// if no base table was set.
		viewnames.add(getBaseTableWrapper());
		return viewnames;
	}
	
	public String toString() {
		return "SELECT view \n" +
			   super.toString() +
			   "base table: '" + _baseTable + "'\ncondition: " + _condition + "\n" +
			   (this._viewsFromSubQueries != null ? "subqueries: " + StringUtils.join(this._viewsFromSubQueries, ", ") : "")
			   ;	
	}

	/**
	 * Add the name of a view defined in a subquery
	 * @param viewName the view name defined inside a subquery
	 * @see #getViewsFromSubQueries()
	 */
	public void addViewFromSubQuery(String viewName, ViewType viewtype, String schema) {
		// The list is created on the first add, so before then toString omits the subqueries part.
		if (this._viewsFromSubQueries == null){
			this._viewsFromSubQueries = new ArrayList<ViewWrapperVO>();
		}
		this._viewsFromSubQueries.add(new ViewWrapperVO(viewName, viewtype, schema));
	}
}
