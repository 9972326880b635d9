/*
 * Commit result type for the DVCS tool that passes every argument unchanged to
 * GenericVcsCommitResultVO and adds no state or behavior of its own.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.vcs;

import java.util.List;
import java.util.Set;

public class DVCSCommitResultVO extends GenericVcsCommitResultVO {

    private static final long serialVersionUID = -2505335157985558761L;

    public DVCSCommitResultVO(Set<String> added,
            Set<String> modified,
            Set<String> deleted, Set<String> conflicting, Set<String> ignored, boolean amendOperation, boolean isForce, List<String> warningList, List<String> errorList,
            List<String> pushedCommits, List<String> fetchedCommits, List<String> skippedRemoteCommits,
            List<String> createdBranches, List<String> deletedBranches) {
        // Argument order must match the parent constructor exactly, because most parameters share
        // the types Set<String> or List<String> and a swapped pair would still compile.
        super(added, modified, deleted, conflicting, ignored, amendOperation, isForce, warningList, errorList,
                pushedCommits, fetchedCommits, skippedRemoteCommits, createdBranches, deletedBranches);
    }

}
