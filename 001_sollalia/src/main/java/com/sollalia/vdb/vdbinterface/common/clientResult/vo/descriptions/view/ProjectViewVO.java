/*
 * Describes a view of type PROJECT: a list of projected functions over a single base table, held
 * as a ViewWrapperVO built from a name, a view type and an alias. Both the string and the enum
 * type accessors report PROJECT. toString puts a "PROJECT view" header before the superclass text
 * and appends the project fields and the base table.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.util.PrintUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ProjectViewVO extends ViewVO{

	/** SUID */
	protected static final long serialVersionUID = 3256726186552930355L;

	private List<ProjectFunctionVO> _projectFields = null;
	private ViewWrapperVO _baseTable = null;
	private String subViewAlias = null;

	public ProjectViewVO(){
		super();
	}

	@Override
	public List<ViewWrapperVO> getBaseTableWrappers(){
		List<ViewWrapperVO> _baseTables;

		// A new list is built on each call, empty while no base table is set and with one element
		// otherwise, so callers can change it without touching this view.
		_baseTables = new LinkedList<ViewWrapperVO>();
		if ( _baseTable != null){
			_baseTables.add(_baseTable);
		}
		return _baseTables;
	}

	public void setProjectFields (List<ProjectFunctionVO> projectFields){
		this._projectFields = projectFields;
	}

	public List<ProjectFunctionVO> getProjectFields(){
		return this._projectFields;
	}

	public void setBaseTableWrapper (String baseTable, ViewWrapperVO.ViewType viewType, String subViewAlias){
		// The alias passed here goes only into the wrapper; the subViewAlias field is set
		// separately through setSubViewAlias.
		this._baseTable = new ViewWrapperVO(baseTable, viewType, subViewAlias);
	}

	public ViewWrapperVO getBaseTableWrapper(){
		return this._baseTable;
	}

	@Override
	public String getType(){
		return ViewWrapperVO.ViewType.PROJECT.name();
	}

	@Override
	public ViewWrapperVO.ViewType getViewType(){
		return ViewWrapperVO.ViewType.PROJECT;
	}

	@Override
	public List<ViewWrapperVO> getSubViewWrapperNames(){
		List<ViewWrapperVO> list = new ArrayList<ViewWrapperVO>();
		// Unlike getBaseTableWrappers, this adds the wrapper unconditionally, so before
		// setBaseTableWrapper is called the list holds a single null.
		list.add(this.getBaseTableWrapper());
		return list;
	}

	public String getSubViewAlias(){
		return subViewAlias;
	}

	public void setSubViewAlias(String alias){
		this.subViewAlias = alias;
	}


	@Override
	public String toString()
	{
		String str = super.toString();

		str = "PROJECT view \n" + str;
		str += "project fields: " + PrintUtils.printList(this._projectFields) +"\n";
		str += "base table: " + this._baseTable +"\n";
		return str;
	}
}
