/*
 * Describes an LDAP wrapper's node in a query execution plan. It keeps the routing data it gets
 * from RoutedWrapperPlanVO and adds two things: a fixed type code, and a visitor callback.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.ldap;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.RoutedWrapperPlanVO;

public class LDAPWrapperPlanVO extends RoutedWrapperPlanVO {

	private static final long serialVersionUID = -6912720596704188763L;

	public LDAPWrapperPlanVO() {
    }

    @Override
    public int getType() {
        // Code 12 is what separates this node from the sibling wrapper plans, which return 7, 11,
        // 14, 15, 17, 18 and 19.
        return 12;
    }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        // Passing this with its own static type lets the compiler pick the most specific visite
        // overload for this class.
        visitor.visite(this);
    }
}
