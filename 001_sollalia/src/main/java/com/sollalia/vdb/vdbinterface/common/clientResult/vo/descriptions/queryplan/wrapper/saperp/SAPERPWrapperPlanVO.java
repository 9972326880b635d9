/*
 * Marks the plan of a SAP ERP wrapper. It adds no fields to RoutedWrapperPlanVO and only supplies
 * the SAPERP_WRAPPER_PLAN code and visitor dispatch.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.saperp;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.RoutedWrapperPlanVO;

/**
 * Plan of a SAP ERP wrapper; its routes are the function calls made.
 */
public class SAPERPWrapperPlanVO extends RoutedWrapperPlanVO {

    private static final long serialVersionUID = -8181329719566813044L;

    @Override
    public int getType() {
        return SAPERP_WRAPPER_PLAN;
    }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
