/*
 * Command that carries the text of a view-creation query together with a list of parameter
 * variable names and a list of parameter values. Like the other commands, it dispatches to its own
 * visite overload of CommandVOVisitor.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.storedprocedure.CommandVOVisitor;

import java.util.List;

public class StoredProcedureExecuteViewVO extends StoredProcedureCommandVqlVO
{

    private static final long serialVersionUID = 7275294416802533731L;

    private String createViewString;

    private List<String> parametersVariables;

    private List<Object> parametersValues;

    public String getCreateViewString()
    {
        return createViewString;
    }

    public void setCreateViewString(final String createViewString)
    {
        this.createViewString = createViewString;
    }

    public List<String> getParametersVariables()
    {
        return parametersVariables;
    }

    public void setParametersVariables(final List<String> parametersVariables)
    {
        this.parametersVariables = parametersVariables;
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
        // Dispatches to the visitor's overload for execute-view commands.
        visitor.visite(this);
    }

    @Override
    public String toString()
    {
        // Only the query text is printed, and both parameter lists are left out. Before the text
        // is set, this gives StoredProcedureExecuteViewVO{Creation view query: null}.
        return "StoredProcedureExecuteViewVO{Creation view query: " + getCreateViewString() + "}";
    }

}
