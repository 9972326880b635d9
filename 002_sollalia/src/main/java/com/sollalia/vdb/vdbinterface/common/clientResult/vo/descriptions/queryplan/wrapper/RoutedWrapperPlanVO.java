/*
 * Base for wrapper plans that hold a list of route sub-plans, plus counts of sub-plans that ended
 * correctly and with an error. Route plans are appended with addRoutePlan or replaced wholesale
 * with setRoutePlans, and getSubExecutionPlans exposes that same list.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.route.AbstractRoutePlanVO;

import java.util.LinkedList;
import java.util.List;

public abstract class RoutedWrapperPlanVO extends WrapperPlanVO {

    protected static final long serialVersionUID = 7596426045942854169L;
    
    /**
     * Starts empty so addRoutePlan works without a prior setRoutePlans. Passing null to
     * setRoutePlans makes later adds throw NullPointerException.
     */
    private List             routePlans = new LinkedList();
    
    /**
     * Both counters are set only from outside, and nothing here keeps them in step with the size
     * of routePlans.
     */
    private int numCorrectSubPlans = 0;
    
    private int numErrorSubPlans = 0;

    public List getRoutePlans() {
        return routePlans;
    }

    public void addRoutePlan(AbstractRoutePlanVO routePlan) {
        this.routePlans.add(routePlan);
    }
    
    public void setRoutePlans(List routePlans) {
        this.routePlans = routePlans;
    }
    
    public List getSubExecutionPlans() {
        return this.routePlans;
    }

    public int getNumCorrectSubPlans() {
        return numCorrectSubPlans;
    }

    public void setNumCorrectSubPlans(int numCorrectSubPlans) {
        this.numCorrectSubPlans = numCorrectSubPlans;
    }

    public int getNumErrorSubPlans() {
        return numErrorSubPlans;
    }

    public void setNumErrorSubPlans(int numErrorSubPlans) {
        this.numErrorSubPlans = numErrorSubPlans;
    }
}
