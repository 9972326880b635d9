/*
 * Describes one end of an association: the view it points at and that view's database, a
 * description, a role name kept as the inherited object name, occurrence bounds, a principal flag
 * and an optional precondition. copy builds a new endpoint through the constructor and then sets
 * the two values the constructor does not take. getMultiplicityAsString turns the bounds into
 * short text, which toString includes along with the database-qualified view name.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.association;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;

public class EndpointVO extends VDBObject implements ICloneable<EndpointVO> {

    protected static final long serialVersionUID = -8145099832677799866L;

    protected String viewName = null;

    protected String viewDatabase = null;

    protected String description = null;

    protected int minOccurs = 0;

    /**
     * -1 stands for no upper bound; with minOccurs at its default of 0, the multiplicity renders
     * as 0,*.
     */
    protected int maxOccurs = -1;

    protected boolean isPrincipal = false;

    protected ConditionVO _preCondition = null;

    /**
     * The role name is stored as the inherited name, so getRoleName and getName return the same
     * value; viewDB is the second argument but is assigned last.
     */
    public EndpointVO(String viewName, String viewDB, String description,
        String roleName, int minOccurs, int maxOccurs) {
        super();
        this.viewName = viewName;
        this.description = description;
        super.setName(roleName);
        this.minOccurs = minOccurs;
        this.maxOccurs = maxOccurs;
        this.viewDatabase = viewDB;

    }

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public String getViewDatabase() {
        return viewDatabase;
    }

    public void setViewDatabase(String viewDatabase) {
        this.viewDatabase = viewDatabase;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRoleName() {
        return getName();
    }

    public void setRoleName(String roleName) {
        super.setName(roleName);
    }

    public int getMinOccurs() {
        return minOccurs;
    }

    public void setMinOccurs(int minOccurs) {
        this.minOccurs = minOccurs;
    }

    public int getMaxOccurs() {
        return maxOccurs;
    }

    public void setMaxOccur(int maxOccurs) {
        this.maxOccurs = maxOccurs;
    }

    public boolean isPrincipal() {
        return isPrincipal;
    }

    public void setPrincipal(boolean isPrincipal) {
        this.isPrincipal = isPrincipal;
    }

    /**
     * @return the _preCondition
     */
    public ConditionVO getPreCondition() {
        return _preCondition;
    }

    /**
     * @param precondition the _preCondition to set
     */
    public void setPreCondition(ConditionVO precondition) {
        _preCondition = precondition;
    }

    /**
     * The copy receives the same ConditionVO instance rather than a copy of it, so changes made to
     * that condition through one endpoint are seen by the other.
     */
    public EndpointVO copy() {
        EndpointVO copy =
            new EndpointVO(getViewName(), getViewDatabase(), getDescription(), getRoleName(),
                getMinOccurs(), getMaxOccurs());
        copy.setPrincipal(this.isPrincipal);

        copy.setPreCondition(_preCondition);

        return copy;
    }

    /**
     * @return A string representing the multiplicity of the endpoint
     */
    public String getMultiplicityAsString(boolean includeParentheses) {
        StringBuilder multiplicity = new StringBuilder();

        if (includeParentheses) {
            multiplicity.append('(');
        }

        // Examples: min -1 gives * whatever max is; min 1 with max -1 gives +; min 1 with max 3
        // falls through to the default and gives 1,3; min 2 with max 2 gives 2; min 0 with max -1
        // gives 0,*.
        switch (minOccurs) {
            case -1:
                multiplicity.append("*");
                break;
            case 1:
                // The break sits inside this if, so any other maximum falls through into the
                // default branch and prints the numeric form.
                if (maxOccurs == -1) {
                    multiplicity.append("+");
                    break;
                }
            default:
                multiplicity.append(minOccurs);
                switch (maxOccurs) {
                    case -1:
                        multiplicity.append(",*");
                        break;
                    default:
                        // Equal bounds print once, so a bound of exactly one shows as 1 rather
                        // than 1,1.
                        if (minOccurs != maxOccurs) {
                            multiplicity.append(",").append(maxOccurs);
                        }
                }
        }

        if (includeParentheses) {
            multiplicity.append(")");
        }

        return multiplicity.toString();
    }

    public String toString() {
        StringBuilder info = new StringBuilder();
        info.append("Role name: '").append(getRoleName()).append("'\n");
        if (getDescription() != null) {
            info.append("Description: '")
                .append(getDescription())
                .append("'\n");
        }

        // String concatenation writes a null database as the word null, so the line then reads
        // null followed by a dot and the view name.
        info.append("View name: '")
            .append(getViewDatabase() + "." + getViewName()).append("'\n");
        info.append("Multiplicity: '")
            .append(getMultiplicityAsString(true)).append("'\n");

        // The precondition line appears only when one has been set.
        if (this._preCondition != null) {
            info.append("Role precondition : '").append(this._preCondition).append("'\n");
        }

        return(info.toString() );
    }
}
