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

/**
 * Value object holding information about the base access plan.
 */
public final class BaseAccessPlanVO extends VDBAccessPlanVO {

    /**
     * Serial UID.
     */
    protected static final long serialVersionUID = 6715269373369633669L;

    /**
     * List of wrapper plans.
     */
    private List<WrapperPlanVO> wrapperPlans = new LinkedList<WrapperPlanVO>();

    /**
     * A map with the indexes for each computed column of the access plan.
     */
    private final Map<ElementReferenceVO, Set<IndexVO>> indexes = new HashMap<ElementReferenceVO, Set<IndexVO>>();

    /**
     * Cost based optimization name.
     */
    private String costOptimizationName;

    /**
     * Build.
     */
    public BaseAccessPlanVO() {
        super();
    }

    @Override
    public int getType() {
        // Type code for this plan kind, distinct from the 8 and 21 returned by the cache and
        // summary plans.
        return 6;
    }

    /**
     * @return Returns the wrapper plans.
     */
    public List<WrapperPlanVO> getWrapperPlans() {
        // Returns the stored list, not a copy, so changes made through it show up in
        // getSubExecutionPlans.
        return this.wrapperPlans;
    }

    /**
     * @param wrapperPlanVO
     *            The wrapperPlanVO to add.
     */
    public void addWrapperPlan(final WrapperPlanVO wrapperPlanVO) {
        // Throws NullPointerException if setWrapperPlans was given null.
        this.wrapperPlans.add(wrapperPlanVO);
    }

    /**
     * @param wrapperPlans
     *            The wrapper plans to set.
     */
    public void setWrapperPlans(final List<WrapperPlanVO> wrapperPlans) {
        this.wrapperPlans = wrapperPlans;
    }

    /**
     * @return Returns the indexes.
     */
    public Map<ElementReferenceVO, Set<IndexVO>> getIndexes() {
        return this.indexes;
    }

    /**
     * @param elementReference
     *            the element the indexes belong to
     * @param addIndex
     *            the indexes to register
     */
    public void addIndex(final ElementReferenceVO elementReference,
                         final Set<IndexVO> addIndex) {
        // put replaces any index set already registered for the same element instead of merging
        // the two.
        this.indexes.put(elementReference, addIndex);
    }

    /**
     * @return Returns the costOptimizationName.
     */
    public String getCostOptimizationName() {
        return this.costOptimizationName;
    }

    /**
     * @param costOptimizationName
     *            The costOptimizationName to set.
     */
    public void setCostOptimizationName(final String costOptimizationName) {
        this.costOptimizationName = costOptimizationName;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }

    /**
     * Internal building of list for getSubExecutionPlans.
     */
    @Override
    public List getSubExecutionPlans() {
        // Order is fixed: the parent class's sub-plans come first, then the wrapper plans in list
        // order. A new list is built on each call.
        final List execPlans = new LinkedList();
        // The null check guards addAll, which throws NullPointerException on a null collection.
        if (super.getSubExecutionPlans() != null) {
            execPlans.addAll(super.getSubExecutionPlans());
        }
        // setWrapperPlans may store null, so the wrapper list is checked as well; null then
        // contributes nothing.
        if (this.wrapperPlans != null) {
            execPlans.addAll(this.wrapperPlans);
        }
        return execPlans;
    }
}
