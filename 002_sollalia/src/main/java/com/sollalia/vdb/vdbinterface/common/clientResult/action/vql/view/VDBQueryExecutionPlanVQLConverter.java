/*
 * Renders a query execution plan as one VQL fragment that starts with "QUERYPLAN =". The interface
 * methods cast the object and pass the generate-properties flag from the argument map as the
 * escape flag for view identifiers. The static methods walk the plan's view names in the order the
 * plan returns them. Each view's plans become text through viewPlanToString.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.QueryExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewExecutionPlanVO;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class VDBQueryExecutionPlanVQLConverter implements VDBObject2VQLConverter {

    public List toVQL(VDBObject vo, boolean comments, boolean ifNotExists, boolean deps, HashMap args)
        throws InvalidVDBObjectException {
        return toVQL(vo, comments, ifNotExists, deps, args, null, null);
    }
    
    public List toVQL(VDBObject vo, boolean comments, boolean ifNotExists, boolean deps, HashMap args , 
            VQLPropertiesVO vqlPropertiesExtractor, String vdpUserName) throws InvalidVDBObjectException {
        
        // The cast assumes callers route only query execution plans here; any other object type
        // fails with a ClassCastException.
        QueryExecutionPlanVO queryVO = (QueryExecutionPlanVO) vo;
        boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(args);
        // The result list always holds exactly one string. The comments, ifNotExists and deps
        // flags have no effect on it.
        return Arrays.asList(toVQL(queryVO, generateProperties)); 
    } 
    
    public static String toVQL(final QueryExecutionPlanVO voPlan) {
    	return toVQL(voPlan, false);
    }
    
    /**
     * Each view contributes " name : " followed by its plans. With two plans it produces
     * "QUERYPLAN = v : (M1 O1)(M2 O2)", and the parenthesised groups have no separator between
     * them.
     */
    public static String toVQL(final QueryExecutionPlanVO voPlan, boolean escape) {
    	final StringBuffer plansVQLStr= new StringBuffer("QUERYPLAN ="); //$NON-NLS-1$
        // A null plan, or one with no view names, yields exactly "QUERYPLAN = { }".
        if ((voPlan != null) && (!voPlan.getViewNames().isEmpty())) {
        	for (final String viewName : voPlan.getViewNames()) {
        		plansVQLStr.append(" ").append(UtilConverter.getIdentifier(viewName, escape)).append(" : "); //$NON-NLS-1$ //$NON-NLS-2$
        		final List plans = voPlan.getViewPlans(viewName);
        		// A single plan is written bare, without parentheses. An empty plan list takes the
        		// else branch and writes nothing after the colon.
        		if (plans.size() == 1) {
                    plansVQLStr.append(viewPlanToString((ViewExecutionPlanVO) plans.get(0)));
                } else {
                    for (final Iterator<ViewExecutionPlanVO> iTerator = plans.iterator(); iTerator.hasNext();) {
                    	plansVQLStr.append("("); //$NON-NLS-1$
                    	plansVQLStr.append(viewPlanToString(iTerator.next()));
                    	plansVQLStr.append(")"); //$NON-NLS-1$
                    }
                }
        	}
        } else {
        	plansVQLStr.append(" { }"); //$NON-NLS-1$
        }
        return plansVQLStr.toString();
    }    
    
	/**
	 * Joins the method type and order type with one space. A null plan becomes a single space, so
	 * the surrounding text stays well formed.
	 */
	private static String viewPlanToString(final ViewExecutionPlanVO voViewPlan) {
        if (voViewPlan != null) {
            final StringBuffer sb = new StringBuffer();
            sb.append(voViewPlan.getStringMethodType());
            sb.append(" "); //$NON-NLS-1$
            sb.append(voViewPlan.getStringOrderType());
            return sb.toString();
        }
        return " "; //$NON-NLS-1$
    }    
}
