/*
 * Marks the plan of an XML wrapper. It adds no fields to RoutedWrapperPlanVO and only supplies the
 * XML_WRAPPER_PLAN code and visitor dispatch.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.xml;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.RoutedWrapperPlanVO;

/**
 * Plan of an XML wrapper; its routes are the documents read.
 */
public class XMLWrapperPlanVO extends RoutedWrapperPlanVO {

    private static final long serialVersionUID = 1917541390402863291L;

    @Override
    public int getType() {
        return XML_WRAPPER_PLAN;
    }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
