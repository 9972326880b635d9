/*
 * Represents a subquery used as a function argument. It carries a hierarchical view, the VQL text
 * of the view, and its plan, and renders as that VQL text wrapped in parentheses.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.function;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.HierarchicalViewVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.view.ViewPlanVO;

public class SubSelectFunctionVO extends FunctionVO {
    
    protected static final long serialVersionUID = 5331997819595032519L;
    
    private HierarchicalViewVO hierarchicalView;
    private String viewVQL;
    private ViewPlanVO viewPlan;

    public SubSelectFunctionVO(HierarchicalViewVO hierarchicalView, String viewVQL, ViewPlanVO viewPlan) {
        this.hierarchicalView = hierarchicalView;
        this.viewVQL = viewVQL;
        this.viewPlan = viewPlan;
    }

    public HierarchicalViewVO getHierarchicalViewVO() {
        return this.hierarchicalView;
    }
    
    public String getViewVQL() {
        return this.viewVQL;
    }
    
    public ViewPlanVO getViewPlan() {
        return this.viewPlan;
    }

    @Override
    public FunctionParameterVO copy() {
        // The view, VQL string and plan are shared with the copy rather than copied; only the
        // state handled by cloneValues is duplicated.
        SubSelectFunctionVO func = new SubSelectFunctionVO(this.hierarchicalView, this.viewVQL, this.viewPlan);
        super.cloneValues(func);
        return func;
    }

    @Override
    public String toString() {
        // For example, a viewVQL of "SELECT a FROM v" renders as "(SELECT a FROM v)", and a null
        // viewVQL renders as "(null)".
        StringBuffer str = new StringBuffer();
        str.append("("); //$NON-NLS-1$
        str.append(this.viewVQL);
        str.append(")"); //$NON-NLS-1$
        return str.toString();
    }
}
