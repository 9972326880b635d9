/*
 * Models a CASE command as a list of WHEN elements followed by a list of commands for the else
 * branch; both lists start null and are stored by reference.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.storedprocedure.CommandVOVisitor;

import java.util.List;

public class StoredProcedureCommandCaseVqlVO extends StoredProcedureCommandVqlVO {

    private static final long serialVersionUID = 2753362529979320128L;

    private List<StoredProcedureCommandWhenVqlVO> whenElems;
    private List<StoredProcedureCommandVqlVO> elseCommands;


    public List<StoredProcedureCommandWhenVqlVO> getWhenElems() {
        return whenElems;
    }


    public List<StoredProcedureCommandVqlVO> getElseCommands() {
        return elseCommands;
    }

    public void setWhenElems(List<StoredProcedureCommandWhenVqlVO> whenElems) {
        this.whenElems = whenElems;
    }

    public void setElseCommands(List<StoredProcedureCommandVqlVO> elseCommands) {
        this.elseCommands = elseCommands;
    }

    /**
     * Passes itself to visite, whose overload is chosen at compile time from this class's type.
     */
    public void accept(CommandVOVisitor commandVisitor) {
        commandVisitor.visite(this);
    }


    /**
     * Concatenates the two lists' own toString output with no separator between them, and a null
     * list prints as null.
     */
    public String toString() {
        return "StoredProcedureCommandCaseVqlVO{" +
                "whenElements=" + whenElems +
                "elseCommands=" + elseCommands +
                '}';
    }

}
