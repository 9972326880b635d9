/*
 * Holds one rename as an old-name/new-name pair; both names are set only in the constructor and
 * can only be read afterwards.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

/**
 * 
 * Entity that holds information about a Renamed element and its new name
 * 
 */
public class RenamedElementVO extends VDBObject {
    
    protected static final long serialVersionUID = 3256440287693125940L;
    
    private String oldName;
    private String newName;
    
    public RenamedElementVO(String oldName, String newName) {
        this.oldName = oldName;
        this.newName = newName;
    }
    
    public String getNewName() {
        return newName;
    }
    
    public String getOldName() {
        return oldName;
    }
    
    @Override
    public String toString() {
        // Starting with a char still yields String concatenation because oldName is a String, so
        // old "a" and new "b" give "{a->b}" and a null name prints as "null".
        return '{' + this.oldName + "->" + this.newName + '}';
    }
    
}
