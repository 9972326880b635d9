package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resourcemanager;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;

/**
 * Class containing the information regarding the rule of the Resource Manager.
 *
 */
public class ResourceManagerRuleVO extends VDBObject implements ICloneable<ResourceManagerRuleVO> {

    private static final long serialVersionUID = 2621980304219641884L;

    private String elementDescription;
    private ConditionVO condition;

    /**
     * Null means the rule is original and belongs to no plan; a non-null value is the name of the
     * plan holding it.
     */
    private String planName;

    /**
     * Retrieve the description that the administrator has
     * associated with the rule.
     * 
     * @return the description that the administrator has
     *         associated with the rule.
     */
    public String getElementDescription() {
        return elementDescription;
    }

    /**
     * Sets the description that the administrator wants to associate
     * to the rule.
     * 
     * @param elementDescription A {@link String} which describes the rule.
     */
    public void setElementDescription(String elementDescription) {
        this.elementDescription = elementDescription;
    }
    
    /**
     * Gets the condition for an action to be performed.
     * <br>
     * Its components are of the form:
     * 
     * metric_name1 [operator] metric_value [logical conector] (metric_name2 [operator] metric_value) ...
     * 
     * The logical conector is either the word AND or OR.
     * 
     * @return A {@link ConditionVO} object.
     */
    public ConditionVO getCondition() {
        return condition;
    }

    /**
     * Sets the condition for an action to be performed.
     * <br>
     * Its components are of the form:
     * 
     * metric_name1 [operator] metric_value [logical connector] (metric_name2 [operator] metric_value) ...
     * 
     * The logical connector is either the word AND or OR.
     * 
     * @param condition A {@link ConditionVO} object.
     */
    public void setCondition(ConditionVO condition) {
        this.condition = condition;
    }

    /**
     * Obtains the name of the plan to which the rule applies
     * @return The name of the plan if the rule is added to a plan
     *         or null if the rule is marked as original (not associated
     *         to any plan)
     */
    public String getPlanName() {
        return planName;
    }

    /**
     * Sets the name of the plan to which the rule applies or sets
     * the rule as original (not associated to any plan).
     * 
     * @param planName The name of the plan where the rule will be
     *         added or null to mark the rule as original (not associated
     *         to any plan)
     */
    public void setPlanName(String planName) {
        this.planName = planName;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("resource manager rule name: ").append("'").append(getName()).append("'").append("\n");
        builder.append("description : ").append("'").append(getElementDescription()).append("'").append("\n");
        // The condition is appended unquoted, and a null condition prints as the bare word null.
        builder.append("condition : ").append(getCondition()).append("\n");
        builder.append("resource manager plan : ").append(getPlanName()).append("\n");

        return builder.toString();
    }
    
    /**
     * The copy carries name, description, condition and plan name. Strings are shared because they
     * are immutable.
     */
    @Override
    public ResourceManagerRuleVO copy() {
        ResourceManagerRuleVO result = new ResourceManagerRuleVO();
        result.setName(getName());
        result.setElementDescription(getElementDescription());
        // A null condition stays null in the copy. Otherwise the copy gets its own condition
        // object from copy(), so replacing parts of one does not change the other.
        if (getCondition() != null) {
            result.setCondition((ConditionVO)getCondition().copy());
        }
        result.setPlanName(getPlanName());
        
        return result;
    }
    
}
