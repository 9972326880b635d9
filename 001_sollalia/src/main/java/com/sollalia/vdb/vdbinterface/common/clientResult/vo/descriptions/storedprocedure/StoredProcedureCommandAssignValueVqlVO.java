/*
 * Describes an assignment in a stored-procedure command tree. It holds a raw value, a
 * sub-identifier, a list of arithmetic parameters, a function expression and a row-count flag,
 * each set independently through its setter. accept hands the object to a CommandVOVisitor, and
 * toString shows the inherited identifier name.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.storedprocedure.CommandVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.FunctionParameterVO;

import java.util.List;

public class StoredProcedureCommandAssignValueVqlVO extends StoredProcedureCommandVqlVO {

    private static final long serialVersionUID = 1950536863014029233L;

    /**
     * Marked transient, so default Java serialization skips it and a deserialized copy holds null
     * here, unlike the other fields.
     */
    private transient Object value;
    private String subIdentifier;
    private List<Object> aritmeticParameters;
    private boolean rowCountAssigned = false;
    private FunctionParameterVO functionExpression;


    public String getSubIdentifier() {
        return subIdentifier;
    }


    public Object getValue() {
        return value;
    }


    public List<Object> getAritmeticParameters() {
        return aritmeticParameters;
    }




    public FunctionParameterVO getFunctionExpression() {
        return functionExpression;
    }

    public void setFunctionExpression(FunctionParameterVO functionExpression) {
        this.functionExpression = functionExpression;
    }

    public void setAritmeticParameters(List<Object> listParameters) {
        aritmeticParameters =  listParameters;
    }


    public void setValue(Object value) {
        this.value = value;
    }

    public void setSubIdentifier(String subIdentifier) {
        this.subIdentifier = subIdentifier;
    }


    public boolean isRowCountAssigned() {
        return rowCountAssigned;
    }

    public void setRowCountAssigned(boolean rowCountAssigned) {
        this.rowCountAssigned = rowCountAssigned;
    }

    /**
     * The visite call is resolved at compile time against this class's type, so the visitor
     * receives the object as an assignment command.
     */
    public void accept(CommandVOVisitor commandVisitor) {
        commandVisitor.visite(this);
    }

    /**
     * Shows the function expression under the label value; the value field, the sub-identifier,
     * the arithmetic parameters and the row-count flag are not printed.
     */
    public String toString() {
        return "StoredProcedureCommandAssignValueVqlVO{" +
        		"identifier='" + getIdentifierName() + '\'' +
                " value='" + getFunctionExpression() + '\'' +
                "'" + '}';
    }
}
