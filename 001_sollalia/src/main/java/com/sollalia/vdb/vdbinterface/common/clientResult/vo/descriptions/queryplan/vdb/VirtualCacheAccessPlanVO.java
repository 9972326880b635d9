/*
 * Holds the description of one virtual-cache access step in a query plan. On top of what
 * VDBAccessPlanVO holds, it keeps two flags, a view type, a cost optimization name, a map of index
 * sets per element reference and an optional wrapper plan. Visitors reach it through accept, which
 * calls the visite overload for this exact class. Tree walkers get its children from
 * getSubExecutionPlans, which puts the wrapper plan after the inherited children.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.vdb;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.ElementReferenceVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.index.IndexVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.WrapperPlanVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class VirtualCacheAccessPlanVO extends VDBAccessPlanVO {
	
	protected static final long serialVersionUID = 3801868568739701111L;

	private boolean summaryAccess = false;
	private WrapperPlanVO wrapperPlan;
	private String viewType;
	private final Map<ElementReferenceVO, Set<IndexVO>> indexes = new HashMap<ElementReferenceVO, Set<IndexVO>>();
	private boolean delegatedCombination = false;
	private String costOptimizationName;
	
	@Override
	public int getType() {
		return 14;
	}

	public boolean isSummaryAccess() {
		return this.summaryAccess;
	}

	public void setSummaryAccess(boolean summaryAccess) {
		this.summaryAccess = summaryAccess;
	}

	public WrapperPlanVO getWrapperPlan() {
		return this.wrapperPlan;
	}

	public void setWrapperPlanVO(WrapperPlanVO wrapperPlan) {
		this.wrapperPlan = wrapperPlan;
	}
	
	public String getViewType() {
		return viewType;
	}

	public void setViewType(String viewType) {
		this.viewType = viewType;
	}
	
	/**
	 * Returns the field itself rather than a copy, so changes a caller makes to the returned map
	 * show up in this plan.
	 */
	public Map<ElementReferenceVO, Set<IndexVO>> getIndexes() {
		return indexes;
	}
	
	/**
	 * Replaces any set already stored under an equal key instead of merging into it, so calling it
	 * twice with the same reference keeps only the second set.
	 */
	public void addIndex(ElementReferenceVO er, Set<IndexVO> indexes) {
		this.indexes.put(er, indexes);
	}

	
	public boolean isDelegatedCombination() {
		return delegatedCombination;
	}

	public void setDelegatedCombination(boolean delegatedCombination) {
		this.delegatedCombination = delegatedCombination;
	}
	
	
	public String getCostOptimizationName() {
		return costOptimizationName;
	}

	public void setCostOptimizationName(String costOptimizationName) {
		this.costOptimizationName = costOptimizationName;
	}

	@Override
	public void accept(ExecutionPlanVisitor visitor) {
		// Java picks the overload from the compile-time type of this, so this call resolves to
		// visite(VirtualCacheAccessPlanVO); if the method moved to a superclass it would dispatch
		// to that superclass's overload instead.
		visitor.visite(this);		
	}
	
	@Override
	public List getSubExecutionPlans() {
        return getSubExecutionPlans(true);
    }

    /**
     * Builds a new list on each call, so adding or removing entries does not change this plan.
     * Inherited children come first, and none are copied when the superclass returns null. The
     * wrapper plan goes last, and only when includeWrapper is true and a wrapper is set. With two
     * inherited children and a wrapper, true gives three entries and false gives two; the result
     * is never null.
     */
    public List getSubExecutionPlans(boolean includeWrapper) {
        List subExecutionPlans = new LinkedList();
        if (super.getSubExecutionPlans() != null) {
            subExecutionPlans.addAll(super.getSubExecutionPlans());
        }
        if (includeWrapper) {
            if (this.wrapperPlan != null) {
                subExecutionPlans.add(this.wrapperPlan);
            }
        }
        return subExecutionPlans;
    }

}
