/*
 * Base type of every stored-procedure command object: it adds an identifier name to VDBObject and
 * a no-op accept that subclasses override, so a CommandVOVisitor receives each concrete command
 * type.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.storedprocedure.CommandVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class StoredProcedureCommandVqlVO extends VDBObject
{

    protected static final long serialVersionUID = -7903874308438093534L;

    private String identifierName;

    public StoredProcedureCommandVqlVO()
    {
    }

    public String getIdentifierName()
    {
        return identifierName;
    }

    public void setIdentifierName(final String identifierName)
    {
        this.identifierName = identifierName;
    }

    /**
     * A plain instance, or a subclass that does not override this method, passes through a visitor
     * with no call made.
     */
    public void accept(final CommandVOVisitor visitor) {
        // Do nothing. Overridden in the subclasses
    }

    @Override
    public String toString()
    {
        return "StoredProcedureCommandVqlVO{" + "identifierName='" + identifierName + '\'' + '}';
    }
}
