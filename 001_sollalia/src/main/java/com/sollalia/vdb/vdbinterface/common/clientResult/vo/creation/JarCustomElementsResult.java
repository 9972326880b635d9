/*
 * Carries sets of element names grouped by kind (condition, aggregate and itp functions, wrappers,
 * stored procedures, filters, policies) plus three optional records of removed elements, revoked
 * privileges and modified elements. It is a plain holder: each setter stores the given reference
 * and each getter returns it unchanged. toString renders everything on one line.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.creation;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.ModifiedElementsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.RemovedElementsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.RevokedPrivilegesVO;

import java.util.Set;

public class JarCustomElementsResult extends VDBObject {

    protected static final long serialVersionUID = 6049730925872287017L;

    /**
     * Every set starts as null, not empty, so callers must null-check a getter's result before
     * iterating. A set never assigned prints as "null" in toString.
     */
    private Set<String> conditionFunctions = null;
    private Set<String> aggregateFunctions = null;
    private Set<String> itpFunctions = null;
    private Set<String> customWrappers = null;
    private Set<String> storedProcedures = null;
    private Set<String> customFilters = null;
    private Set<String> policies = null;
    /**
     * These three records are optional, and toString includes each one only when it is non-null.
     */
    private RemovedElementsVO removedElementsVO = null;
    private RevokedPrivilegesVO revokedPrivilegesVO = null;
    private ModifiedElementsVO modifiedElementsVO = null;
    
    /**
     * Leaves every field null; values arrive only through the setters.
     */
    public JarCustomElementsResult() {
    }
    
    public Set<String> getConditionFunctions() {
        return this.conditionFunctions;
    }

    /**
     * The set is stored by reference rather than copied, so later changes the caller makes to it
     * show through this result.
     */
    public void setConditionFunctions(Set<String> conditionFunctionsArgs) {
        this.conditionFunctions = conditionFunctionsArgs;
    }

    public Set<String> getAggregateFunctions() {
        return this.aggregateFunctions;
    }

    public void setAggregateFunctions(Set<String> aggregateFunctionsArgs) {
        this.aggregateFunctions = aggregateFunctionsArgs;
    }

    public Set<String> getItpFunctions() {
        return this.itpFunctions;
    }

    public void setItpFunctions(Set<String> itpFunctionsArgs) {
        this.itpFunctions = itpFunctionsArgs;
    }

    public Set<String> getCustomWrappers() {
        return this.customWrappers;
    }

    public void setCustomWrappers(Set<String> customWrappersArgs) {
        this.customWrappers = customWrappersArgs;
    }

    public Set<String> getStoredProcedures() {
        return this.storedProcedures;
    }

    public void setStoredProcedures(Set<String> storedProceduresArgs) {
        this.storedProcedures = storedProceduresArgs;
    }

    public Set<String> getCustomFilters() {
        return this.customFilters;
    }

    public void setCustomFilters(Set<String> customFiltersArgs) {
        this.customFilters = customFiltersArgs;
    }

    public Set<String> getPolicies() {
        return this.policies;
    }

    public void setPolicies(Set<String> policiesArgs) {
        this.policies = policiesArgs;
    }
    
    public RemovedElementsVO getRemovedElementsVO() {
        return this.removedElementsVO;
    }

    public void setRemovedElementsVO(RemovedElementsVO removedElementsVOArg) {
        this.removedElementsVO = removedElementsVOArg;
    }

    public RevokedPrivilegesVO getRevokedPrivilegesVO() {
        return this.revokedPrivilegesVO;
    }

    public void setRevokedPrivilegesVO(RevokedPrivilegesVO revokedPrivilegesVOArg) {
        this.revokedPrivilegesVO = revokedPrivilegesVOArg;
    }

    public ModifiedElementsVO getModifiedElementsVO() {
        return this.modifiedElementsVO;
    }

    public void setModifiedElementsVO(ModifiedElementsVO modifiedElementsVO) {
        this.modifiedElementsVO = modifiedElementsVO;
    }

    @Override
    public String toString() {
    	// Each optional part starts as an empty string and becomes a ", label=value" fragment only
    	// when its record exists, so absent records leave no text at all.
    	String removed = "";
        if (getRemovedElementsVO() != null) {
        	removed = ", removedElementsVO=" + getRemovedElementsVO() ;
        }
        String revoked = "";
        if (getRevokedPrivilegesVO() != null) {
        	revoked = ", revokedPrivilegesVO=" + getRevokedPrivilegesVO() ;
        }
        String modified = "";
        if (getModifiedElementsVO() != null) {
        	modified = ", modifiedElementsVO=" + getModifiedElementsVO() ;
        }
        // The sets always appear, in this fixed order; the policies field is labelled
        // customPolicies and printed before customFilters. Example with only conditionFunctions
        // set to a HashSet holding f: "JarCustomElementsResult [conditionFunctions=[f],
        // aggregateFunctions=null, ...".
        return "JarCustomElementsResult [conditionFunctions=" + conditionFunctions + ", aggregateFunctions=" + aggregateFunctions + 
        		", itpFunctions=" + itpFunctions + ", customWrappers=" + customWrappers + ", storedProcedures=" + storedProcedures+ 
        		", customPolicies=" + policies + ", customFilters=" + customFilters + removed + revoked + modified +  "]";
    }
}
