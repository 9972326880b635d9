/*
 * Collects what a jar-creation step reports in one result object. This covers seven sets of
 * element names: condition, aggregate and itp functions, custom wrappers, stored procedures,
 * custom filters and policies. It also holds an optional removed-elements VO and an optional
 * revoked-privileges VO. The object is built empty and filled through its setters, and the getters
 * hand back the stored references unchanged. The inherited name and id from VDBObject are not
 * printed by toString.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.creation;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.RemovedElementsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.RevokedPrivilegesVO;

import java.util.Set;

public class JarCustomElementsResult extends VDBObject {

    protected static final long serialVersionUID = 6049730925872287017L;

    /**
     * Each set stays null until its setter is called, so a kind of element that was never filled
     * shows up as null, not as an empty set.
     */
    private Set<String> conditionFunctions = null;
    private Set<String> aggregateFunctions = null;
    private Set<String> itpFunctions = null;
    private Set<String> customWrappers = null;
    private Set<String> storedProcedures = null;
    private Set<String> customFilters = null;
    private Set<String> policies = null;

    /**
     * These two VOs are optional. toString leaves them out entirely when they are null, instead of
     * printing "=null" as it does for the sets.
     */
    private RemovedElementsVO removedElementsVO = null;
    private RevokedPrivilegesVO revokedPrivilegesVO = null;

    /**
     * Every field starts null, so callers have to call the setters for whatever the result should
     * carry.
     */
    public JarCustomElementsResult() {

    }

    public Set<String> getConditionFunctions() {
        return conditionFunctions;
    }

    public void setConditionFunctions(Set<String> conditionFunctions) {
        this.conditionFunctions = conditionFunctions;
    }

    public Set<String> getAggregateFunctions() {
        return aggregateFunctions;
    }

    public void setAggregateFunctions(Set<String> aggregateFunctions) {
        this.aggregateFunctions = aggregateFunctions;
    }

    public Set<String> getItpFunctions() {
        return itpFunctions;
    }

    public void setItpFunctions(Set<String> itpFunctions) {
        this.itpFunctions = itpFunctions;
    }

    public Set<String> getCustomWrappers() {
        return customWrappers;
    }

    public void setCustomWrappers(Set<String> customWrappers) {
        this.customWrappers = customWrappers;
    }

    public Set<String> getStoredProcedures() {
        return storedProcedures;
    }

    public void setStoredProcedures(Set<String> storedProcedures) {
        this.storedProcedures = storedProcedures;
    }

    public Set<String> getCustomFilters() {
        return customFilters;
    }

    public void setCustomFilters(Set<String> customFilters) {
        this.customFilters = customFilters;
    }

    public Set<String> getPolicies() {
        return policies;
    }

    public void setPolicies(Set<String> policies) {
        this.policies = policies;
    }

    public RemovedElementsVO getRemovedElementsVO() {
        return removedElementsVO;
    }

    public void setRemovedElementsVO(RemovedElementsVO removedElementsVO) {
        this.removedElementsVO = removedElementsVO;
    }

    public RevokedPrivilegesVO getRevokedPrivilegesVO() {
        return revokedPrivilegesVO;
    }

    public void setRevokedPrivilegesVO(RevokedPrivilegesVO revokedPrivilegesVO) {
        this.revokedPrivilegesVO = revokedPrivilegesVO;
    }

    @Override
    public String toString() {
        // The optional suffixes are built first, so a missing VO adds nothing, not even its
        // leading comma.
        final String removedElementsRepresentation;
        if (removedElementsVO != null) {
            removedElementsRepresentation = ", removedElementsVO=" + removedElementsVO;
        } else {
            removedElementsRepresentation = "";
        }
        final String removedPrivilegesRepresentation;
        if (revokedPrivilegesVO != null) {
            removedPrivilegesRepresentation = ", revokedPrivilegesVO=" + revokedPrivilegesVO;
        } else {
            removedPrivilegesRepresentation = "";
        }
        // The policies set is printed under the label customPolicies and comes before
        // customFilters. Anything parsing this text should expect that order. For example, with
        // only conditionFunctions set to a one-element set holding "f" and both VOs null, the
        // result is "JarCustomElementsResult [conditionFunctions=[f], aggregateFunctions=null,
        // itpFunctions=null, customWrappers=null, storedProcedures=null, customPolicies=null,
        // customFilters=null]".
        return "JarCustomElementsResult [conditionFunctions=" + conditionFunctions + ", aggregateFunctions="
                + aggregateFunctions + ", itpFunctions=" + itpFunctions + ", customWrappers=" + customWrappers
                + ", storedProcedures=" + storedProcedures + ", customPolicies=" + policies + ", customFilters="
                + customFilters + removedElementsRepresentation + removedPrivilegesRepresentation + "]";
    }

}
