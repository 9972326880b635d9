/*
 * Describes one cursor operation in a stored-procedure command tree; the nested CursorPhase enum
 * tells which of four stages the object stands for. Besides the phase, it keeps a select string,
 * an exit name, the variables to fetch into, and parameter names and values as two separate lists.
 * Every field starts null and is set on its own. accept hands the object to a CommandVOVisitor.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.vql.storedprocedure.CommandVOVisitor;

import java.util.List;

public class StoredProcedureCommandCursorVqlVO extends StoredProcedureCommandVqlVO {
    
    private static final long serialVersionUID = 611203495060662905L;

    private CursorPhase stageCursor;
    private String cursorExit;
    private List<String> fetchVariables;
    private String selectString;
    private List<String> parametersVariables;
    private List<Object> parametersValues;

    public List<String> getFetchVariables() {
        return fetchVariables;
    }

    public String getCursorExit() {
        return cursorExit;
    }

    public CursorPhase getStageCursor() {
        return stageCursor;
    }

    public String getSelectString() {
        return selectString;
    }

    public List<String> getParametersVariables() {
        return parametersVariables;
    }

    public List<Object> getParametersValues() {
        return parametersValues;
    }


    public void setStageCursor(CursorPhase stageCursor) {
        this.stageCursor = stageCursor;
    }

  
    public void setCursorExit(String cursorExit) {
        this.cursorExit = cursorExit;
    }

    public void setSelectString(String selectString) {
        this.selectString = selectString;
    }

    public void setFetchVariables(List<String> fetchVariables) {
        this.fetchVariables = fetchVariables;
    }

    public void setParametersVariables(List<String> parametersVariables) {
        this.parametersVariables = parametersVariables;
    }

    public void setParametersValues(List<Object> parametersValues) {
        this.parametersValues = parametersValues;
    }


    /**
     * Dispatches to the visite overload chosen at compile time for this class's type.
     */
    public void accept(CommandVOVisitor commandVisitor) {
        commandVisitor.visite(this);

    }

 
    /**
     * Reports the phase, the inherited identifier name as the cursor name, and the parameter names
     * and values; the select string, the exit name and the fetch variables are left out.
     */
    public String toString() {
        return "StoredProcedureCommandCursorVqlVO{" +
        		"Cursor phase: " + getStageCursor() +
        		", Cursor name: " + getIdentifierName() +
        		", Cursor variables: " + getParametersVariables() +
        		", Cursor values: " + getParametersValues() +
                '}';
    }

    
    /**
     * A nested enum is implicitly static, so it is referenced through the outer class, and the
     * order of its constants fixes each value's ordinal.
     */
    public static enum CursorPhase {
    	OPEN,
    	CLOSE,
    	FETCH,
    	CURSOR
    	;
    }
}
