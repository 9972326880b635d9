package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.odbc;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.jdbc.JDBCWrapperPlanVO;

public final class ODBCWrapperPlanVO extends JDBCWrapperPlanVO {

    /** Explicitly fixing the serialVersionUID allows to maintain the serialization compatibility of this class with previous versions */
    private static final long serialVersionUID = -6105835487674878585L;

    @Override
    public int getType() {
        // Overrides the inherited JDBC code so that an ODBC plan reports 4 instead of its parent's
        // type.
        return 4;
    }

    @Override
    public void accept(final ExecutionPlanVisitor visitor) {
        // Without this override the inherited accept would run, and the ODBC overload of visite
        // would never be reached.
        visitor.visite(this);
    }
}
