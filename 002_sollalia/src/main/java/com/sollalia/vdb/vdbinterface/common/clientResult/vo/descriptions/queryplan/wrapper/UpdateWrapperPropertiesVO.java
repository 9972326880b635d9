/*
 * Carries the condition plus the names and values lists of an update for a wrapper plan, combining
 * what the delete and insert property classes hold separately. accept dispatches to the visitor
 * overload for this type.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.WrapperPropertiesVisitor;

import java.util.List;

public class UpdateWrapperPropertiesVO extends WrapperPropertiesVO {

    protected static final long serialVersionUID = 2103344560898034438L;

    private ConditionVO condition;
    
    /**
     * Raw lists, null until set. The setters keep the caller's reference rather than a copy.
     */
    private List names;
    
    private List values;

    public ConditionVO getCondition() {
        return condition;
    }

    public void setCondition(ConditionVO condition) {
        this.condition = condition;
    }
    
    public List getNames() {
        return names;
    }

    public void setNames(List names) {
        this.names = names;
    }

    public List getValues() {
        return values;
    }

    public void setValues(List values) {
        this.values = values;
    }

    public void accept(WrapperPropertiesVisitor visitor) {
	visitor.visite(this);
    }
}
