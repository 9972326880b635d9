/*
 * Describes an OLAP wrapper's node in an execution plan. It reuses the routing data from
 * RoutedWrapperPlanVO and only fixes a type code and visitor dispatch.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.olap;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.RoutedWrapperPlanVO;

public class OLAPWrapperPlanVO extends RoutedWrapperPlanVO {

	private static final long serialVersionUID = -6980192002309235480L;

	@Override
    public int getType() {
        // Code 15 keeps OLAP plans apart from the other routed wrappers.
        return 15;
    }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        // Dispatches with this class as the static type so the matching visite overload runs.
        visitor.visite(this);
    }


}
