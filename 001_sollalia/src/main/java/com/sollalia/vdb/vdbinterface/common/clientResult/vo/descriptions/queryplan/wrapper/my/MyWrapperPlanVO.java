/*
 * Describes a node for a custom wrapper, without inheriting routing data. It holds two
 * string-keyed maps, the wrapper's parameter values and free-form custom information, and returns
 * type code 7. It reports no child plans, so a visitor treats it as a leaf.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.my;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.ExecutionPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.WrapperPlanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.wrapper.my.value.MyWrapperParameterValueVO;

import java.util.List;
import java.util.Map;

/**
 * This class extends WrapperPlanVO directly rather than RoutedWrapperPlanVO, and it is final, so
 * no subclass can override its type code or dispatch.
 */
public final class MyWrapperPlanVO extends WrapperPlanVO {

    private static final long serialVersionUID = -7323141030402987559L;

    /**
     * Maps parameter names to their values. It stays null until setParameters is called, and the
     * setter stores the caller's map itself, so later changes to that map are seen here.
     */
    private Map<String,MyWrapperParameterValueVO> parameters;
    /**
     * Also null until set, and kept by reference in the same way as the parameters.
     */
    private Map<String,String> customInfo;

    public MyWrapperPlanVO() {
        super();
    }

    //Getters & Setters
    public Map<String,MyWrapperParameterValueVO> getParameters() {
        return this.parameters;
    }

    public void setParameters(Map<String,MyWrapperParameterValueVO> parameters) {
        this.parameters = parameters;
    }

    public Map<String,String> getCustomInfo() {
        return customInfo;
    }

     public void setCustomInfo(Map<String, String> customInfo) {
        this.customInfo = customInfo;
    }

    //methods
    @Override
    public int getType() {
        // Code 7 is the lowest wrapper code in these classes. A reader that switches on getType
        // relies on it never changing.
        return 7;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }

    @Override
    public List<ExecutionPlanVO> getSubExecutionPlans() {
        // Null, not an empty list, marks this node as a leaf, so code walking sub-plans must check
        // for null before iterating.
        return null;
    }
}
