package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resourcemanager;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * Class containing the information to return to the user of a rule of the
 * Resource Manager.
 * This is the reduced version for the list operation
 */
public class ListResourceManagerRuleVO extends VDBObject implements ICloneable<ListResourceManagerRuleVO> {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize, so
     * keep it while the serialized form stays compatible.
     */
    private static final long serialVersionUID = 843153053855113728L;

    private String elementDescription;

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
        // Unlike name and description, the plan name is not quoted, so an original rule prints the
        // bare word null here.
        builder.append("resource manager plan : ").append(getPlanName()).append("\n");

        return builder.toString();
    }
    
    /**
     * Strings are immutable, so sharing name and description is enough to keep the copy
     * independent of this object.
     */
    @Override
    public ListResourceManagerRuleVO copy() {
        ListResourceManagerRuleVO result = new ListResourceManagerRuleVO();
        result.setId(getId());
        result.setName(getName());
        result.setElementDescription(getElementDescription());
        result.setPlanName(getPlanName());
        
        return result;
    }
    
    /**
     * The hash uses only name and description, matching equals. Rules that differ only in id or
     * plan name therefore hash and compare alike, and a set of them keeps just one. Keep both
     * methods in step when adding a field.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // do not include id attribute because it is not used for comparision
        // do not include planName for comparision
        result = prime * result + ((getName() == null) ? 0 : getName().hashCode());
        result = prime * result + ((elementDescription == null) ? 0 : elementDescription.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // one and equals stays symmetric.
        if (getClass() != obj.getClass())
            return false;
        ListResourceManagerRuleVO other = (ListResourceManagerRuleVO) obj;
        // do not include id attribute
        // do not include planName for comparision
        if (getName() == null) {
            if (other.getName() != null)
                return false;
        } else if (!getName().equals(other.getName()))
            return false;
        if (elementDescription == null) {
            if (other.elementDescription != null)
                return false;
        } else if (!elementDescription.equals(other.elementDescription))
            return false;
        return true;
    }

}
