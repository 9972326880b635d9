/*
 * Wraps a list of clashing function names for a jar-creation result. The list is set only in the
 * constructor and returned by the same reference. It may be null.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.creation;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.List;

public class JarCreationInvalidNamesConflict extends VDBObject {

    protected static final long serialVersionUID = 7186707992220661637L;

    private List<String> conflictingFunctionNames = null;

    public JarCreationInvalidNamesConflict(List<String> conflictingFunctionNames) {
        this.conflictingFunctionNames = conflictingFunctionNames;
    }

    public List<String> getConflictingFunctionNames() {
        return conflictingFunctionNames;
    }
}
