/*
 * Converts a data movement execution plan into a single DATAMOVEMENTPLAN clause listing, per view,
 * the data source each movement reads from. The converter entry point casts the object and wraps
 * the static toVQL's result in a one-element list. The static method walks the plan's view map and
 * delegates each individual plan to dataSourceToVQL. Active plans are written as the upper-cased
 * data source type followed by the source name; inactive ones are written as OFF.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.DataMovementExecutionPlan;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewDataMovementExecutionPlan;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;

public class VDBDataMovementPlan2VQLConverter implements VDBObject2VQLConverter{

	@Override
	public List<String> toVQL(VDBObject object, boolean generateIfNotExists,
	        boolean dropSimmilarDBObjects, boolean dropWrappersAndTypes, HashMap<String,String> options) throws InvalidVDBObjectException {
	    return this.toVQL(object, generateIfNotExists, dropSimmilarDBObjects, dropWrappersAndTypes, options, null, null);
	}
	
	@Override
	public List<String> toVQL(VDBObject object, boolean generateIfNotExists,
	        boolean dropSimmilarDBObjects, boolean dropWrappersAndTypes, 
	        HashMap<String,String> options, VQLPropertiesVO vqlProperties, String parentName) 
	            throws InvalidVDBObjectException {
		
		DataMovementExecutionPlan dataMovementPlan = (DataMovementExecutionPlan) object;
		boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(options);		
		// The list always has exactly one element, which is an empty string when there is no plan
		// or no view entries.
		return Arrays.asList(toVQL(dataMovementPlan, generateProperties));
	}
	
	/**
	 * Each view adds " name : " and its sources. For example, view v with one active plan of type
	 * "jdbc" on source ds gives "DATAMOVEMENTPLAN = v : JDBC ds"; entries for further views follow
	 * with no separator beyond that leading space.
	 */
	public static String toVQL(DataMovementExecutionPlan dataMovementPlan, boolean generateProperties){
		if (dataMovementPlan == null || MapUtils.isEmpty(dataMovementPlan.getDataMovementsByView()))
			return new String();

		StringBuffer dataMovementPlanTemplate = new StringBuffer("DATAMOVEMENTPLAN =");
		for (Map.Entry<String, LinkedList<ViewDataMovementExecutionPlan>> entry: dataMovementPlan.getDataMovementsByView().entrySet() ){
			LinkedList<ViewDataMovementExecutionPlan> dataMovementPlans = entry.getValue();
			String viewName = UtilConverter.getIdentifier(entry.getKey(), generateProperties);
			dataMovementPlanTemplate.append(" ").append(viewName).append(" : ");
			// A single non-null plan is written bare; several plans, or a single null one, go
			// through the parenthesised form, e.g. "(JDBC ds)()(OFF)".
			if (dataMovementPlans.size()==1  && dataMovementPlans.get(0)!=null ) {
				dataMovementPlanTemplate.append(dataSourceToVQL(dataMovementPlans.get(0), generateProperties));					
			 } else { 		
				 // each plan is written in parentheses, empty for a missing plan
				 for (ViewDataMovementExecutionPlan plan : dataMovementPlans){
					 dataMovementPlanTemplate.append("(");
					 if (plan!=null) {
						 dataMovementPlanTemplate.append(dataSourceToVQL(plan, generateProperties));
					 }
					 dataMovementPlanTemplate.append(")");
				 }
			 }			
		}
		
		return dataMovementPlanTemplate.toString();
	}

	private static String dataSourceToVQL(ViewDataMovementExecutionPlan plan, boolean generateProperties){
		// An inactive plan is written as OFF, and its source type and name are not read.
		if (!plan.isActive() ) {
			return "OFF";				
		} else {
			return new StringBuffer(plan.getDatasourceType().toUpperCase()).append(" ").append(UtilConverter.getIdentifier(plan.getDatasourceName(), generateProperties)).toString();
		}
	}
	

}
