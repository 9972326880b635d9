/*
 * Carries a return statement of a VQL stored procedure as two separate lists, one of parameter
 * variable names and one of parameter values, and passes itself to a CommandVOVisitor through
 * accept.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.storedprocedure.CommandVOVisitor;

import java.util.List;

public class StoredProcedureCommandReturnVqlVO extends StoredProcedureCommandVqlVO
{

    private static final long serialVersionUID = 760659919068544386L;

    private List<String> parametersVariables;

    private List<Object> parametersValues;

    public List<String> getParametersVariables()
    {
        return parametersVariables;
    }

    public void setParametersVariables(final List<String> parametersList)
    {
        this.parametersVariables = parametersList;
    }

    public List<Object> getParametersValues()
    {
        return parametersValues;
    }

    public void setParametersValues(final List<Object> parametersValues)
    {
        this.parametersValues = parametersValues;
    }

    @Override
    public void accept(final CommandVOVisitor visitor)
    {
        // Dispatches to the visitor's overload for return commands.
        visitor.visite(this);
    }

    @Override
    public String toString()
    {
        // Both lists print as stored, so an unset list shows as null. For example,
        // parametersList=[a], parametersValues=null.
        return "StoredProcedureCommandReturnVqlVO{parametersList=" + parametersVariables + ", parametersValues="
                + parametersValues + '}';
    }
}
