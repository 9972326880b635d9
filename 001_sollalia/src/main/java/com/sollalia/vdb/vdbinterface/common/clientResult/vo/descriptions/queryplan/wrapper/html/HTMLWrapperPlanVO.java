package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.html;

import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor.ExecutionPlanVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.wrapper.RoutedWrapperPlanVO;

import java.util.List;

/**
 * Plan of an HTML wrapper, whose navigation sequences run in the ITP browser (wrapper code 5,
 * printed as "ITP"). It reports the tuples that could not be parsed and the errors of the
 * navigation trace.
 */
public class HTMLWrapperPlanVO extends RoutedWrapperPlanVO {

    private static final long serialVersionUID = -5870373014218402383L;

    private long numOfNonParseTuples;
    private List traceErrors;

    @Override
    public int getType() {
        return 5;
    }

    public long getNumOfNonParseTuples() { return this.numOfNonParseTuples; }
    public List getTraceErrors() { return this.traceErrors; }

    @Override
    public void accept(ExecutionPlanVisitor visitor) {
        visitor.visite(this);
    }
}
