/*
 * Describes a flatten view built over a single sub table and holds one list of projected fields
 * per flatten level. setFlattenFields also stores the first level in the deprecated projectFields,
 * and toString prints that field. The two accessors therefore agree only when fields are set
 * through setFlattenFields.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FlattenViewVO extends ViewVO {
	
	protected static final long	serialVersionUID	= 3906647492568101943L;
	
	/**
	 * @deprecated
	 * 
	 * Use {flattenFields} to build project fields
	 */
	@Deprecated
	private List<ProjectFunctionVO> projectFields = null;

	/**
	 * One project-field list per flatten level; only index 0 is copied into projectFields.
	 */
	private List<List<ProjectFunctionVO>> flattenFields = null;
	
	private ViewWrapperVO subTable = null;
	
	protected String viewAlias;

	@Override
	public String getType() {
		return ViewWrapperVO.ViewType.FLATTEN.name();
	}
	
	@Override
	public ViewWrapperVO.ViewType getViewType() {
		return ViewWrapperVO.ViewType.FLATTEN;
	}
	
	@Override
	public List<ViewWrapperVO> getSubViewWrapperNames() {
		
		// Always returns exactly one element, the current sub-table wrapper, and that element is
		// null until setSubTableWrapper has been called.
		final List<ViewWrapperVO> subViews = new ArrayList<>();
		subViews.add(getSubTableWrapper());
		return subViews;
	}

	@Deprecated
	public List<ProjectFunctionVO> getProjectFields() {
		return projectFields;
	}

	public void setFlattenFields(final List<List<ProjectFunctionVO>> flattenFields) {
		this.flattenFields = flattenFields;
		// Requires a non-null, non-empty list, because get(0) is read straight away.
		this.projectFields = flattenFields.get(0); // Only include the first flatten
	}

	public List<List<ProjectFunctionVO>> getFlattenFields() {
		return flattenFields;
	}

	public ViewWrapperVO getSubTableWrapper() {
		return subTable;
	}

	public void setSubTableWrapper(String name, ViewWrapperVO.ViewType type, String databaseName) {
		// Each call builds a new wrapper from name, type and database and replaces the previous
		// sub table.
		subTable = new ViewWrapperVO(name, type, databaseName);
	}

	/**
	 * @deprecated use {@link #getSubTableWrapper()} instead
	 */
	@Deprecated	
	public String getSubTable() {

		return ViewWrapperVO.getViewName(subTable);
	}
	

	@Override
	public List<ViewWrapperVO> getBaseTableWrappers() {
		final List<ViewWrapperVO> viewsList = new LinkedList<>();
		// Unlike getSubViewWrapperNames, this returns an empty list when no sub table is set.
		if (this.subTable != null) {
			viewsList.add(this.subTable);
		}
		return viewsList;
	}
	
	/**
	 * @return the viewAlias
	 */
	public String getViewAlias() {
		return viewAlias;
	}

	/**
	 * @param viewAlias the viewAlias to set
	 */
	public void setViewAlias(final String viewAlias) {
		this.viewAlias = viewAlias;
	}
	
	@Override
	public String toString() {
	    
		// Only the first flatten level is printed, taken from projectFields.
		return getType() + " view " + "\n"
	    	+ super.toString() + "\n"
	    	+ "sub table: '" + subTable + "'" + "\n"
	    	+ "project fields: " + PrintUtils.printList(this.projectFields, " ") + "\n";
	}	
}
