package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class DataMovementExecutionPlan extends VDBObject 
{
	/** Class version: using serialVersionUID for interoperability */
	protected static final long serialVersionUID = -5740210834886621841L;
	/* Map which stores, for each view (key of this map), the data movements involved in the generation of that view.
	 * A view may be generated using data movements in more than one step */
	protected Map<String, LinkedList<ViewDataMovementExecutionPlan>> dataMovementsByView = new HashMap<String, LinkedList<ViewDataMovementExecutionPlan>>();
	
	
	public DataMovementExecutionPlan() 
	{
		super();
	}

	public Map<String, LinkedList<ViewDataMovementExecutionPlan>> getDataMovementsByView() 
	{
		return dataMovementsByView;
	}

	public void setDataMovementsByView(
			Map<String, LinkedList<ViewDataMovementExecutionPlan>> dataMovementsByView) 
	{
		this.dataMovementsByView = dataMovementsByView;
	}
	
	/**
	 * Appends a data movement step to the list kept for the given view.
	 */
	public void addDataMovementsByView(String viewName, ViewDataMovementExecutionPlan viewDataMovementsPlan)
	{
		// The list for a view is created on the first add for it, and later steps are appended in
		// call order. After setDataMovementsByView(null) this call throws NullPointerException.
		LinkedList<ViewDataMovementExecutionPlan> dataMovementsPerView = dataMovementsByView.get(viewName);
		if (dataMovementsPerView == null)
		{
			dataMovementsPerView = new LinkedList<ViewDataMovementExecutionPlan>(); 
			dataMovementsByView.put(viewName, dataMovementsPerView);
		}
		
		dataMovementsPerView.add(viewDataMovementsPlan);
	}
}
