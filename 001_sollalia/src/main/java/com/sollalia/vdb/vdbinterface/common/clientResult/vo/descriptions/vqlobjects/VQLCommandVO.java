/*
 * Carries a single command string as a VDBObject; the constructor stores it through setCommand,
 * and the setter can replace it later, accepting null without any check.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vqlobjects;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

public class VQLCommandVO extends VDBObject {

    protected static final long serialVersionUID = 1624706781466060083L;
    
    private String command;
    
    public VQLCommandVO(String command) {
        super();
        setCommand(command);
    }

    public String getCommand() {
        return this.command;
    }

    public void setCommand(String command) {
        this.command = command;
    }
    
}
