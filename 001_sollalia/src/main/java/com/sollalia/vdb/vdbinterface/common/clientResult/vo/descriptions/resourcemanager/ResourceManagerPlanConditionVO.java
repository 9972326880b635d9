package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resourcemanager;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;

/**
 * Condition of a Resource Manager Plan to activate the execution of the
 * Actions associated to the condition.
 */
public class ResourceManagerPlanConditionVO extends VDBObject implements ICloneable<ResourceManagerPlanConditionVO> {
    protected static final long serialVersionUID = 4902037149099246053L;

    private ConditionVO condition;
    /**
     * Null means no CPU window. Any non-null value, zero included, raises the required version and
     * keeps this condition out of the plan's deprecated condition map.
     */
    private Integer serverCpuWindowSize;

    public ResourceManagerPlanConditionVO() {
        super();
    }

    public ResourceManagerPlanConditionVO(ConditionVO condition) {
        super();
        this.condition = condition;
    }

    public ResourceManagerPlanConditionVO(ConditionVO condition, Integer serverCpuWindowSize) {
        super();
        this.condition = condition;
        this.serverCpuWindowSize = serverCpuWindowSize;
    }

    /**
     * @return A {@link ConditionVO} object
     */
    public ConditionVO getCondition() {
        return condition;
    }

    /**
        * Sets the condition for an action to be performed.
        * <br>
        * Its components are of the form:
        *
        * metric_name1 [operator] metric_value [logical_connector] (metric_name2 [operator] metric_value) ...
        *
        * The logical connector is either the word AND or OR.
        *
        * @param condition A {@link ConditionVO} object.
        */
    public void setCondition(ConditionVO condition) {
        this.condition = condition;
    }

    public Integer getServerCpuWindowSize() {
        return serverCpuWindowSize;
    }

    public void setServerCpuWindowSize(Integer serverCpuWindowSize) {
        this.serverCpuWindowSize = serverCpuWindowSize;
    }

    /**
     * Computes the minimum server version required by this object.
     * @return the required version, or {0,0,0} if no specific version is needed
     */
    public int[] getRequiredUpdate() {
        if (serverCpuWindowSize != null) {
            // A window size of 0 still counts as set and yields {8,0,8}. Only null yields {0,0,0}.
            return new int[] {8,0,8};
        }

        return new int[] {0,0,0};
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("condition : ").append(condition==null ? "null" : condition.toString());
        // The window part appears only when set, so a condition without it prints just its
        // ConditionVO text.
        if (serverCpuWindowSize != null) {
            builder.append("(serverCpuWindowSize : ").append(serverCpuWindowSize).append(')');
        }

        return builder.toString();
    }

    @Override
    public ResourceManagerPlanConditionVO copy() {
        // The condition is copied. The Integer window is shared, since Integer is immutable.
        return new ResourceManagerPlanConditionVO((ConditionVO)condition.copy(), serverCpuWindowSize);
    }
}
