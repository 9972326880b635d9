/*
 * Converts a route object into a one-element list holding a single VQL statement, "ROUTE "
 * followed by the text UtilConverter.toVQL produces for the RouteVO.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.wrapper.route;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.RouteVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class RouteObject2VQL implements VDBObject2VQLConverter{

	@Override
	public List<String> toVQL(VDBObject vdbObject, boolean replace, boolean dropFolder, boolean generateGrants,
			HashMap<String, String> generateProperties) throws InvalidVDBObjectException {
		// Forwards with null properties VO and application model id; neither those nor the boolean
		// flags affect the output, so the same route always yields the same single statement.
		return toVQL(vdbObject, replace, dropFolder, generateGrants, generateProperties, null, null);
	}

	@Override
	public List<String> toVQL(VDBObject vdbObject, boolean replace, boolean dropFolder, boolean generateGrants,
			HashMap<String, String> generateProperties, VQLPropertiesVO vqlPropertiesVO,
			String appModelId) throws InvalidVDBObjectException {
		
		List<String> result = new LinkedList<>();
		StringBuffer sb = new StringBuffer();

		// The cast needs a RouteVO; any other VDBObject fails here with a ClassCastException, not
		// an InvalidVDBObjectException.
		sb.append("ROUTE " + UtilConverter.toVQL((RouteVO)vdbObject));
		result.add(sb.toString());
		return result;
	}
}
