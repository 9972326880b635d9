/*
 * Command that marks one transaction step (BEGIN_TRANSACTION, COMMIT or ROLLBACK) in a stored
 * procedure body; it stores only that phase and dispatches to its own visite overload.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.storedprocedure.CommandVOVisitor;

public class StoredProcedureTransactionVO extends StoredProcedureCommandVqlVO
{

    private static final long serialVersionUID = -5462365023926352373L;

    public enum TransactionPhase {
        BEGIN_TRANSACTION, COMMIT, ROLLBACK
    }

    /**
     * The transaction phase marked by this command. It is serialized with the command.
     */
    private TransactionPhase transaction;

    public StoredProcedureTransactionVO()
    {
    }

    public TransactionPhase getTransaction()
    {
        return transaction;
    }

    public void setTransaction(final TransactionPhase transaction)
    {
        this.transaction = transaction;
    }

    @Override
    public void accept(final CommandVOVisitor visitor)
    {
        visitor.visite(this);
    }

    @Override
    public String toString()
    {
        // The phase prints quoted by its enum name, for example transaction='COMMIT', or as null
        // while unset.
        return "StoredProcedureTransactionVO{" + "transaction='" + getTransaction() + '\'' + '}';
    }
}
