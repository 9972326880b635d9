package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resourcemanager;

import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Class containing the information regarding the plan of the Resource Manager.
 *
 */
public class ResourceManagerPlanVO extends VDBObject implements ICloneable<ResourceManagerPlanVO> {

    private static final long serialVersionUID = 4257437760618966408L;

    private String elementDescription;



    /**
     * Legacy view kept in step with extendedConditionActionsMap. Each setter rebuilds the other
     * map, so the two always describe the same plan.
     */
    @Deprecated
    private Map<ConditionVO, List<ResourceManagerActionVO>> conditionActionsMap;

    /**
     * Primary map. Its iteration order is the order in which conditions are printed and copied.
     */
    private Map<ResourceManagerPlanConditionVO, List<ResourceManagerActionVO>> extendedConditionActionsMap;

    /**
     * Retrieve the description that the administrator has
     * associated with the plan.
     * 
     * @return the description that the administrator has
     *         associated with the plan.
     */
    public String getElementDescription() {
        return elementDescription;
    }
    
    /**
     * Sets the description that the administrator wants to associate
     * to the plan.
     * 
     * @param elementDescription A {@link String} which describes the plan.
     */
    public void setElementDescription(String elementDescription) {
        this.elementDescription = elementDescription;
    }

    /**
     * Gets the map conditions-actions which determines that all the
     * actions that will be performed if certain condition is true.
     * <br>
     * <strong>WARNING:</strong> ResourceManagerPlanConditionVO is ConditionVO plus a serverCpuWindowSize
     * attribute. Conditions with a serverCpuWindowSize are not included in this map.
     *
     * @return A {@link Map} of actions to perform for each condition.
     */
    @Deprecated
    public Map<ConditionVO, List<ResourceManagerActionVO>> getConditionActionsMap() {
        // Derived lazily when missing. If the extended map is also null, this stays null.
        if (conditionActionsMap == null) {
            // derive it from the extended map
            calculateDeprecatedConditionsActionMap();
        }
        return conditionActionsMap;
    }

    /**
     * Entries whose condition has a CPU window size are dropped, because a plain ConditionVO
     * cannot carry one. Example: three extended entries, one with window 5, yield a map of two.
     * The action lists are shared with the extended map, not copied.
     */
    private void calculateDeprecatedConditionsActionMap() {
        if (extendedConditionActionsMap != null) {
            // only conditions without a CPU window size can be represented
            conditionActionsMap = new LinkedHashMap<ConditionVO, List<ResourceManagerActionVO>>(extendedConditionActionsMap.size());
            for (Entry<ResourceManagerPlanConditionVO, List<ResourceManagerActionVO>> entry: extendedConditionActionsMap.entrySet()) {
                if (entry.getKey().getServerCpuWindowSize() == null) {
                    // this condition is only condition VO
                    conditionActionsMap.put(entry.getKey().getCondition(), entry.getValue());
                }
            }
        } else {
            conditionActionsMap = null;
        }
    }

    /**
     * Sets the map conditions-actions which determines that all the
     * actions will be performed if certain condition is true.
     * <br>
     * <strong>WARNING:</strong> ResourceManagerPlanConditionVO is ConditionVO plus a serverCpuWindowSize
     * attribute. The extended map is rebuilt from this one, with no serverCpuWindowSize.
     *
     * @param conditionActionsMap The map conditions-actions.
     */
    @Deprecated
    public void setConditionActionsMap(Map<ConditionVO, List<ResourceManagerActionVO>> conditionActionsMap) {
        this.conditionActionsMap = conditionActionsMap;
        // Rebuilding at once means the extended map never keeps entries, or window sizes, from an
        // earlier set call.
        calculateExtendedConditionsActionMapFromDeprecated();
    }

    /**
     * Each entry is wrapped with a null window, so this direction loses no entries. Window sizes
     * held by the previous extended map are discarded.
     */
    private void calculateExtendedConditionsActionMapFromDeprecated() {
        if (conditionActionsMap != null) {
            // every condition is converted
            extendedConditionActionsMap = new LinkedHashMap<ResourceManagerPlanConditionVO, List<ResourceManagerActionVO>>(conditionActionsMap.size());
            for (Entry<ConditionVO, List<ResourceManagerActionVO>> entry: conditionActionsMap.entrySet()) {

                // A new wrapper key is built for every entry, while the action list is shared with
                // the legacy map.
                extendedConditionActionsMap.put(new ResourceManagerPlanConditionVO(entry.getKey(), null), entry.getValue());

            }
        } else {
            extendedConditionActionsMap = null;
        }
    }

    /**
     * Gets the map conditions-actions which determines that all the
     * actions that will be performed if certain condition is true.
     * <br>
     *
     * @return A {@link Map} of actions to perform for each condition.
     */
    public Map<ResourceManagerPlanConditionVO, List<ResourceManagerActionVO>> getExtendedConditionActionsMap() {
        // Rederives only when missing. After setExtendedConditionActionsMap(null), both maps are
        // null and this returns null.
        if (extendedConditionActionsMap == null && conditionActionsMap != null) {
            // derive it from the deprecated map
            calculateExtendedConditionsActionMapFromDeprecated();
        }
        return extendedConditionActionsMap;
    }

    /**
     * Sets the map conditions-actions which determines that all the
     * actions will be performed if certain condition is true.
     *
     * @param extendedConditionActionsMap The map conditions-actions.
     */
    public void setExtendedConditionActionsMap(Map<ResourceManagerPlanConditionVO, List<ResourceManagerActionVO>> extendedConditionActionsMap) {
        this.extendedConditionActionsMap = extendedConditionActionsMap;
        // Recomputed even if a legacy map was cached, so it never reflects a previously set
        // extended map.
        calculateDeprecatedConditionsActionMap();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("resource manager plan name: ").append("'").append(getName()).append("'").append("\n");
        builder.append("description : ").append("'").append(getElementDescription()).append("'").append("\n");

        // The getter fills the field from the legacy map if needed, so the field read on the next
        // line is already populated.
        if (MapUtils.isNotEmpty(getExtendedConditionActionsMap())) {
            for (Entry<ResourceManagerPlanConditionVO, List<ResourceManagerActionVO>> e : extendedConditionActionsMap.entrySet()) {
                builder.append(e.getKey().toString()).append("\n");
                builder.append(e.getValue().toString());
            }
        }

        return builder.toString();
    }
    
    @Override
    public ResourceManagerPlanVO copy() {
        ResourceManagerPlanVO result = new ResourceManagerPlanVO();
        result.setName(getName());
        // Assigned directly because strings are immutable and sharing is enough.
        result.elementDescription = this.elementDescription;
        
        Map<ResourceManagerPlanConditionVO, List<ResourceManagerActionVO>> clonedConditionActionsMap = null;
        if (getExtendedConditionActionsMap() != null) {
            clonedConditionActionsMap = new LinkedHashMap<ResourceManagerPlanConditionVO, List<ResourceManagerActionVO>>(
                    getExtendedConditionActionsMap().size());
            for (Entry<ResourceManagerPlanConditionVO, List<ResourceManagerActionVO>> entry : 
                getExtendedConditionActionsMap()
                    .entrySet()) {
            
                // New lists, with each action and each condition key copied, so edits to the
                // copy's actions or conditions do not reach this plan.
                List<ResourceManagerActionVO> actions = new ArrayList<ResourceManagerActionVO>(entry.getValue().size());
                for (ResourceManagerActionVO action : entry.getValue()) {
                    actions.add(action.copy());
                }
                clonedConditionActionsMap.put(entry.getKey().copy(), actions);
            }
        }
        // Going through the setter also rebuilds the copy's deprecated map, filtered from the
        // copied keys.
        result.setExtendedConditionActionsMap(clonedConditionActionsMap);

        return result;
    }
}
