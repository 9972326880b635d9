/*
 * Describes a SAP BW BAPI wrapper's node in an execution plan. It inherits routing data from
 * RoutedWrapperPlanVO and adds a type code and visitor dispatch.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.sapbwbapi;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.RoutedWrapperPlanVO;

public class SAPBWBapiWrapperPlanVO extends RoutedWrapperPlanVO {

    private static final long serialVersionUID = 7372648713351472939L;

    @Override
    public int getType() {
        // Wrapper code 17; the route below this wrapper reports the separate route constant 11.
        return 17;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
