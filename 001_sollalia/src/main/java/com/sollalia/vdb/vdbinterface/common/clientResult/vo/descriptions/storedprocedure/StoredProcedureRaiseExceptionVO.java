/*
 * Command that raises a named exception in a VQL stored procedure body; it holds only the
 * exception name and dispatches to the matching visite overload.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.storedprocedure.CommandVOVisitor;

public class StoredProcedureRaiseExceptionVO extends StoredProcedureCommandVqlVO
{

    private static final long serialVersionUID = -9136010791666948113L;

    private String exceptionName;

    public String getExceptionName()
    {
        return exceptionName;
    }

    public void setExceptionName(final String exceptionName)
    {
        this.exceptionName = exceptionName;
    }

    @Override
    public void accept(final CommandVOVisitor visitor)
    {
        visitor.visite(this);
    }

    @Override
    public String toString()
    {
        // The name prints in single quotes, or as null while unset.
        return "StoredProcedureRaiseExceptionVO{" + "exceptionName='" + exceptionName + '\'' + '}';
    }
}
