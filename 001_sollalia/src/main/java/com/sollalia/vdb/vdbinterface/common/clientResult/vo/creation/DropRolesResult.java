/*
 * Reuses its parent's role-result collections for a drop operation and only rewords the summary
 * text.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.creation;

import com.sollalia.shaded.org.apache.commons.collections4.MapUtils;

import java.util.Iterator;
import java.util.Map;

public class DropRolesResult extends CreateRolesResult {

    protected static final long serialVersionUID = -8197573815121584255L;

    /**
     * Failures take precedence as in the parent, but modifiedElementsVO is never consulted, so
     * with no failures the drop success text is returned even when that field is set.
     */
    @Override
    public String toString() {
        if (MapUtils.isNotEmpty(this.failedRoles)) {
            StringBuilder builder = new StringBuilder("There were errors deleting some roles:\n");

            Iterator<Map.Entry<String, String>> failedRolesIterator = this.failedRoles.entrySet().iterator();
            Map.Entry<String, String> next;
            while (failedRolesIterator.hasNext()) {
                next = failedRolesIterator.next();
                builder.append("Error deleting role '").append(next.getKey()).append("'. ")
                       .append(next.getValue()).append(".\n");
            }

            return builder.toString();
        } else {
            return "All roles deleted successfully.";
        }
    }
}
