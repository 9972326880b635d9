/*
 * Carries custom policies, each one a label with a list of parameter maps, plus a map of
 * restriction assignments, and can render and deep-copy them. Both maps start as LinkedHashMaps,
 * so toString and copy walk entries in insertion order unless a setter swaps in another map.
 * toString writes one line per parameter map and one "Granted by" line per assignment. copy
 * duplicates the policies down to each literal but hands the assignment map itself to the clone.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database;

import com.sollalia.util.clone.ICloneable;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function.SimpleLiteralVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.user.RestrictionAssigmentVO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CustomPrivilegesVO extends VDBObject implements ICloneable<CustomPrivilegesVO> {

    private static final long serialVersionUID = -439370492662836706L;

    /**
     * The key is printed as the policy label. Each list element is one set of named literal
     * arguments, so the same label can appear on several lines with different parameters.
     */
    private Map<String, List<Map<String, SimpleLiteralVO>>> customPolicies = new LinkedHashMap<>();

    /**
     * Only the values are printed: their id and authentication database fill the "Granted by"
     * lines. The keys are never shown.
     */
    private Map<String, RestrictionAssigmentVO> restrictionsAssigner = new LinkedHashMap<>();


    public Map<String, List<Map<String, SimpleLiteralVO>>> getCustomPolicies() {
        return this.customPolicies;
    }


    public void setCustomPolicies(Map<String, List<Map<String, SimpleLiteralVO>>> customPolicies) {
        this.customPolicies = customPolicies;
    }

    public Map<String, RestrictionAssigmentVO> getRestrictionsAssigner() {
        return this.restrictionsAssigner;
    }

    public void setRestrictionsAssigner(Map<String, RestrictionAssigmentVO> restrictionsAssigner) {
        this.restrictionsAssigner = restrictionsAssigner;
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder("Custom privileges:");

        // Example: label P with maps {a=1} and {b=2, c=3} prints the lines "P (a=1)" and "P (b=2,
        // c=3)". A label with an empty list prints nothing.
        for (Map.Entry<String, List<Map<String, SimpleLiteralVO>>> cp : this.customPolicies.entrySet()) {
            for (Map<String, SimpleLiteralVO> params : cp.getValue()) {
                sb.append('\n').append(cp.getKey()).append(" (");

                final Iterator<Map.Entry<String, SimpleLiteralVO>> paramIterator = params.entrySet().iterator();
                while (paramIterator.hasNext()) {
                    final Map.Entry<String, SimpleLiteralVO> param = paramIterator.next();
                    sb.append(param.getKey()).append('=').append(param.getValue());
                    // The separator goes only between parameters, so there is no trailing comma
                    // before the closing parenthesis.
                    if (paramIterator.hasNext()) {
                        sb.append(", ");
                    }
                }

                sb.append(')');
            }
        }
        // The assignment map is null-checked because its setter accepts null. customPolicies gets
        // no such check, and a null set through setCustomPolicies makes toString, copy and isEmpty
        // throw.
        if (this.restrictionsAssigner != null) {
            for (Map.Entry<String, RestrictionAssigmentVO> assigment : this.restrictionsAssigner.entrySet()) {
                if (assigment != null) {
                    sb.append('\n');
                    sb.append("Granted by (");
                    sb.append("user = ").append(assigment.getValue().getId()).append(", ");
                    sb.append("database = ").append(assigment.getValue().getAuthenticationDatabase());
                    sb.append(')');
                }
            }
        }

        return sb.toString();
    }


    @Override
    public CustomPrivilegesVO copy() {

        final CustomPrivilegesVO vo = new CustomPrivilegesVO();
        // Of the inherited state, only the name is set on the copy.
        vo.setName(getName());

        final Map<String, List<Map<String, SimpleLiteralVO>>> cloneCustomPolicies = new LinkedHashMap<>();

        for (Map.Entry<String, List<Map<String, SimpleLiteralVO>>> cp : this.customPolicies.entrySet()) {
            final List<Map<String, SimpleLiteralVO>> cloneParamsList = new ArrayList<>();
            for (Map<String, SimpleLiteralVO> params : cp.getValue()) {
                final Map<String, SimpleLiteralVO> cloneParams = new LinkedHashMap<>();
                for (Map.Entry<String, SimpleLiteralVO> param : params.entrySet()) {
                    // Each literal is duplicated through its own copy method and cast back, so
                    // changing the clone's parameter maps does not reach this object. A null
                    // literal value would throw here.
                    cloneParams.put(param.getKey(), (SimpleLiteralVO) param.getValue().copy());
                }
                cloneParamsList.add(cloneParams);
            }
            cloneCustomPolicies.put(cp.getKey(), cloneParamsList);
        }

        vo.setCustomPolicies(cloneCustomPolicies);
        // The assignment map is shared rather than rebuilt, so changes to its contents show in
        // both the original and the copy.
        vo.setRestrictionsAssigner(this.restrictionsAssigner);

        return vo;
    }

    /**
     * Only policies count toward emptiness. An object that has assignments but no policies still
     * reports empty.
     */
    public boolean isEmpty() {
        return this.customPolicies.isEmpty();
    }
}
