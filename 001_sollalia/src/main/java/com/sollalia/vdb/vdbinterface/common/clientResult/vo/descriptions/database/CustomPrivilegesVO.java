/*
 * Holds custom policy grants as a map from policy name to a list of parameter maps, each pairing
 * parameter names with SimpleLiteralVO values. toString writes one line per parameter map, and
 * copy rebuilds every level of the nesting with copied literals. LinkedHashMap at each map level
 * keeps output and copies in insertion order.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SimpleLiteralVO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <strong>Description</strong>: VO<br>
 * 
 * 
 */
public class CustomPrivilegesVO extends VDBObject implements ICloneable<CustomPrivilegesVO> {

    private static final long serialVersionUID = -439370492662836706L;

    /**
     * The list lets one policy name appear with several parameter maps, each printed as its own
     * line.
     */
    private Map<String, List<Map<String, SimpleLiteralVO>>> customPolicies;

    public CustomPrivilegesVO() {
        this.customPolicies = new LinkedHashMap<String, List<Map<String, SimpleLiteralVO>>>();
    }

    public Map<String, List<Map<String, SimpleLiteralVO>>> getCustomPolicies() {
        return customPolicies;
    }

    public void setCustomPolicies(Map<String, List<Map<String, SimpleLiteralVO>>> customPolicies) {
        this.customPolicies = customPolicies;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder descriptionFormatted = new StringBuilder("Custom privileges:");

        // Each parameter map, not each policy, starts a new line. A policy with an empty list
        // prints nothing, and an empty map prints as "name ()".
        for (Map.Entry<String, List<Map<String, SimpleLiteralVO>>> policy : customPolicies.entrySet()) {
            for (Map<String, SimpleLiteralVO> params : policy.getValue()) {
                descriptionFormatted.append('\n').append(policy.getKey()).append(" (");

                Iterator<Map.Entry<String, SimpleLiteralVO>> it = params.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, SimpleLiteralVO> param = it.next();
                    descriptionFormatted.append(param.getKey()).append('=').append(param.getValue());
                    // The separator is written only when another entry follows, so a policy p with
                    // x=1 and y=2 prints "p (x=1, y=2)" with no trailing comma.
                    if (it.hasNext()) {
                        descriptionFormatted.append(", ");
                    }
                }
                descriptionFormatted.append(")");
            }
        }

        return descriptionFormatted.toString();
    }

    @Override
    public CustomPrivilegesVO copy() {
        CustomPrivilegesVO copy = new CustomPrivilegesVO();
        copy.setName(getName());
        // This local map shadows the field; it is the new outer map that is later set on the copy.
        Map<String, List<Map<String, SimpleLiteralVO>>> customPolicies = new LinkedHashMap<>();
        for (Map.Entry<String, List<Map<String, SimpleLiteralVO>>> customPolicy : this.customPolicies.entrySet()) {
            List<Map<String, SimpleLiteralVO>> paramsListCopy = new ArrayList<>();
            for (Map<String, SimpleLiteralVO> params : customPolicy.getValue()) {
                Map<String, SimpleLiteralVO> paramsCopy = new LinkedHashMap<>();
                for (Map.Entry<String, SimpleLiteralVO> param : params.entrySet()) {
                    // Each literal is copied through its own copy method and cast back, so no
                    // literal is shared with the source. A null value in a parameter map throws
                    // here.
                    paramsCopy.put(param.getKey(), (SimpleLiteralVO) param.getValue().copy());
                }
                paramsListCopy.add(paramsCopy);
            }
            customPolicies.put(customPolicy.getKey(), paramsListCopy);
        }

        copy.setCustomPolicies(customPolicies);

        return copy;
    }
}
