/*
 * Renders a resource manager plan as VQL: an optional DROP ... CASCADE statement, then one CREATE
 * RESOURCE_MANAGER PLAN statement. The create statement collects an optional description and, for
 * each entry of the plan's condition-to-actions map, a CONDITION clause from Condition2VQLVisitor
 * followed by that entry's ACTION clauses. Action parameters are rendered by Function2VQLVisitor.
 * Clauses follow the map's iteration order, so the text is only as stable as that ordering.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.resourcemanager;

import com.sollalia.shaded.org.apache.commons.collections4.CollectionUtils;
import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.condition.Condition2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.function.Function2VQLVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resourcemanager.ResourceManagerActionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resourcemanager.ResourceManagerPlanConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resourcemanager.ResourceManagerPlanVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ResourceManagerPlan2VQLConverter implements VDBObject2VQLConverter {

    @Override
    public List <String> toVQL(VDBObject obj, boolean drop, boolean replace, boolean excludeDomains,HashMap <String, String> extraOptions) throws InvalidVDBObjectException {
        // Delegates with a null properties holder and a null database name.
        return toVQL(obj, drop, replace, excludeDomains, extraOptions, null, null);
    }

    @Override
    public List <String> toVQL(VDBObject obj, boolean drop, boolean replace, boolean excludeDomains, HashMap <String, String> extraOptions, VQLPropertiesVO vqlPropertiesVO, String databaseName) throws InvalidVDBObjectException {

        final boolean includeProperties = VDBObject2VQLConverterUtil.isGenerateProperties(extraOptions);
        final ResourceManagerPlanVO resourcePlanVO = (ResourceManagerPlanVO)obj;
        final LinkedList <String> output = new LinkedList <String >();
        if (drop) {
            output.add("DROP RESOURCE_MANAGER PLAN IF EXISTS " + UtilConverter.getIdentifier(resourcePlanVO.getName(), includeProperties) + " CASCADE");
        }

        final StringBuilder sb = new StringBuilder();

        // OR REPLACE is added when either drop or replace is set, so with drop the create
        // statement is also written as a replacement.
        String orReplace = drop || replace ? "OR REPLACE " : "";

        sb.append("CREATE ").append(orReplace).append("RESOURCE_MANAGER PLAN ");
        sb.append(UtilConverter.getIdentifier(resourcePlanVO.getName(), includeProperties));

        // Add description
        if (resourcePlanVO .getElementDescription() != null && resourcePlanVO.getElementDescription().length()>0) {
            sb.append(" DESCRIPTION = ");
            sb.append(UtilConverter.surroundAndEscapeLiteral(resourcePlanVO.getElementDescription(), includeProperties));
        }

        // Add CONDITION and/or ACTION
        final Map<ResourceManagerPlanConditionVO, List<ResourceManagerActionVO>> actionVOS = resourcePlanVO.getExtendedConditionActionsMap();
        // Each entry adds at most one CONDITION clause, followed by its actions.
        for (Map.Entry<ResourceManagerPlanConditionVO, List<ResourceManagerActionVO>> entry : actionVOS.entrySet()) {

            final ResourceManagerPlanConditionVO conditionVO = entry.getKey();
            // An entry whose key or condition is null adds only ACTION clauses.
            if (conditionVO != null && conditionVO.getCondition() != null) {
                sb.append(" CONDITION ");
                // A new visitor per condition carries the generate-properties flag into the
                // condition text.
                Condition2VQLVisitor visitor = new Condition2VQLVisitor();
                visitor.setGenerateProperties(includeProperties);
                sb.append(visitor.toVQL(conditionVO.getCondition()));
                // The window size is appended in its toString form, unquoted.
                if (conditionVO.getServerCpuWindowSize() != null) {
                    sb.append(" SERVER_CPU_WINDOW_SIZE " + conditionVO.getServerCpuWindowSize());
                }
            }

            final List <ResourceManagerActionVO> actionVOList = entry.getValue();
            // A null or empty action list adds nothing for this entry.
            if (CollectionUtils.isNotEmpty(actionVOList)) {
                for (ResourceManagerActionVO actionVO : actionVOList) {
                    sb.append(" ACTION ");
                    // Action names are written as quoted literals, unlike the plan name, which is
                    // written as an identifier.
                    sb.append(UtilConverter.surroundAndEscapeLiteral(actionVO.getName(), includeProperties));

                    // PARAMETERS is written only for actions with at least one parameter, so empty
                    // parentheses never appear.
                    if (MapUtils.isNotEmpty(actionVO.getParameters())) {
                        sb.append(" PARAMETERS (");
                        final Map<String, FunctionParameterVO> parameters = actionVO.getParameters();
                        int counter = 0; // counts written parameters to place the separators
                        for (Map.Entry<String, FunctionParameterVO> parameterEntry : parameters.entrySet()) {
                            sb.append(UtilConverter.surroundAndEscapeLiteral(parameterEntry.getKey())); // Adds quotations
                            sb.append(" = ");
                            // Each value gets a new Function2VQLVisitor built with both flags
                            // true; names above are escaped without the includeProperties flag.
                            sb.append(new Function2VQLVisitor(true, true).toVQL(parameterEntry.getValue()));
                            counter++;
                            // With three parameters the counter is 1 and 2 before the last one,
                            // giving a = x, b = y, c = z with no trailing comma.
                            if (counter < parameters.size()) {
                                sb.append(", ");
                            }
                        }
                        sb.append(")");
                    }
                }
            }
        }
        // The output holds one or two statements, with the drop first when present.
        output.add(sb.toString());
        return output;
    }

}
