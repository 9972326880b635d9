/*
 * Holds an ordered list of policies that starts empty and grows through addPolicy; getPolicies
 * returns the live internal list, so changes made through it show up here.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.policy;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.LinkedList;
import java.util.List;

/**
 * This class wraps the list of policies.
 */
public class PoliciesVO extends VDBObject {


    private static final long serialVersionUID = -826068428288405211L;

    private final List<PolicyVO> policies;


    public PoliciesVO() {
        this.policies = new LinkedList<>();

    }


    public List<PolicyVO> getPolicies() {
        return this.policies;
    }


    public void addPolicy(final PolicyVO vo) {
        this.policies.add(vo);
    }


}
