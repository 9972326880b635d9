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
    public void setDurationByStep(String stepId, Long millis) { this.durationByStep.put(stepId, millis); }

    public int getNumInterestingViewSets() { return this.numInterestingViewSets; }
    public void setNumInterestingViewSets(int n) { this.numInterestingViewSets = n; }

    public Set<ElementReferenceVO> getViewsInInterestingViewSets() { return this.viewsInInterestingViewSets; }
    public void setViewsInInterestingViewSets(Set<ElementReferenceVO> views) { this.viewsInInterestingViewSets = views; }

    public int getNumSelectedQueries() { return this.numSelectedQueries; }
    public void setNumSelectedQueries(int n) { this.numSelectedQueries = n; }

    public int getNumInitialCandidates() { return this.numInitialCandidates; }
    public void setNumInitialCandidates(int n) { this.numInitialCandidates = n; }

    public int getNumFilteredOversizedInitialCandidates() { return this.numFilteredOversizedInitialCandidates; }
    public void setNumFilteredOversizedInitialCandidates(int n) { this.numFilteredOversizedInitialCandidates = n; }

    public int getNumMergedCandidates() { return this.numMergedCandidates; }
    public void setNumMergedCandidates(int n) { this.numMergedCandidates = n; }

    public int getNumFilteredOversizedMergedCandidates() { return this.numFilteredOversizedMergedCandidates; }
    public void setNumFilteredOversizedMergedCandidates(int n) { this.numFilteredOversizedMergedCandidates = n; }

    public int getNumberOfFinalSelectedSummaries() { return this.numberOfFinalSelectedSummaries; }
    public void setNumberOfFinalSelectedSummaries(int n) { this.numberOfFinalSelectedSummaries = n; }

    public int getNumQueriesWithNoSummaryCandidate() { return this.numQueriesWithNoSummaryCandidate; }
    public void setNumQueriesWithNoSummaryCandidate(int n) { this.numQueriesWithNoSummaryCandidate = n; }

    public List<String> getWarningMessages() { return this.warningMessages; }
    public void setWarningMessages(List<String> warningMessages) { this.warningMessages = warningMessages; }

    @Override
    public List<ExecutionPlanVO> getSubExecutionPlans() {
        return Collections.emptyList();
    }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
