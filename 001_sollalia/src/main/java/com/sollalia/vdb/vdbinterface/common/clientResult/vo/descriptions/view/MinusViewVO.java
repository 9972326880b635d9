package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewWrapperVO.ViewType;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * VO class that extends ViewVO. This
 * class maintains information about an <b>minus</b> view or <b>exclusive</b>
 * view.
 * 
 * @see ViewVO
 * 
 */
public class MinusViewVO extends ViewVO {


	protected static final long serialVersionUID = 3546644325887979570L;

	// Wrapper of the first table in the minus operation.
	private ViewWrapperVO firstTable = null;

	// Wrapper of the second table in the minus operation.
	private ViewWrapperVO secondTable = null;

	public ViewWrapperVO getFirstTableWrapper() {
		return firstTable;
	}

	public void setFirstTable(final String viewName, final ViewType viewType, final String databaseName) {
		firstTable = new ViewWrapperVO(viewName, viewType, databaseName);
	}

	public ViewWrapperVO getSecondTableWrapper() {
		return secondTable;
	}

	public void setSecondTable(final String viewName, final ViewType viewType, final String databaseName) {
		secondTable = new ViewWrapperVO(viewName, viewType, databaseName);
	}

	@Override
	public String getType() {
		return ViewType.MINUS.name();
	}

	@Override
	public ViewType getViewType() {
		return ViewType.MINUS;
	}

	@Override
	public List<ViewWrapperVO> getSubViewWrapperNames() {
		// Always two entries, first then second, with null for a table that was never set. A new
		// list is built on each call.
		List<ViewWrapperVO> subViews = new ArrayList<>();
		subViews.add(getFirstTableWrapper());
		subViews.add(getSecondTableWrapper());
		return subViews;
	}

	@Override
	public List<ViewWrapperVO> getBaseTableWrappers() {
		// Both operands count as base tables. Nulls are kept, unlike JoinViewVO, which skips unset
		// tables.
		return getSubViewWrapperNames();
	}

	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer();

		sb.append("MINUS view \n").append(super.toString());

		// An unset table prints as 'null'.
		sb.append("first table: '").append(firstTable).append("'\n");
		sb.append("second table: '").append(secondTable).append("'\n");

		return sb.toString();
	}

}
