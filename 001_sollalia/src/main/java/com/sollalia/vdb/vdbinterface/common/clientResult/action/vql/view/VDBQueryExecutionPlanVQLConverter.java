/*
 * Turns a query execution plan into a single "QUERYPLAN =" VQL clause that lists, for each view,
 * its method type and order type. The interface methods cast the object and hand it to the static
 * toVQL. That method walks the view names, looks up each view's plans and renders every plan with
 * the private single-plan toVQL.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.QueryExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewExecutionPlanVO;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class VDBQueryExecutionPlanVQLConverter implements VDBObject2VQLConverter {

    @Override
    public List toVQL(VDBObject vdbObject, boolean compatibilityMode, boolean statementPerCommand,
              boolean inactivePropertiesAsEmpty, HashMap options)
                throws InvalidVDBObjectException {
      return toVQL(vdbObject, compatibilityMode, statementPerCommand, inactivePropertiesAsEmpty, options, null, null);
    }


    @Override
    public List toVQL(VDBObject vdbObject, boolean compatibilityMode, boolean statementPerCommand,
               boolean inactivePropertiesAsEmpty, HashMap options, VQLPropertiesVO props,
                String computingDefaultDatabase)
                throws InvalidVDBObjectException {

        // Any other object type fails the cast with ClassCastException. The generateProperties
        // flag derived from options is passed as compatibilityMode.
        QueryExecutionPlanVO adapter = ((QueryExecutionPlanVO) vdbObject);
        String queryPlanQuery = "";

        boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(options);

        queryPlanQuery = toVQL(adapter, generateProperties, computingDefaultDatabase);
        return Arrays.asList(queryPlanQuery);

    }

    public static String toVQL(QueryExecutionPlanVO queryPlanVO, String currentDatabase) {
        return toVQL(queryPlanVO, false, currentDatabase);
    }

    public static String toVQL(QueryExecutionPlanVO queryPlanVO, boolean compatibilityMode, String currentDatabase) {

        StringBuilder builder = new StringBuilder("QUERYPLAN =");
        // A null plan, or one with no view names, gives "QUERYPLAN = { }". A non-null plan must
        // return a non-null view name collection.
        if(queryPlanVO != null && !queryPlanVO.getViewNames().isEmpty()) {

            for (ElementReferenceVO view : queryPlanVO.getViewNames()) {

                String nameAndDbOfView = UtilConverter.getIdentifier(view.getName(), compatibilityMode);
                String viewDatabase = "";
                // The view is qualified only when currentDatabase is non-null and differs,
                // case-sensitively, from the view's database; a null currentDatabase never writes
                // a prefix.
                if(currentDatabase != null && !currentDatabase.equals(view.getDatabase())) {
                    viewDatabase = UtilConverter.getIdentifier(view.getDatabase(), compatibilityMode) + ".";
                }


                builder.append(" ").append(viewDatabase).append(nameAndDbOfView).append(" : ");
                List<ViewExecutionPlanVO> plans = queryPlanVO.getViewPlans(view);

                // One plan is written bare and several are each wrapped in parentheses, so two
                // plans give "(m1 o1)(m2 o2)". An empty list writes nothing after the colon.
                if (plans.size() == 1) {
                    builder.append(toVQL(plans.get(0)));
                } else {
                    for (ViewExecutionPlanVO plan : plans) {
                        builder.append("(");
                        builder.append(toVQL(plan));
                        builder.append(")");
                    }
                }
            }

        } else {

            builder.append(" { }");
        }
        return builder.toString();
    }

    private static String toVQL(ViewExecutionPlanVO viewPlanVO) {
        // A null plan renders as a single space, which becomes "( )" inside parentheses. Otherwise
        // the result is the method type, a space, then the order type.
        String qpVql = " ";

        if (viewPlanVO != null) {
            StringBuffer buff = new StringBuffer();
            buff.append(viewPlanVO.getStringMethodType());
            buff.append(" ");
            buff.append(viewPlanVO.getStringOrderType());
            qpVql = buff.toString();
        }
        return qpVql;
    }
}
