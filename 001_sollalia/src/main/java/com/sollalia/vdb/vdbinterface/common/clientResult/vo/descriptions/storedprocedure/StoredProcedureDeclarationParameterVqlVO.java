package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.storedprocedure;

import java.io.Serializable;

/**
 * Declaration of a VQL stored procedure: a variable, a cursor (with its SELECT) or a cursor row variable.
 */
public class StoredProcedureDeclarationParameterVqlVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String type;
    private String selectCommand;
    private String cursorName;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getSelectCommand() {
        return selectCommand;
    }

    public String getCursorName() {
        return cursorName;
    }
}
