/*
 * Pairs an exception name with the list of commands tied to it in a VQL stored procedure. Unlike
 * the command types, it has no accept method, so a CommandVOVisitor does not reach it through
 * accept.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.List;

public class StoredProcedureExceptionDefinitionVO extends VDBObject
{

    private static final long serialVersionUID = 5650824799598334462L;

    private String exceptionName;

    private List<StoredProcedureCommandVqlVO> commands;

    public String getExceptionName()
    {
        return exceptionName;
    }

    public void setExceptionName(final String exceptionName)
    {
        this.exceptionName = exceptionName;
    }

    public List<StoredProcedureCommandVqlVO> getCommands()
    {
        return commands;
    }

    public void setCommands(final List<StoredProcedureCommandVqlVO> body)
    {
        // Stores the given list reference as the commands; a null list is kept as null.
        this.commands = body;
    }

    @Override
    public String toString()
    {
        // The printed label is StoredProcedureExceptionDefinition, which is shorter than the class
        // name.
        return "StoredProcedureExceptionDefinition{" + "exceptionName='" + exceptionName + '\'' + ", commands="
                + commands + '}';
    }
}
