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
 * Value object holding information about the summary access plan.
 */
public class SummaryAccessPlanVO extends VDBAccessPlanVO {

    /**
     * WrapperPlanVO.
     */
    private WrapperPlanVO wrapperPlan;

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
    public SummaryAccessPlanVO() {
        super();
    }

    @Override
    public int getType() {
        // Type code for this plan kind, distinct from the 6 and 8 returned by the base and cache
        // plans.
        return 21;
    }

    /**
     * @return Returns the wrapper plan.
     */
    public WrapperPlanVO getWrapperPlan() {
        return this.wrapperPlan;
    }

    /**
     * @param wrapperPlan
     *            The wrapperPlanVO to set.
     */
    public void setWrapperPlanVO(final WrapperPlanVO wrapperPlan) {
        // Pairs with getWrapperPlan despite the different name; null clears the wrapper plan.
        this.wrapperPlan = wrapperPlan;
    }

    /**
     * @return Returns the indexes.
     */
    public Map<ElementReferenceVO, Set<IndexVO>> getIndexes() {
        return this.indexes;
    }

    /**
     * @param columnId
     *            the element the indexes belong to
     * @param addIndex
     *            the indexes to register
     */
    public void addIndex(final ElementReferenceVO columnId,
                         final Set<IndexVO> addIndex) {
        // put replaces any index set already registered for this element instead of merging the
        // two.
        this.indexes.put(columnId, addIndex);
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
        // Order is fixed: the parent class's sub-plans come first, then the single wrapper plan. A
        // new list is built on each call.
        final List execPlans = new LinkedList();
        // The null check guards addAll, which throws NullPointerException on a null collection.
        if (super.getSubExecutionPlans() != null) {
            execPlans.addAll(super.getSubExecutionPlans());
        }
        // A null wrapper plan adds nothing, so the result may be empty.
        if (this.wrapperPlan != null) {
            execPlans.add(this.wrapperPlan);
        }
        return execPlans;
    }

}
