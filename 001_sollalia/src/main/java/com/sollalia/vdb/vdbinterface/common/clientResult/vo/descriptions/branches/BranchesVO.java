/*
 * Holds two lists of branch names, local and remote, and renders them as text with one name per
 * line, with a fixed message in place of any empty list.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.branches;

import com.sollalia.shaded.org.apache.commons.lang3.StringUtils;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.VDBObject;

import java.util.List;

public class BranchesVO extends VDBObject {

    private static final long serialVersionUID = 1861574902973263254L;
    
    private final List<String> localBranches;
    private final List<String> remoteBranches;
    
    /**
     * Keeps the given lists as passed; toString calls isEmpty on both, so neither may be null.
     */
    public BranchesVO(final List<String> localBranches, final List<String> remoteBranches) {
        super();
        this.localBranches = localBranches;
        this.remoteBranches = remoteBranches;
    }

    public List<String> getLocalBranches() {
        return localBranches;
    }

    public List<String> getRemoteBranches() {
        return remoteBranches;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Local branches:");
        if (localBranches.isEmpty()){
            sb.append(" no local branches were found");
        } else {
            sb.append('\n');
            sb.append(StringUtils.join(localBranches, '\n'));
        }
        // Example: local [a, b] with empty remote gives lines "Local branches:", "a", "b", a blank
        // line, then "Remote branches: no remote branches were found".
        sb.append("\n\nRemote branches:");
        if (remoteBranches.isEmpty()) {
            sb.append(" no remote branches were found");
        } else {
            sb.append('\n');
            sb.append(StringUtils.join(remoteBranches, '\n'));
        }
        
        return sb.toString();
    }
}
