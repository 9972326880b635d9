/*
 * Carries the server's custom policies in a message result. Java serialization of this object also
 * serializes the list and each CustomPolicyVO in it.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.custompolicy;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.MessageVO;

import java.util.List;

/**
 * Custom policies available in the server.
 */
public class CustomPoliciesVO extends MessageVO {

    private static final long serialVersionUID = 1L;

    private List<CustomPolicyVO> customPolicies;

    /**
     * Returns the stored list itself, which is null if it was never set.
     */
    public List<CustomPolicyVO> getCustomPolicies() {
        return customPolicies;
    }
}
