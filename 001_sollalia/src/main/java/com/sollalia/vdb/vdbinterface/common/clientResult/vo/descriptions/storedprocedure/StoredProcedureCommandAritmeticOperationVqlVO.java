/*
 * Holds one arithmetic step in a stored-procedure command tree, a function name and an ordered
 * operand list, and passes itself to a CommandVOVisitor for processing.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.storedprocedure.CommandVOVisitor;

import java.util.LinkedList;
import java.util.List;

public class StoredProcedureCommandAritmeticOperationVqlVO extends StoredProcedureCommandVqlVO {
    private static final long serialVersionUID = 463831677768081970L;

    private String functionName;
    /**
     * Starts as an empty LinkedList, so getParameters returns an empty list rather than null
     * unless setParameters stores null; the setter keeps the caller's list without copying it.
     */
    private List<Object> parameters = new LinkedList<Object>();


    public String getFunctionName() {
        return functionName;
    }


    public List<Object> getParameters() {
        return parameters;
    }

    public void setParameters(List<Object> listParameters) {
        parameters =  listParameters;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }


    public void accept(CommandVOVisitor commandVisitor) {
        commandVisitor.visite(this);
    }

    @Override
    public String toString() {
        // Prints the parameter list under the label operators and the function name under
        // aritmetic operator.
        return "StoredProcedureCommandAritmeticOperation{" +
                "operators='" + getParameters() + '\'' +
                " aritmetic operator='" + getFunctionName() + '\'' +
                "'" + '}';
    }


}
