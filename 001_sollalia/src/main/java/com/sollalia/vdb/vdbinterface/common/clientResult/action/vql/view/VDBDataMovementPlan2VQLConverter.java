/*
 * Turns a data movement execution plan into a single VQL clause of the form "DATAMOVEMENTPLAN =
 * view : target ...", or "MPPMOVEMENTPLAN =" for MPP data. The converter-interface methods cast
 * the object and delegate to the static overloads, which default isForMPPData and
 * inactivePropertiesAsEmpty to false. The main overload sorts the views and writes each view name,
 * qualified by its database when that differs from the computing database. It then renders each of
 * the view's plans through the private per-plan toVQL.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.view;

import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.VDBObject2VQLConverterUtil;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.util.UtilConverter;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.InvalidVDBObjectException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VQLPropertiesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.DataMovementExecutionPlan;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewDataMovementExecutionPlan;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class VDBDataMovementPlan2VQLConverter implements VDBObject2VQLConverter {

    @Override
    public List<String> toVQL(VDBObject vdbObject, boolean compatibilityMode, boolean statementPerCommand,
                              boolean inactivePropertiesAsEmpty, HashMap<String, String>options)
            throws InvalidVDBObjectException {
        return toVQL(vdbObject, compatibilityMode, statementPerCommand, inactivePropertiesAsEmpty, options, null, null);
    }

    @Override
    public List<String> toVQL(VDBObject vdbObject, boolean compatibilityMode, boolean statementPerCommand,
                              boolean inactivePropertiesAsEmpty, HashMap<String, String>options, VQLPropertiesVO props,
                              String computingDefaultDatabase) throws InvalidVDBObjectException {

        // The object must be a DataMovementExecutionPlan or the cast throws ClassCastException.
        // The flag that isGenerateProperties reads from options is passed to the static toVQL as
        // its compatibilityMode argument.
        DataMovementExecutionPlan adapter = ((DataMovementExecutionPlan) vdbObject);
        String dataMovementPlanQuery = "";

        boolean generateProperties = VDBObject2VQLConverterUtil.isGenerateProperties(options);
        dataMovementPlanQuery = VDBDataMovementPlan2VQLConverter.toVQL(adapter, generateProperties,
                computingDefaultDatabase);

        return Arrays.asList(dataMovementPlanQuery);

    }

    public static String toVQL(DataMovementExecutionPlan dataMovementExecutionPlan, boolean compatibilityMode,
                               String computingDatabase) {
        return toVQL(dataMovementExecutionPlan, compatibilityMode, computingDatabase, false);
    }

    public static String toVQL(DataMovementExecutionPlan dataMovementExecutionPlan, boolean compatibilityMode,
                               String computingDatabase, boolean isForMPPData) {
        return toVQL(dataMovementExecutionPlan, compatibilityMode, computingDatabase, isForMPPData, false);
    }

    public static String toVQL(DataMovementExecutionPlan dataMovementExecutionPlan, boolean compatibilityMode,
                               String computingDatabase, boolean isForMPPData, boolean inactivePropertiesAsEmpty) {
        // A null plan or an empty map yields an empty string, not a bare header.
        if (dataMovementExecutionPlan == null || MapUtils.isEmpty(dataMovementExecutionPlan.getDataMovementsByView())) {
            return new String();
        }
        String start = "DATAMOVEMENTPLAN =";
        if (isForMPPData) {
            start = "MPPMOVEMENTPLAN =";
        }
        StringBuilder builder = new StringBuilder(start);
        // Sort map
        Map<ElementReferenceVO, List<ViewDataMovementExecutionPlan>> map =
                                            new TreeMap<>(dataMovementExecutionPlan.getDataMovementsByView());

        // Iterating a TreeMap copy orders views by ElementReferenceVO's natural ordering, which
        // gives stable output and requires the keys to be mutually comparable.
        for (Map.Entry<ElementReferenceVO, List<ViewDataMovementExecutionPlan>> entry : map.entrySet()) {
            List<ViewDataMovementExecutionPlan> list = entry.getValue();

            String nameAndDbOfView = UtilConverter.getIdentifier(entry.getKey().getName(), compatibilityMode);
            // The database prefix is compared case-insensitively. For view v1 in database sales, a
            // computing database of "SALES" writes just v1, while "hr" or a null computing
            // database writes sales.v1, with each part passed through getIdentifier.
            if (entry.getKey().getDatabase() != null && !entry.getKey().getDatabase().equalsIgnoreCase(computingDatabase)) {
                nameAndDbOfView = UtilConverter.getIdentifier(entry.getKey().getDatabase(), compatibilityMode) + "."
                        + nameAndDbOfView;
            }
            builder.append(" ").append(nameAndDbOfView).append(" : ");
            // A single non-null plan is written bare, and every other list has each plan in
            // parentheses. Example: [active, inactive] with inactivePropertiesAsEmpty true gives
            // "(TYPE ds)()", and a null entry also gives "()". An empty list writes nothing after
            // the colon.
            if (list.size() == 1 && list.get(0) != null) {
                builder.append(toVQL(list.get(0), compatibilityMode, computingDatabase, inactivePropertiesAsEmpty));
            } else {
                for (ViewDataMovementExecutionPlan plan : list) {
                    builder.append("(");
                    if (plan != null) {
                        String planVQL = toVQL(plan, compatibilityMode, computingDatabase, inactivePropertiesAsEmpty);
                        // A plan already rendered as "()" is not nested again, so it stays "()"
                        // rather than "(())".
                        if (!"()".equals(planVQL)) {
                            builder.append(planVQL);
                        }
                    }
                    builder.append(")");
                }
            }
        }

        return builder.toString();
    }

    private static String toVQL(ViewDataMovementExecutionPlan dataMovementExecutionPlan, boolean compatibilityMode,
                                String computingDatabase, boolean inactivePropertiesAsEmpty) {
        StringBuilder result;
        if (!dataMovementExecutionPlan.isActive()) {
            // inactive plans are written as "()" or "OFF"
            return inactivePropertiesAsEmpty ? "()" : "OFF";
        } else if (dataMovementExecutionPlan.getTargetType().equals(ViewDataMovementExecutionPlan.DataMovementTargetTypeVO.MPP_TARGET)){
            // MPP targets are written as the keyword ON, with no datasource. The target type of an
            // active plan is dereferenced before this point, so it must be non-null.
            return "ON";
        }
        result = new StringBuilder();

        // Only datasource targets get the upper-cased datasource type as a prefix. For example,
        // type "jdbc" with datasource ds1 in the computing database gives "JDBC ds1".
        if (ViewDataMovementExecutionPlan.DataMovementTargetTypeVO.DATASOURCE_TARGET.equals(dataMovementExecutionPlan.getTargetType())) {
            result.append(dataMovementExecutionPlan.getDatasourceType().toUpperCase()).append(" ");
        }

        // Unlike the view prefix, this database comparison is case-sensitive, and a null computing
        // database always produces the qualifier.
        if (dataMovementExecutionPlan.getDatasourceName().getDatabase() != null
                && !dataMovementExecutionPlan.getDatasourceName().getDatabase().equals(computingDatabase)) {
            result.append(UtilConverter.getIdentifier(dataMovementExecutionPlan.getDatasourceName().getDatabase(),
                    compatibilityMode)).append(".");
        }

        result.append(UtilConverter.getIdentifier(dataMovementExecutionPlan.getDatasourceName().getName(),
                compatibilityMode));
        return result.toString();
    }
}
