/*
 * Collects the outcome of a batch role creation in three sorted collections: role names that
 * succeeded, failed roles with a message, and warned roles with a RemovedElementsVO. Callers fill
 * it through the add methods. The getters hand back the live collections, so edits made through
 * them change the result. toString then turns the failures, or else the optional modified
 * elements, into one user-facing summary.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.creation;

import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.ModifiedElementsVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.database.RemovedElementsVO;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class CreateRolesResult extends VDBObject {


    protected static final long serialVersionUID = 4847910488729805183L;

    /**
     * Tree-based collections keep names in natural order, so failures are listed alphabetically in
     * the summary. A null role name throws NullPointerException on insert.
     */
    protected TreeSet<String> successRoles = new TreeSet<>();
    protected TreeMap<String, String> failedRoles = new TreeMap<>();
    protected TreeMap<String, RemovedElementsVO> warningRoles = new TreeMap<>();
    protected ModifiedElementsVO modifiedElementsVO;

    public TreeSet<String> getSuccessRoles() {
        return this.successRoles;
    }

    public TreeMap<String, String> getFailedRoles() {
        return this.failedRoles;
    }

    public TreeMap<String, RemovedElementsVO> getWarningRoles() {
        return this.warningRoles;
    }

    public void addSuccessRole(String roleName) {
        this.successRoles.add(roleName);
    }

    /**
     * Recording a failure for the same role again replaces its earlier message; adding a success
     * twice has no effect.
     */
    public void addFailedRole(String roleName, String message) {
        this.failedRoles.put(roleName, message);
    }

    public void addWarningRole(String roleName, RemovedElementsVO removedElements) {
        this.warningRoles.put(roleName, removedElements);
    }

    public ModifiedElementsVO getModifiedElementsVO() {
        return this.modifiedElementsVO;
    }

    public void setModifiedElementsVO(ModifiedElementsVO modifiedElementsVO) {
        this.modifiedElementsVO = modifiedElementsVO;
    }

    @Override
    public String toString() {
        // Failures take precedence, and warning roles never appear in the summary. Example:
        // failedRoles {a=timeout} yields "There were errors creating some roles:\nError creating
        // role 'a'. timeout.\n".
        if (MapUtils.isNotEmpty(this.failedRoles)) {
            StringBuilder builder = new StringBuilder("There were errors creating some roles:\n");

            Iterator<Map.Entry<String, String>> failedRolesIterator = this.failedRoles.entrySet().iterator();
            Map.Entry<String, String> next;
            while (failedRolesIterator.hasNext()) {
                next = failedRolesIterator.next();
                builder.append("Error creating role '").append(next.getKey()).append("'. ")
                       .append(next.getValue()).append(".\n");
            }

            return builder.toString();
        } else {
            // With no failures, a present modifiedElementsVO switches the message to its policy
            // names, each followed by a space; otherwise the fixed success text is returned.
            if (modifiedElementsVO != null) {
                StringBuilder builder = new StringBuilder("Global security policies validated : ");
                for (String policyName : modifiedElementsVO.getGlobalSecurityPolicies()) {
                    builder.append(policyName + " ");
                }
                return builder.toString();

            } else {
                return "All roles created successfully.";
            }
        }
    }
}
