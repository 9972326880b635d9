package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.resourcemanager;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * Class containing the information to return to the user of a plan of the
 * Resource Manager.
 * This is the reduced version for the list operation
 */
public class ListResourceManagerPlanVO extends VDBObject implements ICloneable<ListResourceManagerPlanVO> {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize, so
     * keep it while the serialized form stays compatible.
     */
    private static final long serialVersionUID = -3982701474498403197L;

    private String elementDescription;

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

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The name and description are wrapped in quotes so an empty value stays visible. A null
        // prints as 'null' inside the quotes.
        builder.append("resource manager plan name: ").append("'").append(getName()).append("'").append("\n");
        builder.append("description : ").append("'").append(getElementDescription()).append("'");

        return builder.toString();
    }
    
    /**
     * Strings are immutable, so sharing name and description is enough to keep the copy
     * independent of this object.
     */
    @Override
    public ListResourceManagerPlanVO copy() {
        ListResourceManagerPlanVO result = new ListResourceManagerPlanVO();
        result.setId(this.getId());
        result.setName(getName());
        result.setElementDescription(getElementDescription());
        
        return result;
    }
    
    /**
     * Only name and description feed the hash, the same fields equals compares, so two plans
     * differing only in id hash and compare alike. Keep both methods in step when adding a field.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // do not include id attribute because it is not used for comparision
        result = prime * result + ((this.getName() == null) ? 0 : this.getName().hashCode());
        result = prime * result + ((this.elementDescription == null) ? 0 : this.elementDescription.hashCode());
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
        ListResourceManagerPlanVO other = (ListResourceManagerPlanVO) obj;
        // do not include id attribute
        if (this.getName() == null) {
            if (other.getName() != null)
                return false;
        } else if (!this.getName().equals(other.getName()))
            return false;
        if (this.elementDescription == null) {
            if (other.elementDescription != null)
                return false;
        } else if (!this.elementDescription.equals(other.elementDescription))
            return false;
        return true;
    }

}
