/*
 * Describes a SAP BW wrapper's node in an execution plan. It inherits routing data and adds only a
 * type code and visitor dispatch.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.sapbw;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.RoutedWrapperPlanVO;

public class SAPBWWrapperPlanVO extends RoutedWrapperPlanVO {

	private static final long serialVersionUID = -3461132965579325396L;



	@Override
    public int getType() {
        // Code 14; the BAPI variant of this wrapper uses 17 instead.
        return 14;
    }

	@Override
	public void accept(ExecutionPlanVisitor visitor) {
		visitor.visite(this);
	}


}
