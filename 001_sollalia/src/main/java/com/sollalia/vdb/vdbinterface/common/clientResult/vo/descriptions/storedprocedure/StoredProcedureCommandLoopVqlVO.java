/*
 * Holds one loop statement of a VQL stored procedure body: the loop kind, a nested list of
 * commands, and a condition, a termination condition, a variable value and two Number limits the
 * loop may use. The nested commands are StoredProcedureCommandVqlVO objects too, so loops nest
 * into a tree that a CommandVOVisitor walks through accept, which hands this exact subtype to
 * visite. Every field is filled only through setters, and none is checked or defaulted here.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.storedprocedure.CommandVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;

import java.util.List;

public class StoredProcedureCommandLoopVqlVO extends StoredProcedureCommandVqlVO
{

    private static final long serialVersionUID = 8873986558710731655L;

    /**
     * Each kind carries a fixed integer code (LOOP 1, WHILE 2, FOR 3), and toString compares these
     * codes rather than the constants themselves.
     */
    public enum LoopType {
        LOOP(1), WHILE(2), FOR(3);

        private final int loopCode;

        LoopType(final int loopcode)
        {
            this.loopCode = loopcode;
        }

        /**
         * Package-private, so only code in this package, such as toString below, reads the numeric
         * code.
         */
        int getLoopCode() {
            return loopCode;
        }
    }

    private String terminationCondition;

    /**
     * The statements nested in the loop, kept in list order; the setter stores the caller's list
     * reference as given.
     */
    private List<StoredProcedureCommandVqlVO> commands;

    private ConditionVO conditions;

    private String variableValue;

    private Number limInf;

    private Number limSupr;

    /**
     * This field is serialized, so a deserialized copy keeps the loop kind.
     */
    private LoopType procedureType;

    public Number getLimInf()
    {
        return limInf;
    }

    public Number getLimSupr()
    {
        return limSupr;
    }

    public LoopType getProcedureType()
    {
        return procedureType;
    }

    public String getVariableValue()
    {
        return variableValue;
    }

    public void setVariableValue(final String variableValue)
    {
        this.variableValue = variableValue;
    }

    public ConditionVO getConditions()
    {
        return conditions;
    }

    public String getTerminationCondition() {
        return terminationCondition;
    }

    public void setTerminationCondition(final String terminationCondition)
    {
        this.terminationCondition = terminationCondition;
    }

    public void setProcedureType(final LoopType procedureType)
    {
        this.procedureType = procedureType;
    }

    public void setConditions(final ConditionVO conditions)
    {
        this.conditions = conditions;
    }

    public void setLimInf(final Number limInf)
    {
        this.limInf = limInf;
    }

    public void setLimSupr(final Number limSupr)
    {
        this.limSupr = limSupr;
    }

    public List<StoredProcedureCommandVqlVO> getCommands()
    {
        return this.commands;
    }

    public void setCommands(final List<StoredProcedureCommandVqlVO> controlFunctions)
    {
        this.commands = controlFunctions;
    }

    @Override
    public void accept(final CommandVOVisitor visitor)
    {
        // Double dispatch: the static type of this selects the visitor's loop overload of visite.
        visitor.visite(this);
    }

    @Override
    public String toString()
    {
        // Expects procedureType to be set, since its code is read. Only WHILE (code 2) prints as a
        // while loop, while LOOP and FOR both print as a normal loop. For example, FOR with no
        // commands set gives StoredProcedureCommandLoopVqlVO{Normal Loop, commands=null}.
        if (this.procedureType.getLoopCode() == LoopType.WHILE.getLoopCode())
        {
            return "StoredProcedureCommandLoopVqlVO{While Loop, commands=" + getCommands() + '}';
        }
        else
        {
            return "StoredProcedureCommandLoopVqlVO{Normal Loop, commands=" + getCommands() + '}';
        }
    }
}
