/*
 * Read-only bean, built on ObjectWithProperties, that says which audience a policy targets, which
 * elements it covers and which restriction it applies, along with row and custom privilege
 * objects. Every field is reached only through its getter, and the nested Restriction enum lists
 * the kinds of restriction.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.policy;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ObjectWithProperties;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.CustomPrivilegesVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.RowPrivilegesVO;

/**
 * Global security policy: the restriction it applies, to which elements and for which audience.
 */
public class PolicyVO extends ObjectWithProperties {

    private static final long serialVersionUID = 1L;

    private String elementDescription;
    /**
     * enabled is a primitive, so a policy whose flag was never set reads as disabled.
     */
    private boolean enabled;
    private PolicyAudienceVO policyAudience;
    private PolicyElementsVO policyElements;
    /**
     * Unlike enabled, restriction is an object reference, so it can be null, and code that
     * switches on it must handle that first.
     */
    private Restriction restriction;
    private RowPrivilegesVO rowPrivileges;
    private CustomPrivilegesVO customPrivileges;

    public String getElementDescription() {
        return elementDescription;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public PolicyAudienceVO getPolicyAudience() {
        return policyAudience;
    }

    public PolicyElementsVO getPolicyElements() {
        return policyElements;
    }

    public Restriction getRestriction() {
        return restriction;
    }

    public RowPrivilegesVO getRowPrivileges() {
        return rowPrivileges;
    }

    public CustomPrivilegesVO getCustomPrivileges() {
        return customPrivileges;
    }

    /**
     * What the policy does with the rows it applies to.
     */
    public enum Restriction {
        DENY,
        REJECT,
        MASK,
        CUSTOM_POLICY
    }
}
