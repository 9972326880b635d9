package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.json;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.RoutedWrapperPlanVO;

public class JSONWrapperPlanVO extends RoutedWrapperPlanVO {

    /** Explicitly fixing the serialVersionUID allows to maintain the serialization compatibility of this class with previous versions */
    private static final long serialVersionUID = 6008672426882832616L;

    /**
     * {@inheritDoc}
     */
    @Override
    public int getType() {
        // Fixed type code for JSON wrapper plans. It must not collide with the codes returned by
        // the other wrapper plan classes.
        return 11;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void accept(final ExecutionPlanVisitor visitor) {

        // Overridden so that overload resolution on this class picks the JSON overload of visite.
        visitor.visite(this);
    }
}
