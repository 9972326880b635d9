/*
 * Describes an IF command in a stored-procedure command tree: a condition object with an operator
 * string, the commands for the true branch and for the else branch, an exit flag and a cursor
 * name. The fields are set independently through the setters and are read by whatever
 * CommandVOVisitor receives the object through accept.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.storedprocedure.CommandVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.condition.ConditionVO;

import java.util.List;

public class StoredProcedureCommandIfVqlVO extends StoredProcedureCommandVqlVO {

    private static final long serialVersionUID = 1735780507861634701L;

    private String operator;
    private ConditionVO conditions;
    private List<StoredProcedureCommandVqlVO> commandsElse;
    /**
     * A primitive flag, so it reads false until setExit is called.
     */
    private boolean exit;
    private List<StoredProcedureCommandVqlVO> commands;
    private String cursorName;

    public String getCursorName() {
        return cursorName;
    }

    public void setCursorName(String cursorName) {
        this.cursorName = cursorName;
    }

    public ConditionVO getConditions() {
        return conditions;
    }


    public String getOperator() {
        return operator;
    }

    public List<StoredProcedureCommandVqlVO> getCommandsElse() {
        return commandsElse;
    }

    public boolean isExit() {
        return exit;
    }

    public List<StoredProcedureCommandVqlVO> getCommands() {
        return commands;
    }


    public void setCommandsElse(List<StoredProcedureCommandVqlVO> commandsElse) {
        this.commandsElse = commandsElse;
    }

    public void setExit(boolean exit) {
        this.exit = exit;
    }

    public void setConditions(ConditionVO conditions) {
        this.conditions = conditions;
    }


    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * Accepts a raw List and stores it as the commands list without copying.
     */
    public void setCommands(List commands) {
        this.commands = commands;
    }

    @Override
    public void accept(CommandVOVisitor commandVisitor) {
        // The overload of visite is picked at compile time from this class's type.
        commandVisitor.visite(this);
    }

    @Override
    public String toString() {
        // Prints the commands, the else commands, the exit flag and the cursor name, while the
        // operator and conditions are left out; a null list or cursor name prints as null.
        return new StringBuilder()
        		.append("StoredProcedureCommandIfVqlVO{")
        		.append("  commands=").append(commands)
        		.append('\'')
        		.append(", commandsElse=").append(commandsElse)
        		.append(", exit=").append(exit)
        		.append(", cursorName=").append(cursorName)
        		.append('}')
        		.toString();
    }

}
