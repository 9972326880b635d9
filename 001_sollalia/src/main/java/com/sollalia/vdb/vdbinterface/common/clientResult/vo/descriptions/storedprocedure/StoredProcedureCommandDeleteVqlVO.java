/*
 * Describes a DELETE command in a stored-procedure command tree: the target element reference, a
 * condition object and a condition string, each kept in its own field and passed to a
 * CommandVOVisitor through accept.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.storedprocedure.CommandVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;

public class StoredProcedureCommandDeleteVqlVO extends StoredProcedureCommandVqlVO {
    private static final long serialVersionUID = -7799529090270866252L;

    private ConditionVO conditions;
    /**
     * Set independently of conditions, and nothing here keeps the two in step.
     */
    private String condStr;
    private ElementReferenceVO viewName;

    public ElementReferenceVO getViewName() {
        return viewName;
    }

    public String getCondStr() {
        return condStr;
    }

    public ConditionVO getConditions() {
        return conditions;
    }

    public void setConditions(ConditionVO conditions) {
        this.conditions = conditions;
    }

    public void setCondStr(String condStr) {
        this.condStr = condStr;
    }

    public void setViewName(ElementReferenceVO viewName) {
        this.viewName = viewName;
    }

    public void accept(CommandVOVisitor commandVisitor) {
        commandVisitor.visite(this);
    }

    /**
     * Reads the name through getViewName, so viewName must be set before printing; the condition
     * object is printed, while condStr is not.
     */
    public String toString() {
        return "StoredProcedureCommandDeleteVqlVO{" +
                "Delete statement table: " + getViewName().getName() +
                ", condition:" + getConditions() +
                '}';
    }
    
}
