/*
 * Holds the two operands of an intersect view as ViewWrapperVO objects, each built from a view
 * name, view type and database name. Sub-view and base-table queries return the same two-element
 * list, first operand then second, and toString adds both operands after the text of ViewVO.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewWrapperVO.ViewType;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * VO class that extends ViewVO.
 * This class maintains information about an <b>intersect</b> view.
 * 
 * @see ViewVO
 * 
 */
public class IntersectViewVO extends ViewVO {

	private static final long serialVersionUID = -5298262707627069610L;

	// Wrapper of the first table in the intersection.
	private ViewWrapperVO firstTable = null;

	// Wrapper of the second table in the intersection.
	private ViewWrapperVO secondTable = null;

	public ViewWrapperVO getFirstTableWrapper() {
		return this.firstTable;
	}

	public void setFirstTable(final String viewName, final ViewType viewType, final String databaseName) {
		this.firstTable = new ViewWrapperVO(viewName, viewType, databaseName);
	}

	public void setSecondTable(final String viewName, final ViewType viewType, final String databaseName) {
		this.secondTable = new ViewWrapperVO(viewName, viewType, databaseName);
	}

	public ViewWrapperVO getSecondTableWrapper() {
		return this.secondTable;
	}

	@Override
	public String getType() {
		return ViewType.INTERSECT.name();
	}

	@Override
	public ViewType getViewType() {
		return ViewType.INTERSECT;
	}

	@Override
	public List<ViewWrapperVO> getSubViewWrapperNames() {
		// The list always has two entries in first-then-second order; an operand that was never
		// set appears as null instead of being skipped, unlike JoinViewVO.getBaseTableWrappers.
		List<ViewWrapperVO> subViews = new ArrayList<>();
		subViews.add(getFirstTableWrapper());
		subViews.add(getSecondTableWrapper());
		return subViews;
	}

	@Override
	public List<ViewWrapperVO> getBaseTableWrappers() {
		// Both operands count as base tables, so this returns a fresh list from
		// getSubViewWrapperNames, nulls included.
		return getSubViewWrapperNames();
	}

	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer();

		sb.append("INTERSECT view \n").append(super.toString());

		sb.append("first table: '").append(this.firstTable).append("'\n");
		sb.append("second table: '").append(this.secondTable).append("'\n");

		return sb.toString();
	}

}
