/*
 * Describes the name clashes found when creating a jar, as two maps: one for functions and one for
 * policies. The field comments say each map is keyed by the clashing name and holds the jar as its
 * value. The constructor and setters store the given maps by plain assignment, and the getters
 * return that same reference.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.creation;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.Map;

public class JarCreationDuplicateNamesConflict extends VDBObject {

    protected static final long serialVersionUID = 8737473212195564888L;

    /* function name - jar */
    private Map<String, String> conflictingFunctions = null;

    /* policy name - jar */
    private Map<String, String> conflictingPolicies = null;

    /**
     * Either map may be null. The matching getter then returns null, not an empty map, so callers
     * must check before iterating.
     */
    public JarCreationDuplicateNamesConflict(Map<String, String> conflictingFunctions, Map<String, String> conflictingPolicies) {
        this.conflictingFunctions = conflictingFunctions;
        this.conflictingPolicies = conflictingPolicies;
    }

    public Map<String, String> getConflictingFunctions() {
        return conflictingFunctions;
    }

    public void setConflictingFunctions(Map<String, String> conflictingFunctions) {
        this.conflictingFunctions = conflictingFunctions;
    }

    public Map<String, String> getConflictingPolicies() {
        return conflictingPolicies;
    }

    public void setConflictingPolicies(Map<String, String> conflictingPolicies) {
        this.conflictingPolicies = conflictingPolicies;
    }

}
