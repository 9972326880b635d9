/*
 * Describes one derived view whose whole query is delegated to a source, as a serializable plan
 * node. It adds the view type, two flags and a map of indexes per referenced element to what
 * VDBAccessPlanVO holds. getType returns a fixed code that tells this plan class apart, and accept
 * hands the object to the visitor overload for this class.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Plan of a derived view whose query is delegated as a whole to a source.
 */
public class VirtualAccessPlanVO extends VDBAccessPlanVO {

    private static final long serialVersionUID = -1075938521702616446L;

    private String viewType;
    private boolean summaryAccess;
    private boolean delegatedCombination;
    /**
     * Created empty and final, so getIndexes never returns null. The getter hands out this same
     * map without a copy, so a caller that changes it changes this plan.
     */
    private final Map<ElementReferenceVO, Set<IndexVO>> indexes = new HashMap<ElementReferenceVO, Set<IndexVO>>();

    @Override
    public int getType() {
        return 7;
    }

    public String getViewType() { return this.viewType; }
    public boolean isSummaryAccess() { return this.summaryAccess; }
    public boolean isDelegatedCombination() { return this.delegatedCombination; }
    public Map<ElementReferenceVO, Set<IndexVO>> getIndexes() { return this.indexes; }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
