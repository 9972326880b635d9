package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Plan of a summary recommendation process: it reads the query log, finds sets of views queried
 * together, and builds, merges and selects candidate summaries. The duration of each step is kept
 * in milliseconds under the step id (e.g. "READ_LOG_INFO", "MERGE_SUMMARIES"). It has no sub-plans.
 */
public class SummaryRecommendationsPlanVO extends ExecutionPlanVO {

    private static final long serialVersionUID = -1585839660458717745L;

    private final Map<String, Long> durationByStep = new HashMap<String, Long>();
    private int numInterestingViewSets;
    private Set<ElementReferenceVO> viewsInInterestingViewSets = new LinkedHashSet<ElementReferenceVO>();
    private int numSelectedQueries;
    private int numInitialCandidates;
    private int numFilteredOversizedInitialCandidates;
    private int numMergedCandidates;
    private int numFilteredOversizedMergedCandidates;
    private int numberOfFinalSelectedSummaries;
    private int numQueriesWithNoSummaryCandidate;
    private List<String> warningMessages;

    /** Duration of the step in milliseconds, or null when the step was not run. */
    public Long getDurationByStep(String stepId) { return this.durationByStep.get(stepId); }
    public int getNumInterestingViewSets() { return this.numInterestingViewSets; }
    public Set<ElementReferenceVO> getViewsInInterestingViewSets() { return this.viewsInInterestingViewSets; }
    public int getNumSelectedQueries() { return this.numSelectedQueries; }
    public int getNumInitialCandidates() { return this.numInitialCandidates; }
    public int getNumFilteredOversizedInitialCandidates() { return this.numFilteredOversizedInitialCandidates; }
    public int getNumMergedCandidates() { return this.numMergedCandidates; }
    public int getNumFilteredOversizedMergedCandidates() { return this.numFilteredOversizedMergedCandidates; }
    public int getNumberOfFinalSelectedSummaries() { return this.numberOfFinalSelectedSummaries; }
    public int getNumQueriesWithNoSummaryCandidate() { return this.numQueriesWithNoSummaryCandidate; }
    public List<String> getWarningMessages() { return this.warningMessages; }

    @Override
    public List<ExecutionPlanVO> getSubExecutionPlans() {
        return Collections.emptyList();
    }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
